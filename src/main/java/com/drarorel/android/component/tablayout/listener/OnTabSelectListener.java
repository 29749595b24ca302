/*
 * Callback from SegmentTabLayout for a tap on a new tab or on the current one.
 */
package com.drarorel.android.component.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
