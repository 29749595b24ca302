/*
 * Hosts a WebView that opens the H5 home page with the app's web token appended, and turns page
 * requests for a login into a native dialog. Page scripts call the methods exposed under the name
 * "android". When the current page's host matches the home or base host, the activity shows a
 * dialog that posts an organization name and key and saves the returned token. It then either
 * loads a requested path or pushes the token into the page through ajaxSetToken. The shared
 * isResponse flag decides whether onPageFinished also injects the token, and back navigation walks
 * the WebView history, skipping some entries by title, before leaving the screen.
 */
package com.drarorel.industry;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

import java.util.Stack;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TestWebActivity extends ActionBarActivity {
    private WebView webAgree;
    private ProgressBar progressBar;
    private String mUrl;
    /**
     * Used as the context for the login dialog and for the shared preferences that store the
     * token.
     */
    private Context mContext = this;
    /**
     * One parameter set shared by every login submission, so it is cleared before each request is
     * filled.
     */
    private HttpParams params = new HttpParams();
    /**
     * Holds the most recently built dialog; its close button and the success path dismiss whatever
     * this field refers to when they run.
     */
    private AlertDialog dialog;
    /**
     * Starts true so the first finished app page gets the token. It is set false when an
     * evaluateJavascript callback returns, and set true again after a login that loads a target
     * page.
     */
    private boolean isResponse = true;

    @Override
    protected void initContent() {
    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews() {
        // Looks up the WebView and progress bar that every other method uses.
        initView();
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setTitle("科研项目指南");
        // Clicks on the left action bar button arrive in onClick below.
        setOnLeftClickListener(this);
    }

    private void initView() {
        webAgree = (WebView) findViewById(R.id.web_agree);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        // The token is concatenated with no separator, so any delimiter before it must come from
        // the constant or the token itself.
        mUrl = Constants.URL_H5PAGE_HOME + UIUtils.getWebToken();
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webAgree.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);//必须开启，默认不开启
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        settings.setUseWideViewPort(true);//webview支持h5视窗
        settings.setLoadWithOverviewMode(true);
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);//隐藏webview缩放按钮
        // Only the methods annotated with @JavascriptInterface are callable from page scripts
        // through this name.
        webAgree.addJavascriptInterface(this, "android");
        webAgree.loadUrl(mUrl);
        webAgree.setWebViewClient(new MyWebViewClient());
        webAgree.setWebChromeClient(new MyWebChromeClient());
        // Back is consumed on both key down and key up while the WebView has history, so the
        // activity never sees it. Navigation runs only on key down, so one press moves only once.
        webAgree.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webAgree.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        goBackPage();
                    }
                    return true;
                }
                // With no web history, back falls through to the activity's normal handling.
                return false;
            }
        });
    }

    /**
     * Looks back from one entry behind the current one, skipping entries titled "NoLoginDetail" or
     * titled like the current page, and jumps to the first other entry. Example: titles [A, B,
     * NoLoginDetail, B(current)] check offset -1 (skipped), -2 (same title, skipped), then -3,
     * giving goBackOrForward(-3).
     */
    private void goBackPage() {
        int index = -1;
        String url = null;
        WebBackForwardList list = webAgree.copyBackForwardList();
        String lastTitle = webAgree.getTitle();

        while (true) {
            // Running past the oldest entry leaves url null, which makes the activity handle back
            // itself below.
            if (!webAgree.canGoBackOrForward(index)) {
                // 没有可回退的页面
                url = null;
                break;
            }
            // Despite its name, url holds the entry's title, which is what the skip rule compares.
            url = list.getItemAtIndex(list.getCurrentIndex() + index).getTitle();

            if (url.equals("NoLoginDetail") || lastTitle.equals(url)) {
                index--;
                continue;
            }

            webAgree.goBackOrForward(index);
            break;
        }

        if (url == null) {
            onBackPressed();
        }

        // A two-entry history whose current page is titled "NoLoginDetail" also leaves the screen,
        // even if a history jump was just issued.
        if (list.getSize() == 2 && lastTitle.equals("NoLoginDetail")) {
            onBackPressed();
        }
    }

    @JavascriptInterface
    public void tokenAccess_Android(String pushUrl) {
        // Interface calls arrive off the UI thread, and WebView and dialog calls must run on it,
        // so the work is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requests from pages on other hosts are ignored.
                if (!isAppPage(webAgree.getUrl())) {
                    return;
                }
                // isControl true means a successful login loads pushUrl instead of injecting the
                // token.
                showWebDialog(true, pushUrl);
            }
        });
    }

    @JavascriptInterface
    public void ajaxTokenAccess_Android(String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAppPage(webAgree.getUrl())) {
                    return;
                }
                // With no target path, a successful login hands the token to the current page
                // through ajaxSetToken.
                showWebDialog(false, "");
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.actionbar_layout_left:
                // Goes back in web history when possible; otherwise it finishes directly instead
                // of going through onBackPressed.
                if (webAgree.canGoBack()) {
                    goBackPage();
                } else {
                    finish();
                }
                break;
        }
    }

    private void showWebDialog(final boolean isControl, final String pushUrl) {
        dialog = new AlertDialog.Builder(mContext).create();
        // show() runs first so the dialog has built its own layout, which the next lines replace
        // with dialog_web on a transparent background.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_web);
        // Clearing this flag lets the soft keyboard open for the dialog's edit fields.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView txt_order = (TextView) dialog.getWindow().findViewById(R.id.txt_order);
        final LimitEditText edit_name = (LimitEditText) dialog.getWindow().findViewById(R.id.edit_name);
        final LimitEditText edit_pass = (LimitEditText) dialog.getWindow().findViewById(R.id.edit_pass);
        final TextView txt_add = (TextView) dialog.getWindow().findViewById(R.id.txt_add);
        ImageView img_close = (ImageView) dialog.getWindow().findViewById(R.id.img_close);

        // Fields start filled, so the empty checks below trigger only if the user clears them.
        edit_name.setText("YOUR_ORG_NAME");
        edit_pass.setText("YOUR_ORG_KEY");

        final ImageView img_load = (ImageView) dialog.getWindow().findViewById(R.id.img_load);
        // The loading image's background must be an AnimationDrawable or this cast throws.
        final AnimationDrawable mLoadDrawable = (AnimationDrawable) img_load.getBackground();

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    UIUtils.showToast("请输入账号");
                } else if (TextUtils.isEmpty(edit_pass.getText().toString())) {
                    UIUtils.showToast("请输入密码");
                } else {
                    // Hides the submit button while the request runs so it cannot be tapped twice.
                    // The failure and error paths show it again.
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
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e("登录账户成功======>>>>" + s);
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // "ret" carries a JSON object as text. Every backslash in it is
                                // removed, including any inside its values, before it is parsed a
                                // second time.
                                String result = jsonObject.optString("ret");
                                result = result.replace("\\", "");
                                JSONObject jsonRet = new JSONObject(result);
                                if (jsonRet.optBoolean("result")) {//登录成功
                                    img_load.setVisibility(View.GONE);
                                    if (mLoadDrawable.isRunning()) {
                                        mLoadDrawable.stop();
                                    }
                                    // The token is stored before the branches below build URLs or
                                    // scripts from UIUtils.getWebToken().
                                    SelfSharedPreferences.getInstance(mContext).Save("token", jsonRet.optString("token"));
                                    if (isControl) {
                                        // pushUrl is appended to the base URL as given. For an app
                                        // host, any accessToken value in it is swapped for the
                                        // current web token.
                                        String target = Constants.URL_H5PAGE_BASE + pushUrl;
                                        if (isAppPage(target)) {
                                            webAgree.loadUrl(replaceToken(target, "accessToken", UIUtils.getWebToken()));
                                        } else {
                                            webAgree.loadUrl(target);
                                        }
                                        // Re-arms injection so the next finished app page calls
                                        // ajaxSetToken again.
                                        isResponse = true;
                                    } else if (isAppPage(webAgree.getUrl())) {
                                        String url = "javascript:ajaxSetToken('" + UIUtils.getWebToken() + "')";
                                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                                            webAgree.evaluateJavascript(url, new ValueCallback<String>() {
                                                @Override
                                                public void onReceiveValue(String value) {
                                                    isResponse = false;
                                                }
                                            });
                                        } else {
                                            webAgree.loadUrl(url);
                                        }
                                    }
                                    dialog.dismiss();
                                } else {
                                    img_load.setVisibility(View.GONE);
                                    if (mLoadDrawable.isRunning()) {
                                        mLoadDrawable.stop();
                                    }
                                    txt_add.setVisibility(View.VISIBLE);
                                    UIUtils.showToast(jsonRet.optString("msg"));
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
            }
        });
    }

    /**
     * 替换token
     * obj 原始链接
     * str token:需要替换的字段名
     * newstr 替换字段的新值
     */
    private static boolean isAppPage(String url) {
        // Empty URLs and URLs without a host, such as javascript: or relative ones, are never app
        // pages. Otherwise the host is compared case-insensitively with the hosts of the home and
        // base URLs.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(Constants.URL_H5PAGE_HOME).getHost())
                || host.equalsIgnoreCase(Uri.parse(Constants.URL_H5PAGE_BASE).getHost());
    }

    /**
     * Replaces every "str=value" run, up to the next '&', with str=newstr. Example:
     * ("p?a=1&accessToken=old&b=2", "accessToken", "new") gives "p?a=1&accessToken=new&b=2". An
     * empty obj or newstr returns obj unchanged. str is placed in the pattern as regex text.
     */
    public static String replaceToken(String obj, String str, String newstr) {
        if (!TextUtils.isEmpty(obj) && !TextUtils.isEmpty(newstr)) {
            String regex = "(" + str + "=[^&]*)";
            return obj.replaceAll(regex, str + "=" + newstr);
        }
        return obj;
    }

    /**
     * Keeps a stack of visited URLs in which a redirect replaces its source. Example: stack [A], B
     * starts → [A, B]; C starts before B finishes → B is popped and saved, C pushed → [A, C].
     */
    class MyWebViewClient extends WebViewClient {
        private boolean mIsLoading; //当前webView是否在跳转页面
        private String mUrlBeforeRedirect; //上一个网页Url,用于重定向页面鉴别
        private final Stack<String> mUrls = new Stack<>(); //存放web历史页面的栈

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A start while the previous load has not finished is treated as a redirect, so the
            // redirecting URL is popped and kept.
            if (mIsLoading && mUrls.size() > 0) {
                //获取重定向前页面Url,即上一个历史页面Url
                mUrlBeforeRedirect = mUrls.pop();
            }
            recordUrl(url);
            mIsLoading = true;
        }

        private void recordUrl(String url) {
            // An empty URL, or one equal to the stack top, counts as a reload. The URL saved by
            // the redirect pop goes back so the entry is not lost. Example: [A, B], redirect to A
            // → B popped, A matches top, B pushed back → [A, B].
            if (TextUtils.isEmpty(url)
                    || url.equalsIgnoreCase(getLastPageUrl())) {
                //原地刷新的情况
                if (!TextUtils.isEmpty(mUrlBeforeRedirect)) {
                    mUrls.push(mUrlBeforeRedirect);
                    mUrlBeforeRedirect = null;
                }
            } else {
                mUrls.push(url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each navigation in this same WebView rather than handing it to another app.
            view.loadUrl(url);
            return false;
        }

        //获取最近的历史页面url
        private synchronized String getLastPageUrl() {
            // The top of the stack, or null when empty, which recordUrl compares new URLs against.
            return mUrls.size() > 0 ? mUrls.peek() : null;
        }

        //回退到上一个页面,出栈
        public String popLastPageUrl() {
            // With fewer than two entries it returns null and leaves the stack unchanged.
            // Otherwise it drops the current page and returns the previous one, removed from the
            // stack as well.
            if (mUrls.size() >= 2) {
                mUrls.pop();//pop current page
                return mUrls.pop();//pop last page
            } else {
                return null;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clearing the flag makes the next onPageStarted count as a new navigation rather than
            // a redirect.
            if (mIsLoading) {
                mIsLoading = false;
            }

            // While isResponse is true, each finished app page gets the token. Below KitKat
            // nothing here clears the flag, so every app page gets it.
            if (isResponse && isAppPage(url)) {
                String url1 = "javascript:ajaxSetToken('" + UIUtils.getWebToken() + "')";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(url1, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            isResponse = false;
                        }
                    });
                } else {
                    view.loadUrl(url1);
                }
            }
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String url, String message,
                                 final JsResult result) {
            // Leaves alert handling to the default WebChromeClient behaviour.
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The bar is hidden only at 100, and any lower value shows it again with the current
            // progress.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    }
}
