/*
 * Renders year entries through BaseAdapterHelper's getItemView hook. Each row shows the year text,
 * and one of two underline views is visible depending on the entry's isSelect flag. Rows are
 * recycled through a MyViewHolder kept in the view's tag.
 */
package com.drarorel.industry.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.BaseAdapterHelper;
import com.drarorel.industry.order.orderModel.OrderPeriodicalYearBookBean;

import java.util.List;

public class YearDrawAdapter extends BaseAdapterHelper<OrderPeriodicalYearBookBean.ContextBean.ComponentBean.YearNumberListBean> {

    private boolean isOrder = true;
    private int defItem = -1;

    public YearDrawAdapter(Context context, List<OrderPeriodicalYearBookBean.ContextBean.ComponentBean.YearNumberListBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<OrderPeriodicalYearBookBean.ContextBean.ComponentBean.YearNumberListBean> list,
                            LayoutInflater inflater) {
        MyViewHolder myViewHolder;
        if (null == convertView) {
            // Inflating with the parent and false applies the parent's layout parameters without
            // attaching the row to it.
            convertView = inflater.inflate(R.layout.order_magazine_content_drawlayout_parent_layout, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        // The row data is read from the inherited mList field, not from the list parameter.
        myViewHolder.tv_title_parent.setText(mList.get(position).getYear());

        // Exactly one of line and line_bule is visible. Both are set on every call because
        // recycled rows keep their earlier visibility.
        if (mList.get(position).isSelect()) {
            myViewHolder.line.setVisibility(View.GONE);
            myViewHolder.line_bule.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.line.setVisibility(View.VISIBLE);
            myViewHolder.line_bule.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * Stores the index and redraws. The highlight drawn in getItemView follows each entry's
     * isSelect flag, not defItem.
     */
    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        notifyDataSetChanged();
    }

    class MyViewHolder {
        TextView tv_title_parent;
        View line;
        View line_bule;

        public MyViewHolder(View v) {
            tv_title_parent = (TextView) v.findViewById(R.id.tv_title_parent);
            line = (View) v.findViewById(R.id.line);
            line_bule = (View) v.findViewById(R.id.line_bule);
        }
    }
}
