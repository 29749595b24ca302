package com.drarorel.industry.order;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.home.bean.DetailsContentBean;
import com.sina.weibo.sdk.share.WbShareCallback;
import download.DownLoadManager;
import java.util.List;

public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {
    private TextView mTxtLook;
    private TextView txtReadOnline;
    private DetailsContentBean mDetailsContentBean;//详情返回结果
    private String mDiscNo = "";
    private String mAuthorName = "";//作者姓名
    private String mLyAddress = "";
    private String mTitleName = "";//文章标题
    private String mAbstract = "";
    private String mDownLoadCounts = "0";//下载量
    private String mAddressCode = "";//所属行业
    private String mPeriod = "";//期
    private String mWlymPage = "";
    private String mResourceType = "";
    private String mPubTime = "";//发布时间
    private String mIssue = "";
    private String mYear = "";//年
    private String mUseCode = "0";//被引量
    private String yearValue = "";
    private LinearLayout mDownloadBtn, mDownloading, mDownloadFinish, mCannotDownload;//下载状态
    private String authorCode = "";//作者code
    private TextView mMessageNumber;
    private TextView mPoliceOffice;//主要创作人
    private TextView mPoliceTheDate;//参与创作人
    private TextView mPoliceSrc;//行业分类
    private TextView mPoliceTitle;//成果名称
    private TextView mPotencyLevel;//评级
    private TextView mTimeNess;//单位简介
    private TextView mTxtCite;//被引
    private TextView mPoliceMaterialDate;//创新方向
    private TextView mTxtDown;//下载
    private RelativeLayout mRlDown;
    private TextView mTextSnapshot;//成果背景
    private TextView mTextKey;//内涵和做法
    private TextView mTextPage;//成果效果
    private DownLoadManager manager;//下载对象

    /*
    创新成果详情
     */
    private void getInnovationContent() {
        // This record type has no download row and no online reading, only the look button, so the
        // visibility is set before fields are read.
        mRlDown.setVisibility(View.GONE);
        txtReadOnline.setVisibility(View.GONE);
        mTxtLook.setVisibility(View.VISIBLE);
        // Fills the detail screen from the field list of the fetched detail result. It assumes
        // mDetailsContentBean and its nested context, component and article are all non-null; a
        // missing level throws before any field is read.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        // Every field is tested against every name, so when a name occurs twice the later value
        // wins, both for the stored field and for the text shown.
        for (int i = 0; i < fieldInfos.size(); i++) {
            if (fieldInfos.get(i).getName().equals("TI_CN")) {
                // Line breaks are removed before the title is stored because it is also used to
                // build the attachment file name checked below.
                mTitleName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                try {
                    mPoliceTitle.setText(fieldInfos.get(i).getValue().replace("\r", "").replace("\n", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A logged-in user whose saved file is named from the title plus ".caj" and whose
                // attachment state is -1 sees the finished state; any other state leaves the
                // download row as it is.
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null && manager.getAttachmentState((mTitleName + ".caj"), mTitleName, null) == -1) {
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloading.setVisibility(View.GONE);
                    mDownloadFinish.setVisibility(View.VISIBLE);
                    mCannotDownload.setVisibility(View.GONE);
                }
            }
            if (fieldInfos.get(i).getName().equals("AU_CN")) {
                mAuthorName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                try {
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>主要创作人：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("CYCZR")) {
                try {
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>参与创作人：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("CXFXMC")) {//创新方向
                try {
                    mPoliceMaterialDate.setText(Html.fromHtml("<font color='#999999'>创新方向：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("HYFLMC")) {//行业分类
                // Unlike the other fields, this one is stored with its line breaks still in it;
                // only the shown text is flattened.
                mAddressCode = fieldInfos.get(i).getValue();
                try {
                    mPoliceSrc.setText(Html.fromHtml("<font color='#999999'>行业分类：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("PUBLISH_DATE")) {
                // An empty date leaves the year, publish time and yearValue at their previous
                // values, yet the label is still set, so the screen shows it with no date after
                // it.
                if (!fieldInfos.get(i).getValue().equals("")) {
                    yearValue = fieldInfos.get(i).getValue();
                    mYear = fieldInfos.get(i).getValue();
                    mPubTime = fieldInfos.get(i).getValue();
                }
                try {
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>评选时间：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("AUC")) {
                authorCode = fieldInfos.get(i).getValue();
            }
            if (fieldInfos.get(i).getName().equals("GRADE")) {//评级
                try {
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>评级：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("DWJJ")) {//单位简介
                mAbstract = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                try {
                    mTimeNess.setText(Html.fromHtml("<font color='#999999'>单位简介：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("CITING_TIMES")) {
                // An empty count is written back into the bean as "0", so the shown count and any
                // later reader of the bean both see "0" instead of a blank.
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mUseCode = fieldInfos.get(i).getValue();
                // This setText is not in a try block, unlike the other labels, so an exception
                // here leaves the loop and no later field is filled in.
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            if (fieldInfos.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mDownLoadCounts = fieldInfos.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            // mIssue and mLyAddress hold the same flattened organisation value.
            if (fieldInfos.get(i).getName().equals("ORG")) {
                mIssue = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            if (fieldInfos.get(i).getName().equals("WLYM")) {
                mWlymPage = fieldInfos.get(i).getValue();
            }
            if (fieldInfos.get(i).getName().equals("CGBJ")) {//成果背景
                try {
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>成果背景：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("NHZY")) {//内涵和做法
                try {
                    mTextKey.setText(Html.fromHtml("<font color='#999999'>内涵和做法：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("CGXG")) { //成果效果
                // The effect label is made visible only when this field is present; without it the
                // view keeps whatever visibility it had before.
                mTextPage.setVisibility(View.VISIBLE);
                try {
                    mTextPage.setText(Html.fromHtml("<font color='#999999'>效果：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fieldInfos.get(i).getName().equals("ISSUE")) {
                // An empty issue value keeps the previous mPeriod instead of clearing it.
                if (!fieldInfos.get(i).getValue().equals("")) {
                    mPeriod = fieldInfos.get(i).getValue();
                }
            }
            if (fieldInfos.get(i).getName().equals("CDR")) {
                mDiscNo = fieldInfos.get(i).getValue();
            }
            if (fieldInfos.get(i).getName().equals("LYDB")) {//资源类型
                mResourceType = fieldInfos.get(i).getValue();
            }
        }
        // Runs only after the loop has finished, so the title, author and other stored fields are
        // already filled when it is called.
        tellBackBrousing();
    }
}
