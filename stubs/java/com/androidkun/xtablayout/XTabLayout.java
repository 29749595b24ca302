// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout): a scrollable row of text tabs
// built from a ViewPager's page titles, kept in step with the pager.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    public static final int GRAVITY_CENTER = 1;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private boolean center;
    private int selected = -1;
    private ViewPager pager;
    private OnTabSelectedListener listener;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position != selected) select(position);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        // The attribute set goes only to the scroll view in this stub, so no tab attributes set in
        // layout XML take effect, unlike XTabLayout, which reads its xTab attributes there.
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** GRAVITY_CENTER: tabs as wide as their titles, centred; otherwise they share the width. */
    public void setTabGravity(int gravity) {
        center = gravity == GRAVITY_CENTER;
        strip.setGravity(center ? Gravity.CENTER : Gravity.NO_GRAVITY);
        for (int i = 0; i < strip.getChildCount(); i++) strip.getChildAt(i).setLayoutParams(tabParams());
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** One tab per page, titled by the adapter; tapping a tab turns the pager, turning the pager selects the tab. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (pager != null) pager.removeOnPageChangeListener(pageListener);
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        strip.removeAllViews();
        tabs.clear();
        selected = -1;
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final Tab tab = new Tab(i);
            tabs.add(tab);
            TextView view = new TextView(getContext());
            view.setText(adapter.getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 0, 24, 0);
            view.setOnClickListener(v -> select(tab.position));
            strip.addView(view, tabParams());
        }
        select(pager.getCurrentItem());
    }

    private LinearLayout.LayoutParams tabParams() {
        return center ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
    }

    private void select(int position) {
        if (position < 0 || position >= tabs.size()) return;
        int old = selected;
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView view = (TextView) strip.getChildAt(i);
            view.setSelected(i == position);
            // In this stub, selection shows only as fixed text colours and bold type, with no
            // indicator line drawn under the tab, unlike XTabLayout, which takes its colours from
            // its attributes and draws an indicator.
            view.setTextColor(i == position ? Color.rgb(0x1E, 0x6F, 0xD9) : Color.DKGRAY);
            view.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View child = strip.getChildAt(position);
        smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
        if (listener != null) {
            if (old == position) {
                listener.onTabReselected(tabs.get(position));
            } else {
                if (old >= 0) listener.onTabUnselected(tabs.get(old));
                listener.onTabSelected(tabs.get(position));
            }
        }
        if (pager != null && pager.getCurrentItem() != position) pager.setCurrentItem(position);
    }

    public static class Tab {
        private final int position;

        Tab(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
