/*
 * Turns a list of article records into numbered citation rows. On every bind it walks each
 * record's named field entries and builds one string list per field, with one slot per article. It
 * then formats the row at the bound position from those slots and the shared productId tag. The
 * type value picks the layout: for "CYFD" the row shows organization, title, tag, source and year;
 * otherwise it shows author (when present), title and tag. setProjectId and setType change values
 * used by every row, so each one redraws the whole list.
 */
package com.drarorel.industry.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.RecyclerViewAdapterHelper;
import com.drarorel.industry.home.bean.DetalisListBean;

import java.util.ArrayList;
import java.util.List;

public class DetailsRyAdapter extends RecyclerViewAdapterHelper<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> {

    /**
     * Holds the row view inflated most recently; each call to onCreateMyViewHolder overwrites it.
     */
    private View view;
    private String productId;
    private String type;

    /**
     * Stores into productId despite the method name. The value is shown in brackets in every row's
     * title, and notifyDataSetChanged rebinds all visible rows so they pick it up.
     */
    public void setProjectId(String productId) {
        this.productId = productId;
        notifyDataSetChanged();
    }

    /**
     * Only the exact string "CYFD" selects the organization/source/year format in
     * onBindMyViewHolder; any other value uses the author/title format.
     */
    public void setType(String type) {
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Receives the tapped row's itemView and the adapter position captured when that row was
     * bound.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DetailsRyAdapter(Context context, List<DetalisListBean.ContextBean.ComponentBean.ArticleSetBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the XML root are not
        // resolved against the RecyclerView.
        view = mInflater.inflate(R.layout.article_similar_item, null);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;//holder 需要强制转换才能使用

        // A new listener replaces the previous one on every bind, so a recycled row reports its
        // current position rather than an old one.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(myViewHolder.itemView, position);
            }
        });

        List<String> title = new ArrayList<>();
        List<String> author = new ArrayList<>();
        List<String> organization = new ArrayList<>();
        List<String> source = new ArrayList<>();
        List<String> year = new ArrayList<>();

        // Rebuilt on every bind: each per-field list gets exactly one entry per article, left
        // empty when the article lacks that field, so get(position) reads that article's value.
        for (int i = 0; i < mList.size(); i++) {
            title.add("");
            author.add("");
            organization.add("");
            source.add("");
            year.add("");
            // Because set() overwrites the slot, if a record repeats a field name the last
            // matching entry wins.
            for (int j = 0; j < mList.get(i).getFieldInfos().size(); j++) {
                if (mList.get(i).getFieldInfos().get(j).getName().equals("TI_CN")) {
                    title.set(i, mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("AU_CN")) {
                    author.set(i, mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("ORG")) {
                    organization.set(i, mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("SRC")) {
                    source.set(i, mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("YEAR")) {
                    year.set(i, mList.get(i).getFieldInfos().get(j).getValue());
                }
            }
        }

        try {
            // Shows the 1-based index, so position 0 displays "[1]".
            myViewHolder.similar_item_author.setText("[" + (position + 1) + "]");

            // Example: organization "Org", title "T", productId "P", source "S", year "Y" gives
            // "Org T [P]. S.Y", with a space before the bracket and none after the final period.
            if (type.equals("CYFD")) {
                myViewHolder.similar_item_title.setText(organization.get(position) + " " + title.get(position) + " ["

                        + productId + "]. " + source.get(position) + "." + year.get(position));
            } else if (!author.get(position).isEmpty()) {
                // Carriage returns and line feeds are stripped so a multi-line author value stays
                // on one line.
                String name = author.get(position).replace("\r", "").replace("\n", "");
                // One trailing semicolon is dropped, so author "A;B;" with title "T" and tag "P"
                // gives "A;B T[P].".
                if (name.endsWith(";")) {
                    myViewHolder.similar_item_title.setText(name.substring(0, name.length() - 1) + " " + title.get(position) + "[" + productId + "].");
                } else {
                    myViewHolder.similar_item_title.setText(name + " " + title.get(position) + "[" + productId + "].");
                }
            } else {
                // With no author, the row is just "T[P]." with no leading space.
                myViewHolder.similar_item_title.setText(title.get(position) + "[" + productId + "].");
            }


        } catch (Exception e) {
            // Any exception while formatting is only printed. The title view keeps whatever text
            // it held before, which may come from a recycled row.
            e.printStackTrace();
        }


    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView similar_item_author;
        TextView similar_item_title;

        public MyViewHolder(View itemView) {
            super(itemView);
            similar_item_author = (TextView) itemView.findViewById(R.id.similar_item_author);
            similar_item_title = (TextView) itemView.findViewById(R.id.similar_item_title);
        }
    }

}
