/*
 * Draws a pinned header over the first visible group, recomputed after every layout and scroll.
 * The header is measured with the list's own specs and laid out at the top, then
 * configureHeaderView asks the adapter for a state and may slide it up and fade it as the next
 * group arrives. It is drawn after the rows in dispatchDraw, so it sits on top of them.
 */
package com.drarorel.industry.mine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list with a pinned group header. On layout and scroll it asks the HeaderAdapter for
 * the header state of the first visible row (0 = gone, 1 = visible, 2 = pushed up by the next
 * group) and lets it fill the header.
 */
public class MineCustomExpandListview extends ExpandableListView {

    /**
     * Implemented by the list's adapter; configureHeader receives an alpha from 0 to 255 to apply
     * to the header.
     */
    public interface HeaderAdapter {
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);
    }

    private HeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;

    public MineCustomExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            // Fading edges are turned off once a header is set.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that does not implement HeaderAdapter leaves mAdapter null, and no header is
        // ever shown.
        mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Reset to the top on each layout; configureHeaderView may then move it up.
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        configureHeaderView(getFirstVisiblePosition());
    }

    private void configureHeaderView(int firstVisiblePosition) {
        if (mHeaderView == null || mAdapter == null || getExpandableListAdapter().getGroupCount() == 0) {
            return;
        }
        // Turns the flat row index into a packed group/child position; a non-group row such as a
        // list header yields group -1 and is skipped.
        long flatPos = getExpandableListPosition(firstVisiblePosition);
        int groupPos = getPackedPositionGroup(flatPos);
        int childPos = getPackedPositionChild(flatPos);
        if (groupPos < 0) {
            return;
        }
        int state = mAdapter.getHeaderState(groupPos, childPos);
        // State 0 hides the header until a later call returns a non-zero state.
        if (state == 0) {
            mHeaderVisible = false;
            return;
        }
        int y = 0;
        int alpha = 255;
        View firstView = getChildAt(0);
        // Example: header height 60 and first row bottom 45 give y = -15 and alpha 255 * 45 / 60 =
        // 191 (integer division).
        if (state == 2 && firstView != null && firstView.getBottom() < mHeaderHeight) {
            y = firstView.getBottom() - mHeaderHeight;
            alpha = 255 * (mHeaderHeight + y) / mHeaderHeight;
        }
        mAdapter.configureHeader(mHeaderView, groupPos, childPos, alpha);
        // Laid out again only when the offset changed, saving a layout pass while the header stays
        // put.
        if (mHeaderView.getTop() != y) {
            mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
        }
        mHeaderVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the children so the pinned header covers the rows under it.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
