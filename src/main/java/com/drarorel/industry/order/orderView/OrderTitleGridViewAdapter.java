/*
 * BaseAdapter over a list of strings, one order_title_grid_item view per entry with the string
 * shown in txt_tag.
 */
package com.drarorel.industry.order.orderView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.industry.R;

import java.util.List;

/**
 * One small badge per tag of a publication ("核心", "CSSCI", ...).
 */
public class OrderTitleGridViewAdapter extends BaseAdapter {
    private List<String> mList;
    private LayoutInflater mInflater;

    /**
     * The list is kept by reference, so changes made to it show after notifyDataSetChanged; the
     * type argument is not stored.
     */
    public OrderTitleGridViewAdapter(Context context, List<String> list, String type) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_title_grid_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_tag)).setText(getItem(position));
        return convertView;
    }
}
