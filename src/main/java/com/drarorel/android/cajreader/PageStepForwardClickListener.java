/*
 * Click handler that asks the PageRender to show its navigation view through showNavigation.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class PageStepForwardClickListener implements View.OnClickListener{
	final PageRender render;

	PageStepForwardClickListener(PageRender render) {
		this.render = render;
	}
	
	@Override
	public void onClick(View v) {
		render.showNavigation();
	}
}
