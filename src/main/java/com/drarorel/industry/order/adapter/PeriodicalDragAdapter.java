/*
 * Backs a draggable grid of PeriodicalOrderBean.ValueBean entries. Each row shows a name, an
 * optional delete icon and a cover picture whose URL is built from the item's type and code,
 * chosen by the title passed in. The adapter works directly on the list it is given, so addItem,
 * exchange and remove also change the caller's list and then call notifyDataSetChanged. Deleting
 * takes two calls: setRemove records an index, then remove() deletes it. isListChanged becomes
 * true after any add, move or delete and is never reset here.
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

import com.bumptech.glide.Glide;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.order.orderModel.PeriodicalOrderBean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PeriodicalDragAdapter extends BaseAdapter {

    /** TAG*/
    private final static String TAG = "MagazineDragAdapter";
    /** 可以拖动的列表(即用户选择的频道列表) */
    public List<PeriodicalOrderBean.ValueBean> channelList;
    /** TextView 频道内容 */
    private TextView item_text;
    private ImageView icon_new;
    private ImageView img_periodical;
    private ImageView img_paper;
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
    /**
     * When true, every row shows icon_new. setIsCancel changes this flag but does not refresh the
     * grid, so rows already drawn keep their old state until the next redraw.
     */
    public boolean isCancel = false;

    public PeriodicalDragAdapter(Context context, List<PeriodicalOrderBean.ValueBean> channelList, String title) {
        this.context = context;
        this.channelList = channelList;
        this.titlePos = title;
    }

    @Override
    public int getCount() {
        return (channelList == null) ? 0 : channelList.size();
    }

    @Override
    public PeriodicalOrderBean.ValueBean getItem(int position) {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.order_periodical_child_item, null);
        item_text = itemView.findViewById(R.id.item_text);
        icon_new = itemView.findViewById(R.id.icon_new);
        img_periodical = itemView.findViewById(R.id.img_periodical);
        img_paper = itemView.findViewById(R.id.img_paper);

        String channel = getItem(position).getName();
        item_text.setText(channel);

        if (isCancel) {
            icon_new.setVisibility(View.VISIBLE);
        } else {
            icon_new.setVisibility(View.INVISIBLE);
        }

        if (titlePos.equals(channelList.get(position))) {
            item_text.setSelected(true);
        }

        // The cover URL depends on the title. A title containing 会议 uses the fixed "CPFD/small/"
        // path with the first 4 and first 13 characters of the code, so the code must be at least
        // 13 characters long or substring throws. For example, code "ABCD2019010001" gives
        // "CPFD/small/ABCD/ABCD201901000.jpg". A title that matches no branch loads no picture.
        if (titlePos.contains("会议")) {
            Glide.with(context)
                    .load(Constants.URL_COMMON_PIC + "CPFD/small/" + getItem(position).getCode().substring(0, 4) + "/" +
                            getItem(position).getCode().substring(0, 13) + ".jpg")
                    .placeholder(R.mipmap.details_of_the_journal_book_none_)
                    .into(img_periodical);
        } else if (titlePos.equals("期刊")) {
            // With type "X" and code "ABCD2019", this requests URL_COMMON_PIC +
            // "X/small/ABCD.jpg". The code needs at least 4 characters.
            Glide.with(context)
                    .load(Constants.URL_COMMON_PIC + getItem(position).getType() + "/small/" +
                            getItem(position).getCode().substring(0, 4) + ".jpg")
                    .placeholder(R.mipmap.details_of_the_journal_book_none_)
                    .into(img_periodical);
        } else if (titlePos.equals("报纸")) {
            // The 报纸 branch loads into the separate img_paper view, which it makes visible here,
            // and it sets no placeholder.
            img_paper.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(Constants.URL_COMMON_PIC + getItem(position).getType() + "/" +
                            getItem(position).getCode().substring(0, 4) + ".jpg")
                    .into(img_paper);
        } else if (titlePos.equals("年鉴")) {
            // Uses getNub instead of the code, so no substring length rule applies in this branch.
            Glide.with(context)
                    .load(Constants.URL_COMMON_PIC + getItem(position).getType() + "/" + getItem(position).getNub() + ".jpg")
                    .placeholder(R.mipmap.details_of_the_journal_book_none_)
                    .into(img_periodical);
        } else if (titlePos.equals("图书")) {
            // Every occurrence of the type string is removed from the code, not just a leading
            // one. Type "BK" with code "BK123" gives URL_BOOK_PIC + "BK/FM/Small/123.jpg".
            Glide.with(context)
                    .load(Constants.URL_BOOK_PIC + getItem(position).getType() + "/FM/Small/" +
                            getItem(position).getCode().replace(getItem(position).getType(), "") + ".jpg")
                    .placeholder(R.mipmap.details_of_the_journal_book_none_)
                    .into(img_periodical);
        }

        return itemView;
    }

    /** 添加频道列表 */
    public void addItem(PeriodicalOrderBean.ValueBean channel) {
        // isSameData returns true when the item may be added. Only a repeat of the current last
        // element is rejected, so an equal item elsewhere in the list is still appended.
        if (isSameData(channel)) {
            channelList.add(channel);
            isListChanged = true;
            notifyDataSetChanged();
        }
    }

    /** 判断数据是否重复 */
    private boolean isSameData(PeriodicalOrderBean.ValueBean valueBean) {
        return channelList.isEmpty() || !valueBean.equals(channelList.get(channelList.size() - 1));
    }

    //去除集合中多余的标签
    public List<String> removeDuplicate(List<String> orderTagType) {
        // Works only on the given string list and never touches channelList. The LinkedHashSet
        // keeps the first occurrence of each value in order, so [a, b, a, c] becomes [a, b, c].
        // The same list object is cleared, refilled and returned.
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
        PeriodicalOrderBean.ValueBean dragItem = getItem(dragPostion);
        Log.d(TAG, "startPostion=" + dragPostion + ";endPosition=" + dropPostion);
        // The item is inserted before the old copy is removed, so the index removed depends on the
        // direction. Moving down, drag 1 to drop 3 in [A,B,C,D] adds B at 4, giving [A,B,C,D,B],
        // then removes index 1, giving [A,C,D,B]. Moving up, drag 3 to drop 1 adds D at 1, giving
        // [A,D,B,C,D], then removes index 4, giving [A,D,B,C]. Equal positions leave the list
        // unchanged.
        if (dragPostion < dropPostion) {
            // dropPostion must be a valid row index, because add accepts an index of at most size.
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
    public List<PeriodicalOrderBean.ValueBean> getChannnelLst() {
        return channelList;
    }

    /** 设置删除的position */
    public void setRemove(int position) {
        // Only records the index and redraws. remove() must be called afterwards to actually
        // delete that row.
        remove_position = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // With -1 or an out-of-range index, List.remove throws. The exception is printed, and the
        // list and the flags stay as they were. After a successful delete the index resets to -1.
        try {
            channelList.remove(remove_position);
            remove_position = -1;
            isListChanged = true;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListDate(List<PeriodicalOrderBean.ValueBean> list) {
        // Replaces the list reference without calling notifyDataSetChanged, so the caller must
        // refresh the grid.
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
