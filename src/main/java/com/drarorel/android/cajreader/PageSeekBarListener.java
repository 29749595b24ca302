/*
 * Links a seek bar to PageRender paging, mapping the bar's zero-based progress to one-based page
 * numbers.
 */
package com.drarorel.android.cajreader;

import android.widget.SeekBar;

import com.drarorel.android.component.SeekBarEx;

class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener{
	final PageRender render;

	PageSeekBarListener(PageRender render) {
		this.render = render;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user drags turn the page, and only for progress 0..mPageCount-1; for example,
		// progress 4 turns to page 5.
		if (fromUser && progress >= 0 && progress < render.mPageCount) {
			render.mRenderView.turnToPage(progress + 1, 0, 0);
		}
		// The label updates on every change, including programmatic ones. Progress 4 with 10 pages
		// shows 5/10, because progress + 1 is added as numbers before the string concatenation.
		if (seekBar instanceof SeekBarEx) {
			((SeekBarEx) seekBar).setText(progress + 1 + "/" + render.mPageCount);
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	
}
