/*
 * Reuses the drag-to-reorder behaviour of OrderDragGridView for a ThemeDragAdapter by overriding
 * only its two hooks: startEditMode switches ThemeMoreActivity's static header views, and exchange
 * forwards to the theme adapter.
 */
package com.drarorel.industry.order.orderView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarorel.industry.order.ThemeMoreActivity;
import com.drarorel.industry.order.adapter.ThemeDragAdapter;

/**
 * The drag grid of ThemeMoreActivity (my themes or saved searches).
 */
public class OrderThemeGridView extends OrderDragGridView {

    public OrderThemeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void startEditMode() {
        // Same precondition as the parent: the adapter must be a ThemeDragAdapter, or the cast
        // throws.
        ThemeDragAdapter adapter = (ThemeDragAdapter) getAdapter();
        adapter.setIsCancel(true);
        adapter.notifyDataSetChanged();
        ThemeMoreActivity.imgSearch.setVisibility(View.GONE);
        ThemeMoreActivity.imgBack.setVisibility(View.GONE);
        ThemeMoreActivity.txtFinish.setVisibility(View.VISIBLE);
        ThemeMoreActivity.txtCancel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void exchange(int from, int to) {
        ((ThemeDragAdapter) getAdapter()).exchange(from, to);
    }
}
