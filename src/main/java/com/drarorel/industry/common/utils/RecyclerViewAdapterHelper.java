/*
 * Base adapter that keeps a context, an inflater and the caller's list, and sizes itself from that
 * list. It forwards view-holder creation and binding to the two abstract methods that subclasses
 * implement.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over the caller's own list (not a copy), the RecyclerView counterpart of
 * BaseAdapterHelper.
 */
public abstract class RecyclerViewAdapterHelper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context mContext;
    /**
     * Shared with the caller: changes made through either reference show in the adapter, but only
     * reloadRecyclerView notifies it.
     */
    public List<T> mList;
    public LayoutInflater mInflater;

    public RecyclerViewAdapterHelper(Context context, List<T> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindMyViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * isClear replaces the contents, otherwise newList is appended.
     */
    public void reloadRecyclerView(List<T> newList, boolean isClear) {
        // If newList is the same object as mList, clearing empties both, so the call ends with an
        // empty list.
        if (isClear) {
            mList.clear();
        }
        mList.addAll(newList);
        // A full data-set change rebinds every visible row, with no item animations.
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position);
}
