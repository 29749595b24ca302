package com.drarorel.industry.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that measures to the full height of all its rows, for placement inside a ScrollView
 * or similar container where it should not scroll itself.
 */
public class CustomListView extends ListView{

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with an unbounded AT_MOST height so the list takes the full height of its content
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // MAX_VALUE >> 2 fits within the size bits of a MeasureSpec, so the AT_MOST mode stays
        // intact and the list's height is bounded only by its content.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
