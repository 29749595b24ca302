/*
 * Forwards every click to PageRender.toggleShowNote, passing the clicked view along.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class PageRenderClickListener implements View.OnClickListener {
	private final PageRender pageRender;

	PageRenderClickListener(PageRender pageRender) {
        this.pageRender = pageRender;
    }

	@Override
	public void onClick(View v) {
		pageRender.toggleShowNote(v);
	}
}
