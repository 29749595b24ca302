/*
 * Click handler that asks the PageRender to show its comment view through showComment.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class PageStepBackClickListener implements View.OnClickListener{
	final PageRender render;

	PageStepBackClickListener(PageRender render) {
		this.render = render;
	}
	
	@Override
	public void onClick(View v) {
		render.showComment();
	}
}
