package com.drarorel.industry.order;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.home.bean.DetailsContentBean;
import com.sina.weibo.sdk.share.WbShareCallback;
import download.DownLoadManager;
import java.util.List;

public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener ,
        WbShareCallback  {

    private DetailsContentBean mDetailsContentBean;//用于成果详情

    private String mDiscNo = "";
    private String mAuthorName = "";
    private String mLyAddress = "";//用于作者单位
    private String mTitleName = "";//title

    private String mAbstract = "";
    private String mDownLoadCounts = "0";//下载
    private String mAddressCode = "";//用于code（来源）
    private String mPeriod = "";
    private String mWlymPage = "";
    private String mResourceType = "";
    private String mPubTime = "";
    private String mIssue = "";
    private String mYear = "";
    private String mUseCode = "0";
    private String yearValue = "";

    private String authorCode = "";

    private DownLoadManager manager;//下载管理


    private TextView mPoliceTitle;//标题
    private TextView mPoliceTheDate;//作者
    private TextView mPoliceOffice;//单位

    private TextView mTxtCite;//引用
    private TextView mTxtDown;//下载
    private TextView mTextPage;//摘要
    private TextView mTextClc;
    private TextView mTextKey;//入库时间
    private TextView mTextSnapshot;//研究起止时间

    private TextView mMessageNumber;//中图分类号
    private TextView mTimeNess;//成果类型
    private TextView mPotencyLevel;//学科分类号

    private LinearLayout mDownloading;//下载中
    private LinearLayout mDownloadFinish;//下载完成
    private LinearLayout mCannotDownload;//不可下载
    private LinearLayout mDownloadBtn;//下载

    //成果相关内容：读取字段列表，填充详情视图和下载状态
    private void getAchieveContent(){
        // Walks every field entry once and dispatches on its name, so entry order only matters
        // when a name repeats: a later entry with the same name overwrites the fields and views
        // set by an earlier one. Assumes the context, component, article and field list are all
        // present.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> list = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i =0;i<list.size();i++){
            if (list.get(i).getName().equals("TI_CN")){
                mTitleName = list.get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(list.get(i).getValue().replace("\r", "").replace("\n", ""));
                // The finished layout is only forced when a userId is stored and the manager
                // reports -1 for the title-named ".caj" file; otherwise the four download layouts
                // keep whatever state they had before this call.
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null
                        && manager.getAttachmentState(mTitleName + ".caj", mTitleName, null) == -1) {
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloading.setVisibility(View.GONE);
                    mDownloadFinish.setVisibility(View.VISIBLE);
                    mCannotDownload.setVisibility(View.GONE);
                }
            }

            if (list.get(i).getName().equals("AUC")){
                authorCode = list.get(i).getValue();
            }

            if (list.get(i).getName().equals("ORG")){
                mIssue = list.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = list.get(i).getValue().replace("\r", "").replace("\n", "");
                // The emptiness check uses the raw value, so a value made only of line breaks
                // still shows the row with an empty label text.
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>第一完成单位：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else {
                    // Both branches make the unit row visible, so an empty ORG value leaves only
                    // the grey prefix out while the row itself stays on screen.
                    mPoliceOffice.setVisibility(View.VISIBLE);
                }
            }
            if (list.get(i).getName().equals("AU_CN")){
                mAuthorName = list.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>成果完成人：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else {
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("SRC")) {
                mAddressCode = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("DATE_IMPL")){
                mPubTime = list.get(i).getValue();
            }
            // An empty citation count is written back into the list entry as "0", so the bean
            // itself changes and later readers of the same list see "0" rather than an empty
            // value.
            if (list.get(i).getName().equals("CITING_TIMES")) {
                if (TextUtils.isEmpty(list.get(i).getValue())){
                    list.get(i).setValue("0");
                }
                mUseCode = list.get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            // Same in-place default as the citation count: an empty download count becomes "0" in
            // both the bean and mDownLoadCounts.
            if (list.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(list.get(i).getValue())){
                    list.get(i).setValue("0");
                }
                mDownLoadCounts = list.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            if (list.get(i).getName().equals("ZTCLS")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>中图分类号：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));

                }else {
                    mMessageNumber.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("WLYM")) {
                mWlymPage = list.get(i).getValue();
            }

            if (list.get(i).getName().equals("EXT_CLS")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>学科分类号：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));

                }else {
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("S_CODE")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mTimeNess.setVisibility(View.VISIBLE);
                    mTimeNess.setText(Html.fromHtml("<font color='#999999'>成果类别：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));

                }else {
                    mTimeNess.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("DATE_SE")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mTextSnapshot.setVisibility(View.VISIBLE);
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>研究起止时间：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));

                }else {
                    mTextSnapshot.setVisibility(View.GONE);
                }
            }
            if (list.get(i).getName().equals("YEAR")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mTextKey.setVisibility(View.VISIBLE);
                    mTextKey.setText(Html.fromHtml("<font color='#999999'>成果入库时间：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else {
                    mTextKey.setVisibility(View.GONE);
                }
                // yearValue and mYear take the raw value, line breaks included, even though the
                // shown text strips them.
                yearValue = list.get(i).getValue();
                mYear = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("ABSTRACT_CN")) {
                if (!TextUtils.isEmpty(list.get(i).getValue())) {
                    mTextPage.setVisibility(View.VISIBLE);
                    mTextPage.setText(Html.fromHtml("<font color='#999999'>成果简介：</font>" + list.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else {
                    mTextPage.setVisibility(View.GONE);
                }
                // mAbstract always carries the label prefix, so for an empty value it is "成果简介："
                // alone and never an empty string.
                mAbstract = "成果简介：" + list.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            // Runs on every pass of the loop whatever the entry name is, so this view is hidden
            // whenever the list holds at least one entry.
            mTextClc.setVisibility(View.GONE);
            if (list.get(i).getName().equals("ISSUE")) {
                // An empty ISSUE value is skipped, so mPeriod keeps its earlier value or its ""
                // default instead of being cleared.
                if (!list.get(i).getValue().equals("")){
                    mPeriod = list.get(i).getValue();
                }
            }
            if (list.get(i).getName().equals("CDR")) {
                mDiscNo = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("LYDB")) {
                mResourceType = list.get(i).getValue();
            }
        }
        // Called after the loop so that every field collected above is already set when it runs.
        tellBackBrousing();
    }
}
