package com.drarorel.industry.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.BaseAdapterHelper;
import com.drarorel.industry.common.utils.KeepSharedPreferences;

import java.util.List;

/**
 * 搜索列表排序
 */
public class SearchOrderAdapter extends BaseAdapterHelper<String> {

    /**
     * Direction shown for the next selection: true means the next selection shows the down
     * arrow. Each selection of a row flips it once; plain redraws keep the shown arrow.
     */
    private boolean isOrder = true;
    /**
     * Set by setDefSelect so that only the first draw after a selection flips the arrow.
     */
    private boolean isFlipPending = false;
    /**
     * -1 means nothing selected; while it holds, rows get text only and recycled views keep their
     * previous styling.
     */
    private int defItem = -1;

    public SearchOrderAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<String> mDatas, LayoutInflater mInflater) {
        MyViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_order, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.txt_search_order.setText(mList.get(position));
        if (defItem != -1) {
            if (defItem == position) {
                holder.ll_search_all.setBackgroundResource(R.mipmap.backg_gray);
                holder.txt_search_order.setTextColor(mContext.getResources().getColor(R.color.app_blue_color));
                // The last selected index is kept in shared preferences. Picking a different row
                // resets the direction so that row starts with the down arrow; selecting the same
                // row again toggles it. The cast assumes a stored Integer under "position".
                if (isFlipPending) {
                    isFlipPending = false;
                    if (position != (Integer) KeepSharedPreferences.getInstance(mContext).Read("position")) {
                        isOrder = true;
                    }
                    isOrder = !isOrder;
                    // Stored after the arrow is chosen so the next selection compares against this row.
                    KeepSharedPreferences.getInstance(mContext).Save("position", position);
                }
                if (!isOrder) {
                    holder.img_search_order.setImageResource(R.mipmap.down_arrow_small);
                } else {
                    holder.img_search_order.setImageResource(R.mipmap.up_arrow_small);
                }
            } else {
                // Non-selected rows are reset explicitly because convertView may carry the
                // highlight from another position.
                holder.txt_search_order.setTextColor(mContext.getResources().getColor(R.color.bg_color_white));
                holder.img_search_order.setImageResource(0);
                holder.ll_search_all.setBackgroundResource(0);
            }
        }
        return convertView;
    }

    class MyViewHolder {
        TextView txt_search_order;
        ImageView img_search_order;
        LinearLayout ll_search_all;

        public MyViewHolder(View item) {
            txt_search_order = (TextView) item.findViewById(R.id.txt_search_order);
            img_search_order = (ImageView) item.findViewById(R.id.img_search_order);
            ll_search_all = (LinearLayout) item.findViewById(R.id.ll_search_all);
        }
    }

    /**
     * Selects a row and redraws the list. The first draw after this call flips the selected row's
     * arrow; extra notify calls keep the shown direction.
     */
    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        isFlipPending = true;
        notifyDataSetChanged();
    }
}
