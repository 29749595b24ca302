/*
 * Searches the download manager's task list by task ID and keeps a search history scoped to this
 * page. onCreate builds the views, loads every task into the result list and shows the saved
 * history. A search typed on the keyboard, or a tap on a history entry, filters the tasks into
 * resultList and swaps the history panel for the result list. Tapping a finished task opens its
 * file in the CAJ reader, which is initialized in initView and shut down in onDestroy.
 */
package com.drarorel.industry.mine;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.android.cajreader.CAJReaderManager;
import com.drarorel.industry.R;
import com.drarorel.industry.common.utils.ReaderUtils;
import com.drarorel.industry.common.utils.SoftUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.mine.adapter.SearchDownAdapter;
import com.drarorel.industry.order.search.HistorySearchAdapter;
import com.drarorel.industry.order.search.SearchDataKeeper;

import download.DownLoadManager;
import download.DownLoadService;
import download.TaskInfo;
import download.dbcontrol.FileHelper;

import java.util.ArrayList;

/**
 * 搜索下载结果页
 */
public class SearchDownActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText editScholarSearch;
    private LinearLayout linearCancel;
    private Context mContext = this;
    private ListView listViewSearch;
    private TextView txtNull;
    private TextView txtClear;
    private HistorySearchAdapter adapterHistory;
    /**
     * Passed on every SearchDataKeeper call, so this page reads, adds and deletes only its own
     * history records.
     */
    private String KEY_TYPE;
    private LinearLayout llSearch;
    private DownLoadManager manager;
    private SearchDownAdapter searchDownAdapter;
    /**
     * The full task set, read once from the manager in initView; each search filters from it
     * without reloading it.
     */
    private ArrayList<TaskInfo> childMapList;
    /**
     * The same instance is handed to searchDownAdapter, so a search must clear and refill this
     * list in place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<TaskInfo> resultList;
    private EmptyLayout emptySearch;
    private ListView listSearch;

    {
        KEY_TYPE = "DOWN";
        childMapList = new ArrayList<>();
        resultList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_down);
        // initView must run first because queryData and the listeners use the views and the
        // adapter it sets up; queryData also creates adapterHistory and attaches its listeners.
        initView();
        queryData();
        initSearch();
        initListener();
    }

    private void initView() {
        editScholarSearch = findViewById(R.id.edit_scholar_search);
        linearCancel = findViewById(R.id.linear_cancel);
        listViewSearch = findViewById(R.id.list_view_search);
        txtNull = findViewById(R.id.txt_null);
        txtClear = findViewById(R.id.txt_clear);
        llSearch = findViewById(R.id.ll_search);
        emptySearch = findViewById(R.id.empty_search);
        listSearch = findViewById(R.id.list_search);

        linearCancel.setOnClickListener(this);
        txtClear.setOnClickListener(this);
        //下载管理器
        manager = DownLoadService.getDownLoadManager();
        // Enables breakpoint resume on the shared manager returned by DownLoadService.
        manager.setSupportBreakpoint(true);
        childMapList.clear();
        childMapList = manager.getAllTask();

        resultList.clear();
        // Before any search the result list holds every task, so the page opens showing all
        // downloads.
        resultList.addAll(childMapList);

        searchDownAdapter = new SearchDownAdapter(mContext, resultList);

        listSearch.setAdapter(searchDownAdapter);
        //啟動閱讀器，此句很關鍵，在開始使用閱讀器之前，就要初始化閱讀器。
        ReaderUtils.getInstence(this).initReader();
    }

    private void initSearch() {
        editScholarSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts either to the keyboard's send action or to a hardware Enter key; any
                // other action returns false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter produces both a down and an up event; acting only on ACTION_UP, or on
                    // a null event from the IME action, runs one search per press, while the down
                    // event is still consumed.
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        // Spaces are stripped only for this emptiness check; for example "  "
                        // becomes "" and shows the prompt toast without searching.
                        String state = editScholarSearch.getText().toString().replace(" ", "");
                        if (TextUtils.isEmpty(state)) {
                            UIUtils.showToast("请输入搜索关键词");
                            return true;
                        }
                        // New keywords are stored trimmed; a keyword that is exactly one
                        // apostrophe is not stored, and any other has its apostrophes removed
                        // before insertion. The history list is then reloaded.
                        if (!SearchDataKeeper.getInstence(mContext).hasData(editScholarSearch.getText().toString().trim(), KEY_TYPE)) {
                            //不包含时查库添加
                            if (!editScholarSearch.getText().toString().equals("'")) {
                                SearchDataKeeper.getInstence(mContext).insertData(editScholarSearch.getText().toString().replace("'", "").trim(), KEY_TYPE);
                            }
                            queryData();
                        }
                        SoftUtils.closeKeyboard(SearchDownActivity.this);
                        llSearch.setVisibility(View.GONE);
                        listSearch.setVisibility(View.VISIBLE);

                        resultList.clear();
                        for (int i = 0; i < childMapList.size(); i++) {
                            // Case-insensitive substring match of the text as typed against each
                            // task ID; for example "abc" matches task ID "xABCy".
                            if (childMapList.get(i).getTaskID().toLowerCase().contains(editScholarSearch.getText().toString().toLowerCase())) {
                                resultList.add(childMapList.get(i));
                            }
                        }

                        // Error type 3 is set when nothing matched and 4 otherwise, and the
                        // adapter is notified in both cases.
                        if (resultList.size() == 0) {
                            emptySearch.setErrorType(3);
                            UIUtils.showToast("暂无相关下载");
                        } else {
                            emptySearch.setErrorType(4);
                        }
                        searchDownAdapter.notifyDataSetChanged();

                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Each queryData call creates a new HistorySearchAdapter and then calls this, so every
     * history adapter gets both listeners.
     */
    private void initHistoryListener() {
        adapterHistory.setOnClearClickListener(new HistorySearchAdapter.OnClearClickListener() {
            @Override
            public void onClick(String text) {
                // Removes one history entry, then rebuilds the history adapter so the row
                // disappears.
                SearchDataKeeper.getInstence(mContext).deleteOneData(text, KEY_TYPE);
                queryData();
            }
        });
        adapterHistory.setOnItemClickListener(new HistorySearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(String text) {
                llSearch.setVisibility(View.GONE);
                listSearch.setVisibility(View.VISIBLE);
                // Runs the same filter as the keyboard search but with the tapped history text,
                // and adds nothing to the history.
                resultList.clear();
                for (int i = 0; i < childMapList.size(); i++) {
                    if (childMapList.get(i).getTaskID().toLowerCase().contains(text.toLowerCase())) {
                        resultList.add(childMapList.get(i));
                    }
                }

                if (resultList.size() == 0) {
                    emptySearch.setErrorType(3);
                    UIUtils.showToast("暂无相关下载");
                } else {
                    emptySearch.setErrorType(4);
                }
                searchDownAdapter.notifyDataSetChanged();
                SoftUtils.closeKeyboard(SearchDownActivity.this);
            }
        });
    }

    private void initListener() {
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only finished tasks respond to a tap; unfinished ones are ignored.
                if (((TaskInfo) searchDownAdapter.getItem(position)).isFinished()) {
                    // The file path is the default download directory plus the task ID after
                    // FileHelper.filterIDChars, joined with "/".
                    String filePath = FileHelper.getFileDefaultPath(mContext) + "/"
                            + FileHelper.filterIDChars(((TaskInfo) searchDownAdapter.getItem(position)).getTaskID());
                    //用CAJReader阅读器打开下载好的文件
                    ReaderUtils.getInstence(SearchDownActivity.this).
                            openFile(filePath, ((TaskInfo) searchDownAdapter.getItem(position)).getTaskID(), null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_clear:
                // Deletes every history record of this page's type, then reloads; the empty panel
                // is shown and the clear button hidden.
                SearchDataKeeper.getInstence(mContext).deleteData(KEY_TYPE);
                queryData();

                txtClear.setVisibility(View.GONE);
                txtNull.setVisibility(View.VISIBLE);
                break;
            case R.id.linear_cancel:
                // Finishes the page and closes the soft keyboard.
                finish();
                SoftUtils.closeKeyboard(this);
                break;
        }
    }

    private void queryData() {
        // Both branches build a fresh HistorySearchAdapter over the new cursor; they differ only
        // in whether the empty text or the clear button is shown.
        Cursor cursor = SearchDataKeeper.getInstence(mContext).queryData(KEY_TYPE);
        if (cursor.getCount() == 0) {
            txtClear.setVisibility(View.GONE);
            adapterHistory = new HistorySearchAdapter(this, cursor);
            listViewSearch.setAdapter(adapterHistory);
            txtNull.setVisibility(View.VISIBLE);
        } else {
            adapterHistory = new HistorySearchAdapter(this, cursor);
            listViewSearch.setAdapter(adapterHistory);
            txtNull.setVisibility(View.GONE);
            txtClear.setVisibility(View.VISIBLE);
        }
        // Listeners are attached again because the adapter instance was just replaced.
        initHistoryListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清理閱讀器
        CAJReaderManager.Instance().shutdown(this);
        // Drops pending callbacks and messages on the reader helper's handler so none run after
        // this activity is gone.
        ReaderUtils.getInstence(this).handler.removeCallbacksAndMessages(null);
    }
}
