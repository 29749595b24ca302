/*
 * Builds a horizontal row of equal-width TextView tabs from an array of titles and keeps exactly
 * one of them selected. The selected state drives both the text colour and the background through
 * state lists. setTabData must be called to create the tabs. Taps then go through setCurrentTab
 * before the OnTabSelectListener is told, and a tap on the tab that is already current only
 * reports a reselect.
 */
package com.drarorel.android.component.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.component.tablayout.listener.OnTabSelectListener;

/**
 * Segmented control: a row of equal tabs, one selected.
 */
public class SegmentTabLayout extends LinearLayout {
    private OnTabSelectListener listener;
    /**
     * Index of the selected tab; setTabData clamps it to the new title count, while setCurrentTab
     * stores any value unchecked.
     */
    private int currentTab = 0;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        // 8 dp converted to pixels for the current screen density, used as padding on every side
        // of each tab.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            // The selected state is listed first because a ColorStateList uses the first matching
            // entry, and the empty set matches any state.
            tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.WHITE, 0xff1e88e5}));
            StateListDrawable bg = new StateListDrawable();
            bg.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(0xff1e88e5));
            // Same order rule as the text colours: the empty state must come after the selected
            // one or it would always win.
            bg.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            tab.setBackground(bg);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null)
                            listener.onTabReselect(position);
                    } else {
                        // Selection is updated before the listener runs, so the listener already
                        // sees the new tab selected.
                        setCurrentTab(position);
                        if (listener != null)
                            listener.onTabSelect(position);
                    }
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the old selection when it still exists; e.g. currentTab 3 with two titles gives
        // min(3, 1) = 1, and an empty array gives 0 with no tabs at all.
        setCurrentTab(Math.min(currentTab, Math.max(0, titles.length - 1)));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Changes the selection without calling the listener; a position outside the tabs leaves none
     * selected but is still stored.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(i == position);
    }
}
