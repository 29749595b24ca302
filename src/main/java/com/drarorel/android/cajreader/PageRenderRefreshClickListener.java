/*
 * Click handler that jumps the PageRender back to the first page through goToFirstPage.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class PageRenderRefreshClickListener implements View.OnClickListener {
	final PageRender render;

	PageRenderRefreshClickListener(PageRender render) {
		this.render = render;
	}
	@Override
	public void onClick(View v) {
		render.goToFirstPage();
	}
	
}
