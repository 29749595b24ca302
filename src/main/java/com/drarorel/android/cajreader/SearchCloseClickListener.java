/*
 * Click handler that closes the text search screen by calling finish on its TextSearchActivity.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class SearchCloseClickListener implements View.OnClickListener {
    final TextSearchActivity activity;

    SearchCloseClickListener(TextSearchActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
