/*
 * Collects font entries from a native enumeration and lists distinct names by style. AddFont
 * appends entries in order. End then overwrites every entry's name from one shared char buffer, so
 * End must come after all AddFont calls. getFontList keeps only entries of the given style with
 * language code 0x0409, in insertion order, with duplicate names removed.
 */
package com.drarorel.android.cajreader;

import java.util.ArrayList;
import java.util.List;

public class FontList {
	public static final String TAG = "FontList";

	/**
	 * 字体列表。
	 */
	public List<FontEntry> fontList;
	
	public FontList() {
		fontList = new ArrayList<FontEntry>();
	}
	
	public void AddFont(String name, int style, int language) {
		fontList.add(new FontEntry(name, style, language));
	}
	
	// Each font name sits in nameChar at a fixed stride of step chars.
	public void End(int[] length, char[] nameChar, int step) {
		for (int i = 0; i < fontList.size(); i++) {
			// Entry i reads length[i] chars starting at i * step; for example, with step 32 and
			// length[1] = 5, it reads chars 32 to 36.
			fontList.get(i).name = new String(nameChar, i * step, length[i]);
		}
	}
	
	public List<String> getFontList(int style) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < fontList.size(); i++) {
			FontEntry fe = fontList.get(i);
			if (fe.style == style && fe.language == 0x0409 && !list.contains(fe.name)) {
			    list.add(fe.name);
			}
		}
		return list;
	}
	
	public class FontEntry {
		public int style;
		/**
		 * 语言编号
		 */
		public int language;
		/**
		 * 字体名
		 */
		public String name;
		
		public FontEntry(String name, int style, int language) {
			this.name = name;
			this.style = style;
			this.language = language;
		}
	}
}
