/*
 * Turns each ArticleListBean's list of named fields into a row with a title line and a second
 * line, and reports row taps by position. onBindMyViewHolder scans the fields once per bind to
 * pick the title, authors and page range, while MyViewHolder caches the two TextViews so they are
 * looked up only when a row is created.
 */
package com.drarorel.industry.order.orderView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.RecyclerViewAdapterHelper;
import com.drarorel.industry.order.orderModel.OrderPeriodicalArticalListBean.ContextBean.ComponentBean.ArticleListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalog of one issue, volume or book: one row per article (title and authors) or book chapter.
 */
public class MagazineArticleRyAdapter extends RecyclerViewAdapterHelper<ArticleListBean> {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private OnItemClickListener listener;

    public MagazineArticleRyAdapter(Context context, List<ArticleListBean> list) {
        super(context, list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The argument may be this adapter's own list, so it is copied before the list is cleared.
     */
    @Override
    public void reloadRecyclerView(List<ArticleListBean> newList, boolean isClear) {
        super.reloadRecyclerView(new ArrayList<>(newList), isClear);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.order_magazine_article_item, parent, false));
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Every slot starts empty, so a missing field leaves a blank rather than a null.
        String title = "", author = "", pages = "";
        for (ArticleListBean.FieldInfosBean field : mList.get(position).getFieldInfos()) {
            // Line breaks are stripped so each value stays on one line; a null value becomes
            // empty.
            String value = field.getValue() == null ? "" : field.getValue().replace("\r", "").replace("\n", "");
            // TI always wins: CN sets the title only while none is set, and a later TI overwrites
            // it. Fields CN "X", TI "Y" give "Y", and TI "Y", CN "X" also give "Y".
            if (field.getName().equals("TI") || (field.getName().equals("CN") && title.isEmpty())) {
                title = value;
            } else if (field.getName().equals("AU")) {
                author = value;
            } else if (field.getName().equals("ZJS") || field.getName().equals("ZJE")) {
                // Pages join in arrival order: ZJS "12" then ZJE "15" yields "12-15"; with only
                // one of them, just that number shows.
                pages = pages.isEmpty() ? value : pages + "-" + value;
            }
        }
        myViewHolder.title.setText(title);
        // Authors take priority, the labelled page range is the fallback, and with neither the
        // second line is hidden below.
        String sub = author.isEmpty() ? (pages.isEmpty() ? "" : "页码：" + pages) : author;
        myViewHolder.author.setText(sub);
        myViewHolder.author.setVisibility(sub.isEmpty() ? View.GONE : View.VISIBLE);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(myViewHolder.itemView, position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView author;

        MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.magazine_item_title);
            author = itemView.findViewById(R.id.magazine_item_author);
        }
    }
}
