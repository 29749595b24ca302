package com.drarorel.industry.order;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.drarorel.industry.home.bean.DetailsContentBean;
import com.sina.weibo.sdk.share.WbShareCallback;
import java.util.List;

/**
 * Detail screen for an industry result. It handles its own clicks and receives the Weibo share
 * outcome through WbShareCallback.
 */
public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {
    private RelativeLayout mRlDown;
    private DetailsContentBean mDetailsContentBean;
    private String mDiscNo = "";
    private String mTypeStr = "";
    private String mLyAddress = "";
    private String mTitleName = "";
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
    private String yearValue = "";
    private String authorCode = "";
    private TextView mTxtDown, mTxtCite, mTxtLook, mTxtLink, txtReadOnline, mPoliceTitle;

    private TextView mTextClc, mTextKey, mTextSnapshot, mTimeNess;
    private TextView mTextPage, mMessageNumber, mPotencyLevel;
    String province = "";
    String CLS_1 = "";
    String CLS_2 = "";
    String CLS_3 = "";

    String RP_URL;
    String RP_AU;
    String RP_TEXT;
    String RP_BH_NO;
    String RP_STAUS;
    /**
     * 获取行业成果相关
     */

    private void getRPContent() {
        // Sets the base layout for result records. Download and online reading are hidden, and
        // look and link are shown. The look and link buttons are hidden again further down when
        // their field is empty.
        mRlDown.setVisibility(View.GONE);
        txtReadOnline.setVisibility(View.GONE);
        mTxtLook.setVisibility(View.VISIBLE);
        mTxtLink.setVisibility(View.VISIBLE);
        // Each field info is a name/value pair. Names are matched exactly and are case-sensitive.
        // If a name appears more than once, the last entry wins, except for YEAR and ISSUE, where
        // an empty value never replaces an earlier one.
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> list = mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals("TI_CN")) {
                // The title is kept on one line by removing CR and LF. The same cleaned text goes
                // to the title view below.
                mTitleName = list.get(i).getValue().replace("\r", "").replace("\n", "");
                try {
                    mPoliceTitle.setText(list.get(i).getValue().replace("\r", "").replace("\n", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (list.get(i).getName().equals("PUBLISH_DATE")) {
                mPubTime = list.get(i).getValue();
            }

            if (list.get(i).getName().equals("SRC")) {
                mAddressCode = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("CITING_TIMES")) {
                // An empty citation count is written back into the bean as "0". The shared list is
                // changed, so later readers of this bean also see "0".
                if (TextUtils.isEmpty(list.get(i).getValue())) {
                    list.get(i).setValue("0");
                }
                mUseCode = list.get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>被引：</font>" + mUseCode));
            }
            if (list.get(i).getName().equals("DOWN_TIMES")) {
                // Same rule as the citation count: an empty download count becomes "0" in the bean
                // and in the label.
                if (TextUtils.isEmpty(list.get(i).getValue())) {
                    list.get(i).setValue("0");
                }
                mDownLoadCounts = list.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>下载：</font>" + mDownLoadCounts));
            }
            if (list.get(i).getName().equals("ORG")) {
                // ORG feeds two fields, the issuer used in the labels and the source address. Both
                // are stripped of line breaks.
                mIssue = list.get(i).getValue().replace("\r", "").replace("\n", "");
                mLyAddress = list.get(i).getValue().replace("\r", "").replace("\n", "");
            }

            if (list.get(i).getName().equals("WLYM")) {
                mWlymPage = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("SNAPSHOT")) {
                // The snapshot text is also stripped of line breaks, because it is shown inline
                // after a label.
                mAbstract = list.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            if (list.get(i).getName().equals("YEAR")) {
                // Only a non-empty YEAR is taken, so a blank entry keeps the value already held.
                if (!list.get(i).getValue().equals("")) {
                    yearValue = list.get(i).getValue();
                    mYear = list.get(i).getValue();
                }

            }
            if (list.get(i).getName().equals("ISSUE")) {
                if (!list.get(i).getValue().equals("")) {
                    mPeriod = list.get(i).getValue();
                }
            }
            if (list.get(i).getName().equals("CDR")) {
                mDiscNo = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("LYDB")) {
                mResourceType = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("PROVINCE")) {
                province = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("CLS_1")) {
                CLS_1 = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("CLS_2")) {
                CLS_2 = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("CLS_3")) {
                CLS_3 = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("URL")) {
                RP_URL = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("AU_CN")) {
                RP_AU = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("TEXT")) {
                RP_TEXT = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("BH_NO")) {
                RP_BH_NO = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("R_STAUS")) {
                RP_STAUS = list.get(i).getValue();
            }
            if (list.get(i).getName().equals("AUC")) {
                authorCode = list.get(i).getValue();
            }
        }

        try {
            // The counts were filled inside the loop, but these result types never show them, so
            // both views are hidden here.
            mTxtDown.setVisibility(View.GONE);
            mTxtCite.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The look button needs body text and the link button needs a URL. Each is hidden when its
        // field came back empty.
        if (RP_TEXT.equals("")) {
            mTxtLook.setVisibility(View.GONE);
        }
        if (RP_URL.equals("")) {
            mTxtLink.setVisibility(View.GONE);
        }
        // The result type decides which label goes into each shared TextView. The same views carry
        // different meanings per type. For example, mMessageNumber holds the purchasing unit for
        // RPZG, the issuing authority for RPGW, the source for RPHX, the standard number for RPQB
        // and the speaker for RPLY. Every label view is set either visible with text or GONE, so a
        // view never keeps stale text from another layout.
        if (mTypeStr.equals("RPZG")) {
            if (!TextUtils.isEmpty(mIssue)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>采购单位：</font>" + mIssue));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(CLS_1)) {
                mTimeNess.setVisibility(View.VISIBLE);
                mTimeNess.setText(Html.fromHtml("<font color='#999999'>公告类型：</font>" + CLS_1));
            } else {
                mTimeNess.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(province)) {
                mTextSnapshot.setVisibility(View.VISIBLE);
                mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>省份：</font>" + province));
            } else {
                mTextSnapshot.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(CLS_2)) {
                mTextKey.setVisibility(View.VISIBLE);
                mTextKey.setText(Html.fromHtml("<font color='#999999'>采购品目：</font>" + CLS_2));
            } else {
                mTextKey.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(CLS_3)) {
                mTextPage.setVisibility(View.VISIBLE);
                mTextPage.setText(Html.fromHtml("<font color='#999999'>标讯级别：</font>" + CLS_3));
            } else {
                mTextPage.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAbstract)) {
                mTextClc.setVisibility(View.VISIBLE);
                mTextClc.setText(Html.fromHtml("<font color='#999999'>正文快照：</font>" + mAbstract));
            } else {
                mTextClc.setVisibility(View.GONE);
            }

        } else if (mTypeStr.equals("RPGW")) {

            if (!TextUtils.isEmpty(mIssue)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发布机关：</font>" + mIssue));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(CLS_1)) {
                mTimeNess.setVisibility(View.VISIBLE);
                mTimeNess.setText(Html.fromHtml("<font color='#999999'>文种：</font>" + CLS_1));
            } else {
                mTimeNess.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAbstract)) {
                mTextSnapshot.setVisibility(View.VISIBLE);
                mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>正文快照：</font>" + mAbstract));
            } else {
                mTextSnapshot.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPHX")) {
            if (!TextUtils.isEmpty(mAddressCode)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>来源：</font>" + mAddressCode));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAbstract)) {
                mTimeNess.setVisibility(View.VISIBLE);
                mTimeNess.setText(Html.fromHtml("<font color='#999999'>正文快照：</font>" + mAbstract));
            } else {
                mTimeNess.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPZJ")) {
            if (!TextUtils.isEmpty(mPubTime)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPZB")) {
            if (!TextUtils.isEmpty(mPubTime)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAbstract)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>摘要：</font>" + mAbstract));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPQB")) {
            if (!TextUtils.isEmpty(RP_BH_NO)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>标准号：</font>" + RP_BH_NO));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mIssue)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布单位：</font>" + mIssue));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mTimeNess.setVisibility(View.VISIBLE);
                mTimeNess.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mTimeNess.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(RP_STAUS)) {
                mTextSnapshot.setVisibility(View.VISIBLE);
                mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>标准状态：</font>" + RP_STAUS));
            } else {
                mTextSnapshot.setVisibility(View.GONE);
            }

        } else if (mTypeStr.equals("RPLY")) {
            if (!TextUtils.isEmpty(RP_AU)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>讲话人：</font>" + RP_AU));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }
        } else if (mTypeStr.equals("RPHH")) {
            if (!TextUtils.isEmpty(mPubTime)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mAddressCode)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>来源：</font>" + mAddressCode));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(RP_AU)) {
                mMessageNumber.setVisibility(View.VISIBLE);
                mMessageNumber.setText(Html.fromHtml("<font color='#999999'>作者：</font>" + RP_AU));
            } else {
                mMessageNumber.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mPubTime)) {
                mPotencyLevel.setVisibility(View.VISIBLE);
                mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>发布日期：</font>" + mPubTime));
            } else {
                mPotencyLevel.setVisibility(View.GONE);
            }
        }
        // This runs last, once every field has been read and the views are set.
        tellBackBrousing();
    }
}
