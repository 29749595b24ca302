/*
 * Shows reference articles in an adapter-backed list, recycling row views through a holder kept in
 * each view's tag. Each row shows a 1-based index and a line of author, title and bracketed
 * product id. Tapping a row starts OrderArticleContentActivity with that article's table name,
 * file name and product code as intent extras.
 */
package com.drarorel.industry.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.BaseAdapterHelper;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.drarorel.industry.order.orderModel.ReferenceArticalBean;

import java.util.List;

public class ReferenceRyAdapter extends BaseAdapterHelper<ReferenceArticalBean> {

    public ReferenceRyAdapter(Context context, List<ReferenceArticalBean> list) {
        super(context, list);
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<ReferenceArticalBean> data, LayoutInflater mInflater) {
        MyViewHolder myViewHolder = null;
        // A fresh row is inflated against the parent without attaching to it, and its holder goes
        // in the tag. A recycled row gets the same holder back from its tag, so findViewById runs
        // only once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.article_similar_item, parent, false);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder)convertView.getTag();
        }
        // The click listener is replaced on every call, so a recycled row opens the article at its
        // current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // If reading any extra fails, the error is only printed. The activity still starts
                // with whichever extras were added before the failure.
                try {
                    intent.putExtra("tablename", mList.get(position).getTablename());
                    intent.putExtra("filename", mList.get(position).getFilename());
                    intent.putExtra("productCode", mList.get(position).getProductCode());
                }catch (Exception e) {
                    e.printStackTrace();
                }

                intent.setClass(mContext, OrderArticleContentActivity.class);
                mContext.startActivity(intent);
            }
        });
        try {
            // Position 0 is shown as "[1]".
            myViewHolder.similar_item_author.setText("["+(position + 1)+"]");
            // Example: author "A", title "T" and product id "P" give "A T[P].". Any exception is
            // printed and leaves the view's previous text in place.
            myViewHolder.similar_item_title.setText(mList.get(position).getAuthor() + " " + mList.get(position).getTitle() + "["

                    + mList.get(position).getProductId() + "].");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    //-----------------复用-----------------//
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView similar_item_author;
        TextView similar_item_title;

        /**
         * Extends RecyclerView.ViewHolder but here only serves as the tag object that caches the
         * two TextViews.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            similar_item_author = (TextView) itemView.findViewById(R.id.similar_item_author);
            similar_item_title = (TextView) itemView.findViewById(R.id.similar_item_title);
        }
    }

}
