/*
 * Appends one text-search hit to the search activity's result list, then refreshes the count label
 * and the list adapter. TextFindCallback posts it through the activity's handler, so these view
 * changes run on that handler's thread.
 */
package com.drarorel.android.cajreader;

import android.widget.BaseAdapter;

class AddSearchResultRunnable implements Runnable {
	final TextFindCallback callback;
	final int position;
	final String text;
	
	AddSearchResultRunnable(TextFindCallback callback, int position, String text) {
		this.callback = callback;
		this.position = position;
		this.text = text;
	}
	
	@Override
	public void run() {
		callback.activity.results.add(new SearchResult(position, new String(text)));				

		callback.activity.resultText.setText(String.format(callback.activity.getResources().getString(
				R.string.text_search_result_count), callback.activity.results.size()));

		((BaseAdapter) callback.activity.resultList.getAdapter()).notifyDataSetChanged();
	}
}
