/*
 * Collects the items a SwipeMenuCreator adds; MenuRow reads the package-visible list to build one
 * button per item.
 */
package com.drarorel.industry.common.view.swipemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a row is swiped left, in order from left to right.
 */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
