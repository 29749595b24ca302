/*
 * Binds search-result articles to RecyclerView rows. Each row shows a title, a name line, a
 * source, a type, a year and issue, a date, and cited and download counts. Each article carries a
 * list of name/value field entries. On every bind the adapter scans all articles and sorts each
 * field name into its own list, indexed by article position through addAt. It pads those lists and
 * then reads the entry at the row's position. An empty field list means no article had that name,
 * which sends the row to a fallback field or a default, and row clicks go to the registered
 * OnItemClickListener with the bound position.
 */
package com.drarorel.industry.order.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.RecyclerViewAdapterHelper;
import com.drarorel.industry.home.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uses mList, mInflater and the onCreateMyViewHolder/onBindMyViewHolder hooks from
 * RecyclerViewAdapterHelper, since the code below reads and overrides them without declaring them.
 */
public class OrderThemeRyResultAdapter extends RecyclerViewAdapterHelper<SearchResultBean.ContextBean.ComponentBean.ArticleSetBean> {

    /**
     * Must be set through setOnItemClickListener before any row is clicked, because the click
     * handler calls it without a null check.
     */
    private OnItemClickListener listener;
    private View view;


    public OrderThemeRyResultAdapter(Context context, List<SearchResultBean.ContextBean.ComponentBean.ArticleSetBean> list) {
        super(context, list);
    }

    private boolean visible_flag = true;

    /**
     * Replaces any earlier listener; only one is kept at a time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout attributes on the root of the item layout are not applied
        // to the inflated row.
        view = mInflater.inflate(R.layout.item_ry_order_theme, null);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // A new listener replaces the old one on every bind, so a recycled holder reports the
        // position it was most recently bound to.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the bind-time argument captured by the anonymous class, and the
                // whole row view is passed as the clicked view.
                listener.onClick(myViewHolder.itemView, position);
            }
        });
        // One list per displayed field, rebuilt on each bind from the whole of mList rather than
        // from the bound article alone.
        List<String> txt_title = new ArrayList<>();
        List<String> txt_name = new ArrayList<>();
        List<String> txt_periodical = new ArrayList<>();
        List<String> txt_time = new ArrayList<>();
        List<String> txt_periodical_time = new ArrayList<>();
        List<String> txt_down_num = new ArrayList<>();
        List<String> txt_abstract = new ArrayList<>();
        List<String> txt_cited_num = new ArrayList<>();
        List<String> txt_type = new ArrayList<>();
        List<String> txt_fund = new ArrayList<>();
        List<String> txt_year = new ArrayList<>();
        List<String> txt_issue = new ArrayList<>();
        List<String> txt_qcrs = new ArrayList<>();
        List<String> txt_fmr = new ArrayList<>();


        // Collect each field's values across all articles; entries are then read by item position
        for (int i = 0; i < mList.size(); i++) {
            // Entries whose name matches none of the tests below are ignored; matching is exact
            // and case-sensitive through String.equals.
            for (int j = 0; j < mList.get(i).getFieldInfos().size(); j++) {
                if (mList.get(i).getFieldInfos().get(j).getName().equals("TI")) {
                    // addAt lines the value up with article i as long as each article carries a
                    // given name at most once. A second entry is appended after the first and
                    // pushes later articles' values one slot on.
                    addAt(txt_title, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("AU")) {
                    addAt(txt_name, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("QCR")) {
                    addAt(txt_qcrs, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("FMR")) {
                    addAt(txt_fmr, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("LY")) {
                    addAt(txt_periodical, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("AB")) {
                    addAt(txt_abstract, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("PD")) {
                    addAt(txt_time, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("PT")) {
                    addAt(txt_periodical_time, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                // An empty DFR value is rewritten to "0" in the bean itself, so the change stays
                // in mList for later binds. The next test then collects the possibly rewritten
                // value.
                if (mList.get(i).getFieldInfos().get(j).getName().equals("DFR")) {
                    if (mList.get(i).getFieldInfos().get(j).getValue().equals("")) {
                        mList.get(i).getFieldInfos().get(j).setValue("0");
                    }

                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("DFR")) {
                    addAt(txt_down_num, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                // Same rewrite for CF, so an article whose cited count is empty shows 0 rather
                // than a blank after the label.
                if (mList.get(i).getFieldInfos().get(j).getName().equals("CF")) {
                    if (mList.get(i).getFieldInfos().get(j).getValue().equals("")) {
                        mList.get(i).getFieldInfos().get(j).setValue("0");
                    }
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("CF")) {
                    addAt(txt_cited_num, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                // Either of two field names feeds the type list; an article holding both would add
                // two entries, as in the rule above.
                if (mList.get(i).getFieldInfos().get(j).getName().equals("LYDB") || mList.get(i).getFieldInfos().get(j).getName().equals("来源数据库")) {
                    addAt(txt_type, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("AF")) {
                    addAt(txt_fund, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("YE")) {
                    addAt(txt_year, i, mList.get(i).getFieldInfos().get(j).getValue());
                }
                if (mList.get(i).getFieldInfos().get(j).getName().equals("QI")) {
                    addAt(txt_issue, i, mList.get(i).getFieldInfos().get(j).getValue());
                }

            }


        }

        // Pads every non-empty list with "" up to one entry per article, so get(position) stays in
        // range. Empty lists stay empty to mark a field that no article has. Example: three
        // articles with only the second carrying AU give ["", v] from addAt, then ["", v, ""]
        // here.
        for (List<String> l : Arrays.asList(txt_title, txt_name, txt_periodical, txt_time, txt_periodical_time, txt_down_num,
                txt_abstract, txt_cited_num, txt_type, txt_fund, txt_year, txt_issue, txt_qcrs, txt_fmr)) {
            while (!l.isEmpty() && l.size() < mList.size()) {
                l.add("");
            }
        }

        // When no article has a title, the row shows only its 1-based number; position 0 gives "1.
        // ".
        if (txt_title.size() != 0) {
            try {
                myViewHolder.txt_title.setText(Html.fromHtml(txt_title.get(position)));
            } catch (Exception e) {
                // A caught failure leaves the view with whatever text and visibility the recycled
                // holder had from its last bind.
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_title.setText(String.valueOf(position + 1) + ". ");
        }


        // The name line uses the first non-empty list in the order AU, QCR, FMR. A non-empty list
        // picks the branch even when this row's own entry is "". In that case AU and FMR fall back
        // to the fund text, and QCR hides the line.
        if (txt_name.size() != 0) {
            try {
                if (!txt_name.get(position).equals("")) {
                    if (txt_fund.size() != 0) {
                        if (!txt_fund.get(position).equals("")) {
                            myViewHolder.txt_name.setVisibility(View.VISIBLE);
                            // AU and fund are joined by two spaces, and each "//" in the fund text
                            // becomes a comma, so "A//B" shows as "A,B".
                            myViewHolder.txt_name.setText(Html.fromHtml(txt_name.get(position) + "  " + txt_fund.get(position).replace("//", ",")));
                        } else {
                            myViewHolder.txt_name.setVisibility(View.VISIBLE);
                            myViewHolder.txt_name.setText(Html.fromHtml(txt_name.get(position)));
                        }
                    } else {
                        myViewHolder.txt_name.setVisibility(View.VISIBLE);
                        myViewHolder.txt_name.setText(Html.fromHtml(txt_name.get(position)));
                    }
                } else {
                    if (txt_fund.size() != 0) {
                        if (!txt_fund.get(position).equals("")) {
                            myViewHolder.txt_name.setVisibility(View.VISIBLE);
                            myViewHolder.txt_name.setText(Html.fromHtml(txt_fund.get(position).replace("//", ",")));
                        } else {
                            myViewHolder.txt_name.setVisibility(View.GONE);
                        }
                    } else {
                        myViewHolder.txt_name.setVisibility(View.GONE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // QCR is used only when no article has AU, and it is never combined with the fund
            // text.
            if (txt_qcrs.size() != 0) {
                try {
                    if (!txt_qcrs.get(position).equals("")) {
                        myViewHolder.txt_name.setVisibility(View.VISIBLE);
                        myViewHolder.txt_name.setText(Html.fromHtml(txt_qcrs.get(position)));
                    } else {
                        myViewHolder.txt_name.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // FMR follows the same rules as AU: joined with the fund text when both exist, or
                // replaced by the fund text when its own entry is empty.
                if (txt_fmr.size() != 0) {
                    try {
                        if (!txt_fmr.get(position).equals("")) {
                            if (txt_fund.size() != 0) {
                                if (!txt_fund.get(position).equals("")) {
                                    myViewHolder.txt_name.setVisibility(View.VISIBLE);
                                    myViewHolder.txt_name.setText(Html.fromHtml(txt_fmr.get(position) + "  " + txt_fund.get(position).replace("//", ",")));
                                } else {
                                    myViewHolder.txt_name.setVisibility(View.VISIBLE);
                                    myViewHolder.txt_name.setText(Html.fromHtml(txt_fmr.get(position)));
                                }
                            } else {
                                myViewHolder.txt_name.setVisibility(View.VISIBLE);
                                myViewHolder.txt_name.setText(Html.fromHtml(txt_fmr.get(position)));
                            }
                        } else {
                            if (txt_fund.size() != 0) {
                                if (!txt_fund.get(position).equals("")) {
                                    myViewHolder.txt_name.setVisibility(View.VISIBLE);
                                    myViewHolder.txt_name.setText(Html.fromHtml(txt_fund.get(position).replace("//", ",")));
                                } else {
                                    myViewHolder.txt_name.setVisibility(View.GONE);
                                }
                            } else {
                                myViewHolder.txt_name.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached when no article has AU, QCR or FMR, so the fund text alone decides
                    // whether the line is shown.
                    if (txt_fund.size() != 0) {
                        if (!txt_fund.get(position).equals("")) {
                            myViewHolder.txt_name.setVisibility(View.VISIBLE);
                            myViewHolder.txt_name.setText(Html.fromHtml(txt_fund.get(position).replace("//", ",")));
                        } else {
                            myViewHolder.txt_name.setVisibility(View.GONE);
                        }
                    } else {
                        myViewHolder.txt_name.setVisibility(View.GONE);
                    }
                }
            }
        }


        // Type text is set as plain text, while most other fields go through Html.fromHtml so
        // markup in their values is rendered.
        if (txt_type.size() != 0) {
            try {
                if (!txt_type.get(position).equals("")) {
                    myViewHolder.txt_periodical_type.setVisibility(View.VISIBLE);
                    myViewHolder.txt_periodical_type.setText(txt_type.get(position));
                } else {
                    myViewHolder.txt_periodical_type.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_periodical_type.setVisibility(View.GONE);
        }

        // Source falls back to the fund text only when no article has a source field; a row whose
        // own source entry is "" is hidden instead.
        if (txt_periodical.size() != 0) {
            try {
                if (!txt_periodical.get(position).equals("")) {
                    myViewHolder.txt_periodical.setVisibility(View.VISIBLE);
                    myViewHolder.txt_periodical.setText(Html.fromHtml(txt_periodical.get(position)));
                } else {
                    myViewHolder.txt_periodical.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (txt_fund.size() != 0) {
                try {
                    if (!txt_fund.get(position).equals("")) {
                        myViewHolder.txt_periodical.setVisibility(View.VISIBLE);
                        myViewHolder.txt_periodical.setText(Html.fromHtml(txt_fund.get(position).replace("//", ",")));
                    } else {
                        myViewHolder.txt_periodical.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                myViewHolder.txt_periodical.setVisibility(View.GONE);
            }

        }

        // Year and issue are joined with the two unit characters, so year Y and issue N give
        // "Y年N期". With no issue, only "Y年" is shown, and an empty year hides the line whatever the
        // issue.
        if (txt_year.size() != 0) {
            try {
                if (!txt_year.get(position).equals("")) {
                    if (txt_issue.size() != 0) {
                        if (!txt_issue.get(position).equals("")) {
                            myViewHolder.txt_periodical_time.setVisibility(View.VISIBLE);
                            myViewHolder.txt_periodical_time.setText(Html.fromHtml(txt_year.get(position) + "年" + txt_issue.get(position) + "期"));
                        } else {
                            myViewHolder.txt_periodical_time.setVisibility(View.VISIBLE);
                            myViewHolder.txt_periodical_time.setText(Html.fromHtml(txt_year.get(position) + "年"));
                        }
                    } else {
                        myViewHolder.txt_periodical_time.setVisibility(View.VISIBLE);
                        myViewHolder.txt_periodical_time.setText(Html.fromHtml(txt_year.get(position) + "年"));
                    }

                } else {
                    myViewHolder.txt_periodical_time.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_periodical_time.setVisibility(View.GONE);
        }

        // Cited and download counts are always visible. They show the label plus this row's entry,
        // or the label plus 0 when no article has the field. A padded row with entry "" shows the
        // label followed by nothing.
        if (txt_cited_num.size() != 0) {
            try {
                myViewHolder.txt_use.setText("被引：" + txt_cited_num.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_use.setText("被引：0");
        }

        if (txt_down_num.size() != 0) {
            try {
                myViewHolder.txt_down_num.setText("下载：" + txt_down_num.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_down_num.setText("下载：0");
        }
        // Date shows the first ten characters of PD, or of PT when no article has PD. A value
        // shorter than ten characters makes substring throw, which is caught and leaves the view
        // as last bound.
        if (txt_time.size() != 0) {
            try {
                if (!txt_time.get(position).equals("")) {
                    myViewHolder.txt_time.setVisibility(View.VISIBLE);
                    myViewHolder.txt_time.setText(txt_time.get(position).substring(0, 10));
                } else {
                    myViewHolder.txt_time.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (txt_periodical_time.size() != 0) {
                try {
                    if (!txt_periodical_time.get(position).equals("")) {
                        myViewHolder.txt_time.setVisibility(View.VISIBLE);
                        myViewHolder.txt_time.setText(txt_periodical_time.get(position).substring(0, 10));
                    } else {
                        myViewHolder.txt_time.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                myViewHolder.txt_time.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Holds the row's TextViews, found once when the holder is created. Some fields map to ids
     * with other names: txt_name to tv_view_holder and txt_use to txt_cited_num.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txt_periodical_type;
        public TextView txt_title;
        public TextView txt_name;
        public TextView txt_use;
        public TextView txt_down_num;
        public TextView txt_time;
        public TextView txt_periodical_time;
        public TextView txt_periodical;


        public MyViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.title);
            txt_name = (TextView) itemView.findViewById(R.id.tv_view_holder);
            txt_down_num = (TextView) itemView.findViewById(R.id.loader_count);
            txt_time = (TextView) itemView.findViewById(R.id.time);
            txt_periodical = (TextView) itemView.findViewById(R.id.txt_periodical);
            txt_periodical_time = (TextView) itemView.findViewById(R.id.txt_periodical_time);
            txt_periodical_type = (TextView) itemView.findViewById(R.id.txt_periodical_type);
            txt_use = (TextView) itemView.findViewById(R.id.txt_cited_num);


        }
    }

    public void setAbVisible(boolean visible_flag) {
        this.visible_flag = visible_flag;
        notifyDataSetChanged();
    }

    /**
     * Pads list with "" until its size equals index, then appends value, so the value lands at
     * index when the list was no longer than index. Example: an empty list with index 2 becomes
     * ["", "", value], while a list already holding 3 entries just gets value at 3.
     */
    private static void addAt(List<String> list, int index, String value) {
        while (list.size() < index) {
            list.add("");
        }
        list.add(value);
    }


}
