/*
 * Runs the quick search screen. The user picks a search field from a drop-down list and types a
 * keyword, and sees either suggestions from the server or a local SQLite history of earlier
 * keywords. Each edit requests tips with the Authorization header built once in onCreate, and an
 * empty box switches back to history. Choosing a tip, pressing send or enter, or tapping a history
 * row opens SearchResultActivity with five one-entry lists that describe a single condition. The
 * first two paths also store the keyword in history if it is not there yet. flag_position is set
 * from the field list and picks both the label and the code that every path sends. The static
 * requestJson builds a nested JSON query from parallel field, logic and value lists.
 */
package com.drarorel.industry.home;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.LimitEditText;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.CustomListView;
import com.drarorel.industry.home.adapter.SearchTipsAdapter;
import com.drarorel.industry.home.adapter.TypeOrderAdapter;
import com.drarorel.industry.home.searchsqlite.RecordSQLiteOpenHelper;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fills in the initViews, setListener and initContent hooks of ActionBarActivity and hides that
 * base class's action bar in initViews.
 */
public class SearchActionActivity extends ActionBarActivity {


    /**
     * Index of the selected search field, used for both typeList and TYPE_CODES. It starts at 0,
     * which matches the default highlighted row and the label set in onCreate. It is only assigned
     * from clicks on the eight-row field list, so it stays within 0 to 7.
     */
    private int flag_position;
    private RelativeLayout back;
    private RelativeLayout layoutClearSearchText;
    private ListView listViewSearch;
    private LimitEditText etSearch;
    /**
     * Drop-down panel holding the field list; most click handlers below hide it before doing their
     * own work.
     */
    private LinearLayout llType;
    private TextView txtSpinner;
    private LinearLayout layoutTitleHistory;
    private LinearLayout layoutHistory;
    private CustomListView historyListview;
    private HistorySearchAdapter adapterHistory;
    private ListView listSearchTips;
    private SearchTipsAdapter searchTipsAdapter;
    private ImageView clearSearchText;
    private Button btnHighLevel;
    private TextView imgClear;
    /**
     * helper opens the local history database. db holds whichever connection the last history
     * method opened and is reassigned on each call.
     */
    private RecordSQLiteOpenHelper helper;
    private SQLiteDatabase db;
    /**
     * Mutable copy of TYPE_NAMES_CN that backs the field list adapter and supplies the label sent
     * with each search.
     */
    private List<String> typeList;
    private List<String> searchTipsList = new ArrayList<>();//搜索提示集合
    private TypeOrderAdapter typeOrderAdapter;
    private TextView txtSearchHistory;
    private View line;

    /**
     * Display labels for the eight search fields. Entry i pairs with TYPE_CODES[i], so both arrays
     * must keep the same length and order. Index 0 is the default selection.
     */
    private static final String[] TYPE_NAMES_CN = {
            "主题", "篇名", "全文", "作者", "单位", "摘要", "来源", "关键词"};
    /**
     * Field codes sent in nameList, chosen by the same index as the label. For example, selecting
     * row 3 sends TYPE_CODES[3] "AU" together with the label TYPE_NAMES_CN[3].
     */
    private static final String[] TYPE_CODES = {
            "SU", "TI", "FT,QW", "AU", "AF", "AB", "LY", "KY"};

    private View viewLiner;
    private LinearLayout llNav;
    private RelativeLayout rlAllSearch;

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(false);
    }

    @Override
    protected void setListener() {
        // Every listener here is the activity itself; onClick below dispatches on the view id.
        back.setOnClickListener(this);
        layoutClearSearchText.setOnClickListener(this);
        btnHighLevel.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        txtSpinner.setOnClickListener(this);
        rlAllSearch.setOnClickListener(this);
        etSearch.setOnClickListener(this);
    }

    @Override
    protected void initContent() {

        typeList = new ArrayList<>();
        typeList.clear();
        for (int i = 0; i < TYPE_NAMES_CN.length; i++) {
            typeList.add(TYPE_NAMES_CN[i]);
        }

        typeOrderAdapter = new TypeOrderAdapter(SearchActionActivity.this, typeList);
        listViewSearch.setAdapter(typeOrderAdapter);
        //默认选中第一个
        typeOrderAdapter.setDefSelect(0);
        // Picking a field updates the highlight, the shared index used by every search path and
        // the visible label, then closes the panel. Tips already on screen are not refetched until
        // the text changes.
        listViewSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeOrderAdapter.setDefSelect(position);
                flag_position = position;
                txtSpinner.setText(typeList.get(position));
                llType.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Query parameters for the tip request; getSearchTipsData clears and refills them on each
     * call.
     */
    private HttpParams params = new HttpParams();
    /**
     * Authorization header filled once in onCreate and attached to every tip request.
     */
    private HttpHeaders headers = new HttpHeaders();
    /**
     * Five parallel lists with one entry each, describing the single search condition passed to
     * SearchResultActivity. Each launch clears and refills them, so they always hold the most
     * recently launched search.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> nameChineseList = new ArrayList<>();
    private ArrayList<String> extendTypeList = new ArrayList<>();
    private ArrayList<String> extendTypeChieseList = new ArrayList<>();
    private ArrayList<String> valueList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        // The Authorization value depends on login state. With no stored userId it is built from a
        // null token, the static privateKeyId and RsaHelper.publicKey. Otherwise it uses the login
        // token, the user's key id and the public key from UIUtils.
        headers.clear();
        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }
        // Needs txtSpinner to be bound already, so initViews must have run before this line. The
        // text equals TYPE_NAMES_CN[0], matching the default flag_position.
        txtSpinner.setText("主题");
        // The helper must exist before initSearchView, because its first queryData call reads the
        // history table.
        helper = new RecordSQLiteOpenHelper(this);
        initSearchTipsRy();
        initSearchView();
        searchDataView();
    }

    private void initView() {
        rlAllSearch = (RelativeLayout) findViewById(R.id.rl_all_search);
        llNav = (LinearLayout) findViewById(R.id.ll_nav);
        back = (RelativeLayout) findViewById(R.id.back);
        txtSpinner = (TextView) findViewById(R.id.txt_spinner);
        line = (View) findViewById(R.id.line);
        etSearch = (LimitEditText) findViewById(R.id.et_search);
        layoutClearSearchText = (RelativeLayout) findViewById(R.id.layout_clear_search_text);
        clearSearchText = (ImageView) findViewById(R.id.clear_search_text);
        btnHighLevel = (Button) findViewById(R.id.btn_high_level);
        viewLiner = (View) findViewById(R.id.view_liner);
        layoutHistory = (LinearLayout) findViewById(R.id.layout_history);
        layoutTitleHistory = (LinearLayout) findViewById(R.id.layout_title_history);
        historyListview = (CustomListView) findViewById(R.id.history_listview);
        txtSearchHistory = (TextView) findViewById(R.id.txt_search_history);
        imgClear = (TextView) findViewById(R.id.img_clear);
        listSearchTips = (ListView) findViewById(R.id.list_search_tips);
        llType = (LinearLayout) findViewById(R.id.ll_type);
        listViewSearch = (ListView) findViewById(R.id.list_view_search);
    }

    /**
     * Tips are stored exactly as the server sent them, with one wrapping character at each end.
     * The click handler strips these with substring(1, length - 1) before using the text. For
     * example, the tip "battery", quotes included, becomes battery, which is added to history if
     * absent and sent as both the condition value and the toolbar title.
     */
    private void initSearchTipsRy() {
        searchTipsAdapter = new SearchTipsAdapter(SearchActionActivity.this, searchTipsList);
        listSearchTips.setAdapter(searchTipsAdapter);
        listSearchTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (llType.getVisibility() == View.VISIBLE) {
                    llType.setVisibility(View.GONE);
                }
                // A two-character tip such as an empty quoted pair strips to an empty string and
                // is not stored in history, but the search below still launches.
                if (!TextUtils.isEmpty(searchTipsList.get(position).substring(1, searchTipsList.get(position).length() - 1))) {
                    if (!hasData(searchTipsList.get(position).substring(1, searchTipsList.get(position).length() - 1))) {
                        insertData(searchTipsList.get(position).substring(1, searchTipsList.get(position).length() - 1));
                        queryData("");
                    }
                }
                // extendTypeList always carries "1" and extendTypeChieseList its matching label,
                // so every quick search is one condition joined with the same logic value.
                nameList.clear();
                nameList.add(TYPE_CODES[flag_position]);
                nameChineseList.clear();
                nameChineseList.add(typeList.get(flag_position));
                extendTypeList.clear();
                extendTypeList.add("1");
                extendTypeChieseList.clear();
                extendTypeChieseList.add("并且");
                valueList.clear();
                valueList.add(searchTipsList.get(position).substring(1, searchTipsList.get(position).length() - 1));

                // All three search paths send the same extra keys, so SearchResultActivity
                // receives the same shape however the search started.
                Intent intent = new Intent();
                intent.setClass(SearchActionActivity.this, SearchResultActivity.class);
                intent.putExtra("jump", "action");
                intent.putExtra("toolbartitle", searchTipsList.get(position).substring(1, searchTipsList.get(position).length() - 1));
                intent.putStringArrayListExtra("nameList", nameList);
                intent.putStringArrayListExtra("nameChineseList", nameChineseList);
                intent.putStringArrayListExtra("extendTypeList", extendTypeList);
                intent.putStringArrayListExtra("extendTypeChieseList", extendTypeChieseList);
                intent.putStringArrayListExtra("valueList", valueList);
                startActivity(intent);
            }
        });
    }

    /**
     * 输入框文字变化监听
     */
    private void initSearchView() {
        // Fills the history list before any typing, so the screen opens showing stored keywords,
        // newest first.
        queryData("");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including a programmatic setText, first switches to the tip list.
                // getSearchTipsData switches back to history when the box is empty.
                layoutHistory.setVisibility(View.GONE);
                listSearchTips.setVisibility(View.VISIBLE);
                getSearchTipsData();
            }
        });
    }

    /**
     * Requests tips for the current text and selected field; empty text shows history and sends
     * nothing. The response is read as a bracketed, comma-separated list. For ["a","b"] the
     * brackets are cut off, leaving "a","b", which splits into "a" and "b" with their quotes kept
     * for the click handler to strip. A response of exactly [] leaves the current tips and
     * visibility unchanged.
     */
    private void getSearchTipsData() {
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            listSearchTips.setVisibility(View.GONE);
            layoutHistory.setVisibility(View.VISIBLE);
        } else {
            params.clear();
            // The item parameter is the display label of the selected field, not its code from
            // TYPE_CODES.
            params.put("item", typeList.get(flag_position));
            // Every space is removed from the word, so "solar cell" is sent as solarcell.
            params.put("word", etSearch.getText().toString().replace(" ", ""));
            OkGo.get(Constants.URL_SEARCH_TIPS)
                    .params(params)
                    .headers(headers)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e("=========搜索提示获取成功s>>>>>>>>>>>>>>" + s);
                            if (s.equals("[]")) {
                            } else {
                                String data = s.substring(1, s.length() - 1);
                                String[] split = data.split(",");
                                searchTipsList.clear();
                                for (int i = 0; i < split.length; i++) {
                                    searchTipsList.add(split[i]);
                                }
                                if (searchTipsList.size() != 0) {
                                    try {
                                        // A new adapter is built over the refilled list on every
                                        // successful, non-empty response.
                                        searchTipsAdapter = new SearchTipsAdapter(SearchActionActivity.this, searchTipsList);
                                        listSearchTips.setAdapter(searchTipsAdapter);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        listSearchTips.setVisibility(View.GONE);
                                        layoutHistory.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // Failures are only logged; the tip list keeps its previous contents.
                            LogUtils.e("=========搜索提示获取失败>>>>>>>>>>>>>>" + response + "  " + e.toString());
                        }
                    });
        }
    }

    /**
     * Starts a search from the keyboard's send action or from an enter key. Input that is blank
     * once spaces are removed shows a toast and stays on this screen.
     */
    private void searchDataView() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (llType.getVisibility() == View.VISIBLE) {
                    llType.setVisibility(View.GONE);
                }
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware enter arrives as a down event and then an up event. Returning
                    // true for the down event consumes it, so the search runs once, on key up.
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        return true;
                    }
                    if (TextUtils.isEmpty(etSearch.getText().toString().replace(" ", ""))) {
                        UIUtils.showCenterToast("请输入搜索关键词");
                        return true;
                    }
                // 保存搜索的字段
                    if (!hasData(etSearch.getText().toString().trim())) {
                        insertData(etSearch.getText().toString().trim());
                        queryData("");
                    }
                    // The typed text is used in three forms. History stores it trimmed, the
                    // condition value has every space removed, and the title keeps it as typed.
                    // For "  solar cell " these are "solar cell", "solarcell" and "  solar cell ".
                    nameList.clear();
                    nameList.add(TYPE_CODES[flag_position]);
                    nameChineseList.clear();
                    nameChineseList.add(typeList.get(flag_position));
                    extendTypeList.clear();
                    extendTypeList.add("1");
                    extendTypeChieseList.clear();
                    extendTypeChieseList.add("并且");
                    valueList.clear();
                    valueList.add(etSearch.getText().toString().replace(" ", ""));

                    Intent intent = new Intent();
                    intent.setClass(SearchActionActivity.this, SearchResultActivity.class);
                    intent.putExtra("jump", "action");
                    intent.putExtra("toolbartitle", etSearch.getText().toString());
                    intent.putStringArrayListExtra("nameList", nameList);
                    intent.putStringArrayListExtra("nameChineseList", nameChineseList);
                    intent.putStringArrayListExtra("extendTypeList", extendTypeList);
                    intent.putStringArrayListExtra("extendTypeChieseList", extendTypeChieseList);
                    intent.putStringArrayListExtra("valueList", valueList);
                    startActivity(intent);

                    // True marks the action as handled; any other action returns false, so the
                    // widget keeps its default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds a nested query JSON: a base object with empty fields, a CNode with PCode, KuaKuCode
     * and OperateT, and a QNode holding one QGroup keyed subject. LinkedHashMap keeps insertion
     * order, so keys appear in the JSON in the order they are put. nameList, logicParentlist and
     * nameChineseList are read by the same index, so the latter two need at least as many entries
     * as nameList. The begin date must be non-null because equals is called on it.
     */
    public static String requestJson(String PCode, String S_DBCodes, int OperateT, String KuaKuCode, String Value2_publishdate_yearbegin
            , String Value2_publishdate_yearend, String OrderBy, List<String> nameList, List<String> logicParentlist, List<String> nameChineseList) {
        Map<String, Object> requestJsonObject = new LinkedHashMap<>();
        //构建第一层baseMap
        requestJsonObject.put("StateID", "");
        requestJsonObject.put("Platfrom", "");
        requestJsonObject.put("QueryTime", "");
        requestJsonObject.put("Account", "");
        requestJsonObject.put("ClientToken", "");
        requestJsonObject.put("Language", "");
        //构建CNode节点
        Map<String, Object> cNodeMap = new LinkedHashMap<>();
        cNodeMap.put("PCode", PCode);
        cNodeMap.put("KuaKuCode", KuaKuCode);
        cNodeMap.put("SMode", "");
        cNodeMap.put("OperateT", OperateT);
        requestJsonObject.put("CNode", cNodeMap);

        //构建QNode节点
        Map<String, Object> qNodeMap = new LinkedHashMap<>();
        qNodeMap.put("SelectT", "");
        qNodeMap.put("Select_Fields", "");
        qNodeMap.put("S_DBCodes", S_DBCodes);

        //构造QGroup的值
        List<Object> recommend_qgroup = new ArrayList<>();
        // Runs once, so QGroup always holds a single group.
        for (int i = 0; i < 1; i++) {
            Map<String, Object> rec_qgroup = new LinkedHashMap<>();
            rec_qgroup.put("Key", "subject");
            rec_qgroup.put("Logic", 1);
            rec_qgroup.put("Items", null);

            List<Object> rec_qgroup_items = new ArrayList<>();
            String[] parent_key = {"publishdate", "txt"};
            // Builds two children, publishdate and then txt; the two-slot arrays below give each
            // child only its own content by index j.
            for (int j = 0; j < 2; j++) {
                Map<String, Object> parent_map = new LinkedHashMap<>();
                parent_map.put("Key", parent_key[j]);
                parent_map.put("Logic", 1);
                // When the range is exactly "1950-1-1" through SearchHighLevelActivity.getDate(),
                // neither child gets an Items key, so no date condition is sent.
                if (Value2_publishdate_yearbegin.equals("1950-1-1") && Value2_publishdate_yearend.equals(SearchHighLevelActivity.getDate())) {
                } else {
                    List items = new ArrayList();
                    // obpublishdate[0] is the date list and obpublishdate[1] is null. At j = 0
                    // publishdate gets the range item, and at j = 1 txt gets Items set to null.
                    Object[] obpublishdate = {items, null};
                    for (int n = 0; n < 1; n++) {
                        Map<String, Object> parent_child_map = new LinkedHashMap<>();
                        parent_child_map.put("Key", "publishdate");
                        parent_child_map.put("Title", "");
                        parent_child_map.put("Logic", 1);
                        parent_child_map.put("Name", "PD,PT,RT");
                        parent_child_map.put("Operate", "");
                        parent_child_map.put("Value", Value2_publishdate_yearbegin);
                        // ExtendType 2 marks this item as a range, with Value as its begin and
                        // Value2 as its end.
                        parent_child_map.put("ExtendType", 2);
                        parent_child_map.put("Value2", Value2_publishdate_yearend);
                        items.add(parent_child_map);
                    }

                    parent_map.put("Items", obpublishdate[j]);
                }

                String[] parent_child_key = {"txt_1"};
                List ChildItems = new ArrayList();
                // obTXT mirrors obpublishdate, with slot 0 null and slot 1 the condition list, so
                // only the txt child gets ChildItems. The condition list is still built on both
                // passes.
                Object[] obTXT = {null, ChildItems};
                // Adds one txt entry per field, taking its Logic from logicParentlist at the same
                // index, and wraps a single txt_1 item carrying the field name. For example,
                // nameList [AU, TI] with logic [1, 2] yields two entries, the first with Logic 1
                // and Name AU.
                for (int k = 0; k < nameList.size(); k++) {
                    Map<String, Object> parent_child_map = new LinkedHashMap<>();
                    parent_child_map.put("Key", "txt");
                    parent_child_map.put("Logic", logicParentlist.get(k));
                    List items_child = new ArrayList();
                    for (int l = 0; l < 1; l++) {
                        Map<String, Object> parent_child_child_map = new LinkedHashMap<>();
                        parent_child_child_map.put("Key", parent_child_key[l]);
                        parent_child_child_map.put("Title", "");
                        parent_child_child_map.put("Logic", 1);
                        parent_child_child_map.put("Name", nameList.get(k));

                        // AF uses the % operator; every other field uses =.
                        if (nameList.get(k).equals("AF")) {
                            parent_child_child_map.put("Operate", "%");
                        } else {
                            parent_child_child_map.put("Operate", "=");
                        }

                        // Value is filled from nameChineseList at the same index as the field
                        // name.
                        parent_child_child_map.put("Value", nameChineseList.get(k));
                        parent_child_child_map.put("ExtendType", 0);
                        parent_child_child_map.put("Value2", "");
                        items_child.add(parent_child_child_map);
                    }
                    parent_child_map.put("Items", items_child);
                    parent_child_map.put("ChildItems", null);
                    ChildItems.add(parent_child_map);
                }
                parent_map.put("ChildItems", obTXT[j]);
                rec_qgroup_items.add(parent_map);
            }
            rec_qgroup.put("ChildItems", rec_qgroup_items);
            recommend_qgroup.add(rec_qgroup);
        }
        qNodeMap.put("QGroup", recommend_qgroup);
        qNodeMap.put("OrderBy", OrderBy);
        qNodeMap.put("GroupBy", "");
        qNodeMap.put("Additon", "");
        //第一层map嵌套QNode节点
        requestJsonObject.put("QNode", qNodeMap);

        Gson gson = new Gson();
        //使用Gson将Map对象转为JSON
        String json = gson.toJson(requestJsonObject);
        return json;
    }

    //关闭输入法键盘
    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor view yet; there is then no
        // window token and nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so any handling in ActionBarActivity still happens before the
        // cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back://返回
                // Hides the keyboard before finishing the screen.
                closeKeyboard();
                finish();
                break;
            case R.id.img_clear://清空历史记录

                if (llType.getVisibility() == View.VISIBLE) {
                    llType.setVisibility(View.GONE);
                }
                // Deletes every history row and then requeries, so the list shows empty and the
                // clear control is hidden.
                deleteData();
                queryData("");
                imgClear.setVisibility(View.GONE);
                txtSearchHistory.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_spinner:
                // Toggles the field panel open or closed.
                if (llType.getVisibility() == View.GONE) {
                    llType.setVisibility(View.VISIBLE);

                } else {
                    llType.setVisibility(View.GONE);
                }
                break;
            case R.id.layout_clear_search_text:
                if (llType.getVisibility() == View.VISIBLE) {
                    llType.setVisibility(View.GONE);
                }
                // Clearing the text fires afterTextChanged, which sees an empty box and switches
                // back to history.
                etSearch.setText("");
                layoutClearSearchText.setVisibility(View.GONE);
                layoutHistory.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_high_level:
                if (llType.getVisibility() == View.VISIBLE) {
                    llType.setVisibility(View.GONE);
                }
                Intent intent = new Intent();
                intent.setClass(SearchActionActivity.this, SearchHighLevelActivity.class);
                startActivity(intent);
                break;
            // Taps on the search box only close the field panel; focus and typing are left to the
            // widget.
            case R.id.et_search:
                if (llType.getVisibility() == View.VISIBLE) {
                    llType.setVisibility(View.GONE);
                }
                break;
            // A tap on the outer layout likewise only closes the field panel.
            case R.id.rl_all_search:
                if (llType.getVisibility() == View.VISIBLE) {
                    llType.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Opens a writable connection and closes it after the insert. Both callers check hasData
     * first, so each keyword is stored only once.
     */
    private void insertData(String info) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{info});
        db.close();
    }

    /**
     * Loads history rows whose name contains tempName, newest first by id, and replaces the
     * adapter. It also shows or hides the clear control and the placeholder text depending on
     * whether any rows came back.
     */
    private void queryData(String tempName) {
        db = helper.getReadableDatabase();
        // The id column is aliased to _id because CursorAdapter requires a column with that name.
        Cursor cursor = db.rawQuery("select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
        LogUtils.e("============queryData>>>>>>>>>>>>>>" + UIUtils.getUserId());
        // With no rows, the clear control is hidden and the placeholder shown; the adapter is
        // still replaced so the list empties.
        if (cursor.getCount() == 0) {
            imgClear.setVisibility(View.GONE);
            txtSearchHistory.setVisibility(View.VISIBLE);
            adapterHistory = new HistorySearchAdapter(this, cursor);
            historyListview.setAdapter(adapterHistory);
        } else {

            adapterHistory = new HistorySearchAdapter(this, cursor);
            historyListview.setAdapter(adapterHistory);
            imgClear.setVisibility(View.VISIBLE);
            txtSearchHistory.setVisibility(View.GONE);
        }

    }

    private void queryDataEdit(String tempName) {
        db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,name from records where name like ? order by id desc ", new String[]{"%" + tempName + "%"});
        adapterHistory = new HistorySearchAdapter(this, cursor);
        historyListview.setAdapter(adapterHistory);
    }

    /**
     * Exact-match lookup run before each insert; moveToNext is true when at least one row has this
     * name. For example, after storing "solar cell", hasData("solar cell") is true and
     * hasData("solar") is false.
     */
    private boolean hasData(String tempName) {
        //从Sqlite中查询数据,按照tempName精确查询
        Cursor cursor = helper.getReadableDatabase().rawQuery("select id as _id,name from records where name =?", new String[]{tempName});
        //判断是否还有下一个
        return cursor.moveToNext();
    }

    /**
     * Removes every stored keyword.
     */
    private void deleteData() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        db.close();
    }

    /**
     * Removes every row whose name equals the given text.
     */
    private void deleteOneData(String name) {
        db = helper.getWritableDatabase();
        db.execSQL("delete from records where name =?", new String[]{name});
        db.close();
    }

    /**
     * Caches the row's text view, delete button and container, so bindView can reach them without
     * searching the layout again.
     */
    public static class ViewHolderHistory {
        TextView tv_view_holder;
        LinearLayout item_btn_clear;
        LinearLayout ll_item_cursor;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows history rows from the cursor passed in by queryData. Each refresh builds a new adapter
     * over a new cursor instead of swapping the cursor. As an inner class it reads the activity's
     * panel, flag_position and search lists directly.
     */
    public class HistorySearchAdapter extends CursorAdapter {
        private Context m_context;
        private LayoutInflater miInflater;
        private Cursor m_cursor;

        public HistorySearchAdapter(Context context, Cursor cursor) {
            super(context, cursor);
            m_context = context;
            m_cursor = cursor;
            miInflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View v;
            ViewHolderHistory vhh = new ViewHolderHistory();
            // The holder is stored as the view's tag so bindView can fetch it when the row is
            // recycled.
            v = miInflater.inflate(R.layout.search_history_item, null);
            vhh.tv_view_holder = (TextView) v.findViewById(R.id.tv_view_holder);
            vhh.item_btn_clear = (LinearLayout) v.findViewById(R.id.btn_clear);
            vhh.ll_item_cursor = (LinearLayout) v.findViewById(R.id.ll_item_cursor);
            v.setTag(vhh);
            return v;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final ViewHolderHistory vhh = (ViewHolderHistory) view.getTag();
            // The name is captured as final so the listeners below act on this row's keyword.
            // Binding a recycled view again replaces both listeners.
            final String cursorString = cursor.getString(cursor.getColumnIndex("name"));

            vhh.tv_view_holder.setText(cursorString);
            vhh.item_btn_clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llType.getVisibility() == View.VISIBLE) {
                        llType.setVisibility(View.GONE);
                    }
                    // Deletes the keyword and rebuilds the list from the table.
                    deleteOneData(cursorString);
                    queryData("");
                }
            });

            // Tapping the text reruns the keyword with the currently selected field, which may
            // differ from the field used when it was stored, since history keeps only the text.
            vhh.tv_view_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (llType.getVisibility() == View.VISIBLE) {
                        llType.setVisibility(View.GONE);
                    }
                    nameList.clear();
                    nameList.add(TYPE_CODES[flag_position]);
                    nameChineseList.clear();
                    nameChineseList.add(typeList.get(flag_position));
                    extendTypeList.clear();
                    extendTypeList.add("1");
                    extendTypeChieseList.clear();
                    extendTypeChieseList.add("并且");
                    valueList.clear();
                    // The stored text is used unchanged for both value and title, whereas the
                    // keyboard path removes spaces from the value.
                    valueList.add(cursorString);
                    Intent intent = new Intent();
                    intent.setClass(SearchActionActivity.this, SearchResultActivity.class);
                    intent.putExtra("jump", "action");
                    intent.putExtra("toolbartitle", cursorString);
                    intent.putStringArrayListExtra("nameList", nameList);
                    intent.putStringArrayListExtra("nameChineseList", nameChineseList);
                    intent.putStringArrayListExtra("extendTypeList", extendTypeList);
                    intent.putStringArrayListExtra("extendTypeChieseList", extendTypeChieseList);
                    intent.putStringArrayListExtra("valueList", valueList);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 判断字符是否属于特殊字符
     *
     * @return 是特殊字符 true
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF))) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    @Override
    protected void parseMsg(Message msg) {

    }
}
