/*
 * Generic list adapter over a caller-supplied list: count, items and ids come straight from the
 * list, and each row view is delegated to the subclass's getItemView together with the list and
 * inflater. The mutators change that same list object and then call notifyDataSetChanged so the
 * attached view redraws.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

public abstract class BaseAdapterHelper<T> extends BaseAdapter {
    public List<T> mList = null;
    /**
     * Static, so each newly constructed adapter overwrites the context seen by every instance.
     */
    public static Context mContext;
    public LayoutInflater mInflater = null;

    public BaseAdapterHelper(Context context, List<T> list) {
        mContext = context;
        // Stores the reference without copying, so the caller's list and the adapter see the same
        // changes.
        mList = list;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an item's id shifts when earlier items are removed.
        return position;
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, mList, mInflater);
    }

    /**
     * When isClear is true the contents are replaced; when false, newList is appended.
     */
    public void reloadListView(List<T> newList, boolean isClear) {
        if (isClear) {
            mList.clear();
        }
        mList.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * 删除所有项
     */
    public void removeAll() {
        mList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 删除某一项
     *
     * @param postion
     */
    public void removeItem(int postion) {
        // Removes by index; an out-of-range position makes List.remove throw
        // IndexOutOfBoundsException.
        mList.remove(postion);
        this.notifyDataSetChanged();
    }

    /**
     * 删除某些项
     *
     * @param items
     */
    public void removeItems(List<Map<String, Object>> items) {
        // Removes every element equal to any element of items.
        mList.removeAll(items);
        this.notifyDataSetChanged();
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent, List<T> list, LayoutInflater inflater);
}
