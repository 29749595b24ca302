/*
 * Binds industry products to list rows, showing each one's class name and a circle-cropped image.
 * A check image marks the row whose class name equals the industry name returned by
 * UIUtils.getFirstIndustryName(). Rows are recycled through a tagged holder, so every bind must
 * set each view's state again.
 */
package com.drarorel.industry.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.BaseAdapterHelper;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.login.bean.IndustryProductBean;

import java.util.List;

/**
 * 功能描述：选择职业顶部产品列表适配器
 */

public class IndustryRyAdapter extends BaseAdapterHelper<IndustryProductBean> {

    public IndustryRyAdapter(Context context, List<IndustryProductBean> mData) {
        super(context, mData);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<IndustryProductBean> list, LayoutInflater mInflater) {
        // A new view is inflated only when there is none to reuse; otherwise the holder stored in
        // its tag supplies the cached child views.
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ry_industry, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // The check image is shown or hidden on every bind, so a recycled row never keeps the
        // previous item's mark.
        if (mList.get(position).getClsName().equals(UIUtils.getFirstIndustryName())){
            holder.img_select.setVisibility(View.VISIBLE);
        } else {
            holder.img_select.setVisibility(View.GONE);
        }

        holder.txt_ry_industry.setText(mList.get(position).getClsName());
        String url = mList.get(position).getClsImageUri();
        // The image is loaded only for a non-null URI, with a placeholder while loading and a
        // circle crop; any exception thrown while building the request is printed and the row
        // still returns.
        if (url != null) {
            try {
                Glide.with(mContext).load(url)
                        .placeholder(R.mipmap.cup)
                        .transform(new BitmapTransformation[]{new BitmapCircleTransformation(mContext)})
                        .into(holder.img_ry_industry);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }


    /**
     * Caches the three child views of one row so the lookups run once per inflated view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_ry_industry;
        private ImageView img_ry_industry;
        private ImageView img_select;


        public MyViewHolder(View itemView) {
            super(itemView);
            txt_ry_industry = itemView.findViewById(R.id.txt_ry_industry);
            img_ry_industry = itemView.findViewById(R.id.img_ry_industry);
            img_select = itemView.findViewById(R.id.img_select);
        }
    }
}
