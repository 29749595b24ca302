/*
 * Click handler that steps the PageRender to the previous page by calling goToPrevPage.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class PageRenderZoomClickListener implements View.OnClickListener{
	final PageRender render;

	PageRenderZoomClickListener(PageRender render) {
		this.render = render;
	}
	
	@Override
	public void onClick(View v) {
		render.goToPrevPage();
	}
}
