/*
 * Grid adapter that shows each theme item's name in a recycled row view and shows or hides a
 * cancel icon according to one flag.
 */
package com.drarorel.industry.order.search;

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

/**
 * 名称：SearchThemeAdapter
 */
public class SearchThemeAdapter extends BaseAdapterHelper<OrderThemeBean> {
    /**
     * When true, every row shows its cancel icon; when false, the icon is hidden. It is reapplied
     * each time a row is bound.
     */
    private boolean isDeleter=false ;

    public SearchThemeAdapter(Context context, List<OrderThemeBean> entities) {
        super(context, entities);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent,
                            List<OrderThemeBean> dataList, LayoutInflater mInflater) {
        // A row is inflated and its holder tagged only when no view is offered for reuse; a reused
        // view supplies its tagged holder, so the findViewById lookups run once per row view.
        MyViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.order_theme_child_item,
                    parent, false);
            viewHolder = new MyViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }
        OrderThemeBean orderThemeBean=getItem(position);
        viewHolder.order.setText(orderThemeBean.getName());

        // Visibility is set in both branches because a reused view may still carry the state from
        // the item it showed before.
        if(isDeleter==true){
            viewHolder.ivCancel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ivCancel.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the name text and cancel icon of one row view so binding needs no further lookups.
     */
    class MyViewHolder {
        TextView order;
        ImageView ivCancel;

        public MyViewHolder(View view) {
            order = (TextView) view
                    .findViewById(R.id.tvAppsName);
            ivCancel=(ImageView)view.findViewById(R.id.ivCancel);

        }
    }
}
