/*
 * Restores the search button label to the search text and stops the progress bar. It reaches the
 * activity through the given search thread.
 */
package com.drarorel.android.cajreader;

class ResetSearchButtonRunnable implements Runnable{

	final TextSearchActivity.SearchThread searchThread;

	ResetSearchButtonRunnable(TextSearchActivity.SearchThread searchThread) {
		this.searchThread = searchThread;
	}
	
	@Override
	public void run() {
		searchThread.activity.searchButton.setText(R.string.text_search);
		searchThread.activity.progressBar.stop();	
	}
}
