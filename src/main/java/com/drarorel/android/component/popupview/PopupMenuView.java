/*
 * Wraps an OptionMenuView in a popup window. Items and the click listener can be set in either
 * order, because bind rewires the row whenever either one changes. showAtLocation measures the row
 * first to place it against the target.
 */
package com.drarorel.android.component.popupview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Floating option row shown above (or, without room, below) a target rectangle. It closes when
 * a click is reported handled.
 */
public class PopupMenuView extends PopupWindow {
    private final OptionMenuView menuView;
    private List<OptionMenu> items;
    private OptionMenuView.OnOptionMenuClickListener listener;

    public PopupMenuView(Context context) {
        super(context);
        menuView = new OptionMenuView(context);
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xe0333333));
    }

    public void setMenuItems(List<OptionMenu> items) {
        this.items = items;
        bind();
    }

    public void setOnMenuClickListener(OptionMenuView.OnOptionMenuClickListener listener) {
        this.listener = listener;
        bind();
    }

    /**
     * Nothing is bound until items are set; a listener given earlier is read when a click happens.
     */
    private void bind() {
        if (items == null)
            return;
        menuView.setMenuItems(items, new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // With no listener a click is never handled, so the popup stays open.
                boolean handled = listener != null && listener.onOptionMenuClick(position, menu);
                if (handled)
                    dismiss();
                return handled;
            }
        });
    }

    /** Shows the row centred on target (window coordinates), above it if there is room. */
    public void showAtLocation(View anchor, Rect target) {
        // The row is measured before it is shown, since its size is needed to place it.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = menuView.getMeasuredWidth();
        int h = menuView.getMeasuredHeight();
        int screenW = anchor.getRootView().getWidth();
        int screenH = anchor.getRootView().getHeight();
        // Centred on the target and clamped to the root width: a 300px row over a target centred
        // at 550, in a 1080px root, gives x 400.
        int x = Math.max(0, Math.min(target.centerX() - w / 2, screenW - w));
        // Above the target when it fits; otherwise just below it, pushed up so it stays inside the
        // root height.
        int y = target.top - h >= 0 ? target.top - h : Math.min(target.bottom, screenH - h);
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
