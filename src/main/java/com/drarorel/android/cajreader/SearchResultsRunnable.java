/*
 * Copies a finished search's hits into the activity's result list and refreshes the list view's
 * adapter.
 */
package com.drarorel.android.cajreader;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Runs on the UI thread when a search ends: puts the parsed results into the list the adapter
 * shows, so taps index the same list.
 */
class SearchResultsRunnable implements Runnable {
	final TextSearchActivity activity;
	final List<SearchResult> found;

	SearchResultsRunnable(TextSearchActivity activity, List<SearchResult> found) {
		this.activity = activity;
		this.found = found;
	}

	@Override
	public void run() {
		// The list object is kept and only its contents replaced, so code holding activity.results
		// sees the new hits. notifyDataSetChanged must run on the UI thread.
		activity.results.clear();
		activity.results.addAll(found);
		((BaseAdapter) activity.resultList.getAdapter()).notifyDataSetChanged();
	}
}
