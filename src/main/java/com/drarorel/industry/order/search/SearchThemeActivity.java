/*
 * Lets the user filter a list of subscribed theme items, passed in by the launching intent, by a
 * typed keyword or a saved history keyword, and then open the chosen item. onCreate must run
 * initView before queryData, because initView reads the intent and queryData binds the history
 * list. queryData replaces the history adapter on each call and re-attaches its click listeners.
 * Every search reads childMapList as the unfiltered source, refills resultList (the list handed to
 * the grid adapter) and then notifies the adapter. Keywords are stored and read through
 * SearchDataKeeper under the type "THEME".
 */
package com.drarorel.industry.order.search;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.SoftUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.order.OrderSearchThemeActivity;
import com.drarorel.industry.order.ThemeArticleListActivity;
import com.drarorel.industry.order.orderModel.OrderThemeBean;

import java.util.ArrayList;

/**
 * 名称 SearchThemeActivity
 * 简述 搜索主题
 */
public class SearchThemeActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editScholarSearch;
    private ListView listViewSearch;
    private GridView gridSearch;

    private LinearLayout llSearch;
    private TextView txtNull;
    private TextView txtClear;
    private LinearLayout linearCancel;
    private HistorySearchAdapter adapterHistory;
    private SearchThemeAdapter searchAdapter;
    /**
     * Full list from the launching intent; searches filter from it and no code here changes its
     * contents after initView.
     */
    private ArrayList<OrderThemeBean> childMapList = new ArrayList<>();
    /**
     * Rows the grid currently shows; each search rebuilds it and onActivityResult can remove
     * entries from it.
     */
    private ArrayList<OrderThemeBean> resultList = new ArrayList<>();
    private EmptyLayout emptySearch;
    /**
     * Read from the intent in initView; the grid click handler uses it to decide which screen an
     * item opens.
     */
    private String parentName = "";
    private Context mContext = this;
    /**
     * Type key passed to every SearchDataKeeper call here, so this screen reads, writes and clears
     * only its own history entries.
     */
    private String KEY_TYPE = "THEME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_commen);
        initView();
        // queryData creates adapterHistory and attaches the history click listeners to it.
        queryData();
        initSearch();
        initListener();
    }

    private void initView() {
        editScholarSearch = (EditText) findViewById(R.id.edit_scholar_search);
        linearCancel = (LinearLayout) findViewById(R.id.linear_cancel);
        listViewSearch = (ListView) findViewById(R.id.list_view_search);
        txtNull = (TextView) findViewById(R.id.txt_null);
        txtClear = (TextView) findViewById(R.id.txt_clear);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        gridSearch = (GridView) findViewById(R.id.grid_search);
        emptySearch = (EmptyLayout) findViewById(R.id.empty_search);
        linearCancel.setOnClickListener(this);
        txtClear.setOnClickListener(this);

        Intent intent = getIntent();
        parentName = intent.getStringExtra("parentName");
        // The intent must carry childMapList, since addAll on a null list throws; the grid starts
        // out showing every item.
        childMapList = (ArrayList<OrderThemeBean>) intent.getSerializableExtra("childMapList");
        resultList.clear();
        resultList.addAll(childMapList);
        searchAdapter = new SearchThemeAdapter(mContext, resultList);
        gridSearch.setAdapter(searchAdapter);
    }

    private void initSearch() {
        editScholarSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Proceeds on the send action or on any Enter key event; any other action returns
                // false so default editor handling still runs.
                if ((i == EditorInfo.IME_ACTION_SEND) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent
                        .KEYCODE_ENTER)) {

                    // A hardware Enter arrives as a down event and then an up event; only the up
                    // event (or an IME action with no event) runs the search, so one press
                    // searches once, while the down event is still consumed by returning true.
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        // All spaces are removed before the emptiness check, so input such as "
                        // " counts as empty and only shows a toast.
                        if (TextUtils.isEmpty(editScholarSearch.getText().toString().replace(" ", ""))) {
                            UIUtils.showToast("请输入搜索关键词");
                        } else {
                            // The trimmed keyword is saved and the history list re-queried only
                            // when it is not already stored, so repeating a search adds no
                            // duplicate entry.
                            if (!SearchDataKeeper.getInstence(mContext).hasData(editScholarSearch.getText().toString().trim(), KEY_TYPE)) {
                                // An input of exactly one apostrophe is never stored; other inputs
                                // are stored with every apostrophe removed and then trimmed, e.g.
                                // " it's " becomes "its".
                                if (!editScholarSearch.getText().toString().equals("'")) {
                                    SearchDataKeeper.getInstence(mContext).insertData(editScholarSearch.getText().toString().replace("'",
                                            "").trim(), KEY_TYPE);
                                }
                                queryData();
                            }
                            SoftUtils.closeKeyboard(SearchThemeActivity.this);
                            // Hides the history panel and shows the result grid in its place.
                            llSearch.setVisibility(View.GONE);
                            gridSearch.setVisibility(View.VISIBLE);
                            resultList.clear();

                            // Case-insensitive substring match on the trimmed keyword: for the
                            // query "Ener", the name "energy policy" matches because both sides
                            // are lowercased.
                            for (int j = 0; j < childMapList.size(); j++) {
                                if (childMapList.get(j).getName().toLowerCase().contains(editScholarSearch.getText().toString()
                                        .toLowerCase().trim())) {
                                    resultList.add(childMapList.get(j));
                                }
                            }
                            // The empty layout gets error type 3 plus a toast when nothing
                            // matched, and error type 4 otherwise.
                            if (resultList.size() == 0) {
                                emptySearch.setErrorType(3);
                                UIUtils.showToast("您没有订阅该主题");
                            } else {
                                emptySearch.setErrorType(4);
                            }
                            // The adapter is notified only after resultList has been fully
                            // rebuilt.
                            searchAdapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Called from queryData after each new adapter is built; clearing one entry deletes it from
     * storage and re-queries, which builds another adapter and runs this wiring again.
     */
    private void initHistoryListener() {
        adapterHistory.setOnClearClickListener(new HistorySearchAdapter.OnClearClickListener() {
            @Override
            public void onClick(String value) {
                SearchDataKeeper.getInstence(mContext).deleteOneData(value, KEY_TYPE);
                queryData();
            }
        });

        adapterHistory.setOnItemClickListener(new HistorySearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(String value) {
                // Runs the same filter as a typed search, but uses the stored value without
                // trimming and leaves the saved history untouched.
                llSearch.setVisibility(View.GONE);
                gridSearch.setVisibility(View.VISIBLE);
                resultList.clear();
                for (int j = 0; j < childMapList.size(); j++) {
                    if (childMapList.get(j).getName().toLowerCase().contains(value.toLowerCase())) {
                        resultList.add(childMapList.get(j));
                    }
                }
                if (resultList.size() == 0) {
                    emptySearch.setErrorType(3);
                    UIUtils.showToast("您没有订阅该刊物");
                } else {
                    emptySearch.setErrorType(4);
                }
                searchAdapter.notifyDataSetChanged();
                SoftUtils.closeKeyboard(SearchThemeActivity.this);
            }
        });
    }

    private void initListener() {
        gridSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Items open the theme article list when parentName equals that literal; any other
                // value opens OrderSearchThemeActivity with the item's name, expression and type
                // "order". position indexes resultList, the list the grid currently shows.
                if (parentName.equals("主题")) {
                    Intent intent = new Intent();
                    // The URL is built from the current industry code and the item code converted
                    // to a string.
                    intent.putExtra("url", Constants.getUrl(UIUtils.getIndustryCode(), resultList.get(position).getCode() + ""));
                    intent.putExtra("title", resultList.get(position).getName());
                    intent.setClass(mContext, ThemeArticleListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("name", resultList.get(position).getName());
                    intent.putExtra("Expression", resultList.get(position).getExpression());
                    intent.putExtra("type", "order");
                    intent.setClass(mContext, OrderSearchThemeActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes this screen and hides the soft keyboard.
            case R.id.linear_cancel:
                finish();
                SoftUtils.closeKeyboard(this);
                break;
            case R.id.txt_clear:
                // Deletes every history entry of this type, then re-queries so the history list
                // shows empty.
                SearchDataKeeper.getInstence(mContext).deleteData(KEY_TYPE);
                queryData();
                txtClear.setVisibility(View.GONE);
                txtNull.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each call creates a new HistorySearchAdapter over a fresh cursor and wires its listeners. The clear link shows only
     * when history exists; otherwise the "no history" text shows.
     */
    private void queryData() {
        Cursor cursor = SearchDataKeeper.getInstence(mContext).queryData(KEY_TYPE);
        // Both branches install a new adapter over the fresh cursor, even an empty one, so the
        // list never keeps rows from an older cursor.
        if (cursor.getCount() == 0) {
            txtClear.setVisibility(View.GONE);
            adapterHistory = new HistorySearchAdapter(SearchThemeActivity.this, cursor);
            listViewSearch.setAdapter(adapterHistory);
            txtNull.setVisibility(View.VISIBLE);
        } else {
            adapterHistory = new HistorySearchAdapter(SearchThemeActivity.this, cursor);
            listViewSearch.setAdapter(adapterHistory);
            txtNull.setVisibility(View.GONE);
            txtClear.setVisibility(View.VISIBLE);
        }
        // Each new adapter starts without listeners, so they are attached here on every call.
        initHistoryListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Handles only request code 0 with a "jump" extra; the preference key is the industry
            // code followed by that extra's value.
            if (requestCode == 0 && data.hasExtra("jump")) {
                // When the value stored under that key is null or an empty string, grid items
                // whose code equals the extra are removed and the grid is refreshed.
                if (SelfSharedPreferences.getInstance(mContext).Read(UIUtils.getIndustryCode() + data.getStringExtra("jump")) == null ||
                        SelfSharedPreferences.getInstance(mContext).Read(UIUtils.getIndustryCode() + data.getStringExtra("jump"))
                                .equals("")) {
                    for (int i = 0; i < resultList.size(); i++) {
                        if (resultList.get(i).getCode().equals(data.getStringExtra("jump"))) {
                            resultList.remove(i);
                        }
                    }
                    searchAdapter.notifyDataSetChanged();
                }

            }
        }
    }
}
