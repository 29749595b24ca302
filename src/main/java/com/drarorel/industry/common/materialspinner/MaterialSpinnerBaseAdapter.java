/*
 * Base adapter for spinner rows, where subclasses supply the data through getItem, getCount, get
 * and getItems. getView inflates one row layout, caches its TextView in a ViewHolder tag for
 * reuse, and shows the item's toString. The adapter also stores a selected index and a text color.
 * The color is applied only when a row is first inflated, so calling setTextColor before rows are
 * created affects all of them.
 */
package com.drarorel.industry.common.materialspinner;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.industry.R;

import java.util.List;

/**
 * 基础adapter,数据与样式分离
 */

public abstract class MaterialSpinnerBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * Starts at 0 and changes only through notifyItemSelected, which does no range check.
     */
    private int selectedIndex;
    private int textColor;

    /**
     * Caches the row's TextView in the view tag, so a recycled row skips findViewById.
     */
    private static class ViewHolder {
        private TextView textView;

        private ViewHolder(TextView textView) {
            this.textView = textView;
        }
    }

    public MaterialSpinnerBaseAdapter(Context context) {
        this.context = context;
    }

    @Override public View getView(int position, View view, ViewGroup group) {
        TextView textView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.ms__list_item, group, false);

            textView = (TextView) view.findViewById(R.id.tv_tinted_spinner);
            // Applied only on inflation; recycled rows keep the color they were created with.
            textView.setTextColor(textColor);
            // getLayoutDirection exists only from API 17, so older devices skip the check and keep
            // the default text direction.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && context.getResources()
                    .getConfiguration()
                    .getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                textView.setTextDirection(View.TEXT_DIRECTION_RTL);
            }
            view.setTag(new ViewHolder(textView));
        } else {
            // The cast assumes the recycled view came from this adapter's inflation branch and
            // carries a ViewHolder tag.
            ViewHolder holder = (ViewHolder) view.getTag();
            textView = holder.textView;
        }

        // getItem must not return null; calling toString on null throws NullPointerException.
        textView.setText(getItem(position).toString());

        return view;
    }

    @Override public long getItemId(int position) {
        // The id is just the position, so ids shift if items are reordered.
        return position;
    }

    @Override public abstract T getItem(int position);

    @Override public abstract int getCount();

    /**
     * Get one item by index.
     */
    public abstract T get(int position);

    public abstract List<T> getItems();

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only records the index; it does not refresh the list.
     */
    public void notifyItemSelected(int index) {
        selectedIndex = index;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MaterialSpinnerBaseAdapter<T> setTextColor(int color) {
        textColor = color;
        return this;
    }
}
