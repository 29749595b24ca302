/*
 * Holds one page bitmap with the scale, page number and mode it was made for, plus fields the
 * render queue and disk cache use to order and track it.
 */
package com.drarorel.android.cajreader.pageview;

import com.drarorel.android.cajreader.PixmapObject;

/**
 * A page image held by CacheQueue, or a render job waiting in PageRender's job queue.
 */
public class CachedPage {
	public PixmapObject pixmap;
	public float scale;
	/** 1-based page number */
	public int page;
	/** 1 = urgent job, taken first */
	public int direction;
	/** rendered in AutoXML (reflow) mode */
	public boolean fullPage;
	/** 1 = registered from the disk cache, bitmap still loading */
	public int status;
	public String diskKey;
}
