/*
 * Timer task that advances the tiled view's loading frame and posts a repaint message through its
 * handler.
 */
package com.drarorel.android.cajreader.pageview;

import java.util.TimerTask;

/**
 * Steps a tile's loading animation through its 12 frames.
 */
class TileTimerTask extends TimerTask {
	final TiledView view;

	TileTimerTask(TiledView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// Wraps 11 back to 0. The handler does the redraw, because this runs on the Timer's
		// thread.
		view.loadingFrameIndex = (view.loadingFrameIndex + 1) % 12;
		view.handler.sendEmptyMessage(0);
	}
}
