/*
 * Lists OrderThemeBean names in rows built on BaseAdapterHelper, each row carrying a cancel icon
 * whose visibility follows one adapter-wide flag. Calling setDefSelect(true) shows the icon on
 * every row, calling setDefSelect(false) hides it on all of them, and each call triggers a full
 * redraw.
 */
package com.drarorel.industry.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.BaseAdapterHelper;
import com.drarorel.industry.order.orderModel.OrderThemeBean;

import java.util.List;

public class OrderThemeAdapter extends BaseAdapterHelper<OrderThemeBean> {

    /**
     * One flag covers all rows rather than each item; it starts false, so icons stay hidden until
     * setDefSelect(true) is called.
     */
    private boolean isDeleter=false;

    public OrderThemeAdapter(Context context, List<OrderThemeBean> list) {
        super(context, list);
    }
    public void setDefSelect(boolean select){
        this.isDeleter=select;
        // Without this refresh, rows already on screen would keep their old icon visibility until
        // they are next bound.
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<OrderThemeBean> list, LayoutInflater inflater) {
        ChildViewHold viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHold();
            convertView = inflater.inflate(R.layout.order_theme_child_item, null);
            viewHolder.order = (TextView) convertView.findViewById(R.id.tvAppsName);
            viewHolder.ivCancel=(ImageView) convertView.findViewById(R.id.ivCancel);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHold) convertView.getTag();
        }
        OrderThemeBean orderTheme=getItem(position);
        viewHolder.order.setText(orderTheme.getName());
        // Both branches set the visibility because a recycled row may still carry the previous
        // state.
        if (isDeleter){
            viewHolder.ivCancel.setVisibility(View.VISIBLE);
        }else {
            viewHolder.ivCancel.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ChildViewHold {
        TextView order;
        ImageView ivCancel;
    }
}
