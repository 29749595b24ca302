/*
 * Adds only the two-argument constructor used for layout inflation; the full-height measuring
 * comes from CanAddInListViewGridView.
 */
package com.drarorel.industry.order.orderView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of tag badges on a publication's page; measured at full height.
 */
public class OrderTitleGridView extends CanAddInListViewGridView {

    public OrderTitleGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
