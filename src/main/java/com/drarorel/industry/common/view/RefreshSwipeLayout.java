/*
 * Adds no behaviour: both constructors pass straight to SuperSwipeRefreshLayout, so layouts can
 * name this class in its place.
 */
package com.drarorel.industry.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pull-to-refresh / push-to-load-more layout under the name the order screens use.
 */
public class RefreshSwipeLayout extends SuperSwipeRefreshLayout {

    public RefreshSwipeLayout(Context context) {
        super(context);
    }

    public RefreshSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
