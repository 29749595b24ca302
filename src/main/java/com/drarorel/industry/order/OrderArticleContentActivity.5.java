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

public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {
    private String mDiscNo = "", mTypeStr = "", mAuthorName = "", mLyAddress = "", mTitleName = "";
    private String mAbstract = "", mDownLoadCounts = "0";
    private String mAddressCode = "", mPeriod = "", mWlymPage = "";
    private String mResourceType = "", mPubTime = "", mIssue = "";
    private String mYear = "";
    private DownLoadManager manager;
    /**
     * 引用次数，默认为0
     **/
    private String mUseCode = "0";
    private String yearValue = "";
    private String authorCode = "";
    /**下载*/
    private LinearLayout mDownloadBtn, mDownloading, mDownloadFinish, mCannotDownload;
    /**文献信息*/
    private DetailsContentBean mDetailsContentBean;
    private TextView mPoliceTitle, mPoliceOffice, mPoliceTheDate, mPoliceSrc;
    private TextView mMessageNumber, mTimeNess, mTextSnapshot, mTextPage, mTextClc, mEnClc, mPageClc, mTextKey, mPotencyLevel, mTxtCite, mTxtDown;

    /**
     * Walks every field of the article once and routes each by its name to a view or a member.
     * Each name is matched independently, so a field list with a repeated name lets the later
     * entry overwrite the earlier one. Fields absent from the list leave their views and members
     * exactly as they were before the call. Needs mDetailsContentBean, manager and all the views
     * set beforehand, and mTypeStr already holding the resource type, because it picks which date
     * and department fields are read.
     */
    private void getCriterionContent() {
        for (int i = 0; i < mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().size(); i++) {
            // Only the exact value "1" counts as downloadable. Any other value, including an empty
            // one, shows the cannot-download view. A null value throws here, outside the try.
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("IS_FULLTEXT")) {
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue().equals("1")) {
                    try {
                        mCannotDownload.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//显示无法下载
                    try {
                        mCannotDownload.setVisibility(View.VISIBLE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.GONE);
                        mDownloadBtn.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("TI_CN")) {//文献名称
                // Carriage returns and newlines are stripped so the title fits on one line and can
                // be used as a file name below.
                mTitleName = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue().replace("\r", "").replace("\n", ""));
                // The download state is checked only when a user id is stored in preferences.
                // Logged-out users keep the state chosen from IS_FULLTEXT.
                if (SelfSharedPreferences.getInstance(OrderArticleContentActivity.this).Read("userId") != null) {
                    // The lookup key is the cleaned title plus ".caj", so it must match the name
                    // the file was saved under. Changing how line breaks are stripped from the
                    // title above would stop finished downloads from being found.
                    int state = manager.getAttachmentState(mTitleName + ".caj", mTitleName, null);
                    // Only state -1 changes the buttons here. Any other state leaves whatever
                    // IS_FULLTEXT set, so the result depends on whether IS_FULLTEXT comes before
                    // or after TI_CN in the list. If IS_FULLTEXT comes later, it overwrites this
                    // "finished" display.
                    if (state == -1) {//下载完成
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.VISIBLE);
                        mCannotDownload.setVisibility(View.GONE);
                    }
                }
            }
            // When the English title is empty the line is hidden instead of showing a blank row.
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("TI_EN")) {//英文名
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    mPoliceOffice.setText(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", ""));
                } else {
                    mPoliceOffice.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("REQUEST_NO")) {//标准号
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mLyAddress = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "");
                    // The value is joined into HTML without escaping. Any markup inside it is
                    // interpreted by Html.fromHtml rather than shown as text.
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>标准号：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));

                } else {
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("AU_CN")) {//起草人
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPoliceSrc.setVisibility(View.VISIBLE);
                    mAuthorName = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "");
                    mPoliceSrc.setText(Html.fromHtml("<font color='#999999'>起草人：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceSrc.setVisibility(View.GONE);
                }
            }
            // Stored raw, without removing line breaks.
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("SRC")) {
                mAddressCode = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("CITING_TIMES")) {//被引
                // An empty count is written back into the bean as "0". The stored field therefore
                // changes too, not just the label, and a later read of the bean sees "0". For
                // example, a record with an empty value shows 被引：0.
                if (TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).setValue("0");
                }
                mUseCode = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("DOWN_TIMES")) {//下载
                if (TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    // Same rule as the citation count: an empty download count becomes "0" in the
                    // bean itself before it is shown.
                    mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).setValue("0");
                }
                mDownLoadCounts = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("R_STAUS")) {//标准状态
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>标准状态：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mMessageNumber.setVisibility(View.GONE);
                }
            }
            // Stored raw, without removing line breaks.
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("WLYM")) {
                mWlymPage = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("PUBLISH_DATE")) {//发布日期
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }
            //实施日期
            if ((mTypeStr.equals("SCSF") || mTypeStr.equals("SCHF"))) {
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("DATE_IMPL")) {
                    if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue())) {
                        mTimeNess.setVisibility(View.VISIBLE);
                        mPubTime = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue();
                        mTimeNess.setText(Html.fromHtml("<font color='#999999'>实施日期：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } else {
                        mTimeNess.setVisibility(View.GONE);
                    }
                }
            }
            //发布周期，显示在实施日期一栏
            if ((mTypeStr.equals("SCSD") || mTypeStr.equals("SOSD"))) {
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("PUBLICATIONCYCLE")) {
                    if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue())) {
                        mTimeNess.setVisibility(View.VISIBLE);
                        mPubTime = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue();
                        mTimeNess.setText(Html.fromHtml("<font color='#999999'>实施日期：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } else {
                        mTimeNess.setVisibility(View.GONE);
                    }
                }
            }
            // SCSF takes the department from ORG_RELEASE and every other type takes it from ORG. A
            // record carrying both names only ever shows the one that matches its type.
            if (mTypeStr.equals("SCSF")) {
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ORG_RELEASE")) {//发布部门
                    if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue())) {
                        mTextSnapshot.setVisibility(View.VISIBLE);
                        mIssue = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "");
                        mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>发布部门：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } else {
                        mTextSnapshot.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ORG")) {//发布部门
                    if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue())) {
                        mTextSnapshot.setVisibility(View.VISIBLE);
                        mIssue = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "");
                        mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>发布部门：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } else {
                        mTextSnapshot.setVisibility(View.GONE);
                    }
                }
            }
            // The same value goes into both yearValue and mYear.
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("YEAR")) {//年

                yearValue = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
                mYear = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ORG_SHOW")) {//起草单位
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mTextKey.setVisibility(View.VISIBLE);
                    mTextKey.setText(Html.fromHtml("<font color='#999999'>起草单位：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTextKey.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ABSTRACT_CN")) {//中文摘要
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    // Unlike the other fields, an empty abstract leaves mTextPage's visibility
                    // unchanged rather than hiding it.
                    mAbstract = "摘要：" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "");
                    try {
                        mTextPage.setVisibility(View.VISIBLE);
                        mTextPage.setText(Html.fromHtml("<font color='#999999'>摘要：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                                .get(i).getValue().replace("\r", "").replace("\n", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("CLS_CN")) {//中国标准分类号
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mTextClc.setVisibility(View.VISIBLE);
                    mTextClc.setText(Html.fromHtml("<font color='#999999'>中国标准分类号：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mTextClc.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("CLS_EN")) {//国际标准分类号
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mEnClc.setVisibility(View.VISIBLE);
                    mEnClc.setText(Html.fromHtml("<font color='#999999'>国际标准分类号：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mEnClc.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("PAGE")) {//总页数
                if (!TextUtils.isEmpty(mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue())) {
                    mPageClc.setVisibility(View.VISIBLE);
                    // The A4 page-size suffixes are removed so only the page count remains. For
                    // example, "32P;A4" is shown as 总页数：32.
                    mPageClc.setText(Html.fromHtml("<font color='#999999'>总页数：</font>" + mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue().replace("\r", "").replace("\n", "").replace("p:A4", "").replace("P.;A4", "").replace("P;A4", "")));
                } else {
                    mPageClc.setVisibility(View.GONE);
                }
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("ISSUE")) {//期
                // An empty issue keeps the previous mPeriod value.
                if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getValue().equals("")) {
                } else {
                    mPeriod = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                            .get(i).getValue();
                }
            }

            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("CDR")) {
                mDiscNo = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("LYDB")) {
                mResourceType = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
            if (mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos().get(i).getName().equals("AUC")) {
                authorCode = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos()
                        .get(i).getValue();
            }
        }
        // Runs once, after every field has been applied, so it sees the final title, author and
        // other members.
        tellBackBrousing();
    }
}
