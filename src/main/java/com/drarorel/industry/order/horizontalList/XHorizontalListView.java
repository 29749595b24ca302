/*
 * Lays an adapter's views out in one horizontally scrolling row and turns taps on them into item
 * clicks carrying the position. setAdapter registers a DataSetObserver, so every
 * notifyDataSetChanged reruns fill. fill offers the existing child at each index as the adapter's
 * convert view, swaps in any different view, and trims surplus children. Click listeners are
 * attached again on each fill and read the listener field only at tap time, so
 * setOnItemClickListener may come before or after setAdapter.
 */
package com.drarorel.industry.order.horizontalList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's cells; a tap reports the cell's position.
 */
public class XHorizontalListView extends HorizontalScrollView {
    /**
     * The scroll view's only direct child; LinearLayout's default horizontal orientation puts the
     * cells side by side.
     */
    private final LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public XHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        addView(container);
    }

    public void setAdapter(ListAdapter listAdapter) {
        // Unregistering first keeps a replaced adapter's later changes from refilling this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private void fill() {
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View old = i < container.getChildCount() ? container.getChildAt(i) : null;
            View child = adapter.getView(i, old, container);
            // When the adapter built a new view instead of recycling old, the new view takes old's
            // index, so children stay in position order.
            if (child != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(child, i);
            }
            // position is fixed for this pass, and the listener gets null where an AdapterView
            // parent would normally be.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
        }
        // After the loop the first getCount children belong to the adapter; shrinking from 5 items
        // to 3 removes children 4 and then 3 here.
        while (container.getChildCount() > adapter.getCount()) {
            container.removeViewAt(container.getChildCount() - 1);
        }
    }
}
