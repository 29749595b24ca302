/*
 * Lists the child themes of one theme entry. Each row shows the child's name and an icon, and both
 * the text color and the icon depend on the child's isSelect flag. Rows are recycled through a
 * ViewHolder stored in the view's tag, so child lookups happen only when a row is first inflated.
 */
package com.drarorel.industry.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.order.orderModel.ThemeDataBean;

import java.util.ArrayList;
import java.util.List;

public class ThemeSonAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The constructor overwrites this empty list with its argument. A null argument would make
     * getCount and getItem throw.
     */
    private List<ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean.ChildrenBean> childrenBeanList = new ArrayList<>();

    public ThemeSonAdapter(Context context, List<ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean.ChildrenBean> childrenBeanList) {
        super();
        inflater = LayoutInflater.from(context);
        this.childrenBeanList = childrenBeanList;
    }

    @Override
    public int getCount() {
        return childrenBeanList.size();
    }

    @Override
    public ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean.ChildrenBean getItem(int position) {
        return childrenBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderThemeSon viewHolder;
        // convertView is null only when no row can be reused. The holder is then built and
        // attached with setTag, and later calls read it back with getTag.
        if (convertView == null) {
            viewHolder = new ViewHolderThemeSon();
            convertView = inflater.inflate(R.layout.order_add_theme_son_list_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.son_title);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.son_img);
            viewHolder.son_rt = (LinearLayout) convertView.findViewById(R.id.son_rt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderThemeSon) convertView.getTag();

        }
        ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean.ChildrenBean childrenBean = getItem(position);
        viewHolder.textView.setText(childrenBean.getThemeName());
        // Selected children get blue text and one icon, others get grey text and another icon.
        // Both branches set both values, because a recycled row keeps whatever the previous entry
        // set.
        if (childrenBean.isSelect()) {
            viewHolder.textView.setTextColor(Color.rgb(66, 133, 244));
            viewHolder.img.setImageResource(R.mipmap.subject_to_add_determine);
        } else {
            viewHolder.textView.setTextColor(Color.rgb(102, 102, 102));
            viewHolder.img.setImageResource(R.mipmap.subject_to_add_add_icon);
        }
        return convertView;
    }

    public static class ViewHolderThemeSon {
        TextView textView;
        ImageView img;
        LinearLayout son_rt;
    }
}
