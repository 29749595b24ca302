/*
 * Shows a web page in a WebView, chosen by the "type" intent extra: the use protocol, the privacy
 * policy, an account-deletion page, or the account page for any other value. initViews picks the
 * title and mUrl, and onCreate configures the WebView and loads mUrl. For deletion, onLoadResource
 * watches for one confirmation URL and calls updateUser. updateUser posts the user id and name,
 * then clears all stored preferences, posts "login_out" and finishes this screen and two account
 * screens. It does this both on a reply with code 200 and on any error. The back key and the left
 * action-bar button step back through WebView history before closing.
 */
package com.drarorel.industry.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.bean.ReturnBean;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.StringUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.mine.ui.AccountManagementActivity;
import com.drarorel.industry.mine.ui.MineSetActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户协议
 */
public class UserAgreementActivity extends ActionBarActivity {

    private Context mContext = UserAgreementActivity.this;
    private WebView webAgree;
    private String mUrl;//WebView加载的URL链接
    /**
     * Replaced by the intent extra in initViews; onLoadResource compares it with the constant
     * first.
     */
    private String type = "";

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        type = getIntent().getStringExtra("type");
        if (type.equals("useProtocol")) {
            setTitle(getString(R.string.useProtocol_html));
            mUrl = "http://portal.example/" + "apphtml/useProtocol.html";
        } else if (type.equals("privacyPolicy")) {
            setTitle(getString(R.string.privacyPolicy_html));
            mUrl = "http://portal.example/" + "apphtml/privacyPolicy.html";
        } else if (type.equals("deleteAccount")){
            setTitle(getString(R.string.deleteAccount));
            String url = getString(R.string.deleteAccount_link);
            // The query is appended straight onto the deleteAccount_link string, so that string
            // must end where parameters can follow. It carries the stored account name and the
            // IdenId passed through StringUtils.getUTF8XMLString.
            mUrl = url+"headerShow=0&returnUrl=cnki_industry_mobile&platName=Android&userName="+ UIUtils.getAccount()+"&UID="+ StringUtils.getUTF8XMLString(UIUtils.getIdenId());
            LogUtils.e("====mUrl>>>>>>>>>>>"+mUrl);
        }else {
            setTitle(getString(R.string.myAccount));
            mUrl = getString(R.string.myAccount_link);
        }
        // Sends left-button taps to this class's onClick.
        setOnLeftClickListener(this);
    }

    private void initView() {
        webAgree = (WebView) findViewById(R.id.web_agree);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // getSettings and loadUrl below rely on initViews having set webAgree and mUrl before this
        // point.
        WebSettings webSettings = webAgree.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);   //根据cache-control获取数据
        webSettings.setAppCacheEnabled(true);//缓存
        webSettings.setDatabaseEnabled(true);   //开启数据库形式存储
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //支持地理定位access location
        webSettings.setGeolocationEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件

        //加载页面
        webAgree.loadUrl(mUrl);
        // Returning true after loading the URL in the same view keeps every link inside this
        // WebView instead of handing it to an outside browser.
        webAgree.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                view.loadUrl(url);
                return true;
            }

            // Runs for every resource the page loads. updateUser fires each time this exact URL
            // string loads while type is deleteAccount; a different parameter order or any extra
            // parameter will not match.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                LogUtils.e("==========url变化1>>>>>>>>>>>"+url);
                // 注销账号确认页面加载时更新用户信息并退出
                if ("deleteAccount".equals(type)&&url.equals("https://account.example/cancellation/determine.html?returnUrl=cnki_industry_mobile&headerShow=0")){
                    updateUser();
                }
            }
        });
        // 如果WebView有历史记录可以返回，则先让WebView返回
        webAgree.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the key only on ACTION_DOWN of back while history exists. Otherwise it
                // returns false, so the activity handles back and closes.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_BACK
                        && webAgree.canGoBack()) {
                    webAgree.goBack();
                    return true;
                }
                return false;

            }
        });
    }


    @Override
    protected void initContent() {
    }

    // 更新用户信息 退出
    private void updateUser() {
        // Fresh headers and params per call. Unlike the bind screen, the Authorization value here
        // includes the stored login token.
        HttpHeaders headers = new HttpHeaders();
        HttpParams params = new HttpParams();
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        params.clear();
        params.put("UserId", UIUtils.getUserId());
        params.put("UserName", UIUtils.getAccount());
        ((PostRequest) OkGo.post(Constants.URL_UpdateUser).headers(headers).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("==========更新个人信息获取成功>>>>>>>>>>>" + s);
                // 返回code为200时，表示注销成功
                ReturnBean returnBean = AppApplication.getGson().fromJson(s, ReturnBean.class);
                // Only code 200 logs out on a successful reply; any other code leaves everything
                // in place and the page stays open.
                if (returnBean.getCode() == 200) {
                    // 清空登录信息
                    SelfSharedPreferences.getInstance(mContext).clearAll();
                    // 通知页面退出登录
                    EventBus.getDefault().post("login_out");
                    UIUtils.showToast("退出成功");
                    // Closes the two account screens through their static instance fields, then
                    // this one, leaving the user past the account pages.
                    AccountManagementActivity.instance.finish();
                    MineSetActivity.instance.finish();
                    finish();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Repeats the success path's logout steps, so stored login data is cleared and the
                // screens close even when the update call fails.
                super.onError(call, response, e);
                LogUtils.e("==========更新个人信息获取失败>>>>>>>>>>>"+ e.toString() + "  " + response);
                // 请求失败时同样清空登录信息
                SelfSharedPreferences.getInstance(mContext).clearAll();
                // 通知页面退出登录
                EventBus.getDefault().post("login_out");
                UIUtils.showToast("退出成功");
                AccountManagementActivity.instance.finish();
                MineSetActivity.instance.finish();
                finish();
            }
        });
    }

    @Override
    protected void parseMsg(Message msg) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Mirrors the back-key listener: step back in WebView history if possible, otherwise close
        // the screen.
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                if (webAgree.canGoBack()) {
                    webAgree.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
