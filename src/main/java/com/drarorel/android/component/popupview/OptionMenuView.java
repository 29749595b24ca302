/*
 * Turns a list of OptionMenu items into clickable icon or text views laid out in one row.
 */
package com.drarorel.android.component.popupview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A horizontal row of option items, each an icon or a title.
 */
public class OptionMenuView extends LinearLayout {

    public interface OnOptionMenuClickListener {
        /** Returns true when the click is handled and the menu can close. */
        boolean onOptionMenuClick(int position, OptionMenu menu);
    }

    public OptionMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Rebuilds the row; a click calls listener with the item's position. */
    public void setMenuItems(final List<OptionMenu> items, final OnOptionMenuClickListener listener) {
        // Old items are removed first, so each call replaces the whole row rather than appending
        // to it.
        removeAllViews();
        // 10dp in pixels, for example 30px at density 3, used as the padding on every side of each
        // item.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final OptionMenu menu = items.get(i);
            View item;
            // An item with an icon never shows its title; the title is only used when the image is
            // 0.
            if (menu.getImage() != 0) {
                ImageView iv = new ImageView(getContext());
                iv.setImageResource(menu.getImage());
                item = iv;
            } else {
                TextView tv = new TextView(getContext());
                tv.setTextColor(Color.WHITE);
                tv.setText(menu.getTitleRes());
                item = tv;
            }
            // The item's menu id becomes the view id, so callers can find each item with
            // findViewById.
            item.setId(menu.getId());
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The returned flag is ignored here; PopupMenuView uses it to decide whether
                    // to close.
                    if (listener != null)
                        listener.onOptionMenuClick(position, menu);
                }
            });
            addView(item);
        }
    }
}
