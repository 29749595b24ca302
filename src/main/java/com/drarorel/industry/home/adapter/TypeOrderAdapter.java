/*
 * Binds a list of strings to list-view rows and reuses each row through a view holder stored as
 * the view's tag. setDefSelect marks one row: that row gets the gray background and blue text, and
 * every other row loses its background and turns white.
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

public class TypeOrderAdapter extends BaseAdapterHelper<String> {

    private boolean isOrder = true;
    private int defItem = -1;

    public TypeOrderAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<String> list, LayoutInflater inflater) {
        final MyViewHolder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder is cached in the tag. Recycled rows fetch the holder back instead of looking up
        // the TextView again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_type_order, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        holder.txt_search_order.setText(mList.get(position));
        // While defItem is -1, rows keep whatever styling their layout or an earlier binding gave
        // them. A background resource of 0 clears the background.
        if (defItem != -1) {
            if (defItem == position) {
                holder.txt_search_order.setBackgroundResource(R.mipmap.backg_gray);
                holder.txt_search_order.setTextColor(mContext.getResources().getColor(R.color.app_blue_color));
            } else {
                holder.txt_search_order.setBackgroundResource(0);
                holder.txt_search_order.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
            }
        }

        return convertView;
    }

    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        notifyDataSetChanged();
    }


    class MyViewHolder {

        TextView txt_search_order;

        public MyViewHolder(View view) {
            txt_search_order = view.findViewById(R.id.txt_search_order);
        }
    }
}
