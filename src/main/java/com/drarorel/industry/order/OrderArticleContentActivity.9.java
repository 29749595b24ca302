package com.drarorel.industry.order;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.home.bean.DetailsContentBean;
import com.sina.weibo.sdk.share.WbShareCallback;
import download.DownLoadManager;
import java.util.List;

/**
 * 论文详情
 */
public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {
    private String mDiscNo = "";
    private String mLyAddress = "";//来源机关
    private String mTitleName = "";//标题
    private String mAbstract = "";//正文快照
    private String mDownLoadCounts = "0";//下载量
    private TextView mPoliceOffice;//发布机关
    private TextView mPoliceTheDate;//发布时间
    private TextView mPoliceSrc;//来源
    private TextView mPoliceMaterialDate;//实施日期
    private TextView mPoliceCite;//被引量
    private TextView mPoliceDown;//被下载
    private TextView mMessageNumber;//发文字号
    private TextView mPotencyLevel;//效力级别
    private TextView mTimeNess;//时效性
    private TextView mTextSnapshot;//正文快照
    private TextView mTxtDown;//下载量
    private TextView mTxtCite;//被引量
    private TextView mTextKey;//关键词
    private TextView mPoliceTitle;//标题
    //其他标签
    private TextView mTextPage;//页码
    private TextView mTextClc;//中图分类号
    private LinearLayout mDownloadBtn;
    private LinearLayout mDownloading;
    private LinearLayout mDownloadFinish;
    private LinearLayout mCannotDownload;
    private String mAddressCode = "";//来源代码
    private String mClcCode = "";//分类号code
    private String mPageCode = "";//页码code
    private String mPeriod = "";
    private DownLoadManager manager;
    private String mWlymPage = "";
    private String mResourceType = "";
    private String mPubTime = "";
    private String mIssue = "";
    private String mYear = "";
    private String yearValue = "";
    private String mUseCode = "0";
    private DetailsContentBean mDetailsContentBean;
    private String authorCode = "";

    //政策详情
    private void getPoliceContent() {

        new ForegroundColorSpan(getResources().getColor(R.color.txt_state));

        // Each field's getValue() is assumed non-null. Most branches call replace or equals on it
        // directly, so a null value for a matched name throws and aborts the rest of the loop.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < fieldInfos.size(); i++) {
            if (fieldInfos.get(i).getName().equals("TI_CN")) {
                mTitleName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(fieldInfos.get(i).getValue().replace("\r", "").replace("\n", ""));
                // Download state is only checked for a logged-in user. The attachment is looked up
                // by the cleaned title plus ".caj", so two records with the same title share one
                // state.
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null) {
                    int state = manager.getAttachmentState(mTitleName + ".caj", mTitleName, null);
                    // The state -1 switches the bar to the finished layout. Every other state
                    // leaves the four download layouts as they were set before this method ran.
                    if (state == -1) {
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.VISIBLE);
                        mCannotDownload.setVisibility(View.GONE);
                    }
                }
            }

            if (fieldInfos.get(i).getName().equals("AUC")) {
                authorCode = fieldInfos.get(i).getValue();
            }

            // Only this branch drives the ORG view. A second ORG check further down copies the
            // same cleaned value into mIssue and mLyAddress.
            if (fieldInfos.get(i).getName().equals("ORG")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>发布机关：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceOffice.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("PUBLISH_DATE")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>裁判日期：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("SRC")) {
                mAddressCode = fieldInfos.get(i).getValue();
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceSrc.setVisibility(View.VISIBLE);
                    mPoliceSrc.setText(Html.fromHtml("<font color='#999999'>来源：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceSrc.setVisibility(View.GONE);
                }
            }
            // The implementation date, not PUBLISH_DATE, is what feeds mPubTime.
            if (fieldInfos.get(i).getName().equals("DATE_IMPL")) {
                mPubTime = fieldInfos.get(i).getValue();
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceMaterialDate.setVisibility(View.VISIBLE);
                    mPoliceMaterialDate.setText(Html.fromHtml("<font color='#999999'>实施日期：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceMaterialDate.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("CITING_TIMES")) {
                // An empty count is written back into the bean as "0". This means the bean itself
                // changes, and any later reader of this field sees "0" instead of "".
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                // The citation view is always shown once this field exists, even when the count is
                // "0".
                mUseCode = fieldInfos.get(i).getValue();
                try {
                    mPoliceCite.setVisibility(View.VISIBLE);
                    mPoliceCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // These two run on every iteration, not only for DOWN_TIMES, so both views stay hidden
            // no matter which field came last.
            mTxtDown.setVisibility(View.GONE);
            mTxtCite.setVisibility(View.GONE);
            if (fieldInfos.get(i).getName().equals("DOWN_TIMES")) {
                // As with CITING_TIMES, an empty download count is replaced with "0" in the bean
                // before display. mDownLoadCounts therefore stays "0" or holds the server value.
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mDownLoadCounts = fieldInfos.get(i).getValue();
                try {
                    mPoliceDown.setVisibility(View.VISIBLE);
                    mPoliceDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (fieldInfos.get(i).getName().equals("FWZH")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发文字号：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mMessageNumber.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("ORG")) {
                mIssue = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
            }

            if (fieldInfos.get(i).getName().equals("WLYM")) {
                mWlymPage = fieldInfos.get(i).getValue();
            }

            if (fieldInfos.get(i).getName().equals("XLJB")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>效力级别：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("SXX")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mTimeNess.setVisibility(View.VISIBLE);
                    mTimeNess.setText(Html.fromHtml("<font color='#999999'>时效性：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTimeNess.setVisibility(View.GONE);
                }
            }

            // mAbstract always gets the label prefix, even when the value is empty. In that case
            // it becomes just "正文快照：" while the view is hidden.
            if (fieldInfos.get(i).getName().equals("SNAPSHOT")) {
                mAbstract = "正文快照：" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mTextSnapshot.setVisibility(View.VISIBLE);
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>正文快照：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTextSnapshot.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("KEYWORD_CN")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mTextKey.setVisibility(View.VISIBLE);
                    mTextKey.setText(Html.fromHtml("<font color='#999999'>关键词：</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTextKey.setVisibility(View.GONE);
                }
            }

            if (fieldInfos.get(i).getName().equals("PAGE")) {
                mPageCode = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                // A page value of "" or "-1" means no page info. Unlike the other views, mTextPage
                // is never set to GONE here, so it keeps whatever visibility the layout gave it.
                if (!mPageCode.equals("") && !mPageCode.equals("-1")) {
                    try {
                        mTextPage.setVisibility(View.VISIBLE);
                        mTextPage.setText(Html.fromHtml("<font color='#999999'>页数：</font>" + mPageCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (fieldInfos.get(i).getName().equals("ZTCLS")) {
                mClcCode = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                // Same pattern as PAGE: an empty class code only skips showing the view and never
                // hides it.
                if (!mClcCode.equals("")) {
                    try {
                        mTextClc.setVisibility(View.VISIBLE);
                        mTextClc.setText(Html.fromHtml("<font color='#999999'>分类号：</font>" + mClcCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (fieldInfos.get(i).getName().equals("YEAR")) {
                // An empty YEAR or ISSUE leaves the previous value, which starts as "". So a later
                // duplicate empty field cannot clear an earlier value.
                if (!(fieldInfos.get(i).getValue().equals(""))) {
                    yearValue = fieldInfos.get(i).getValue();
                    mYear = fieldInfos.get(i).getValue();
                }
            }

            if (fieldInfos.get(i).getName().equals("ISSUE")) {
                if (!(fieldInfos.get(i).getValue().equals(""))) {
                    mPeriod = fieldInfos.get(i).getValue();
                }
            }

            if (fieldInfos.get(i).getName().equals("CDR")) {
                mDiscNo = fieldInfos.get(i).getValue();
            }

            if (fieldInfos.get(i).getName().equals("LYDB")) {
                mResourceType = fieldInfos.get(i).getValue();
            }

        }
        // Runs after the loop so the fields it may use, such as the title, year and source, are
        // already filled from this record.
        tellBackBrousing();
    }

}
