package com.drarorel.industry.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that measures to its full content height instead of scrolling, for use
 * inside another scrolling container.
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded AT_MOST height so the list takes the full height of its content
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size MAX_VALUE >> 2 keeps the value within the bits MeasureSpec reserves for size,
        // so the AT_MOST mode bits are not overwritten.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
