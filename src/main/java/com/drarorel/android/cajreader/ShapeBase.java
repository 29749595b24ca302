/*
 * Base for page shapes. It holds a bounding Rect, an integer offset pair, and a static helper that
 * rescales a coordinate. Every drawing and touch method here throws NullPointerException, so a
 * subclass must override each one that will be called on it.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

import com.drarorel.android.cajreader.pageview.PageTile;

import java.util.List;

public class ShapeBase {
    public Rect bounds = new Rect();
    public IntPair	offset	= new IntPair(0,0);
    
    /**
     * Multiplies before dividing; for example, scale(10, 3, 2) is 15. With d equal to 0, float
     * rules give infinity or NaN.
     */
    public static float scale(float x, float s, float d) {
        return x * s / d;
    }
    
    public void draw(PageRender render) {
        throw new NullPointerException();
    }
    
    public void onTap(PageRender render, int xOfPage, int yOfPage) {
        throw new NullPointerException();
    }
    
    public void onPress(PageRender render, int xOfPage, int yOfPage, int tileNum) {
        throw new NullPointerException();
    }
    
    public void onMove(PageRender render, int xOfPage, int yOfPage, int tileNum) {
        throw new NullPointerException();
    }
    
    public void collectPoints(PageRender render, Rect exclude, List<PageTile> tiles) {
        throw new NullPointerException();
    }
    
    public class IntPair {
        public int a;
        public int b;

        public IntPair(int f, int s) {
            this.a = f;
            this.b = s;
        }
    }
}
