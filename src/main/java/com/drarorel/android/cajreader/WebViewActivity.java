/*
 * Shows either a web page or an HTML string, passed in the Url intent extra, in a WebView with
 * JavaScript on, built-in zoom without on-screen controls, and file-URL cross access off. Progress
 * goes to ProgressWebChromeClient, loaded URLs are logged by LoggingWebViewClient, and the back
 * button finishes the activity.
 */
package com.drarorel.android.cajreader;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageButton;

public class WebViewActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate but before setContentView, since window features cannot be
        // requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cajreader_webview);
        this.webView = (WebView) this.findViewById(R.id.webView1);
        WebSettings sSetting = this.webView.getSettings();
        sSetting.setJavaScriptEnabled(true);
        sSetting.setDefaultZoom(ZoomDensity.FAR);
        sSetting.setDisplayZoomControls(false);
        sSetting.setSupportZoom(true);
        sSetting.setBuiltInZoomControls(true);
        sSetting.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        sSetting.setSavePassword(false);
        sSetting.setAllowFileAccessFromFileURLs(false);
        sSetting.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebChromeClient(new ProgressWebChromeClient(this, this));
        webView.setWebViewClient(new LoggingWebViewClient(this));
        if (this.webView != null) {
            Intent intent = getIntent();
            String url = intent.getStringExtra("Url");
            // A null or empty extra leaves the WebView blank.
            if (url != null && !url.isEmpty()) {
                // Text that starts with none of the http, https or file schemes is treated as HTML
                // markup, so a string holding a paragraph tag is rendered as a page rather than
                // fetched as an address.
                if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file:/")) {
                    String data = url.trim();
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
                } else {
                    webView.loadUrl(url);
                }
            }
        }

        ImageButton closeButton = (ImageButton) findViewById(R.id.btn_back);
        closeButton.setOnClickListener(new CloseWebViewListener(this));
    }

    @Override
    protected void onDestroy() {
        Log.d("WebViewActivity", "onDestory");
        super.onDestroy();
    }

}
