/*
 * Called once for each new row, to fill that row's empty SwipeMenu.
 */
package com.drarorel.industry.common.view.swipemenu;

/**
 * Builds the menu of one row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
