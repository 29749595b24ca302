/*
 * Returns the tapped search result to TextSearchActivity's caller through returnResult. It passes
 * the result's page and the top-left corner of the union of its rectangles.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener{
    final TextSearchActivity activity;
    
	SearchResultItemClickListener(TextSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions outside the current results list are ignored.
		if (position >= 0 && position < activity.results.size()) {					
			Rect rt = activity.results.get(position).getBounds();
			
			activity.returnResult(activity.results.get(position).page, rt.left, rt.top);
		}			
	}
}
