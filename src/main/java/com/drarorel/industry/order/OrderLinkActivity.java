/*
 * Shows a literature detail item either as plain text or as a web page, depending on the type
 * intent extra. onCreate sets the layout and then reads the content and type extras. Type "look"
 * puts content into a scrolling text view; any other type treats content as a URL and loads it in
 * a WebView set up by initWeb. The action bar's left button closes the screen.
 */
package com.drarorel.industry.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.view.EmptyLayout;

public class OrderLinkActivity extends ActionBarActivity {
    private ScrollView scrollLink;
    private TextView txtLink;
    private WebView webLink;
    private EmptyLayout emptyLink;
    private String content, type;

    @Override
    protected void initContent() {

    }

    @Override
    protected void initViews() {
        // Finds the views and sets up the action bar with a back icon and a title. This class is
        // the left-click listener, and onClick handles the click.
        initView();
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setTitle("文献详情");
        setOnLeftClickListener(this);
    }

    private void initView() {
        scrollLink = (ScrollView) findViewById(R.id.scroll_link);
        txtLink = (TextView) findViewById(R.id.txt_link);
        webLink = (WebView) findViewById(R.id.web_link);
        emptyLink = (EmptyLayout) findViewById(R.id.empty_link);
    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_link);

        Intent intent = getIntent();
        content = intent.getStringExtra("content");
        type = intent.getStringExtra("type");
        // type must be present, because calling equals on a missing extra throws. Only the exact
        // text "look" selects the text view; anything else, including other letter case, goes to
        // the web view.
        if (type.equals("look")) {
            scrollLink.setVisibility(View.VISIBLE);
            txtLink.setText(content);
        } else {
            initWeb();
        }
    }

    private void initWeb() {
        webLink.setVisibility(View.VISIBLE);
        WebSettings webSettings = webLink.getSettings();
        // Scripts, DOM storage and script-opened windows are enabled for the loaded page. File
        // access, including access from file URLs, is turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webSettings.setDatabaseEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //地图定位
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);

        //缩放比例 1
        webSettings.setSupportZoom(true);
        //缩放比例 2
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // The same content string that the text branch shows as text is loaded here as a URL.
        webLink.loadUrl(content);
        webLink.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link that reaches this method is loaded in this same WebView, and returning
                // true keeps the navigation here instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webLink.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 75 percent or more the status layout switches to type 4, and below that to
                // type 2. For example, progress 60 shows type 2 and progress 80 shows type 4.
                // Exceptions from the layout are caught and logged, so a progress update cannot
                // end the screen.
                if (newProgress >= 75) {
                    try {
                        emptyLink.setErrorType(4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        emptyLink.setErrorType(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        webLink.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back steps through the page history while there is history to go back to. At the
                // first page it returns false, which lets the activity handle the key.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webLink.canGoBack()) {
                    webLink.goBack();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the left action bar button closes the
        // screen.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                finish();
                break;
        }
    }
}
