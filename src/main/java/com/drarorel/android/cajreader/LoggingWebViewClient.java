/*
 * Logs each URL the WebView asks about loading under the tag WebViewActivity, then returns the
 * default WebViewClient decision, so navigation itself is left unchanged; the page-finished and
 * error callbacks have empty bodies.
 */
package com.drarorel.android.cajreader;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LoggingWebViewClient extends WebViewClient {
    final private WebViewActivity activity;

    LoggingWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("WebViewActivity", "load " + url);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
    }
}
