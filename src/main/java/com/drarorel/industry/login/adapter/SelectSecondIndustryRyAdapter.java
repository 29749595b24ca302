/*
 * Binds IndustrySecondBean products to rows of item_ry_select_second_industry for a list built on
 * BaseAdapterHelper, reusing views through a MyViewHolder stored in each view's tag. When the
 * product image URI is not null, each bind loads it through Glide with select_jpg_temporary as the
 * placeholder and a BitmapCircleTransformation. It then sets the row text to the product name.
 */
package com.drarorel.industry.login.adapter;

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
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.login.bean.IndustrySecondBean;

import java.util.List;

public class SelectSecondIndustryRyAdapter extends BaseAdapterHelper<IndustrySecondBean> {

    public SelectSecondIndustryRyAdapter(Context context, List<IndustrySecondBean> mList) {
        super(context, mList);
    }

    /**
     * Rows come from the inherited mList and mContext, so position must fall within mList. A
     * recycled convertView skips inflation and reuses the holder kept in its tag.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<IndustrySecondBean> list, LayoutInflater mInflater) {
        MyViewHolder myViewHolder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_ry_select_second_industry, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        // A null URI skips the Glide call and leaves the image view as it was.
        if (null != mList.get(position).getProductImageUri()) {
            Glide.with(mContext)
                    .load(mList.get(position).getProductImageUri())
                    .placeholder(R.mipmap.select_jpg_temporary)
                    .transform(new BitmapTransformation[]{new BitmapCircleTransformation(mContext)})
                    .into(myViewHolder.img_second_industry);
        }
        myViewHolder.txt_second_industry.setText(mList.get(position).getProductName());
        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder only to hold view references, so its constructor must pass
     * the row view to super, which rejects null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_second_industry, txt_second_title;
        private ImageView img_second_industry;

        public MyViewHolder(View view) {
            super(view);
            txt_second_industry = view.findViewById(R.id.txt_second_industry);
            txt_second_title = view.findViewById(R.id.txt_second_title);
            img_second_industry = view.findViewById(R.id.img_second_industry);
        }
    }
}
