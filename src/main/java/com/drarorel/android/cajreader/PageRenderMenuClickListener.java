/*
 * Click handler that jumps the PageRender to the last page through goToLastPage.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class PageRenderMenuClickListener implements View.OnClickListener{
	final PageRender render;

	PageRenderMenuClickListener(PageRender render) {
		this.render = render;
	}
	
	@Override
	public void onClick(View v) {
		render.goToLastPage();
	}
}
