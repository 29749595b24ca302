/*
 * Page dimensions in page units, 7200 per inch, so a page 8.5 by 11 inches is 61200 × 79200.
 */
package com.drarorel.android.cajreader.pageview;

/**
 * Page size in page units (1/7200 inch): a = width, b = height.
 */
public class PageSize {
	public int a;
	public int b;

	public PageSize() {
	}

	public PageSize(int width, int height) {
		a = width;
		b = height;
	}
}
