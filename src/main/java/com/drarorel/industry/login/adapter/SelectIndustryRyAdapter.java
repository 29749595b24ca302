/*
 * Binds IndustryProductBean entries to the rows of a list-style adapter built on
 * BaseAdapterHelper. getItemView inflates item_ry_select_industry only when no recycled view is
 * passed in, and keeps the text and image lookups in a MyViewHolder stored as the view's tag. Each
 * bind logs the entry's image URI, loads that image through Glide when it is present, and sets the
 * row text to the class name.
 */
package com.drarorel.industry.login.adapter;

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
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.login.bean.IndustryProductBean;

import java.util.List;

public class SelectIndustryRyAdapter extends BaseAdapterHelper<IndustryProductBean> {

    public SelectIndustryRyAdapter(Context context, List<IndustryProductBean> mList) {
        super(context, mList);
    }

    /**
     * Rows are read from the inherited mList at position, not from the list parameter, so mList
     * must hold more than position entries.
     */
    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<IndustryProductBean> list, LayoutInflater mInflater) {
        MyViewHolder myViewHolder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_ry_select_industry, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            // A non-null convertView was made by this method, so its tag holds the MyViewHolder
            // set in the branch above.
            myViewHolder = (MyViewHolder) convertView.getTag();
        }
        LogUtils.e("=========mList.get(position).getClsImageUri()>>>>>>>>>>>>"+mList.get(position).getClsImageUri());
        // A null URI skips Glide entirely, so neither the cup placeholder nor any image is set for
        // that row.
        if (null != mList.get(position).getClsImageUri()) {
            Glide.with(mContext)
                    .load(mList.get(position).getClsImageUri())
                    .placeholder(R.mipmap.cup)
                    .transform(new BitmapTransformation[]{new BitmapCircleTransformation(mContext)})
                    .into(myViewHolder.img_select_industry);
        }
        myViewHolder.txt_select_industry.setText(mList.get(position).getClsName());
        return convertView;
    }

    /**
     * Caches both child lookups so that recycled rows skip findViewById.
     */
    class MyViewHolder {
        private TextView txt_select_industry;
        private ImageView img_select_industry;

        public MyViewHolder(View view) {
            txt_select_industry = view.findViewById(R.id.txt_select_industry);
            img_select_industry = view.findViewById(R.id.img_select_industry);
        }
    }
}
