/*
 * Lists top-level theme entries, showing each theme name with a marker text removed. The row for
 * an entry whose isSelect is true shows white text on a highlight background. Row views are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.drarorel.industry.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.order.orderModel.ThemeDataBean;

import java.util.ArrayList;
import java.util.List;

public class ThemeHomeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with its argument. That argument must be non-null,
     * since getCount calls size on it directly.
     */
    private List<ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean> themeConfigList = new ArrayList<>();

    public ThemeHomeAdapter(Context context, List<ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean> themeConfigList) {
        inflater = LayoutInflater.from(context);
        this.themeConfigList = themeConfigList;
    }

    @Override
    public int getCount() {
        return themeConfigList.size();
    }

    @Override
    public ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean getItem(int position) {
        return themeConfigList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderThemeHome viewHolder;
        // A new row is inflated only when there is nothing to recycle. Its child views are looked
        // up once and stored in the tag, and later calls reuse them.
        if (convertView == null) {
            viewHolder = new ViewHolderThemeHome();
            convertView = inflater.inflate(R.layout.order_add_theme_home_list_item, null);

            viewHolder.textView = (TextView) convertView.findViewById(R.id.home_title);
            viewHolder.theme_home = (LinearLayout) convertView.findViewById(R.id.theme_home);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderThemeHome) convertView.getTag();

        }
        ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean themeConfigListBean = getItem(position);

        // The "&loz;" entity text is stripped from theme names before display.
        viewHolder.textView.setText(themeConfigListBean.getThemeName().replace("&loz;", ""));
        // Both branches set the text color and the background, because a recycled row may still
        // carry the selected look of an earlier entry.
        if (themeConfigListBean.isSelect()) {
            viewHolder.textView.setTextColor(Color.rgb(255, 255, 255));
            viewHolder.theme_home.setBackgroundResource(R.mipmap.add_leftbar_selected);
        } else {
            viewHolder.textView.setTextColor(Color.rgb(51, 51, 51));
            viewHolder.theme_home.setBackground(null);
        }
        return convertView;
    }

    public static class ViewHolderThemeHome {
        TextView textView;
        LinearLayout theme_home;
    }
}
