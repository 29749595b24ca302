/*
 * Click handler that switches between the page-progress and read-mode popups of a PageRender and
 * updates two buttons' selected states.
 */
package com.drarorel.android.cajreader;

import android.view.View;

import com.drarorel.android.component.ImageTextButton;

class SecondPanelToggleListener implements View.OnClickListener{
	final PageRender render;
	final ImageTextButton firstButton;
	final ImageTextButton secondButton;

	SecondPanelToggleListener(PageRender render, ImageTextButton firstButton, ImageTextButton secondButton) {
		this.render = render;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
	}
	
	@Override
	public void onClick(View v) {
		// Both states are read before toggleDisplayPopup, so they reflect the popups as they were
		// before this click. The second button ends up selected only if the read-mode popup was
		// hidden.
		if(render.mPageProgressToolbar.isShowing()){
			firstButton.setSelected(false);
		}
		secondButton.setSelected(!render.mReadModeToolbar.isShowing());
		render.toggleDisplayPopup(render.mPageProgressToolbar, render.mReadModeToolbar);
	}
}
