/*
 * Shows a list of strings, one per order_magazine_quote_item row, and reports taps with the row's
 * position through its own OnItemClickListener. The list storage, the inflater and reloading come
 * from RecyclerViewAdapterHelper through mList and mInflater.
 */
package com.drarorel.industry.order.orderView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.RecyclerViewAdapterHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Databases that index a journal, one name per row.
 */
public class MagazineArticleQuoteRyAdapter extends RecyclerViewAdapterHelper<String> {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private OnItemClickListener listener;

    public MagazineArticleQuoteRyAdapter(Context context, List<String> list) {
        super(context, list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The argument may be this adapter's own list, so it is copied before the list is cleared.
     */
    @Override
    public void reloadRecyclerView(List<String> newList, boolean isClear) {
        super.reloadRecyclerView(new ArrayList<>(newList), isClear);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough; the title
        // view is looked up again on every bind rather than cached.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.order_magazine_quote_item, parent, false)) {
        };
    }

    @Override
    public void onBindMyViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView.findViewById(R.id.quote_item_title)).setText(mList.get(position));
        // The click listener is replaced on each bind, so a recycled row reports the position it
        // was last bound to; the listener field is read at tap time, so one set later still
        // applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(holder.itemView, position);
                }
            }
        });
    }
}
