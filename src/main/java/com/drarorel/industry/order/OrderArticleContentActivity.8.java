package com.drarorel.industry.order;

import android.text.Html;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.home.bean.DetailsContentBean;
import com.sina.weibo.sdk.share.WbShareCallback;
import download.DownLoadManager;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderArticleContentActivity extends AppCompatActivity implements View.OnClickListener, WbShareCallback {

    private LinearLayout mCannotDownload;
    private LinearLayout mDownloadFinish;
    private LinearLayout mDownloading;
    private LinearLayout mDownloadBtn;
    private TextView mDetailsTitle;
    private WebView mWebViewDetail;
    private TextView mPoliceTitle;
    private TextView mPoliceOffice;
    private TextView mPoliceTheDate;
    private TextView mPoliceSrc;
    private TextView mPoliceMaterialDate;
    private TextView mMessageNumber;
    private TextView mPoliceCite;
    private TextView mPoliceDown;
    private TextView mTxtCite;
    private TextView mPotencyLevel;
    private TextView mTxtDown;
    private TextView mTextSnapshot;
    private TextView mTimeNess;
    private TextView mTextKey;
    private DownLoadManager manager;
    private String mDiscNo = "";
    private String mAuthorName = "";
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
    private DetailsContentBean mDetailsContentBean;

    //处理专利详情
    private void getPatentContent() {
        new ForegroundColorSpan(getResources().getColor(R.color.txt_state));
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos =
                mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < fieldInfos.size(); i++) {
            //大标题
            if (fieldInfos.get(i).getName().equals("TI_CN")) {
                mTitleName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                mPoliceTitle.setText(fieldInfos.get(i).getValue().replace("\r", "").replace("\n", ""));
                if (SelfSharedPreferences.getInstance(this).Read("userId") != null) {
                    int attachmentState = manager.getAttachmentState(mTitleName + ".caj", mTitleName,null);
                    if (attachmentState == -1) {
                        mDownloadBtn.setVisibility(View.GONE);
                        mDownloading.setVisibility(View.GONE);
                        mDownloadFinish.setVisibility(View.VISIBLE);
                        mCannotDownload.setVisibility(View.GONE);
                    }
                }
            }
            //申请号
            if (fieldInfos.get(i).getName().equals("REQUEST_NO")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceOffice.setVisibility(View.VISIBLE);
                    mPoliceOffice.setText(Html.fromHtml("<font color='#999999'>"+"申请号："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceOffice.setVisibility(View.GONE);
                }
            }

            //公开号
            if (fieldInfos.get(i).getName().equals("TI_SCPD")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceTheDate.setVisibility(View.VISIBLE);
                    mPoliceTheDate.setText(Html.fromHtml("<font color='#999999'>"+"公开号："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceTheDate.setVisibility(View.GONE);
                }
            }

            //申请人
            if (fieldInfos.get(i).getName().equals("REQUEST_AU")) {
                mLyAddress = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceMaterialDate.setVisibility(View.VISIBLE);
                    mPoliceMaterialDate.setText(Html.fromHtml("<font color='#999999'>"+"申请人："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceMaterialDate.setVisibility(View.GONE);
                }
            }
            //发明人
            if (fieldInfos.get(i).getName().equals("AU_CN")) {
                mAuthorName = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceSrc.setVisibility(View.VISIBLE);
                    mPoliceSrc.setText(Html.fromHtml("<font color='#999999'>"+"发明人："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceSrc.setVisibility(View.GONE);
                }
            }
            //作者code
            if (fieldInfos.get(i).getName().equals("AUC")) {
                authorCode = fieldInfos.get(i).getValue();
            }
            //申请日
            if (fieldInfos.get(i).getName().equals("REQUEST_DATE")) {
                mPubTime = fieldInfos.get(i).getValue();
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceDown.setVisibility(View.VISIBLE);
                    mPoliceDown.setText(Html.fromHtml("<font color='#999999'>"+"申请日："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceDown.setVisibility(View.GONE);
                }
            }

            //公开日
            if (fieldInfos.get(i).getName().equals("OPEN_DATE")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPoliceCite.setVisibility(View.VISIBLE);
                    mPoliceCite.setText(Html.fromHtml("<font color='#999999'>"+"公开日："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPoliceCite.setVisibility(View.GONE);
                }
            }
            //被引
            if (fieldInfos.get(i).getName().equals("CITING_TIMES")) {
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mUseCode = fieldInfos.get(i).getValue();
                mTxtCite.setText(Html.fromHtml("<font color='#999999'>"+"被引："+"</font>" + mUseCode));
            }
            //下载
            if (fieldInfos.get(i).getName().equals("DOWN_TIMES")) {
                if (TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    fieldInfos.get(i).setValue("0");
                }
                mDownLoadCounts = fieldInfos.get(i).getValue();
                mTxtDown.setText(Html.fromHtml("<font color='#999999'>"+"下载："+"</font>" + mDownLoadCounts));
            }
            //专利代理机构
            if (fieldInfos.get(i).getName().equals("SRC")) {
                mAddressCode = fieldInfos.get(i).getValue();
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mMessageNumber.setVisibility(View.VISIBLE);
                    mMessageNumber.setText(Html.fromHtml("<font color='#999999'>"+"专利代理机构："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mMessageNumber.setVisibility(View.GONE);
                }
            }
            if (fieldInfos.get(i).getName().equals("ORG")) {
                mIssue = fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
            }
            //页数
            if (fieldInfos.get(i).getName().equals("WLYM")) {
                mWlymPage = fieldInfos.get(i).getValue();
            }
            //代理人
            if (fieldInfos.get(i).getName().equals("AGENT")) {
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mPotencyLevel.setVisibility(View.VISIBLE);
                    mPotencyLevel.setText(Html.fromHtml("<font color='#999999'>"+"代理人："+"</font>" + fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "")));
                } else {
                    mPotencyLevel.setVisibility(View.GONE);
                }
            }
            //摘要
            mTimeNess.setVisibility(View.GONE);
            if (fieldInfos.get(i).getName().equals("ABSTRACT_CN")) {
                mAbstract = "摘要："+fieldInfos.get(i).getValue().replace("\r", "").replace("\n", "");
                if (!TextUtils.isEmpty(fieldInfos.get(i).getValue())) {
                    mTextSnapshot.setVisibility(View.VISIBLE);
                    mTextSnapshot.setText(Html.fromHtml("<font color='#999999'>"+"摘要："+"</font>" + fieldInfos.get(i).getValue().replaceAll("<img[^>]*/>", " ").replace("\r", "").replace("\n", "")));
                } else {
                    mTextSnapshot.setVisibility(View.GONE);
                }
            }

            //关键词
            mTextKey.setVisibility(View.GONE);
            if (fieldInfos.get(i).getName().equals("YEAR") && !fieldInfos.get(i).getValue().equals("")) {
                yearValue = fieldInfos.get(i).getValue();
                mYear = fieldInfos.get(i).getValue();
            }

            //期
            if (fieldInfos.get(i).getName().equals("ISSUE") && !fieldInfos.get(i).getValue().equals("")) {
                mPeriod = fieldInfos.get(i).getValue();
            }

            //数据库
            if (fieldInfos.get(i).getName().equals("CDR")) {
                mDiscNo = fieldInfos.get(i).getValue();
            }
            //源数据库
            if (fieldInfos.get(i).getName().equals("LYDB")) {
                mResourceType = fieldInfos.get(i).getValue();
            }
        }
        //此方法为埋点
        tellBackBrousing();
    }

    private void getWebContent(){
        List<DetailsContentBean.ContextBean.ComponentBean.ArticleBean.FieldInfosBean> fieldInfos =
                mDetailsContentBean.getContext().getComponent().getArticle().getFieldInfos();
        for (int i = 0; i < fieldInfos.size(); i++) {
            //大标题
            if (fieldInfos.get(i).getName().equals("TM_NAME")) {
                mTitleName = fieldInfos.get(i).getValue();
                try {
                    mDetailsTitle.setText(fieldInfos.get(i).getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //作者code
            if (fieldInfos.get(i).getName().equals("AUC")) {
                authorCode = fieldInfos.get(i).getValue();
            }
            //内容
            if (fieldInfos.get(i).getName().equals("TM_SW")) {
                String tmsw= fieldInfos.get(i).getValue();
                if(tmsw.length()>50){
                    String customer = tmsw.substring( 0, 50);
                    mAbstract =delHTMLTag(customer);
                }else{
                    String customer = tmsw;
                    mAbstract =delHTMLTag(customer);
                }

                WebSettings mWebSettingsDetail = mWebViewDetail.getSettings();
                mWebSettingsDetail.setJavaScriptEnabled(true);
                mWebSettingsDetail.setDomStorageEnabled(true);
                mWebSettingsDetail.setJavaScriptCanOpenWindowsAutomatically(true);
                mWebSettingsDetail.setAllowFileAccess(true);
                mWebSettingsDetail.setCacheMode(WebSettings.LOAD_DEFAULT);
                mWebSettingsDetail.setAppCacheEnabled(true);
                mWebSettingsDetail.setDatabaseEnabled(true);
                mWebSettingsDetail.setDefaultTextEncodingName("UTF-8");
                mWebSettingsDetail.setUseWideViewPort(true);
                mWebSettingsDetail.setLoadWithOverviewMode(true);
                mWebSettingsDetail.setGeolocationEnabled(true);
                //支持缩放
                mWebSettingsDetail.setSupportZoom(true);
                mWebSettingsDetail.setBuiltInZoomControls(true);
                //隐藏原生的缩放控件
                mWebSettingsDetail.setDisplayZoomControls(false);
                mWebSettingsDetail.setTextSize(WebSettings.TextSize.LARGEST);
                // 加载正文内容
                mWebViewDetail.loadData(tmsw,"text/html; charset=UTF-8", null);

            }
        }
        tellBackBrousing();
    }
    public static String delHTMLTag(String htmlStr){

        // 定义script的正则表达式

        String regEx_script="<script[^>]*?>[\\s\\S]*?<\\/script>";

        // 定义style的正则表达式

        String regEx_style="<style[^>]*?>[\\s\\S]*?<\\/style>";

        // 定义HTML标签的正则表达式

        String regEx_html="<[^>]+>";

        Pattern p_script=Pattern.compile(regEx_script,Pattern.CASE_INSENSITIVE);

        Matcher m_script=p_script.matcher(htmlStr);

        htmlStr=m_script.replaceAll("");

        Pattern p_style=Pattern.compile(regEx_style,Pattern.CASE_INSENSITIVE);

        Matcher m_style=p_style.matcher(htmlStr);

        htmlStr=m_style.replaceAll("");

        Pattern p_html=Pattern.compile(regEx_html,Pattern.CASE_INSENSITIVE);

        Matcher m_html=p_html.matcher(htmlStr);

        htmlStr=m_html.replaceAll("");

        htmlStr=htmlStr.trim();

        // 返回文本字符串

        return htmlStr;
    }
}
