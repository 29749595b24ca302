/*
 * Wraps a list so WheelView can read its size and items by position; the list is held by
 * reference, so later changes to it show through.
 */
package com.drarorel.industry.order.timePicker.adapter;

import java.util.List;

/**
 * The items of a WheelView, taken from a list.
 */
public class ArrayWheelAdapter<T> {
    private List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }
}
