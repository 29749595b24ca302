/*
 * Binds the letter cells to a list of HorizontalListViewInfo, reading the list again on every
 * getView. Text comes from the name and the view's selected state from the flag, so toggling a
 * flag and notifying redraws the choice.
 */
package com.drarorel.industry.order.horizontalList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.industry.R;

import java.util.List;

/**
 * Cells of the initial-letter bar; the chosen letter is shown selected.
 */
public class HorizontalListViewAdapter extends BaseAdapter {
    private List<HorizontalListViewInfo> mList;
    private LayoutInflater mInflater;

    public HorizontalListViewAdapter(Context context, List<HorizontalListViewInfo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled cell to reuse.
            convertView = mInflater.inflate(R.layout.order_horizontal_list_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.txt_letter);
        textView.setText(mList.get(position).getName());
        // Read on every bind, so a flag changed through setIschick shows once the adapter is
        // notified.
        textView.setSelected(mList.get(position).isIschick());
        return convertView;
    }
}
