/*
 * Backs a RecyclerView on the personal page, where each row shows a circle-cropped icon and a text
 * label. Taps are forwarded to an OnItemClickListener that the caller sets, with the row view and
 * its position.
 */
package com.drarorel.industry.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.RecyclerViewAdapterHelper;
import com.drarorel.industry.common.utils.decoration.BitmapCircleTransformation;
import com.drarorel.industry.mine.bean.MinePageBean;

import java.util.List;

/**
 * 功能描述：我的页面列表适配器
 */

public class MineRyAdapter extends RecyclerViewAdapterHelper<MinePageBean> {
    private OnItemClickListener listener;
    /**
     * Holds the most recently inflated row view.
     */
    private View view;

    /**
     * Receives the tapped row view and its position.
     */
    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    /**
     * A listener must be set before any row is tapped, because the click handler calls it without
     * checking for null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public MineRyAdapter(Context mContext, List<MinePageBean> mData) {
        super(mContext, mData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        view = mInflater.inflate(R.layout.item_ry_mine, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The position captured here is the one from this bind, and a new click listener replaces
        // the old one each time the holder is rebound.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(myViewHolder.itemView, position);
            }
        });
        // The image value is converted with Integer.valueOf and passed to Glide as an Integer,
        // which Glide loads as a resource ID before the circle crop is applied.
        Glide.with(mContext).load(Integer.valueOf(mList.get(position).getImg()))
                .transform(new BitmapTransformation[]{new BitmapCircleTransformation(mContext)})
                .into(myViewHolder.img_set);
        myViewHolder.txt_set.setText(mList.get(position).getTxt());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_set;
        private ImageView img_set;

        public MyViewHolder(View view) {
            super(view);
            txt_set = view.findViewById(R.id.txt_set);
            img_set = view.findViewById(R.id.img_set);
        }
    }
}
