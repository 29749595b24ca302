/*
 * Binds article search results into rows showing title, authors with affiliation, download and
 * citation counts, date, source database, journal name, and year with issue. On each bind it walks
 * every record's named field entries into one list per field. padTo keeps each list aligned with
 * the item order, and the bound row reads its own index from each list. Empty download and
 * citation fields are rewritten to "0" on the records themselves. Each bound row also measures
 * itself once before drawing and stores that height in itemHeight, which getItemHeight returns.
 */
package com.drarorel.industry.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.RecyclerViewAdapterHelper;
import com.drarorel.industry.home.bean.NavContentBean;

import java.util.ArrayList;
import java.util.List;

public class NavRyAdapter extends RecyclerViewAdapterHelper<NavContentBean.ContextBean.ComponentBean.ArticleListBean> {

    /**
     * Holds the row view inflated most recently; each call to onCreateMyViewHolder overwrites it.
     */
    private View view;

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NavRyAdapter(Context context, List<NavContentBean.ContextBean.ComponentBean.ArticleListBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the XML root are not
        // resolved against the RecyclerView.
        view = mInflater.inflate(R.layout.item_ry_nav, null);
        return new MyViewHolder(view);
    }


    /**
     * One value shared by all rows: the measured height of whichever row last passed its pre-draw
     * callback. It is 0 until any row has been drawn.
     */
    private int itemHeight;

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Appends value until the list reaches size; it never trims. Example: a list of 2 padded to
     * size 3 gets one more entry, while a list already at 3 is left unchanged.
     */
    private static void padTo(List<String> list, int size, String value) {
        while (list.size() < size) {
            list.add(value);
        }
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;//holder 需要强制转换才能使用

        // A new listener replaces the previous one on every bind, so the callback gets the
        // position of the current binding.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(myViewHolder.itemView, position);
            }
        });

        //获取每个view的高度
        myViewHolder.itemView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // By pre-draw time layout has run, so getMeasuredHeight returns the row's
                        // real height. The listener removes itself, so it fires once per bind.
                        itemHeight = myViewHolder.itemView.getMeasuredHeight();
                        myViewHolder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });

        // All ten lists are rebuilt from the whole of mList on every bind, so each bind does work
        // proportional to items times fields.
        List<String> title = new ArrayList<>();
        List<String> author = new ArrayList<>();
        List<String> source = new ArrayList<>();
        List<String> date = new ArrayList<>();
        List<String> file_download = new ArrayList<>();
        List<String> periodicalquote = new ArrayList<>();
        List<String> tablename = new ArrayList<>();
        List<String> organization = new ArrayList<>();
        List<String> year = new ArrayList<>();
        List<String> issue = new ArrayList<>();


        // Each per-field list collects values in item order; an item without a field gets an
        // empty placeholder so indexes stay aligned with items.
        for (int i = 0; i < mList.size(); i++) {
            for (int j = 0; j < mList.get(i).getFieldInfos().size(); j++) {
                if (mList.get(i).getFieldInfos().get(j).getName().equals("TI")) {
                    title.add(mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("AU")) {
                    author.add(mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("LY")) {
                    source.add(mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("PD")) {
                    date.add(mList.get(i).getFieldInfos().get(j).getValue());
                }

                // An empty DFR value is replaced with "0" on the bean itself. The change stays in
                // mList, so later binds read "0" directly.
                if (mList.get(i).getFieldInfos().get(j).getName().equals("DFR")
                        && mList.get(i).getFieldInfos().get(j).getValue().equals("")) {
                    mList.get(i).getFieldInfos().get(j).setValue("0");
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("DFR")) {
                    file_download.add(mList.get(i).getFieldInfos().get(j).getValue());
                }

                // An empty CF (citation count) value is replaced with "0" in the same way and kept
                // in mList.
                if (mList.get(i).getFieldInfos().get(j).getName().equals("CF")
                        && mList.get(i).getFieldInfos().get(j).getValue().equals("")) {
                    mList.get(i).getFieldInfos().get(j).setValue("0");
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("CF")) {
                    periodicalquote.add(mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("LYDB")) {
                    tablename.add(mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("AF")) {
                    organization.add(mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("YE")) {
                    year.add(mList.get(i).getFieldInfos().get(j).getValue());
                }

                if (mList.get(i).getFieldInfos().get(j).getName().equals("QI")) {
                    issue.add(mList.get(i).getFieldInfos().get(j).getValue());
                }
            }
            // After item i every list has at least i + 1 entries. The two count lists default to
            // "0" and the rest to "". For example, an item with no DFR entry adds "0", which is
            // shown as "下载：0".
            padTo(title, i + 1, "");
            padTo(author, i + 1, "");
            padTo(source, i + 1, "");
            padTo(date, i + 1, "");
            padTo(file_download, i + 1, "0");
            padTo(periodicalquote, i + 1, "0");
            padTo(tablename, i + 1, "");
            padTo(organization, i + 1, "");
            padTo(year, i + 1, "");
            padTo(issue, i + 1, "");
        }

        //标题
        if (title.size() != 0) {

            // Only the list being non-empty is checked, not its length; the list holds one entry
            // per item.
            if (!title.get(position).equals("")) {
                myViewHolder.txt_title.setVisibility(View.VISIBLE);
                myViewHolder.txt_title.setText(title.get(position));
            } else {
                myViewHolder.txt_title.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.txt_title.setVisibility(View.GONE);
        }

        //作者单位
        String author_name = "";
        String organization_name = "";
        if (author.size() != 0) {
            // One trailing ASCII or full-width semicolon is dropped, full-width semicolons become
            // ASCII, and doubled ones are collapsed. Example: "A；B；" becomes "A；B" and then "A;B".
            if (author.get(position).endsWith(";") || author.get(position).endsWith("；")) {
                author_name = author.get(position).substring(0, author.get(position).length() - 1).
                        replace("；", ";").replace(";;", ";");
            } else {
                author_name = author.get(position).replace("；", ";").replace(";;", ";");
            }

            // Organization is read only inside the author branch, and only one trailing semicolon
            // is dropped, without converting other semicolons.
            if (organization.size() != 0) {
                if (organization.get(position).endsWith(";") || organization.get(position).endsWith("；")) {
                    organization_name = organization.get(position).substring(0, organization.get(position).length() - 1);
                } else {
                    organization_name = organization.get(position);

                }

            }

            if (!author_name.equals("")) {
                myViewHolder.txt_name.setVisibility(View.VISIBLE);
                // Author and organization are joined with two spaces, as in "A;B  Org". If only
                // one is present, that one is shown alone, and the view is hidden only when both
                // are empty.
                if (!organization_name.equals("")) {
                    myViewHolder.txt_name.setText(author_name + "  " + organization_name);
                } else {
                    myViewHolder.txt_name.setText(author_name);
                }
            } else {
                if (!organization_name.equals("")) {
                    myViewHolder.txt_name.setVisibility(View.VISIBLE);
                    myViewHolder.txt_name.setText(organization_name);
                } else {
                    myViewHolder.txt_name.setVisibility(View.GONE);
                }
            }
        } else {
            myViewHolder.txt_name.setVisibility(View.GONE);
        }

        //下载
        if (file_download.size() != 0) {
            // Shows the label and the raw value, which after the "0" rewrite and padding is never
            // empty.
            myViewHolder.txt_down_num.setText("下载：" + file_download.get(position));
        } else {
            myViewHolder.txt_down_num.setText("下载：0");
        }

        //被引
        if (periodicalquote.size() != 0) {
            myViewHolder.txt_cited_num.setText("被引：" + periodicalquote.get(position));
        } else {
            myViewHolder.txt_cited_num.setText("被引：0");
        }

        //年月
        if (date.size() != 0) {
            // A date of at least 10 characters is cut to its first 10. A shorter or empty date
            // falls back to the year followed by "年", or to empty text when the year is also
            // empty.
            if (!date.get(position).equals("") && date.get(position).length() >= 10) {
                myViewHolder.txt_time.setText(date.get(position).substring(0, 10));
            } else {
                if (year.size() != 0) {
                    if (!year.get(position).equals("")) {
                        myViewHolder.txt_time.setText(Html.fromHtml(year.get(position) + "年"));
                    } else {
                        myViewHolder.txt_time.setText("");
                    }
                }
            }
        } else {
            myViewHolder.txt_time.setText("");
        }


        //期刊类型
        if (tablename.size() != 0) {
            // The source-database label is hidden when that item has no LYDB value.
            if (!tablename.get(position).equals("")) {
                myViewHolder.txt_periodical_type.setVisibility(View.VISIBLE);
                myViewHolder.txt_periodical_type.setText(tablename.get(position));
            } else {
                myViewHolder.txt_periodical_type.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.txt_periodical_type.setVisibility(View.GONE);
        }

        //期刊社名
        if (source.size() != 0) {
            // The journal name view is hidden when that item has no LY value.
            if (!source.get(position).equals("")) {
                myViewHolder.txt_periodical.setVisibility(View.VISIBLE);
                myViewHolder.txt_periodical.setText(source.get(position));
            } else {
                myViewHolder.txt_periodical.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.txt_periodical.setVisibility(View.GONE);
        }

        //期刊期数
        if (year.size() != 0) {
            // With both year and issue present the view shows "Y年Q期". With only a year it shows
            // "Y年". With no year it is hidden, whatever the issue value.
            if (!year.get(position).equals("")) {
                // The issue list is read without a size check; it holds one entry per item.
                if (!issue.get(position).equals("")) {
                    myViewHolder.txt_periodical_time.setVisibility(View.VISIBLE);
                    myViewHolder.txt_periodical_time.setText(Html.fromHtml(year.get(position) + "年" + issue.get(position) + "期"));
                } else {
                    myViewHolder.txt_periodical_time.setVisibility(View.VISIBLE);
                    myViewHolder.txt_periodical_time.setText(Html.fromHtml(year.get(position) + "年"));
                }
            } else {
                myViewHolder.txt_periodical_time.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.txt_periodical_time.setVisibility(View.GONE);
        }


    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txt_title;//标题
        TextView txt_name;//作者+单位
        TextView txt_address;//地址
        TextView txt_down_num;//下载
        TextView txt_time;//时间
        TextView txt_cited_num;//被引
        TextView txt_periodical;//期刊
        TextView txt_periodical_type;//期刊类型
        TextView txt_periodical_time;//期刊时间

        /**
         * Looks up every row TextView once per inflated row, so binds reuse the cached references.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.txt_title);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_address = (TextView) itemView.findViewById(R.id.txt_address);
            txt_down_num = (TextView) itemView.findViewById(R.id.txt_down_num);
            txt_time = (TextView) itemView.findViewById(R.id.txt_time);
            txt_cited_num = (TextView) itemView.findViewById(R.id.txt_cited_num);
            txt_periodical_type = (TextView) itemView.findViewById(R.id.txt_periodical_type);
            txt_periodical_time = (TextView) itemView.findViewById(R.id.txt_periodical_time);
            txt_periodical = (TextView) itemView.findViewById(R.id.txt_periodical);
        }
    }
}
