/*
 * Stores one page's pixel box in the content view and the scale it was drawn at. a() hit-tests
 * content points, and c() and d() give the top-left corner.
 */
package com.drarorel.android.cajreader.pageview;

/**
 * Where one page lies in the content view, in px, and the scale it is drawn at. Filled by the
 * layouts (SingleLayout, ContinuousLayout).
 */
public class PageRect {
	int left;
	int right;
	/** top of the page in content px */
	public int b;
	/** bottom of the page in content px */
	public int c;
	/** page render scale */
	public float f;
	/** f * device dpi: converts page units (1/7200 inch) to px and back */
	public float g;

	/** Whether the content point lies on the page. */
	public boolean a(int x, int y) {
		// Right and bottom edges are excluded, so a point on the boundary between two stacked
		// pages belongs to only the lower one.
		return x >= left && x < right && y >= b && y < c;
	}

	/** left of the page in content px */
	public int c() {
		return left;
	}

	/** top of the page in content px */
	public int d() {
		return b;
	}

	/**
	 * Arguments are left, top, right, bottom: top goes into b and bottom into c. All zeros gives
	 * an empty page that hit-tests false everywhere.
	 */
	void set(int l, int t, int r, int bottom) {
		left = l;
		b = t;
		right = r;
		c = bottom;
	}
}
