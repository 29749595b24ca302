/*
 * Data holder for a labelled range from a start index and offset to an end index and offset.
 */
package com.drarorel.android.cajreader.pageview;

public class PageRange2 {
	public String label;
	public int startIndex = 0;
	public int startOffset = 0;
	public int endIndex;
	public int endOffset;
}
