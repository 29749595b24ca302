/*
 * Plain holder with public fields; nothing here checks that Rects or FoundText agree with Found.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

import java.util.List;

/**
 * Text selected by ReaderExLib.SelectTextEx: the number of characters found, one rect per line
 * (page units) and the text.
 */
public class SelectTextObject {
	public int Found;
	public List<Rect> Rects;
	public String FoundText;
}
