/*
 * Closes the WebViewActivity it was created with by calling finish on it on any click.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class CloseWebViewListener implements View.OnClickListener {
    private final WebViewActivity activity;

    CloseWebViewListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
