/*
 * Click handler that switches between the read-mode and page-progress popups of a PageRender and
 * keeps two toolbar buttons' selected states in step with them.
 */
package com.drarorel.android.cajreader;

import android.view.View;

import com.drarorel.android.component.ImageTextButton;

class FirstPanelToggleListener implements View.OnClickListener{
	final PageRender render;
	final ImageTextButton firstButton;
	final ImageTextButton secondButton;

	FirstPanelToggleListener(PageRender render, ImageTextButton firstButton, ImageTextButton secondButton) {
		this.render = render;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}
	
	@Override
	public void onClick(View v) {
		// Both popup states are read before toggleDisplayPopup runs, so they describe the popups
		// as they were before this click.
		if(render.mReadModeToolbar.isShowing()){
			firstButton.setSelected(false);
		}
		secondButton.setSelected(!render.mPageProgressToolbar.isShowing());
		render.toggleDisplayPopup(render.mReadModeToolbar, render.mPageProgressToolbar);	
	}
}
