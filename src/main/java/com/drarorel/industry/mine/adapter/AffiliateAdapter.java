/*
 * Shows one institution name per row, reusing a recycled row when the list offers one and reading
 * the text from the adapter's own mList rather than the list argument.
 */
package com.drarorel.industry.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.BaseAdapterHelper;

import java.util.List;

/**
 * List adapter for institution names, one row per name.
 */
public class AffiliateAdapter extends BaseAdapterHelper<String> {

    public AffiliateAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<String> list, LayoutInflater inflater) {
        // Rows are inflated only when no recycled view is passed in; a reused row just gets its
        // text replaced.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_affiliate, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_affiliate)).setText(mList.get(position));
        return convertView;
    }
}
