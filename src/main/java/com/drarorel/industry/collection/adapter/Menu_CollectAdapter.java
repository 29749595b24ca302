/*
 * Fills a list row from item_fragment_collect for each CollectBean.ValueBean in the adapter's
 * list, recycling rows through a DefaultViewHolder kept in the view's tag. Each bean field is
 * tidied (literal "null" text and line breaks removed) and then either shown or its view hidden:
 * title, author with publishing unit, downloads, a trimmed date, publication name, year and
 * period, resource type and citation count. A click on a row is passed with its position to the
 * OnItemClickListener given to setOnItemClickListener, so that listener is expected to be set
 * before rows can be tapped.
 */
package com.drarorel.industry.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.collection.bean.CollectBean;
import com.drarorel.industry.common.utils.BaseAdapterHelper;

import java.util.List;

/**
 * 收藏适配器
 *
 */

public class Menu_CollectAdapter extends BaseAdapterHelper<CollectBean.ValueBean> {
    private List<String> titles;

    public Menu_CollectAdapter(Context context, List<CollectBean.ValueBean> aList){
        super(context, aList);
    }

    /**
     * Builds a new row or reuses convertView, then rewrites every field, because a recycled row
     * still holds the texts and visibilities of the item it last showed.
     */
    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent, List<CollectBean.ValueBean> list, LayoutInflater mInflater) {
        final DefaultViewHolder holder ;
        // Only a newly inflated row gets a holder; a recycled row already carries one in its tag,
        // so the findViewById lookups run once per row view.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_fragment_collect, parent, false);
            holder = new DefaultViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (DefaultViewHolder) convertView.getTag();
        }

        if(mList.get(position).getTitle()!=null){
            // Literal "null" and CR/LF are removed so the title stays on one line, e.g. "Steel
            // null\r\nalloy" becomes "Steel alloy".
            String title = mList.get(position).getTitle().replace("null","").replace("\r","").replace("\n","");
            holder.txt_title.setText(title);
        }else {
            holder.txt_title.setText("");
        }

        //作者 机构
        if(mList.get(position).getAuthor()!=null){
            // A non-null author always makes the line visible, even when both author and unit are
            // empty.
            holder.txt_name.setVisibility(View.VISIBLE);
            if(!mList.get(position).getAuthor().equals("")){
                // Author and unit are joined by two spaces; a null unit concatenates as the text
                // "null", e.g. "Lee  null".
                holder.txt_name.setText(mList.get(position).getAuthor().replace("\r","").replace("\n","")+"  "+mList.get(position).getPublisherUnit());
                // Reads back the text just set and strips "null", so the example "Lee  null" ends
                // as "Lee  ".
                holder.txt_name.setText(holder.txt_name.getText().toString().replace("null",""));
            }else {
                holder.txt_name.setText(mList.get(position).getPublisherUnit());
                holder.txt_name.setText(holder.txt_name.getText().toString().replace("null",""));
            }
        }else {
            // With no author the line falls back to the unit alone, and is hidden when the unit is
            // null or empty.
            if(mList.get(position).getPublisherUnit()!=null){
                holder.txt_name.setVisibility(View.VISIBLE);
                if(!mList.get(position).getPublisherUnit().equals("")){
                    holder.txt_name.setText(mList.get(position).getPublisherUnit());
                    holder.txt_name.setText(holder.txt_name.getText().toString().replace("null",""));
                }else {
                    holder.txt_name.setVisibility(View.GONE);
                }
            }else {
                holder.txt_name.setVisibility(View.GONE);
            }
        }

        //下载
        holder.txt_down_num.setText("下载："+mList.get(position).getDownloads());

        //时间
        if(mList.get(position).getPublicationDate()!=null){
            // An empty date leaves the time blank; otherwise the length picks the format.
            if(!mList.get(position).getPublicationDate().equals("")){
                // Ten or more characters are cut to the first ten, e.g. "2019-05-03T08:00:00"
                // shows "2019-05-03", while a value starting "0001-01-01" is treated as no date
                // and shows blank.
                if(mList.get(position).getPublicationDate().length()>=10){
                    if(mList.get(position).getPublicationDate().substring(0,10).equals("0001-01-01")){
                        holder.txt_time.setText("");
                    }else {
                        holder.txt_time.setText(""+mList.get(position).getPublicationDate().substring(0,10));
                    }

                }else if(mList.get(position).getPublicationDate().length()==8){
                    holder.txt_time.setText(""+mList.get(position).getPublicationDate().substring(0,8));
                }else {
                    // Other lengths (1 to 7, or 9) are shown unchanged unless the value is the
                    // literal text "null".
                    if(!mList.get(position).getPublicationDate().equals("null")){
                        holder.txt_time.setText(""+mList.get(position).getPublicationDate());
                    }else {
                        holder.txt_time.setText("");
                    }
                }

            }else {
                holder.txt_time.setText("");
            }
        }else {
            holder.txt_time.setText("");
        }
        //期刊
        if(mList.get(position).getPublicationName()!=null){
            // PublicationName is an Object, so equals("null") is true only for the String "null",
            // and ""+ prints the object's toString() without removing any "null" inside it.
            if(!mList.get(position).getPublicationName().equals("null")){
                holder.txt_periodical.setVisibility(View.VISIBLE);
                holder.txt_periodical.setText(""+mList.get(position).getPublicationName());
            }else {
                holder.txt_periodical.setVisibility(View.GONE);
            }

        }else {
            holder.txt_periodical.setVisibility(View.GONE);
        }
        //发表期数
        if(mList.get(position).getYear()!=null){
            // Year and period are hidden when the year is null, the literal "null" or empty.
            if(!mList.get(position).getYear().equals("null")){
                if(!mList.get(position).getYear().equals("")){
                    holder.txt_periodical_time.setVisibility(View.VISIBLE);
                    // The period and its "期" suffix are added only for a non-null, non-empty
                    // period; year "2020" and period "03" give "2020年03期".
                    if(mList.get(position).getPeriod()!=null){
                        if(!mList.get(position).getPeriod().equals("")){
                            holder.txt_periodical_time.setText(mList.get(position).getYear()+"年"+ mList.get(position).getPeriod()+"期");
                            // Strips "null" from the joined text, so a period of "null" turns
                            // "2020年null期" into "2020年期".
                            String result = holder.txt_periodical_time.getText().toString().replace("null","");
                            holder.txt_periodical_time.setText(result);
                        }else {
                            holder.txt_periodical_time.setText(mList.get(position).getYear()+"年");
                            String result = holder.txt_periodical_time.getText().toString().replace("null","");
                            holder.txt_periodical_time.setText(result);
                        }
                    }else {
                        holder.txt_periodical_time.setText(mList.get(position).getYear()+"年");
                        String result = holder.txt_periodical_time.getText().toString().replace("null","");
                        holder.txt_periodical_time.setText(result);
                    }
                }else {
                    holder.txt_periodical_time.setVisibility(View.GONE);
                }

            }else {
                holder.txt_periodical_time.setVisibility(View.GONE);
            }
        }else {
            holder.txt_periodical_time.setVisibility(View.GONE);
        }

        //发表期刊类型
        if(mList.get(position).getResourceType()!=null){
            // Hidden for null or the literal "null"; an empty string keeps the view visible with
            // no text.
            if(!mList.get(position).getResourceType().equals("null")){
                holder.txt_periodical_type.setVisibility(View.VISIBLE);
                holder.txt_periodical_type.setText(mList.get(position).getResourceType());
            }else {
                holder.txt_periodical_type.setVisibility(View.GONE);
            }
        }else {
            holder.txt_periodical_type.setVisibility(View.GONE);
        }

        //被引数
        holder.txt_cited_num.setText("被引："+mList.get(position).getCitationNumber());


        // convertView is reassigned above, so the anonymous listener needs this final copy to
        // capture the row view.
        final View finalConvertView = convertView;
        // A new listener is attached on every bind, replacing the one from the row's previous
        // item, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, not bind time, so the listener set
                // most recently is the one called.
                listener.onClick(finalConvertView,position);
            }
        });



        return convertView;
    }

    /**
     * Receives row clicks from getItemView; holds one listener, and a later call to the setter
     * replaces it.
     */
    private Menu_CollectAdapter.OnItemClickListener listener;
    public void setOnItemClickListener(Menu_CollectAdapter.OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Caches the row's child views, looked up once when the row is inflated and reused from the
     * tag afterwards.
     */
    static class DefaultViewHolder {
        TextView txt_title;
        TextView txt_name;
        TextView txt_address;
        TextView txt_down_num;
        TextView txt_time;
        LinearLayout ll_publication;
        TextView txt_periodical;
        TextView txt_periodical_time;
        TextView txt_periodical_type;
        TextView txt_cited_num;
        public DefaultViewHolder(View view){
            txt_title = view.findViewById(R.id.txt_title);
            txt_name = view.findViewById(R.id.txt_name);
            txt_address = view.findViewById(R.id.txt_address);
            txt_down_num = view.findViewById(R.id.txt_down_num);
            txt_time = view.findViewById(R.id.txt_time);
            txt_periodical = view.findViewById(R.id.txt_periodical);
            txt_periodical_time = view.findViewById(R.id.txt_periodical_time);
            txt_periodical_type = view.findViewById(R.id.txt_periodical_type);
            txt_cited_num = view.findViewById(R.id.txt_cited_num);
            ll_publication = view.findViewById(R.id.ll_publication);
        }
    }

}
