/*
 * Searches by name among the subscriptions of one type that the caller passes in, and keeps a
 * history of search terms. onCreate reads the subscriptions and the parallel proType and
 * proCodeList lists from the intent, shows the subscriptions through a PeriodicalDragAdapter, and
 * loads the history through queryData. Entering a term or tapping a history row runs search, which
 * refills resultList, the very list the adapter displays, from childMapList. Tapping a result
 * opens PeriodicalCoverActivity with request code 0, and onActivityResult may then drop that
 * publication from both lists.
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
import com.drarorel.industry.order.PeriodicalCoverActivity;
import com.drarorel.industry.order.adapter.PeriodicalDragAdapter;
import com.drarorel.industry.order.orderModel.PeriodicalOrderBean;

import java.util.ArrayList;

/**
 * 名称 SearchPeriodicalActivity
 * 简述 在一类已订阅刊物中搜索
 */
public class SearchPeriodicalActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editScholarSearch;
    private ListView listViewSearch;
    private GridView gridSearch;
    private LinearLayout llSearch;
    private TextView txtNull;
    private TextView txtClear;
    private HistorySearchAdapter adapterHistory;
    private PeriodicalDragAdapter searchAdapter;
    /**
     * Every subscription received through the intent; search filters it and onActivityResult
     * removes from it.
     */
    private ArrayList<PeriodicalOrderBean.ValueBean> childMapList = new ArrayList<>();
    /**
     * The list the grid adapter holds, so it is changed in place and never reassigned; it starts
     * as a full copy of childMapList.
     */
    private ArrayList<PeriodicalOrderBean.ValueBean> resultList = new ArrayList<>();
    /**
     * Parallel to proType: proCodeList.get(i) is the product code for the type proType.get(i).
     */
    private ArrayList<String> proCodeList = new ArrayList<>();
    private ArrayList<String> proType = new ArrayList<>();
    private EmptyLayout emptySearch;
    private Context mContext = this;
    private String KEY_TYPE = UIUtils.KEY_PERIODICAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_commen);
        editScholarSearch = (EditText) findViewById(R.id.edit_scholar_search);
        listViewSearch = (ListView) findViewById(R.id.list_view_search);
        txtNull = (TextView) findViewById(R.id.txt_null);
        txtClear = (TextView) findViewById(R.id.txt_clear);
        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        gridSearch = (GridView) findViewById(R.id.grid_search);
        emptySearch = (EmptyLayout) findViewById(R.id.empty_search);
        findViewById(R.id.linear_cancel).setOnClickListener(this);
        txtClear.setOnClickListener(this);

        Intent intent = getIntent();
        childMapList = (ArrayList<PeriodicalOrderBean.ValueBean>) intent.getSerializableExtra("childMapList");
        proCodeList = intent.getStringArrayListExtra("proCodeList");
        proType = intent.getStringArrayListExtra("proType");
        // The grid shows every subscription until a search narrows it; the extra must be present,
        // since addAll rejects null.
        resultList.addAll(childMapList);
        searchAdapter = new PeriodicalDragAdapter(mContext, resultList, intent.getStringExtra("parentName"));
        gridSearch.setAdapter(searchAdapter);
        queryData();

        editScholarSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // A soft keyboard sends the send action, possibly with a null event, while a
                // hardware Enter sends a down and an up event; only the up or a null event runs
                // the search, and true is returned for both so the down is not passed on.
                if ((i == EditorInfo.IME_ACTION_SEND) || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        // Single quotes are removed and the ends trimmed before the term is
                        // checked and stored.
                        String keyword = editScholarSearch.getText().toString().replace("'", "").trim();
                        if (TextUtils.isEmpty(keyword)) {
                            UIUtils.showToast("请输入搜索关键词");
                        } else {
                            // The term is stored only if it is absent for this type, and the
                            // history list is rebuilt only then; the search runs either way.
                            if (!SearchDataKeeper.getInstence(mContext).hasData(keyword, KEY_TYPE)) {
                                SearchDataKeeper.getInstence(mContext).insertData(keyword, KEY_TYPE);
                                queryData();
                            }
                            search(keyword);
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        gridSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // resultList is indexed because it is what the grid shows, not childMapList.
                openCover(resultList.get(position));
            }
        });
    }

    /** Case-insensitive name filter over my subscriptions of this type. */
    private void search(String keyword) {
        // The adapter shares resultList, so clearing and refilling it and then calling
        // notifyDataSetChanged is what updates the grid. Matching is a substring test with both
        // sides lowercased, so "abc" matches "XABCY".
        SoftUtils.closeKeyboard(this);
        llSearch.setVisibility(View.GONE);
        gridSearch.setVisibility(View.VISIBLE);
        resultList.clear();
        for (PeriodicalOrderBean.ValueBean bean : childMapList) {
            if (bean.getName().toLowerCase().contains(keyword.toLowerCase())) {
                resultList.add(bean);
            }
        }
        if (resultList.size() == 0) {
            emptySearch.setErrorType(3);
            UIUtils.showToast("您没有订阅该刊物");
        } else {
            emptySearch.setErrorType(4);
        }
        searchAdapter.notifyDataSetChanged();
    }

    /** Opens the publication's page with the same bundle as PeriodicalMoreActivity. */
    private void openCover(PeriodicalOrderBean.ValueBean bean) {
        String proCode = "";
        // The loop does not stop at the first match, so the last index whose type equals the
        // bean's wins; with no match proCode stays empty.
        for (int i = 0; i < proType.size(); i++) {
            if (bean.getType().equals(proType.get(i))) {
                proCode = proCodeList.get(i);
            }
        }
        // Every occurrence of the type is removed from the code, so code "CJFDXYZW" with type
        // "CJFD" gives "XYZW".
        String baseId = bean.getCode().replace(bean.getType(), "");
        Bundle bundle = new Bundle();
        bundle.putString("proCode", proCode);
        bundle.putString("type", bean.getType());
        bundle.putString("pubName", bean.getName());
        // Each type builds its cover URL differently; IPFD uses the CPFD folder with the first
        // four characters of baseId as a subfolder, and a type not listed here puts no "url" into
        // the bundle.
        if (bean.getType().equals("CJFD")) {
            bundle.putString("url", Constants.URL_COMMON_PIC + bean.getType() + "/small/" + baseId + ".jpg");
        } else if (bean.getType().equals("CPFD") || bean.getType().equals("IPFD")) {
            bundle.putString("url", Constants.URL_COMMON_PIC + "CPFD/small/" + baseId.substring(0, 4) + "/" + baseId + ".jpg");
        } else if (bean.getType().equals("CCND")) {
            bundle.putString("url", Constants.URL_COMMON_PIC + bean.getType() + "/" + baseId + ".jpg");
        } else if (bean.getType().equals("CMBB")) {
            bundle.putString("url", Constants.URL_BOOK_PIC + bean.getType() + "/FM/Small/" + baseId + ".jpg");
        }
        bundle.putString("code", bean.getCode());
        bundle.putString("from", "More");
        Intent intent = new Intent(this, PeriodicalCoverActivity.class);
        intent.putExtras(bundle);
        // Request code 0 is what onActivityResult checks to recognise the return from this screen.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_cancel:
                finish();
                SoftUtils.closeKeyboard(this);
                break;
            case R.id.txt_clear:
                // Clears every stored term of this type, then rebuilds the list so the empty text
                // shows.
                SearchDataKeeper.getInstence(mContext).deleteData(KEY_TYPE);
                queryData();
                break;
        }
    }

    /** Rebuilds the history list and wires its listeners. */
    private void queryData() {
        Cursor cursor = SearchDataKeeper.getInstence(mContext).queryData(KEY_TYPE);
        // A new cursor and adapter are built on every call, since HistorySearchAdapter does not
        // requery by itself, so both listeners are set again each time.
        adapterHistory = new HistorySearchAdapter(this, cursor);
        listViewSearch.setAdapter(adapterHistory);
        txtNull.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
        txtClear.setVisibility(cursor.getCount() == 0 ? View.GONE : View.VISIBLE);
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
                // A history tap searches at once, without storing the term again or changing the
                // text field.
                search(value);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An unsubscribed publication leaves its preference empty; drop it from the lists.
        if (data != null && requestCode == 0 && data.hasExtra("jump")) {
            String code = data.getStringExtra("jump");
            Object saved = SelfSharedPreferences.getInstance(mContext).Read(UIUtils.getIndustryCode() + code);
            if (saved == null || saved.equals("")) {
                // Walks backwards, so removing entry i does not shift the entries still to be
                // checked.
                for (int i = resultList.size() - 1; i >= 0; i--) {
                    if (resultList.get(i).getCode().equals(code)) {
                        // remove(i) returns the bean; resultList was filled from childMapList, so
                        // the same object is removed there too and later searches no longer find
                        // it.
                        childMapList.remove(resultList.remove(i));
                    }
                }
                searchAdapter.notifyDataSetChanged();
            }
        }
    }
}
