/*
 * Shows each PeriodicalCoverBean from a caller-supplied list as one text row that joins the bean's
 * title and value with " : ", so a bean with title "Size" and value "A4" displays "Size : A4".
 * Rows are inflated once and then reused through a holder kept in the view's tag.
 */
package com.drarorel.industry.order.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.order.orderModel.PeriodicalCoverBean;

import java.util.ArrayList;
import java.util.List;

public class BasicInfoAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself rather than a copy, because the constructor replaces this
     * empty initial list.
     */
    private List<PeriodicalCoverBean> mList = new ArrayList<>();
    private LayoutInflater inflater;

    public BasicInfoAdapter(Context context, List<PeriodicalCoverBean> periodicalCoverBeans) {
        inflater = LayoutInflater.from(context);
        this.mList = periodicalCoverBeans;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public PeriodicalCoverBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderMagazine viewHolderOrderList;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // TextView is cached in the tag; recycled rows only need their text reset.
        if (convertView == null) {
            viewHolderOrderList = new ViewHolderMagazine();
            convertView = inflater.inflate(R.layout.periodical_cover_basic_item, null);
            viewHolderOrderList.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(viewHolderOrderList);
        } else {
            viewHolderOrderList = (ViewHolderMagazine) convertView.getTag();
        }
        PeriodicalCoverBean periodicalCoverBean = getItem(position);
        viewHolderOrderList.title.setText(periodicalCoverBean.getTitle() + " : " + periodicalCoverBean.getValue());
        return convertView;
    }

    /**
     * Caches the row's TextView so findViewById runs once per inflated row.
     */
    public static   class ViewHolderMagazine {
        TextView title;
    }
}
