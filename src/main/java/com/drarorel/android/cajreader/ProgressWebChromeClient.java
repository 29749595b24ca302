/*
 * Shows a WebView's page-load progress through the host activity's window progress by scaling each
 * reported value; for example 45 becomes 4500.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {

    private final WebViewActivity activity;
	private final Activity hostActivity;
	ProgressWebChromeClient(WebViewActivity webViewActivity, Activity activity) {
        this.activity = webViewActivity;
        this.hostActivity = activity;
    }

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// WebView reports 0 to 100 while Activity.setProgress takes 0 to 10000.
		hostActivity.setProgress(newProgress * 100);
	}
}
