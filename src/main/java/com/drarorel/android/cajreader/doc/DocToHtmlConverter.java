/*
 * Holds the path of a converted HTML file; subclasses fill _coverFilePath, and isLoaded reports
 * whether they did.
 */
package com.drarorel.android.cajreader.doc;

/**
 * A document turned into an HTML file that WebViewActivity can show.
 */
public class DocToHtmlConverter {
	/** the generated HTML file, or null while nothing was converted */
	public String _coverFilePath;

	public boolean isLoaded() {
		return _coverFilePath != null;
	}
}
