/*
 * Binds each suggestion string to one inflated row, inflating only when the list has no
 * convertView to reuse.
 */
package com.drarorel.industry.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.BaseAdapterHelper;

import java.util.List;

/**
 * List adapter for search suggestions. Each tip still carries its JSON quotes ("ab"), which are
 * dropped for display.
 */
public class SearchTipsAdapter extends BaseAdapterHelper<String> {

    public SearchTipsAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<String> list, LayoutInflater inflater) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_tips, parent, false);
        }
        // Shown without its first and last characters, so "ab" becomes ab; each tip needs at least
        // two characters, or substring throws.
        String tip = mList.get(position);
        ((TextView) convertView.findViewById(R.id.txt_search_tips)).setText(tip.substring(1, tip.length() - 1));
        return convertView;
    }
}
