/*
 * Callback pair for a running full-text search: hits arrive one by one.
 */
package com.drarorel.android.cajreader;

/**
 * Receives full-text search hits while ReaderExLib.FindAll runs, and can stop it.
 */
public interface TextFindListener {
	/** text is a snippet with the hit between &lt;H&gt; and &lt;/H&gt;; position is the 1-based page. */
	void newResult(String text, int position);

	/**
	 * Returning true ends the search early.
	 */
	boolean stop();
}
