/*
 * One search hit, holding the page number, the matched text and the rectangles the match covers on
 * that page.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class SearchResult {
    public List<Rect> rects;

    public int page;

    public String text;

    public SearchResult(int page, String text) {
        this.rects = new ArrayList<Rect>();
        this.page = page;
        this.text = text;
    }

    /**
     * Returns the union of all rectangles; for example, (0,0,10,10) and (20,5,30,15) give
     * (0,0,30,15). With no rectangles, it returns an empty Rect at 0,0.
     */
    public Rect getBounds() {
        Rect rt = new Rect();
        if (this.rects.size() > 0) {
            for (int i = 0; i < this.rects.size(); i++) {
                Rect box = this.rects.get(i);
                if (i == 0) {
                    rt.set(box);
                } else {
                    rt.union(box);
                }
            }
        }

        return rt;
    }

    public void addRect(int left, int top, int right, int bottom){
    	Rect box = new Rect(left, top, right, bottom);
    	
    	this.rects.add(box);
    }
}
