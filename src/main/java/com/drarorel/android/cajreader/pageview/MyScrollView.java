/*
 * A ScrollView that forwards scroll position changes to view1, which must be set before the first
 * scroll.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.drarorel.android.cajreader.PageRender;

public class MyScrollView extends ScrollView {
    protected String logTag = "MyScrollView";
    public MyScrollView(Context context) {
        super(context);
        initView(context);
    }

    public MyScrollView( Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyScrollView( Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    private void initView(Context context) {

    }
    public PageRender.MyView view1;
    /**
     * The last offsets passed to view1; both start at 0, so a first callback at (0, 0) is not
     * forwarded.
     */
    private int lastScrollX=0, lastScrollY=0;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // 这个是系统回调,l表示原点x坐标,t表示原点y坐标

        if(l!=lastScrollX || t!=lastScrollY){
            // Callbacks that report the same position as the last forwarded one are dropped, so
            // view1 hears only real moves.
            view1.onScrollChanged(l, t, oldl, oldt);
            lastScrollX = l;
            lastScrollY = t;
        }
        return;
    }

}
