/*
 * Click handler that moves the PageRender to the next page by calling goToNextPage.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class PageRenderBookmarkClickListener implements View.OnClickListener{
	final PageRender render;

	PageRenderBookmarkClickListener(PageRender render) {
		this.render = render;
	}
	
	@Override
	public void onClick(View v) {
		render.goToNextPage();
	}
}
