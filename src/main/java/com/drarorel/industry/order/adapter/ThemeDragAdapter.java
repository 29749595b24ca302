/*
 * Backs a grid of OrderThemeBean entries that can be reordered, added to and deleted from. Each
 * row shows the theme name and an ivCancel icon whose visibility follows isCancel. Edits go
 * straight into the list passed to the constructor and then call notifyDataSetChanged. Deleting is
 * split between setRemove, which records an index, and remove(), which deletes it.
 */
package com.drarorel.industry.order.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.order.orderModel.OrderThemeBean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ThemeDragAdapter extends BaseAdapter {

    /** TAG*/
    private final static String TAG = "MagazineDragAdapter";
    /** 可以拖动的列表(即用户选择的频道列表) */
    public List<OrderThemeBean> channelList;
    /** TextView 频道内容 */
    private TextView order;
    /** 显示移动效果 的 隐藏GridView最后一条数据 以及点击移动或者删除 的时候位置不能交换 */
    private boolean isItemShow = false;
    /** 排序是否改变 */
    private boolean isChanged = false;
    /** 列表数据是否改变 */
    private boolean isListChanged = false;
    /** 是否可见 */
    boolean isVisible = true;
    /** 要删除的position */
    public int remove_position = -1;
    private Context context;
    private boolean isUser = false;
    private int selectPos = 0;
    private int holdPosition;
    private String titlePos = "";
    public boolean isCancel = false;
    private ImageView ivCancel;

    public ThemeDragAdapter(Context context, List<OrderThemeBean> channelList, String title) {
        this.context = context;
        this.channelList = channelList;
        this.titlePos = title;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public OrderThemeBean getItem(int position) {
        // Returns null for an empty list. Otherwise List.get throws for a position outside
        // 0..size-1.
        if (channelList != null && channelList.size() != 0) {
            return channelList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, so order and ivCancel always refer to the row
        // built most recently.
        View itemView = LayoutInflater.from(context).inflate(R.layout.order_theme_child_item, null);
        order = itemView.findViewById(R.id.tvAppsName);
        ivCancel = itemView.findViewById(R.id.ivCancel);

        OrderThemeBean orderThemeBean = getItem(position);
        String channel = orderThemeBean.getName();
        order.setText(channel);

        // GONE removes the icon from the layout, so hidden icons take no space in the row.
        if (isCancel) {
            ivCancel.setVisibility(View.VISIBLE);
        } else {
            ivCancel.setVisibility(View.GONE);
        }

        return itemView;
    }

    /** 添加频道列表 */
    public void addItem(OrderThemeBean channel) {
        // The item is appended unless it equals the current last element. Equal items elsewhere in
        // the list do not block it.
        if (isSameData(channel)) {
            channelList.add(channel);
            isListChanged = true;
            notifyDataSetChanged();
        }
    }

    /** 判断数据是否重复 */
    private boolean isSameData(OrderThemeBean orderThemeBean) {
        return channelList.isEmpty() || !orderThemeBean.equals(channelList.get(channelList.size() - 1));
    }

    //去除集合中多余的标签
    public List<String> removeDuplicate(List<String> orderTagType) {
        // Deduplicates the given string list in place, keeping the first occurrence of each value
        // in order: [a, b, a, c] becomes [a, b, c]. channelList is not touched.
        LogUtils.e("===========集合去重前>>>>>>>>>>>>" + orderTagType.toString());
        Set<String> set = new LinkedHashSet<String>();
        set.addAll(orderTagType);
        orderTagType.clear();
        orderTagType.addAll(set);
        LogUtils.e("===========集合去重后>>>>>>>>>>>>" + orderTagType.toString());
        return orderTagType;
    }

    /** 拖动变更频道排序 */
    public void exchange(int dragPostion, int dropPostion) {
        holdPosition = dropPostion;
        OrderThemeBean dragItem = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // Moving down, drag 0 to drop 2 in [A,B,C] adds A at 3, then removes index 0, giving
        // [B,C,A]. Moving up, the item is inserted first, so the old copy sits at dragPostion + 1.
        // Equal positions leave the order unchanged.
        if (dragPostion < dropPostion) {
            channelList.add(dropPostion + 1, dragItem);
            channelList.remove(dragPostion);
        } else {
            channelList.add(dropPostion, dragItem);
            channelList.remove(dragPostion + 1);
        }
        isChanged = true;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 获取频道列表 */
    public List<OrderThemeBean> getChannnelLst() {
        return channelList;
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        // Only stores the index. remove() performs the delete.
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // An index of -1 or one out of range makes List.remove throw. The exception is printed,
        // and the list and flags stay unchanged.
        try {
            channelList.remove(remove_position);
            remove_position = -1;
            isListChanged = true;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListDate(List<OrderThemeBean> list) {
        // Swaps the list without a refresh, so the caller must call notifyDataSetChanged.
        channelList = list;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isListChanged() {
        return isListChanged;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /** 显示放下的动画效果 */
    public void setShowDropItem(boolean show) {
        isItemShow = show;
    }

    public void setIsCancel(boolean cancel) {
        isCancel = cancel;
    }

}
