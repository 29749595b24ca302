/*
 * A NumberPicker whose values are the indexes 0 to n-1 of an adapter's items, labelled with their
 * string forms, so the selected value is also the item index.
 */
package com.drarorel.industry.order.timePicker.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.NumberPicker;

import com.drarorel.industry.order.timePicker.adapter.ArrayWheelAdapter;

/**
 * A vertical wheel picker over an ArrayWheelAdapter; the centred item is the current one.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the picker's inner text field from taking focus, so the value is chosen by
        // scrolling rather than typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        String[] values = new String[adapter.getItemsCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(adapter.getItem(i));
        }
        // The old labels are cleared before the range changes, so the new range is never set while
        // the previous label array is still attached.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty adapter still gets the range 0 to 0 with no labels, so the picker shows the
        // bare number 0.
        setMaxValue(Math.max(0, values.length - 1));
        setDisplayedValues(values.length == 0 ? null : values);
        setValue(0);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    /** Text size in sp. */
    @Override
    public void setTextSize(float size) {
        // The parent takes pixels, so the sp value is converted with the current display metrics.
        super.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
    }

    public int getCurrentItem() {
        return getValue();
    }
}
