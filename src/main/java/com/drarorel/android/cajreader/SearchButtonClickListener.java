/*
 * Treats the search button as a start/stop toggle. If a search thread is running, it is stopped
 * and waited for; otherwise a non-blank query starts a new SearchThread.
 */
package com.drarorel.android.cajreader;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.drarorel.android.component.GeneralUtil;

class SearchButtonClickListener implements View.OnClickListener {
    final TextSearchActivity activity;

    SearchButtonClickListener(TextSearchActivity activity) {
        this.activity = activity;
    }
    
	@Override
	public void onClick(View v) {				
		if (activity.searchThread != null
				&& activity.searchThread.isAlive()) {
			activity.stopSearchAndWait();
		} else {
			// A query that is empty after trimming shows a prompt toast and starts nothing.
			if (activity.searchInput.getText().toString().trim().length() == 0) {
				Toast.makeText(activity.context, 
						R.string.text_input_keyword,
						Toast.LENGTH_SHORT).show();
				return;
			}
	
			activity.searchButton.setText(R.string.text_stop);
			// The flag is cleared before the thread starts because TextFindCallback.stop reports
			// it to the search, and a leftover true value would carry into the new run.
			activity.stopRequested = false;
			// Old results are cleared, and the list and zero count redrawn, before the new thread
			// can post any hits.
			activity.results.clear();
			((BaseAdapter) activity.resultList.getAdapter()).notifyDataSetChanged();
	
			activity.resultText.setText(String.format(activity.getResources().getString(
					R.string.text_search_result_count), 0));
			
			activity.searchThread = activity.new SearchThread();
			activity.searchThread.start();		
	
			GeneralUtil.CloseSoftInput(activity.context, activity.searchInput);			
			activity.progressBar.start();	
		}
	}
}
