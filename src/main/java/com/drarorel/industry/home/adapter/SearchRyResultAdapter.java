/*
 * Turns a list of search-result articles into RecyclerView rows showing a title, names, source,
 * year and issue, abstract, citation and download counts, and a date, all read from named field
 * entries on each article. On every bind, onBindMyViewHolder scans all articles and uses addAt to
 * collect each field name's values into a list indexed by article position. It then pads those
 * lists and reads the current position from them to fill or hide each view. Whether a view uses a
 * field or a fallback depends on whether any article in the list has that field, not on the
 * current article alone. setAbVisible changes the shared visible_flag and redraws every row.
 */
package com.drarorel.industry.home.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RecyclerViewAdapterHelper;
import com.drarorel.industry.home.bean.SearchResultBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索列表结果
 */
public class SearchRyResultAdapter extends RecyclerViewAdapterHelper<SearchResultBean.ContextBean.ComponentBean.ArticleSetBean> {
    /**
     * Holds the most recently inflated row; each onCreateMyViewHolder call overwrites it, and
     * binding reads views through the holder, not this field.
     */
    private View view;
    /**
     * Read on every bind to decide whether the AB text may appear; true by default, changed only
     * through setAbVisible.
     */
    private boolean visible_flag = true;

    public SearchRyResultAdapter(Context mContext, List<SearchResultBean.ContextBean.ComponentBean.ArticleSetBean> mList) {
        super(mContext, mList);
    }

    /**
     * Receives the tapped row's view and the position the row had when it was last bound.
     */
    public interface OnItemClickListener {
        public void onClick(View view, int index);
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it directly.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout's own layout_ attributes from the XML
        // are not applied to the row.
        view = mInflater.inflate(R.layout.rc_item, null);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // A new click listener replaces the old one on each bind, so a recycled row always reports
        // the position of its latest bind.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(myViewHolder.itemView, position);
            }
        });

        // These lists are rebuilt from every item on each bind, so binding costs scale with the
        // whole list. An item without a field holds "" there, so index position is the item; a
        // field that no item has leaves its list empty.
        List<String> titleList = new ArrayList<>();
        List<String> authorList = new ArrayList<>();
        List<String> lyList = new ArrayList<>();
        List<String> pdList = new ArrayList<>();
        List<String> ptList = new ArrayList<>();
        List<String> dfrList = new ArrayList<>();
        List<String> abList = new ArrayList<>();
        List<String> cfList = new ArrayList<>();
        List<String> lydbList = new ArrayList<>();
        List<String> afList = new ArrayList<>();
        List<String> yeList = new ArrayList<>();
        List<String> qiList = new ArrayList<>();
        List<String> qcrList = new ArrayList<>();
        List<String> fmrList = new ArrayList<>();
        // For article i, each matching value is placed at index i of its list; that mapping holds
        // only while each name occurs at most once per article.
        for (int i = 0; i < mList.size(); i++) {
            for (int k = 0; k < mList.get(i).getFieldInfos().size(); k++) {
                // Names are matched exactly and case-sensitively, and each check is a separate if,
                // so a field is added only to the list whose name it equals.
                if (mList.get(i).getFieldInfos().get(k).getName().equals("TI")) {
                    addAt(titleList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("AU")) {
                    addAt(authorList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("QCR")) {
                    addAt(qcrList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("FMR")) {
                    addAt(fmrList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("LY")) {
                    addAt(lyList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("AB")) {
                    addAt(abList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("PD")) {
                    addAt(pdList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("PT")) {
                    addAt(ptList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                // An empty DFR value is rewritten to "0" on the field object itself before
                // collection, so the list gets "0" and the change stays on the bean for later
                // binds.
                if (mList.get(i).getFieldInfos().get(k).getName().equals("DFR") && mList.get(i).getFieldInfos().get(k).getValue().equals("")) {
                    mList.get(i).getFieldInfos().get(k).setValue("0");
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("DFR")) {
                    addAt(dfrList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                // Same rewrite for CF, so an article whose CF is present but blank shows a count
                // of 0.
                if (mList.get(i).getFieldInfos().get(k).getName().equals("CF") && mList.get(i).getFieldInfos().get(k).getValue().equals("")) {
                    mList.get(i).getFieldInfos().get(k).setValue("0");
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("CF")) {
                    addAt(cfList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("LYDB")) {
                    addAt(lydbList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("AF")) {
                    addAt(afList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("YE")) {
                    addAt(yeList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
                if (mList.get(i).getFieldInfos().get(k).getName().equals("QI")) {
                    addAt(qiList, i, mList.get(i).getFieldInfos().get(k).getValue());
                }
            }
        }
        // Each non-empty list is padded to the article count so get(position) stays in range when
        // trailing articles lack the field. An empty list is left empty because the code below
        // treats size 0 as no article having the field. Example: three articles where only article
        // 0 has TI "x" give ["x", "", ""].
        for (List<String> l : Arrays.asList(titleList, authorList, lyList, pdList, ptList, dfrList, abList, cfList, lydbList,
                afList, yeList, qiList, qcrList, fmrList)) {
            while (!l.isEmpty() && l.size() < mList.size()) {
                l.add("");
            }
        }

        // LYDB text is rendered as HTML into txt_periodical_type and hidden when this article's
        // value is empty.
        if (lydbList.size() != 0) {
            // Any exception from reading or HTML parsing is only printed; the view then keeps the
            // text and visibility left by its previous bind.
            try {
                if (!lydbList.get(position).equals("")) {
                    myViewHolder.txt_periodical_type.setVisibility(View.VISIBLE);
                    myViewHolder.txt_periodical_type.setText(Html.fromHtml(lydbList.get(position)));
                } else {
                    myViewHolder.txt_periodical_type.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_periodical_type.setVisibility(View.GONE);
        }

        // LY wins over AF at list level. If any article has LY, an article whose LY is "" hides
        // the view even when it has AF. "//" is shown as ",", so "a//b" displays "a,b".
        if (lyList.size() != 0) {
            try {
                if (!lyList.get(position).equals("")) {
                    myViewHolder.txt_periodical.setVisibility(View.VISIBLE);
                    myViewHolder.txt_periodical.setText(Html.fromHtml(lyList.get(position).replace("//", ",")));
                } else {
                    myViewHolder.txt_periodical.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (afList.size() != 0) {
            try {
                if (!afList.get(position).equals("")) {
                    myViewHolder.txt_periodical.setVisibility(View.VISIBLE);
                    myViewHolder.txt_periodical.setText(Html.fromHtml(afList.get(position).replace("//", ",")));
                } else {
                    myViewHolder.txt_periodical.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_periodical.setVisibility(View.GONE);
        }

        // Year and issue are joined with fixed suffixes: YE "A" with QI "B" shows "A年B期", and an
        // empty or absent QI shows only "A年". An empty YE hides the view even if QI is set.
        if (yeList.size() != 0) {
            try {
                if (!yeList.get(position).equals("")) {
                    if (qiList.size() != 0) {
                        if (!qiList.get(position).equals("")) {
                            myViewHolder.txt_periodical_time.setVisibility(View.VISIBLE);
                            myViewHolder.txt_periodical_time.setText(Html.fromHtml(yeList.get(position) + "年" + qiList.get(position) + "期"));
                        } else {
                            myViewHolder.txt_periodical_time.setVisibility(View.VISIBLE);
                            myViewHolder.txt_periodical_time.setText(Html.fromHtml(yeList.get(position) + "年"));
                        }
                    } else {
                        myViewHolder.txt_periodical_time.setVisibility(View.VISIBLE);
                        myViewHolder.txt_periodical_time.setText(Html.fromHtml(yeList.get(position) + "年"));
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

        // The citation label falls back to "0" only when no article has CF; a blank CF already
        // reads "0" because of the rewrite above.
        if (cfList.size() != 0) {
            try {
                myViewHolder.txt_use.setText("被引：" + cfList.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_use.setText("被引：" + "0");
        }


        // Logs the position and the entire PD and PT lists on every bind.
        LogUtils.e("=========position>>>>>>>>>>>>>" + position + "    " + pdList.toString() + "    " + ptList.toString());

        // The title is parsed as HTML; when no article has TI the text is cleared, but the view is
        // never hidden.
        if (titleList.size() != 0) {
            try {
                myViewHolder.txt_title.setText(Html.fromHtml(titleList.get(position)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_title.setText("");
        }

        // txt_name source order is AU (combined with AF), else QCR, else FMR (combined with AF),
        // else AF alone. A branch is picked by which lists are non-empty, not by this article's
        // own values.
        if (authorList.size() != 0) {
            try {
            //去除末尾多余的分号
            String fa = "";
            // Drops a single trailing ASCII or full-width semicolon, so "a;b;" becomes "a;b" and
            // "a;;" becomes "a;".
            if (authorList.get(position).endsWith(";") || authorList.get(position).endsWith("；")) {
                fa = authorList.get(position).substring(0, authorList.get(position).length() - 1);
            } else {
                fa = authorList.get(position);
            }
            String fj = "";
            if (afList.size() != 0) {
                if (afList.get(position).endsWith(";") || afList.get(position).endsWith("；")) {
                    fj = afList.get(position).substring(0, afList.get(position).length() - 1);
                } else {
                    fj = afList.get(position);
                }
            }
                // Both parts present gives AU, three spaces and AF with "//" turned into ",".
                // Otherwise whichever part is non-empty is shown, and the view is hidden when both
                // are empty.
                if (!fa.equals("")) {
                    myViewHolder.txt_name.setVisibility(View.VISIBLE);
                    if (afList.size() != 0) {
                        if (!fj.equals("")) {
                            myViewHolder.txt_name.setText(Html.fromHtml(fa + "   " + fj.replace("//", ",")));
                        } else {
                            myViewHolder.txt_name.setText(Html.fromHtml(fa));
                        }
                    } else {
                        myViewHolder.txt_name.setText(Html.fromHtml(fa));
                    }
                } else {
                    if (afList.size() != 0) {
                        if (!fj.equals("")) {
                            myViewHolder.txt_name.setVisibility(View.VISIBLE);
                            myViewHolder.txt_name.setText(Html.fromHtml(fj.replace("//", ",")));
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
        } else if (qcrList.size() != 0) {
            try {
                if (!qcrList.get(position).equals("")) {
                    myViewHolder.txt_name.setVisibility(View.VISIBLE);
                    myViewHolder.txt_name.setText(Html.fromHtml(qcrList.get(position)));
                } else {
                    myViewHolder.txt_name.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fmrList.size() != 0) {
            try {
                if (!fmrList.get(position).equals("")) {
                    myViewHolder.txt_name.setVisibility(View.VISIBLE);
                    if (afList.size() != 0) {
                        if (!afList.get(position).equals("")) {
                            myViewHolder.txt_name.setText(Html.fromHtml(fmrList.get(position) + "  " + afList.get(position).replace("//", ",")));
                        } else {
                            myViewHolder.txt_name.setText(Html.fromHtml(fmrList.get(position)));
                        }
                    } else {
                        myViewHolder.txt_name.setText(Html.fromHtml(fmrList.get(position)));
                    }
                } else {
                    if (afList.size() != 0) {
                        if (!afList.get(position).equals("")) {
                            myViewHolder.txt_name.setVisibility(View.VISIBLE);
                            myViewHolder.txt_name.setText(Html.fromHtml(afList.get(position).replace("//", ",")));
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
            // No article has AU, QCR or FMR, so only AF can fill txt_name, with "//" shown as ",".
            try {
            if (afList.size() != 0) {
                if (!afList.get(position).equals("")) {
                    myViewHolder.txt_name.setVisibility(View.VISIBLE);
                    myViewHolder.txt_name.setText(Html.fromHtml(afList.get(position).replace("//", ",")));
                } else {
                    myViewHolder.txt_name.setVisibility(View.GONE);
                }
            } else {
                myViewHolder.txt_name.setVisibility(View.GONE);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The abstract appears only when visible_flag is true and this article's AB is non-empty;
        // otherwise the view is hidden.
        if (visible_flag) {
            //ab
            if (abList.size() != 0) {
                myViewHolder.txt_content.setVisibility(View.VISIBLE);
                try {
                    if (abList.get(position).equals("")) {
                        myViewHolder.txt_content.setVisibility(View.GONE);
                    } else {
                        myViewHolder.txt_content.setVisibility(View.VISIBLE);
                        // Self-closing img tags are replaced by a space before HTML parsing, so
                        // "a<img src=x/>b" becomes "a b"; img tags not closed with "/>" are left
                        // in the text.
                        myViewHolder.txt_content.setText(Html.fromHtml(abList.get(position).replaceAll("<img[^>]*/>", " ")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                myViewHolder.txt_content.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.txt_content.setVisibility(View.GONE);
        }

        // The download label shows "0" when this article's DFR is blank or no article has DFR.
        if (dfrList.size() != 0) {
            try {
                if (!dfrList.get(position).equals("")) {
                    myViewHolder.txt_down_num.setText("下载：" + dfrList.get(position));
                } else {
                    myViewHolder.txt_down_num.setText("下载：" + "0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.txt_down_num.setText("下载：" + "0");
        }

        // PD is preferred for the date; PT is used only when no article has PD, and an empty value
        // hides the view.
        if (pdList.size() != 0) {
            try {
                if (!pdList.get(position).equals("")) {
                    // A value of 10 or more characters is cut to its first 10, exactly 8 is shown
                    // whole because substring(0, 8) keeps all of it, and any other length is shown
                    // as is. For example, a 19-character value shows its first 10 characters and a
                    // 9-character value shows all 9.
                    if (pdList.get(position).length() >= 10) {
                        myViewHolder.txt_time.setVisibility(View.VISIBLE);
                        myViewHolder.txt_time.setText(pdList.get(position).substring(0, 10));
                    } else if (pdList.get(position).length() == 8) {
                        myViewHolder.txt_time.setVisibility(View.VISIBLE);
                        myViewHolder.txt_time.setText(pdList.get(position).substring(0, 8));
                    } else {
                        myViewHolder.txt_time.setVisibility(View.VISIBLE);
                        myViewHolder.txt_time.setText(pdList.get(position));
                    }
                } else {
                    myViewHolder.txt_time.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (ptList.size() != 0) {
                try {
                    if (!ptList.get(position).equals("")) {
                        // Same length rule as for PD, applied to PT.
                        if (ptList.get(position).length() >= 10) {
                            myViewHolder.txt_time.setVisibility(View.VISIBLE);
                            myViewHolder.txt_time.setText(ptList.get(position).substring(0, 10));
                        } else if (ptList.get(position).length() == 8) {
                            myViewHolder.txt_time.setVisibility(View.VISIBLE);
                            myViewHolder.txt_time.setText(ptList.get(position).substring(0, 8));
                        } else {
                            myViewHolder.txt_time.setVisibility(View.VISIBLE);
                            myViewHolder.txt_time.setText(ptList.get(position));
                        }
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
     * Sets the flag read by every bind and redraws all rows, so abstracts appear or disappear
     * across the whole list at once.
     */
    public void setAbVisible(boolean visible_flag) {
        this.visible_flag = visible_flag;
        notifyDataSetChanged();
    }

    /**
     * Looks up the nine text views once per inflated row so that later binds reuse them instead of
     * searching the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title;
        TextView txt_name;
        TextView txt_content;
        TextView txt_down_num;
        TextView txt_time;
        TextView txt_periodical;//期刊
        TextView txt_periodical_time;//年期
        TextView txt_periodical_type;//来源
        TextView txt_use;//被引

        public MyViewHolder(View itemView) {
            super(itemView);
            txt_title = (TextView) itemView.findViewById(R.id.title);
            txt_name = (TextView) itemView.findViewById(R.id.tv_view_holder);
            txt_content = (TextView) itemView.findViewById(R.id.content);
            txt_down_num = (TextView) itemView.findViewById(R.id.loader_count);
            txt_time = (TextView) itemView.findViewById(R.id.time);
            txt_periodical = (TextView) itemView.findViewById(R.id.txt_periodical);
            txt_periodical_time = (TextView) itemView.findViewById(R.id.txt_periodical_time);
            txt_periodical_type = (TextView) itemView.findViewById(R.id.txt_periodical_type);
            txt_use = (TextView) itemView.findViewById(R.id.txt_use);

        }
    }

    /**
     * Pads with "" until the list reaches index, then appends, so the value lands at index when
     * the list was no longer than index. Example: ["x"] with index 3 and value "v" becomes ["x",
     * "", "", "v"]. If the list is already longer, the value goes to the end.
     */
    private static void addAt(List<String> list, int index, String value) {
        while (list.size() < index) {
            list.add("");
        }
        list.add(value);
    }
}
