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

/**
 * Article detail screen for an ordered yearbook entry; it also acts as the Weibo share callback,
 * so share results come back to this class.
 */
public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {
    private String yearValue = "";
    private TextView mPoliceOffice,mTextSnapshot,mPoliceMaterialDate,mPoliceTheDate,mPoliceTitle;
    private TextView mMessageNumber, mPotencyLevel, mTxtCite, mTxtDown;
    private DetailsContentBean mDetailsContentBean;
    private LinearLayout mDownloadBtn,mDownloading,mDownloadFinish,mCannotDownload;
    private DownLoadManager manager;
    private String mDiscNo = "";
    private String mAuthorName = "";
    private String mLyAddress = "";
    private String mTitleName = "";
    private String authorCode = "";
    private String mAbstract = "";
    private String mDownLoadCounts = "0";
    private String mAddressCode = "";
    private String mPeriod = "";
    private String mWlymPage = "";
    private String mResourceType = "";
    private String mPubTime = "";
    private String mIssue = "";
    private String mYear = "";
    private String mUseCode = "0";
    /**
     * Walks every field once and routes each by its exact, case-sensitive name. A name that
     * matches no branch is ignored. If a name repeats, the last value wins for the stored strings
     * and the shown text. A field whose name or value is null throws here, except the plain-copy
     * fields AUC, SRC, WLYM, CDR and LYDB.
     */
    private void getYearBookContent() {
        // Fill the views and values from the yearbook article's field list
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> mlist = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < mlist.size(); i++) {
            if (mlist.get(i).getName().equals("TI_CN")) {
                mTitleName=mlist.get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(mlist.get(i).getValue().replace("\r", "").replace("\n", ""));
                // The downloaded-file check runs only when the title field arrives and a user id
                // is stored. A state of -1 for "<title>.caj" switches the panel to its finished
                // state, so the title must already be stripped of line breaks when the key is
                // built.
                if(SelfSharedPreferences.getInstance(this).Read("userId")!=null&& manager.getAttachmentState(mTitleName+".caj", mTitleName,null)==-1){
                    mDownloadBtn.setVisibility(View.GONE);
                    mDownloading.setVisibility(View.GONE);
                    mDownloadFinish.setVisibility(View.VISIBLE);
                    mCannotDownload.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("YEAR")) {
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    // One YEAR value fills three fields: yearValue, mYear and mPubTime. An empty
                    // YEAR hides the row and leaves all three at their earlier values.
                    yearValue=mlist.get(i).getValue();
                    mYear=mlist.get(i).getValue();
                    mPubTime=mlist.get(i).getValue();
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>年鉴年份：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mPoliceOffice.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("PART")) {
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>目录：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }

            if (mlist.get(i).getName().equals("LAN")) {
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mPoliceMaterialDate.setVisibility(View.VISIBLE);
                    mPoliceMaterialDate.setText(Html.fromHtml("<font color='#999999'>语种：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mPoliceMaterialDate.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("AU_CN")) {
                // The author name is stored before the empty check, so an empty AU_CN still
                // overwrites mAuthorName with "".
                mAuthorName = mlist.get(i).getValue().replace("\r", "").replace("\n", "");
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>责任说明：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mMessageNumber.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("AUC")) {
                authorCode = mlist.get(i).getValue();
            }

            if (mlist.get(i).getName().equals("ORG_CHIEF")) {
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>主编单位：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("CITING_TIMES")) {
                // A missing or empty count is written back into the list as "0". For example, an
                // empty CITING_TIMES shows as the label followed by 0, and mUseCode becomes "0".
                if(TextUtils.isEmpty(mlist.get(i).getValue())){
                    mlist.get(i).setValue("0");
                }
                mUseCode=mlist.get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            if (mlist.get(i).getName().equals("DOWN_TIMES")) {
                if(TextUtils.isEmpty(mlist.get(i).getValue())){
                    mlist.get(i).setValue("0");
                }
                mDownLoadCounts=mlist.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            if (mlist.get(i).getName().equals("SRC")) {
                mAddressCode =mlist.get(i).getValue();
            }
            if (mlist.get(i).getName().equals("ORG")) {
                // One ORG value fills both mIssue and mLyAddress, with line breaks removed.
                mIssue=mlist.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress=mlist.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            if (mlist.get(i).getName().equals("WLYM")) {
                mWlymPage =mlist.get(i).getValue();
            }
            if (mlist.get(i).getName().equals("ABSTRACT_CN")) {
                // The stored abstract keeps its label prefix even when the value is empty, while
                // the view itself is hidden in that case.
                mAbstract = "正文内容：" + mlist.get(i).getValue().replace("\r", "").replace("\n", "");
                if(!TextUtils.isEmpty(mlist.get(i).getValue())) {
                    mTextSnapshot.setVisibility(View.VISIBLE);
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>正文内容：</font>" + mlist.get(i).getValue().replace("\r", "").replace("\n", "")));
                }else{
                    mTextSnapshot.setVisibility(View.GONE);
                }
            }
            if (mlist.get(i).getName().equals("ISSUE")) {
                // An empty ISSUE keeps the earlier mPeriod instead of clearing it.
                if (!mlist.get(i).getValue().equals("")) {
                    mPeriod = mlist.get(i).getValue();
                }
            }
            if (mlist.get(i).getName().equals("CDR")) {
                mDiscNo =mlist.get(i).getValue();
            }
            if (mlist.get(i).getName().equals("LYDB")) {
                mResourceType =mlist.get(i).getValue();
            }
        }
        // Runs once after the loop, so it sees the final values of every field set above.
        tellBackBrousing();
    }
}
