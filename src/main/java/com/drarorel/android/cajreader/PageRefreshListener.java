/*
 * When the manager's data set changes, reloads the notes and then redraws every page view from
 * mTopPage through mLastPage inclusive so the notes shown stay current.
 */
package com.drarorel.android.cajreader;

class PageRefreshListener implements CAJReaderManager.DataSetListener{
	final PageRender render;

	PageRefreshListener(PageRender render){
		this.render = render;
	}
	@Override
	public void invalidate() {
		render.loadNotes();//重新加载笔记
		// update the note display;
		for(int i = render.mTopPage; i <= render.mLastPage; i++){
			render.mRenderView.updateView(i);
		}
	}
}
