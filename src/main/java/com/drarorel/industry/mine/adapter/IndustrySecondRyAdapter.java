/*
 * Binds second-level products to list rows, showing each product's name and a circle-cropped
 * image. One row can be marked as selected with setDefSelect, which redraws the list. Rows are
 * recycled through a tagged holder that caches the child views.
 */
package com.drarorel.industry.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.BaseAdapterHelper;
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.login.bean.IndustrySecondBean;

import java.util.List;

/**
 * 功能描述：选择职业顶部产品列表适配器
 */

public class IndustrySecondRyAdapter extends BaseAdapterHelper<IndustrySecondBean> {

    /**
     * The selected position; -1 means no selection has been made.
     */
    private int defItem = -1;

    public IndustrySecondRyAdapter(Context context, List<IndustrySecondBean> mData) {
        super(context, mData);
    }

    /**
     * Stores the position and redraws every row; for example setDefSelect(2) shows the selection
     * background and switching icon on row 2 and hides them on the others.
     */
    public void setDefSelect(int position) {
        defItem = position;
        notifyDataSetChanged();
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<IndustrySecondBean> list, LayoutInflater mInflater) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ry_industry_second, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // While no selection is set, this branch is skipped and the visibility of both selection
        // images is not changed.
        if (defItem != -1) {
            if (defItem == position) {
                holder.img_ry_bg_select.setVisibility(View.VISIBLE);
                holder.img_ry_switching_icon.setVisibility(View.VISIBLE);
            } else {
                holder.img_ry_bg_select.setVisibility(View.GONE);
                holder.img_ry_switching_icon.setVisibility(View.GONE);
            }
        }

        //空指针异常处理
        if (mList.get(position).getProductImageUri() != null) {
            String url = mList.get(position).getProductImageUri();
            try {
                Glide.with(mContext).load((Object) url)
                        .placeholder(R.mipmap.select_jpg_temporary)
                        .transform(new BitmapTransformation[]{new BitmapCircleTransformation(mContext)})
                        .into(holder.img_ry_industry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.txt_ry_industry.setText(mList.get(position).getProductName());

        return convertView;
    }


    /**
     * Holds the four child views of a row so findViewById runs once per inflated view.
     */
    class MyViewHolder {
        private TextView txt_ry_industry;
        private ImageView img_ry_industry;
        private ImageView img_ry_bg_select;
        private ImageView img_ry_switching_icon;


        public MyViewHolder(View itemView) {
            txt_ry_industry = itemView.findViewById(R.id.txt_ry_industry);
            img_ry_industry = itemView.findViewById(R.id.img_ry_industry);
            img_ry_bg_select = itemView.findViewById(R.id.img_ry_bg_select);
            img_ry_switching_icon = itemView.findViewById(R.id.img_ry_switching_icon);
        }
    }
}
