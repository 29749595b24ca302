/*
 * Shows a list of ProductDataBean items as selectable text chips in a RecyclerView, and each row's
 * label comes from getDBName. Rows are created and bound through hooks overridden from the helper
 * base class, which also supplies mList and mInflater. The highlight depends on defItem. Until
 * setDefSelect is called, only row 0 is drawn as selected. After it is called, the chosen row is
 * drawn as selected and every other row is drawn as normal. Each click is passed, with the bound
 * position, to the registered OnItemClickListener.
 */
package com.drarorel.industry.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.RecyclerViewAdapterHelper;
import com.drarorel.industry.home.bean.ProductDataBean;

import java.util.List;

public class SelectRyAdapter extends RecyclerViewAdapterHelper<ProductDataBean> {

    private OnItemClickListener listener;
    /**
     * Holds only the most recently inflated row, because each onCreateMyViewHolder call overwrites
     * it.
     */
    private View view;
    /**
     * Index of the selected row; -1 means none has been chosen, which leaves the row 0 highlight
     * in effect.
     */
    private int defItem = -1;

    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        // Rebinds every row so the previously selected row loses its highlight.
        notifyDataSetChanged();
    }

    public SelectRyAdapter(Context context, List<ProductDataBean> mList) {
        super(context, mList);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        view = mInflater.inflate(R.layout.item_ry_select,null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so setOnItemClickListener must have been called
                // before the first tap.
                listener.onClick(myViewHolder.itemView, position);
            }
        });

        if (mList.size() != 0 && position==0){
            myViewHolder.txt_select.setTextColor(AppApplication.getContext().getResources().getColor(R.color.bg_color_white));
            myViewHolder.txt_select.setBackgroundResource(R.mipmap.type_icon_selected);
        }
        // Runs after the row 0 branch and overrides it. With defItem 2, row 0 is first set to
        // white text on the selected icon, then reset to the normal icon with txt_mine text.
        if (defItem != -1) {
            if (defItem == position) {
                myViewHolder.txt_select.setTextColor(AppApplication.getContext().getResources().getColor(R.color.bg_color_white));
                myViewHolder.txt_select.setBackgroundResource(R.mipmap.type_icon_selected);

            } else {
                myViewHolder.txt_select.setTextColor(AppApplication.getContext().getResources().getColor(R.color.txt_mine));
                myViewHolder.txt_select.setBackgroundResource(R.mipmap.type_icon_normal);
            }
        }

        myViewHolder.txt_select.setText(mList.get(position).getDBName());
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_select;
        public MyViewHolder(View itemView) {
            super(itemView);
            txt_select = itemView.findViewById(R.id.txt_select);
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
