package com.drarorel.android.cajreader;

import android.view.View;

import com.drarorel.android.component.ImageTextButton;

/**
 * Switches the reader between two layout modes by calling PageRender.toggleLayoutMode with the two
 * buttons given at construction.
 */
class ToolbarToggleListener implements View.OnClickListener {
	final private ImageTextButton firstButton;
	final private ImageTextButton secondButton;
	final private PageRender renderView;

	ToolbarToggleListener(PageRender renderView, ImageTextButton firstButton,
                          ImageTextButton secondButton) {
        this.renderView = renderView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

	@Override
	public void onClick(View v) {
		// Clicking the button that is already selected does nothing, so only choosing the other
		// mode toggles the layout.
		if (!v.isSelected()) {
            renderView.toggleLayoutMode(firstButton, secondButton);
		}
	}
}
