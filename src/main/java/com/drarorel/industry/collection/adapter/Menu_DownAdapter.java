/*
 * Inflates item_fragment_down rows for a list of strings and caches their child views in a
 * DefaultViewHolder stored in the view's tag. getItemView returns a new or recycled row but writes
 * no string from the list into it.
 */
package com.drarorel.industry.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.BaseAdapterHelper;

import java.util.List;

/**
 * 下载适配器
 *
 */

public class Menu_DownAdapter extends BaseAdapterHelper<String> {
    private List<String> titles;

    public Menu_DownAdapter(Context context, List<String> aList){
        super(context, aList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent, List<String> mList, LayoutInflater mInflater) {
        DefaultViewHolder holder;
        // A view handed back for reuse already has its holder in the tag; only a new view is
        // inflated and given one.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_fragment_down, parent, false);
            holder = new DefaultViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (DefaultViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Holds the lookups of the row's title, name, address, download, time and collect views, done
     * once per inflated row.
     */
    static class DefaultViewHolder {
        TextView txt_title;
        TextView txt_name;
        TextView txt_address;
        TextView txt_down_num;
        TextView txt_time;
        RelativeLayout rl_collect;
        ImageView img_collect;
        public DefaultViewHolder(View view){
            txt_title = view.findViewById(R.id.txt_title);
            txt_name = view.findViewById(R.id.txt_name);
            txt_address = view.findViewById(R.id.txt_address);
            txt_down_num = view.findViewById(R.id.txt_down_num);
            txt_time = view.findViewById(R.id.txt_time);
            rl_collect = view.findViewById(R.id.rl_collect);
            img_collect = view.findViewById(R.id.img_collect);
        }
    }

}
