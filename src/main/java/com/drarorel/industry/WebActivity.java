/*
 * Hosts an in-app browser that opens each new link in a fresh WebView stacked inside one
 * FrameLayout, with the newest view on top and back presses peeling views off again. Pages on the
 * app's own host get a JavaScript bridge named "android", and script calls on that bridge open a
 * login dialog. A successful login saves the returned token and then either reloads a page with
 * that token or hands it to the page through ajaxSetToken. The isResponse flag is shared by
 * page-finish handling and the login flow, and it decides whether a finished page still needs the
 * token injected.
 */
package com.drarorel.industry;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.LimitEditText;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends ActionBarActivity {
    /**
     * Kept as a field so anonymous listeners and the WebView client can build views and dialogs
     * from the activity.
     */
    private Context mContext = this;
    private WebView webAgree;
    private ProgressBar progressBar;
    private FrameLayout frameWeb;
    private String mUrl;
    private AlertDialog dialog;
    /**
     * One parameter set is reused by every login submission, so it is cleared before each post.
     */
    private HttpParams params = new HttpParams();
    /**
     * Starts true so the first app-host page to finish loading gets ajaxSetToken injected;
     * evaluateJavascript callbacks set it back to false.
     */
    private boolean isResponse = true;

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setTitle("科研项目指南");
        setOnLeftClickListener(this);
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * frameWeb must be assigned here before addWebView runs, because addWebView adds every new
     * view to it; webAgree is overwritten there by the WebView it creates.
     */
    private void initView() {
        webAgree = (WebView) findViewById(R.id.web_agree);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        frameWeb = (FrameLayout) findViewById(R.id.frame_web);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The web token is appended directly to the home URL string, so the home constant is
        // expected to end where a token value can follow.
        mUrl = Constants.URL_H5PAGE_HOME + UIUtils.getWebToken();
        addWebView(mUrl);
    }

    /**
     * URLs opened in stacked WebViews, in order. The first page from onCreate is not recorded, so
     * frameWeb's child count normally equals urlList.size() + 1, and backView relies on that.
     */
    private List<String> urlList = new ArrayList<>();

    /**
     * Each call makes a new full-size WebView, loads url in it and adds it on top of frameWeb;
     * webAgree then points at this newest view, and the login dialog acts on it.
     */
    private void addWebView(String url) {
        // 加载的网页
        webAgree = new WebView(mContext);
        WebSettings webSettings = webAgree.getSettings();
        webSettings.setJavaScriptEnabled(true);// 开启javascript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);// 开启DOM
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 开启地理位置
        webSettings.setGeolocationEnabled(true);
        // 是否支持 页面缩放
        webSettings.setSupportZoom(true);
        // 是否支持 页面放大缩小按钮
        webSettings.setBuiltInZoomControls(true);
        // 是否显示放大缩小按钮
        webSettings.setDisplayZoomControls(false);
        // 设置javaScript接口
        if (isAppUrl(url)) {
            // The bridge is attached only when url's host matches the home page host, so pages
            // from other hosts cannot call tokenAccess_Android or ajaxTokenAccess_Android.
            webAgree.addJavascriptInterface(this, "android");
        }
        // 加载url
        webAgree.loadUrl(url);
        webAgree.setWebViewClient(new MyWebViewClient());
        webAgree.setWebChromeClient(new MyWebChromeClient());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webAgree.setLayoutParams(layoutParams);
        frameWeb.addView(webAgree);
    }

    /**
     * js 调用推送方法
     */
    @JavascriptInterface
    public void tokenAccess_Android(final String pushUrl) {
        // Bridge methods are called off the UI thread, so the dialog is built through
        // runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With isControl true, a successful login loads URL_H5PAGE_BASE + pushUrl with its
                // accessToken value replaced.
                showWebDialog(true, pushUrl);
            }
        });
    }

    /**
     * js 调用 ajax方法
     */
    @JavascriptInterface
    public void ajaxTokenAccess_Android(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With isControl false, a successful login injects the token into the current app
                // page instead of navigating, so no path is passed.
                showWebDialog(false, "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.actionbar_layout_left:
                // The left action-bar button behaves like the system back key.
                backView();
                break;
            default:
                break;
        }
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A page that starts while the previous one is still loading is treated as a redirect,
            // so the redirecting URL is taken off the stack and held in mUrlBeforeRedirect.
            if (mIsLoading && mUrls.size() > 0) {
                mUrlBeforeRedirect = mUrls.pop();
            }

            recordUrl(url);

            mIsLoading = true;
        }

        /**
         * An empty URL, or one equal to the top of the stack (case ignored), adds nothing new, and
         * the held redirect source is pushed back instead. For example, if A redirects to A, A is
         * popped, then restored. Any other URL is pushed.
         */
        private void recordUrl(String url) {
            if (TextUtils.isEmpty(url) || url.equalsIgnoreCase(getLastPageUrl())) {
                if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                    mUrls.push(mUrlBeforeRedirect);
                    mUrlBeforeRedirect = null;
                }
            } else {
                mUrls.push(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mIsLoading) {
                mIsLoading = false;
            }
            // Runs only while isResponse is true and the finished page is on the app host. The
            // page's ajaxSetToken function receives the current web token as a quoted string
            // argument.
            if (isResponse && isAppUrl(url)) {
                String jsMethod = "javascript:ajaxSetToken('" + UIUtils.getWebToken() + "')";
                // evaluateJavascript exists from API 19. Older devices run the script through a
                // javascript: URL, and on that path isResponse is never cleared.
                if (Build.VERSION.SDK_INT >= 19) {
                    view.evaluateJavascript(jsMethod, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            isResponse = false;
                        }
                    });
                } else {
                    view.loadUrl(jsMethod);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL not seen before opens in a new stacked WebView, and returning true stops the
            // current view from navigating. A URL already in urlList is left to the default
            // handling.
            if (!urlList.contains(url)) {
                addWebView(url);
                urlList.add(url);
                for (int i = 0; i < urlList.size(); i++) {
                    // For every recorded URL on the expired-login page, the view just below the
                    // top is removed. For example, with 3 children and urlList [X, Y], index is 3,
                    // so child 1 is removed, and then urlList entry 0 is removed by position.
                    if (urlList.get(i).contains("H5Page/TimeExpire/NologinPage")) {
                        int index = frameWeb.getChildCount();
                        if (index >= 2) {
                            frameWeb.removeViewAt(index - 2);
                            if (index >= 3) {
                                urlList.remove(index - 3);
                            }
                        }
                    }
                }
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        private synchronized String getLastPageUrl() {
            return mUrls.size() > 0 ? mUrls.peek() : null;
        }

        private boolean mIsLoading;
        private String mUrlBeforeRedirect;
        private final Stack<String> mUrls = new Stack<String>();

        /**
         * Pops the current page and returns the one before it. With fewer than two entries it
         * changes nothing and returns null.
         */
        public String popLastPageUrl() {
            String url = null;
            if (mUrls.size() >= 2) {
                mUrls.pop(); // 当前页面的url
                url = mUrls.pop(); // 上一页面的url
            }

            return url;
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The single progress bar is shared by every stacked WebView, so any view reaching 100
            // hides it.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }

    /**
     * Each call builds a new dialog and stores it in the dialog field, replacing any earlier
     * reference. isControl and url decide what follows a successful login.
     */
    private void showWebDialog(final boolean isControl, final String url) {
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        // An empty ColorDrawable replaces the default window background so the custom layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_web);
        // AlertDialog windows set FLAG_ALT_FOCUSABLE_IM by default, which keeps the soft keyboard
        // from opening for the edit fields, so the flag is cleared.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView txtOrder = (TextView) dialog.getWindow().findViewById(R.id.txt_order);
        final LimitEditText edit_name = (LimitEditText) dialog.getWindow().findViewById(R.id.edit_name);
        final LimitEditText edit_pass = (LimitEditText) dialog.getWindow().findViewById(R.id.edit_pass);
        final TextView txt_add = (TextView) dialog.getWindow().findViewById(R.id.txt_add);
        ImageView closeView = (ImageView) dialog.getWindow().findViewById(R.id.img_close);
        final ImageView img_load = (ImageView) dialog.getWindow().findViewById(R.id.img_load);
        final AnimationDrawable mLoadDrawable = (AnimationDrawable) img_load.getBackground();
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before anything is sent; otherwise a toast asks
                // for the missing value and the button stays visible.
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    UIUtils.showToast("请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(edit_pass.getText().toString())) {
                    UIUtils.showToast("请输入密码");
                    return;
                }
                // The submit button is hidden and the loading animation is shown until a reply
                // arrives, which stops repeated taps from sending again.
                txt_add.setVisibility(View.GONE);
                img_load.setVisibility(View.VISIBLE);
                if (!mLoadDrawable.isRunning()) {
                    mLoadDrawable.start();
                }
                params.clear();
                params.put("organazationName", edit_name.getText().toString());
                params.put("orgKey", edit_pass.getText().toString());
                params.put("userId", UIUtils.getUserId());
                OkGo.post(Constants.URL_H5PAGE_LOGIN).params(params).execute(new StringCallback() {
                    @Override
                    public void onSuccess(final String response, Call call, Response response1) {
                        LogUtils.e("登录账户成功======>>>>" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // The reply wraps a second JSON document as the string field ret.
                            // Backslashes are stripped from it before it is parsed for result,
                            // token and msg.
                            String retInfo = object.optString("ret");
                            retInfo = retInfo.replace("\\", "");
                            JSONObject objectInfo = new JSONObject(retInfo);
                            if (objectInfo.optBoolean("result")) {
                                img_load.setVisibility(View.GONE);
                                if (mLoadDrawable.isRunning()) {
                                    mLoadDrawable.stop();
                                }
                                // The token is saved before UIUtils.getWebToken() is read just
                                // below for the reload or injection.
                                SelfSharedPreferences.getInstance(mContext).Save("token", objectInfo.optString("token"));
                                if (isControl) {
                                    webAgree.loadUrl(replaceToken(Constants.URL_H5PAGE_BASE + url, "accessToken", UIUtils.getWebToken()));
                                    // Re-arms the token injection in onPageFinished for the page
                                    // that this reload opens.
                                    isResponse = true;
                                } else if (isAppUrl(webAgree.getUrl())) {
                                    String jsMethod = "javascript:ajaxSetToken('" + UIUtils.getWebToken() + "')";
                                    if (Build.VERSION.SDK_INT >= 19) {
                                        webAgree.evaluateJavascript(jsMethod, new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {
                                                isResponse = false;
                                            }
                                        });
                                    } else {
                                        webAgree.loadUrl(jsMethod);
                                    }
                                }
                                dialog.dismiss();
                            } else {
                                img_load.setVisibility(View.GONE);
                                if (mLoadDrawable.isRunning()) {
                                    mLoadDrawable.stop();
                                }
                                txt_add.setVisibility(View.VISIBLE);
                                UIUtils.showToast(objectInfo.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        img_load.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                        txt_add.setVisibility(View.VISIBLE);
                        UIUtils.showToast("请求失败");
                    }
                });
            }
        });
    }

    /**
     * Returns false for an empty URL or one without a host. Otherwise it compares hosts only,
     * ignoring case, so any path or scheme on the home host counts.
     */
    private static boolean isAppUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String appHost = Uri.parse(Constants.URL_H5PAGE_HOME).getHost();
        return host != null && host.equalsIgnoreCase(appHost);
    }

    /**
     * Every key=value pair is replaced up to the next '&'. For example, "p?accessToken=old&x=1"
     * becomes "p?accessToken=new&x=1". A URL without the key is returned unchanged, and an empty
     * url or value skips the replacement.
     */
    public static String replaceToken(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(value)) {
            return url;
        }

        url = url.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
        return url;
    }

    /**
     * 点击返回上一页面而不是退出浏览器
     */
    @Override
    public void onBackPressed() {
        backView();
    }

    /**
     * With more than one WebView, the top view is removed along with the last urlList entry, which
     * keeps both stacks the same depth. With only the first page left, the activity handles back
     * normally.
     */
    private void backView() {
        int childCount = frameWeb.getChildCount();
        if (childCount > 1) {
            frameWeb.removeViewAt(childCount - 1);
            urlList.remove(urlList.size() - 1);
        } else {
            super.onBackPressed();
        }
    }
}
