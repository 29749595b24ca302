/*
 * Value holder filled once by its constructor, which takes top, left, right and bottom in that
 * order; only top and bottom can be read back.
 */
package com.drarorel.industry.home.bean;

/**
 * Bounds of the H5 home page's carousel, in CSS px, as reported by the page.
 */
public class PagerDesc {

    private int top;
    private int left;
    private int right;
    private int bottom;

    public PagerDesc(int top, int left, int right, int bottom) {
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    public int getTop() {
        return top;
    }

    public int getBottom() {
        return bottom;
    }
}
