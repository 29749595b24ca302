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

public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {

    private DetailsContentBean mDetailsContentBean;

    private LinearLayout mCannotDownload, mDownloadFinish, mDownloading, mDownloadBtn, mLlTime;

    private TextView mTitleView, mTxtUse, mCaseIns, mCasePage,
            mCaseClc, mCaseKey, mCaseProsecutor, mCaseDefendant, mCaseReason,
            mCaseField, mPublishTime, mAuthor, mNum;

    private String mDiscNo = "";
    private String mLyAddress = "";
    private String mTitleName = "";
    private String mAbstract = "";
    private String mDownLoadCounts = "0";
    private String mClcCode = "";
    private String mPageCode = "";
    private String mPeriod = "";
    private String mWlymPage = "";
    private String mResourceType = "";
    private String mPubTime = "";
    private String mIssue = "";
    private DownLoadManager manager;
    private String mYear = "";

    /*被引量时候的code*/
    private String mUseCode = "0";
    private String yearValue = "";
    private String authorCode = "";

    /**
     * 案例部分的数据
     */
    private void getCaseContent() {
        ForegroundColorSpan foreCurrent = new ForegroundColorSpan(getResources().getColor(R.color.txt_state));
        // Assumes the bean, context, component, article and field list are all non-null; any
        // missing level throws before the loop starts.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> mList = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < mList.size(); i++) {

            //获得标题
            if (mList.get(i).getName().equals("TI_CN")) {
                // Line breaks are stripped so the title stays on one line; the same cleaned string
                // is also the base of the attachment file name checked below.
                mTitleName = mList.get(i).getValue().replace("\r", "").replace("\n", "");
                mTitleView.setText(mList.get(i).getValue().replace("\r", "").replace("\n", ""));

                // The saved-download check runs only when a userId is stored; without one the
                // download widgets keep whatever state they already had.
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null){
                    // The attachment is looked up by title plus ".caj", so two cases with the same
                    // title share one download state.
                    int temp = manager.getAttachmentState(mTitleName + ".caj", mTitleName,null);
                    // Only -1 is treated as finished; any other state leaves the buttons
                    // untouched.
                    if (temp == -1) {
                        //已经完成的
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.VISIBLE);
                        mCannotDownload.setVisibility(View.GONE);
                    }
                }
            }

            // Runs on every field, not once; the time row stays hidden on this case page whatever
            // fields arrive, including an empty list.
            mLlTime.setVisibility(View.GONE);
            //审理法院
            if (mList.get(i).getName().equals("SLFY")) {
                // Empty values hide the row instead of showing a bare label; a null value passes
                // isEmpty as empty but would still fail in replace on other branches.
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mAuthor.setVisibility(View.VISIBLE);
                    mAuthor.setText(Html.fromHtml("<font color='#999999'>审理法院：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mAuthor.setVisibility(View.GONE);
                }
            }

            //被引量
            if (mList.get(i).getName().equals("CITING_TIMES")) {
                if (TextUtils.isEmpty(mList.get(i).getValue())) {
                    // Writes "0" back into the shared bean, so later readers of this field see "0"
                    // instead of an empty string.
                    mList.get(i).setValue("0");
                }
                // Kept after the fallback, so the citation count is "0" for an empty value, never
                // "".
                mUseCode = mList.get(i).getValue();
                try {
                    mTxtUse.setVisibility(View.VISIBLE);
                    mTxtUse.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(mList.get(i).getName().equals("AUC")){
                // Stored raw, with no line-break cleanup, unlike the displayed fields.
                authorCode = mList.get(i).getValue();
            }
            //下载量
            if (mList.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(mList.get(i).getValue())) {
                    // Same write-back as the citation field: an empty download count becomes "0"
                    // in the bean itself.
                    DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean para = mList.get(i);
                    para.setValue("0");
                }
                mDownLoadCounts = mList.get(i).getValue();
                try {
                    mNum.setVisibility(View.VISIBLE);
                    mNum.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //时间
            if (mList.get(i).getName().equals("CPRQ")) {
                mPubTime = mList.get(i).getValue();
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mPublishTime.setVisibility(View.VISIBLE);
                    mPublishTime.setText(Html.fromHtml("<font color='#999999'>裁判日期：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPublishTime.setVisibility(View.GONE);
                }
            }
            if (mList.get(i).getName().equals("WLYM")) {
                mWlymPage = mList.get(i).getValue();
            }

            //检察机关
            if (mList.get(i).getName().equals("JCJG")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseIns.setVisibility(View.VISIBLE);
                    mCaseIns.setText(Html.fromHtml("<font color='#999999'>检察机关：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseIns.setVisibility(View.GONE);
                }
            }
            //案由
            if (mList.get(i).getName().equals("KEYWORD_CN")) {
                // KEYWORD_CN is read twice in this loop: here as the case reason and again below
                // as keywords, so both rows show the same text.
                mAbstract = mList.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseReason.setVisibility(View.VISIBLE);
                    mCaseReason.setText(Html.fromHtml("<font color='#999999'>案由：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseReason.setVisibility(View.GONE);
                }
            }

            //被告
            if (mList.get(i).getName().equals("BGJG")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseDefendant.setVisibility(View.VISIBLE);
                    mCaseDefendant.setText(Html.fromHtml("<font color='#999999'>被告：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseDefendant.setVisibility(View.GONE);
                }
            }

            //原告
            if (mList.get(i).getName().equals("YGJG")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseProsecutor.setVisibility(View.VISIBLE);
                    mCaseProsecutor.setText(Html.fromHtml("<font color='#999999'>原告：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseProsecutor.setVisibility(View.GONE);
                }
            }

            //领域
            if (mList.get(i).getName().equals("KEY_UNLAW")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseField.setVisibility(View.VISIBLE);
                    mCaseField.setText(Html.fromHtml("<font color='#999999'>涉及领域：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseField.setVisibility(View.GONE);
                }
            }

            //关键词
            if (mList.get(i).getName().equals("KEYWORD_CN")) {
                if (!TextUtils.isEmpty(mList.get(i).getValue())) {
                    mCaseKey.setVisibility(View.VISIBLE);
                    mCaseKey.setText(Html.fromHtml("<font color='#999999'>关键词：</font>" + mList.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mCaseKey.setVisibility(View.GONE);
                }
            }

            //页码
            if (mList.get(i).getName().equals("PAGE")) {
                mPageCode = mList.get(i).getValue();
                // Empty and "-1" both mean no page count; the row then keeps its prior visibility
                // instead of being hidden.
                if (mPageCode.equals("") || mPageCode.equals("-1")) {
                } else {
                    try {
                        mCasePage.setVisibility(View.VISIBLE);
                        mCasePage.setText(Html.fromHtml("<font color='#999999'>页数：</font>" + mPageCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            //分类号
            if (mList.get(i).getName().equals("ZTCLS")) {
                mClcCode = mList.get(i).getValue();
                // An empty classification code leaves the row's visibility unchanged rather than
                // hiding it.
                if (mClcCode.equals("")) {
                } else {
                    try {
                        mCaseClc.setVisibility(View.VISIBLE);
                        mCaseClc.setText(Html.fromHtml("<font color='#999999'>分类号：</font>" + mClcCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            //年份
            if (mList.get(i).getName().equals("YEAR")) {
                // Empty years are skipped so an earlier non-empty YEAR value is not cleared;
                // yearValue and mYear always hold the same value.
                if (!((mList.get(i).getValue()).equals(""))) {
                    yearValue = mList.get(i).getValue();
                    mYear = mList.get(i).getValue();
                }
            }
            //期数
            if (mList.get(i).getName().equals("ISSUE")) {
                // Same rule as YEAR: an empty issue keeps the previous value.
                if (!((mList.get(i).getValue()).equals(""))) {
                    mPeriod = mList.get(i).getValue();
                }
            }

            //来源地址
            if (mList.get(i).getName().equals("ORG")) {
                // ORG feeds two fields with the same cleaned text.
                mIssue = mList.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = mList.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            //光盘号
            if (mList.get(i).getName().equals("CDR")) {
                mDiscNo = mList.get(i).getValue();
            }

            //来源
            if (mList.get(i).getName().equals("LYDB")) {
                mResourceType = mList.get(i).getValue();
            }
        }
        // Called once after every field has been read, so it sees the final values of all the
        // fields set above.
        tellBackBrousing();
    }
}
