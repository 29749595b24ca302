/*
 * Switches the reader between two layout modes by calling PageRender.toggleLayoutMode with the two
 * buttons given at construction.
 */
package com.drarorel.android.cajreader;

import android.view.View;

import com.drarorel.android.component.ImageTextButton;

class ButtonToggleListener implements View.OnClickListener {
	private final ImageTextButton secondButton;
	private final PageRender pageRender;
	private final ImageTextButton firstButton;

	ButtonToggleListener(PageRender pageRender, ImageTextButton firstButton,
                         ImageTextButton secondButton) {
        this.pageRender = pageRender;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

	@Override
	public void onClick(View v) {
		// A click on the button that is already selected does nothing, so only picking the other
		// mode toggles the layout.
		if (!v.isSelected()) {
            pageRender.toggleLayoutMode(firstButton, secondButton);
		}
	}
}
