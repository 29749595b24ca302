/*
 * Click handler that opens the render's more menu, anchored to the clicked view.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class ViewClickListener implements View.OnClickListener{
	final PageRender render;
	ViewClickListener(PageRender render){
		this.render = render;
	}
	@Override
	public void onClick(View anchor) {
		render.showMoreMenu(anchor);
	}
}
