/*
 * Shows a fixed list of text rows in a fragment. onCreateView inflates the layout, and initView
 * binds the child views, attaches FindAdapter to the list and calls requestFindData, which fills
 * strList and notifies the adapter. The adapter reads strList directly, so the list and the
 * adapter share that one field, and the adapter must be notified after every change to it.
 */
package com.drarorel.industry.find;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarorel.industry.R;
import com.drarorel.industry.common.view.CustomListView;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */

public class FindFragment extends Fragment {


    private View view;
    private RelativeLayout rlTitle;
    private RelativeLayout back;
    private TextView detailsTitle;
    private ImageView imgShare;
    private SuperSwipeRefreshLayout swipeRefresh;
    private CustomListView magazineList;
    private EmptyLayout emptyPeriod;

    private FindAdapter findAdapter;
    /**
     * Backing data for FindAdapter; getCount and getItem read it live, so a change shows on screen
     * only after notifyDataSetChanged.
     */
    private List<String> strList = new ArrayList<>();


    public FindFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in a field because initView looks up every child through it,
        // so it must be assigned before initView runs.
        view = inflater.inflate(R.layout.fragment_find, null);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initView() {
        rlTitle =(RelativeLayout)view. findViewById(R.id.rl_title);
        back = (RelativeLayout)view. findViewById(R.id.back);
        detailsTitle =(TextView) view.findViewById(R.id.details_title);
        imgShare =(ImageView) view.findViewById(R.id.img_share);
        swipeRefresh =(SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        magazineList =(CustomListView) view.findViewById(R.id.magazine_list);
        emptyPeriod =(EmptyLayout)view. findViewById(R.id.empty_period);
        // The empty layout starts in one state here and is switched to another at the end of
        // requestFindData, once the list has rows.
        emptyPeriod.setErrorType(2);
        findAdapter = new FindAdapter(getContext());
        magazineList.setDivider(null);
        magazineList.setAdapter(findAdapter);
        // Data is loaded only after the adapter is attached, so the notify call at the end of
        // requestFindData reaches a list that is already bound.
        requestFindData();
    }

    /**
     * Clears the shared field and then appends nine identical entries to it each time it runs.
     */
    private void requestFindData() {
        strList.clear();
        strList.add("美国众议院通过国防授权法案 鼓励美台军事往来");
        strList.add("美国众议院通过国防授权法案 鼓励美台军事往来");
        strList.add("美国众议院通过国防授权法案 鼓励美台军事往来");
        strList.add("美国众议院通过国防授权法案 鼓励美台军事往来");
        strList.add("美国众议院通过国防授权法案 鼓励美台军事往来");
        strList.add("美国众议院通过国防授权法案 鼓励美台军事往来");
        strList.add("美国众议院通过国防授权法案 鼓励美台军事往来");
        strList.add("美国众议院通过国防授权法案 鼓励美台军事往来");
        strList.add("美国众议院通过国防授权法案 鼓励美台军事往来");
        emptyPeriod.setErrorType(4);
        findAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over the outer strList with no copy of its own, so positions map straight onto that
     * list and each item id is simply its position.
     */
    private class FindAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public FindAdapter(Context context) {
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return strList.size();
        }

        @Override
        public String getItem(int position) {
            return strList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a row is inflated and its holder stored as the view tag only when
            // no convertView is passed in; a reused row returns its stored holder, so findViewById
            // is skipped.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_find_fragment, null);
                viewHolder.one_title = convertView.findViewById(R.id.one_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String itemData = getItem(position);
            viewHolder.one_title.setText(itemData);


            return convertView;
        }
    }

    /**
     * Holds the row's title view; it is stored as the row's tag so recycled rows can reuse it.
     */
    public static class ViewHolder {
        TextView one_title;
    }
}
