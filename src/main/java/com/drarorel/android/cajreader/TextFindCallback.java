/*
 * Search listener for TextSearchActivity. Each hit is posted to the activity's handler as an
 * AddSearchResultRunnable, and stop reports the activity's stopRequested flag.
 */
package com.drarorel.android.cajreader;

class TextFindCallback implements TextFindListener {
    final TextSearchActivity activity;
	
	TextFindCallback(TextSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void newResult(String text, int position) {
		activity.handler.post(new AddSearchResultRunnable(this, position, text));
	}

	@Override
	public boolean stop() {
		return activity.stopRequested;   
	}
}
