/*
 * Forwards any message to an invalidate of the tiled view, so other threads can ask for a repaint
 * by sending a message.
 */
package com.drarorel.android.cajreader.pageview;

import android.os.Handler;
import android.os.Message;

/**
 * Repaints a tile on the UI thread when its loading animation steps.
 */
class TileHandler extends Handler {
	final TiledView view;

	TileHandler(TiledView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// The message contents are ignored; what matters is that invalidate runs on the handler's
		// looper thread.
		view.invalidate();
	}
}
