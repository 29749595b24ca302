/*
 * Describes a visible page's tile: which page, where it sits in content pixels, its size, and the
 * scale it is drawn at.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;

/**
 * One visible page as handed to a TiledView. Built afresh by ShapeBase.collectPoints on every
 * layout pass, because TiledView.setViewPages shifts position in place.
 */
public class PageTile {
	/** 1-based page number */
	public int page;
	/** tile index inside the page */
	public int index;
	/** tile origin in content px */
	public Point origin = new Point();
	/** tile (= page) size in px */
	public int width;
	public int height;
	/**
	 * Render scale, copied from the page's PageRect.f when the tile is built.
	 */
	public float scale;
	/** page origin relative to the tile */
	public Point position = new Point();
}
