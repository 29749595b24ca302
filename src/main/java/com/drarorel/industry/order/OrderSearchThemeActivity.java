/*
 * Shows the articles matched by a saved search: the launching Intent supplies a JSON expression
 * and a mode, the conditions are drawn as summary text, and the search results fill a
 * RecyclerView. In "order" mode the expression is read as OrderThemeDataBean and getOrderTheme
 * builds requestJson from it. In any other mode it is read as OrderSearchBean, sent unchanged, and
 * getorderData fetches the sort options. getRyContent sends the current requestJson. Each re-sort
 * resets page, clears dataBeanList and calls it again, and load-more reuses the token it saved.
 * The parallel term lists, the database and date fields, and the shared params and headers are the
 * state these requests read.
 */
package com.drarorel.industry.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.bean.DataBean;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.BookViewUtils;
import com.drarorel.industry.common.utils.DataUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;
import com.drarorel.industry.home.SearchActionActivity;
import com.drarorel.industry.home.adapter.SearchOrderAdapter;
import com.drarorel.industry.home.bean.OrderDataBean;
import com.drarorel.industry.home.bean.SearchResultBean;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.order.adapter.OrderThemeRyResultAdapter;
import com.drarorel.industry.order.orderModel.OrderSearchBean;
import com.drarorel.industry.order.orderModel.OrderThemeDataBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click target passed to the base class's listener setters and dispatched in
 * onClick. It is also the scroll listener of scrollviewOrder, which drives the compact condition
 * bar in onScrollChange.
 */
public class OrderSearchThemeActivity extends ActionBarActivity implements NestedScrollView.OnScrollChangeListener{

    /**
     * One parameter object is shared by getorderData, getRyContent and the load-more handler. Each
     * of them clears it and refills it just before sending, so its contents describe only the
     * request most recently built.
     */
    private HttpParams params = new HttpParams();
    /**
     * Filled once in initSearchThemeData with the Authorization header, then attached to the
     * sort-option, search and load-more requests.
     */
    private HttpHeaders headers = new HttpHeaders();
    private Context mContext = this;
    /**
     * llOrder is the sort drop-down toggled by the right action-bar image. llThemeSearchOrder,
     * with its dimmed background llBgOrder, is the expandable condition panel. llGoneSearch is the
     * compact bar shown in order mode once scrolling passes moveHeight.
     */
    private LinearLayout llOrderTheme, llOrder, llBgOrder, llSearchOrder, llThemeSearchOrder, llThemeSearch, llGoneSearch;
    private NestedScrollView scrollviewOrder;
    private RelativeLayout rlSearchTheme;
    /**
     * The txt…Order views other than txtThemeOrder and txtTimeOrder repeat the main summary inside
     * the expandable panel and are filled by setGoneContent. txtThemeOrder and txtTimeOrder are
     * the relevance and time sort buttons.
     */
    private TextView txtKind, txtSearchHigh, txtHigh, txtType, txtTime, txtSearchHighOrder, txtKindOrder, txtTimeOrder,
            txtTypeOrder, txtTimeSearchOrder, txtHighOrder, txtThemeOrder;
    private OrderSearchBean orderSearchBean;
    private OrderThemeDataBean orderThemeDataBean;
    /**
     * Search terms taken from the theme expression; each supplies one entry to nameList,
     * extendTypeList and valueList.
     */
    private List<OrderThemeDataBean.SearchCondictionBean.ChildItemsBean> childItems = new ArrayList<>();
    /**
     * nameList, extendTypeList and valueList are parallel lists, where index i holds the field,
     * logic and value of the i-th term. In order mode they begin as display labels, and
     * getOrderTheme rewrites the names and logic to codes after the summaries are drawn. Every
     * request builder reads these three lists.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> extendTypeList = new ArrayList<>();
    private ArrayList<String> valueList = new ArrayList<>();
    /**
     * Display copies filled by getOrderSearch, where the parsed expression holds codes. These
     * copies are turned back into labels for the summary, while nameList and its partners keep the
     * codes for requests.
     */
    private ArrayList<String> nameSearchList = new ArrayList<>();
    private ArrayList<String> extendTypeSearchList = new ArrayList<>();
    private ArrayList<String> valueSearchList = new ArrayList<>();
    /**
     * flagPosition is the last chosen row of the sort list. The heights are measured in
     * onWindowFocusChanged, and moveHeight is the scroll offset at which the compact condition bar
     * appears.
     */
    private int flagPosition, statusBarHeight, llThemeSearchHeight, llSearchOrderHeight, moveHeight;
    private SearchResultBean searchResultBean;
    /**
     * Latest page of articles from a search or load-more response; each response replaces it
     * rather than appending to it.
     */
    private List<SearchResultBean.ContextBean.ComponentBean.ArticleSetBean> articleSet = new ArrayList<>();
    private ListView listViewSearchResult;
    /**
     * Parallel sort lists: orderResultList holds the titles shown in the sort list and orderIdList
     * the matching IDs, so the row at position p sorts by orderIdList.get(p).
     */
    private List<String> orderResultList = new ArrayList<>(), orderIdList = new ArrayList<>();
    private RecyclerView ryThemeSearch;
    private LinearLayoutManager linearLayoutManager;
    /**
     * requestJson is the SearchState sent by getRyContent. sdbCodes, kuaKuCode, beginTime and
     * endTime come from the expression and are reused whenever a sort choice rebuilds requestJson.
     * order and timeOrder are set only in order mode.
     */
    private String name, expression, type, sdbCodes, requestJson, beginTime, endTime, pCode, order, kuaKuCode, timeOrder;
    private SearchOrderAdapter searchOrderAdapter;
    private OrderThemeRyResultAdapter orderThemeAdapter;
    /**
     * isOrder picks the direction of the next sort-list request: true sends asc and false sends
     * desc, and it flips after each use.
     */
    private boolean isOrder = true, isPicOrder = true;
    private EmptyLayout emptySearch;
    /**
     * Number of the last result page loaded. Load-more increments it before sending, and every new
     * sort resets it to 1.
     */
    private int page = 1;
    private SuperSwipeRefreshLayout superRefreshLayout;
    private List<OrderDataBean> orderDataBeanList = new ArrayList<>();
    /**
     * Flattened rows of every loaded page, in load order. Item clicks index it by adapter
     * position, so it is cleared whenever a fresh search replaces the list.
     */
    private List<DataBean> dataBeanList = new ArrayList<>();

    /**
     * initSearchThemeData reads type, expression, the view fields and the adapters, so those must
     * already be assigned when it runs just after setContentView.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_theme_search_activity);
        initSearchThemeData();
    }

    /**
     * Builds the auth header, shows state 2 on emptySearch and sends the first search. The two
     * modes differ only in how requestJson is obtained. getRyContent runs last because it reads
     * requestJson and headers. The load-more listeners are attached at the end.
     */
    private void initSearchThemeData() {
        headers.clear();
        // Without a stored userId, the header uses a null token with the fixed key id and
        // RsaHelper.publicKey. With a userId, it uses the login token and the user's keys. In both
        // cases the value is prefixed with "Custom ".
        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null,AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }
        emptySearch.setErrorType(2);
        // Saves the current sort row under "position"; flagPosition is still 0 here because
        // nothing has set it yet. The sort-list handler compares each later choice with this
        // stored value.
        KeepSharedPreferences.getInstance(mContext).Save("position",flagPosition);
        LogUtils.e("============expression>>>>>>>>>>>>>>" + expression);
        // type comes from the Intent extra and must be non-null for equals to run; any value other
        // than "order" takes the second branch.
        if (type.equals("order")) {
            getOrderTheme();
        } else {
            // Outside order mode the compact bar, the summary block and the sort button are
            // hidden, so llOrder cannot be opened from the action bar.
            llGoneSearch.setVisibility(View.GONE);
            llThemeSearch.setVisibility(View.GONE);
            setRightImageVisibility(View.GONE);
            getOrderSearch();
            // Asynchronous: it replaces the sort lists when its reply arrives and does not change
            // the requestJson used by the first search.
            getorderData();//进行排序
            // In this mode the raw expression itself becomes the SearchState.
            requestJson = expression;
        }
        // Both branches have set requestJson by this point, so the first search uses either the
        // built request or the raw expression.
        getRyContent();
        superRefreshLayoutData();
    }

    /**
     * Binds the views, sets up the action bar, and reads the extras name, Expression and type.
     * ryThemeSearch gets a vertical LinearLayoutManager with nested scrolling turned off, so it
     * scrolls with scrollviewOrder rather than on its own.
     */
    @Override
    protected void initViews() {
        // Must run first, because every later line here uses view fields that initView assigns.
        initView();
        setActionBarVisible(true);
        setRightImageVisibility(View.VISIBLE);
        setRightImageResource(R.mipmap.exchange);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        setTitle(name);
        expression = intent.getStringExtra("Expression");
        type = intent.getStringExtra("type");
        ryThemeSearch.setHasFixedSize(true);
        ryThemeSearch.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ryThemeSearch.setLayoutManager(linearLayoutManager);
        // The adapter is built once over articleSet. Later responses call reloadRecyclerView on it
        // instead of installing a new adapter.
        orderThemeAdapter = new OrderThemeRyResultAdapter(mContext, articleSet);
        ryThemeSearch.setAdapter(orderThemeAdapter);
    }

    /**
     * Wires clicks on the action bar, summary, panel and sort buttons to onClick, registers the
     * scroll listener, and attaches item handlers for the result list and the sort list.
     */
    @Override
    protected void setListener() {
        setOnRightImageClickListener(this);
        setOnLeftClickListener(this);
        rlSearchTheme.setOnClickListener(this);
        txtThemeOrder.setOnClickListener(this);
        txtTimeOrder.setOnClickListener(this);
        llOrderTheme.setOnClickListener(this);
        llSearchOrder.setOnClickListener(this);
        llBgOrder.setOnClickListener(this);
        llThemeSearchOrder.setOnClickListener(this);
        scrollviewOrder.setOnScrollChangeListener(this);
        orderThemeAdapter.setOnItemClickListener(new OrderThemeRyResultAdapter.OnItemClickListener() {
            // An item click first collapses any open sort list or condition panel, then opens the
            // row chosen by its type in dataBeanList at the same position.
            @Override
            public void onClick(View view, int position) {
                if (llOrder.getVisibility() == View.VISIBLE){//点击排序的位置
                    llOrder.setVisibility(View.GONE);
                }
                //点击条目时收起展开的检索条件
                if (llThemeSearchOrder.getVisibility() == View.VISIBLE){
                    llThemeSearchOrder.setVisibility(View.GONE);
                    llBgOrder.setVisibility(View.GONE);
                }
                // Rows whose type is 条目信息表 lead to book viewing. Every other row opens
                // OrderArticleContentActivity with its table name, product code and file name.
                if (dataBeanList.get(position).getStrType().equals("条目信息表")) {
                    String strZJS = dataBeanList.get(position).getStrZJS();
                    String strYM = dataBeanList.get(position).getStrYM();
                    // Both strings are parsed as floats and divided. For "30" over "100" the ratio
                    // 0.3 exceeds 0.2, so the row needs a logged-in preview. For "10" over "100"
                    // it is 0.1 and BookPdfActivity opens directly. A non-numeric value makes
                    // parseFloat throw NumberFormatException.
                    if (Float.parseFloat(strZJS) / Float.parseFloat(strYM) > 0.2F) {
                        // Without a stored userId the login dialog activity starts instead of the
                        // preview.
                        if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {
                            Intent intent = new Intent(mContext, ShowLoginDialogActivity.class);
                            startActivity(intent);
                        } else {
                            // Sets state 2 with no background on emptySearch, which BookViewUtils
                            // receives together with product code, file name, page range, title
                            // and year.
                            emptySearch.setErrorType(2);
                            emptySearch.setBackgroundResource(0);
                            BookViewUtils.getInstence(mContext, emptySearch).isPreviewBook(dataBeanList.get(position).getStrPC(), dataBeanList.get(position).getStrFN(),
                                    dataBeanList.get(position).getStrZJS(), dataBeanList.get(position).getStrZJE(), dataBeanList.get(position).getStrCN(), dataBeanList.get(position).getStrYear());
                        }
                    } else {
                        // BookPdfActivity receives the file name, start page, end page and title
                        // as extras.
                        Intent intent = new Intent();
                        intent.putExtra("fileName", dataBeanList.get(position).getStrFN());
                        intent.putExtra("page_start", dataBeanList.get(position).getStrZJS());
                        intent.putExtra("page_end", dataBeanList.get(position).getStrZJE());
                        intent.putExtra("title", dataBeanList.get(position).getStrCN());
                        intent.setClass(mContext, BookPdfActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("tablename", dataBeanList.get(position).getStrTN());
                    intent.putExtra("productCode", dataBeanList.get(position).getStrPC());
                    intent.putExtra("filename", dataBeanList.get(position).getStrFN());
                    intent.setClass(mContext, OrderArticleContentActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Choosing a sort row restarts paging, marks the row selected, and rebuilds requestJson
        // from that row's ID plus a direction.
        listViewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击排序方式
                page = 1;
                flagPosition = position;
                llOrder.setVisibility(View.GONE);
                searchOrderAdapter.setDefSelect(position);
                llOrder.setVisibility(View.GONE);
                // Any row other than the one stored in initSearchThemeData forces desc. With 0
                // stored, repeated clicks on row 0 alternate asc, desc, asc. A click on row 2 sets
                // isOrder false, sends desc and sets isOrder true, but the next click on row 2
                // forces false again, so row 2 stays desc.
                if (flagPosition != (int)KeepSharedPreferences.getInstance(mContext).Read("position")) {
                    isOrder = false;
                }
                if (isOrder) {
                    // The order argument is the row's ID plus a suffix, so ID "5" gives "5|asc".
                    // The term lists are passed as getOrderTheme or getOrderSearch left them,
                    // which is the code form.
                    requestJson = SearchActionActivity.requestJson(sdbCodes, sdbCodes, 0, kuaKuCode, beginTime, endTime, orderIdList.get(position) + "|asc", nameList, extendTypeList, valueList);
                    isOrder = false;
                } else {
                    requestJson = SearchActionActivity.requestJson(sdbCodes, sdbCodes, 0, kuaKuCode, beginTime, endTime, orderIdList.get(position) + "|desc", nameList, extendTypeList, valueList);
                    isOrder = true;
                }
                // The list is hidden and state 2 shown before the old rows are dropped and the
                // search reruns. Clearing dataBeanList keeps click positions aligned with the new
                // first page.
                try {
                    ryThemeSearch.setVisibility(View.GONE);
                    emptySearch.setErrorType(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dataBeanList.clear();
                getRyContent();
            }
        });

    }

    /**
     * Measures the layout once the window has focus and view heights are known; all values are
     * pixels. For a 300-pixel llThemeSearch, moveHeight is 300 minus 92, which is 208, so the
     * compact bar appears from scrollY 208. Until this runs, moveHeight is 0.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Top of the visible display frame, which is below the status bar.
        statusBarHeight = frame.top;
        llThemeSearchHeight = llThemeSearch.getHeight();
        llSearchOrderHeight = llSearchOrder.getHeight();
        LogUtils.e("=========llSearchOrderHeight>>>>>>>>>>" + llSearchOrderHeight);
        moveHeight = llThemeSearchHeight - 92;
    }

    /**
     * Looks up every view from order_theme_search_activity. Every other method here reads these
     * fields, so this runs first in initViews.
     */
    private void initView() {
        rlSearchTheme = findViewById(R.id.rl_search_theme);
        superRefreshLayout = findViewById(R.id.super_refresh_layout);
        scrollviewOrder = findViewById(R.id.scrollview_order);
        llOrderTheme = findViewById(R.id.ll_order_theme);
        llThemeSearch = findViewById(R.id.ll_theme_search);
        txtKind = findViewById(R.id.txt_kind);
        txtSearchHigh = findViewById(R.id.txt_search_high);
        txtHigh = findViewById(R.id.txt_high);
        txtType = findViewById(R.id.txt_type);
        txtTime = findViewById(R.id.txt_time);
        ryThemeSearch = findViewById(R.id.ry_theme_search);
        emptySearch = findViewById(R.id.empty_search);
        llGoneSearch = findViewById(R.id.ll_gone_search);
        llSearchOrder = findViewById(R.id.ll_search_order);
        llThemeSearchOrder = findViewById(R.id.ll_theme_search_order);
        txtKindOrder = findViewById(R.id.txt_kind_order);
        txtSearchHighOrder = findViewById(R.id.txt_search_high_order);
        txtHighOrder = findViewById(R.id.txt_high_order);
        txtTypeOrder = findViewById(R.id.txt_type_order);
        txtTimeSearchOrder = findViewById(R.id.txt_time_search_order);
        llBgOrder = findViewById(R.id.ll_bg_order);
        llOrder = findViewById(R.id.ll_order);
        listViewSearchResult = findViewById(R.id.list_view_search_result);
        txtThemeOrder = findViewById(R.id.txt_theme_order);
        txtTimeOrder = findViewById(R.id.txt_time_order);
    }

    /**
     * No separate content step: the first request is sent from initSearchThemeData.
     */
    @Override
    protected void initContent() {

    }


    //获取主题检索的数据
    private void getOrderTheme() {
        // Reads the theme expression and copies its conditions and sort options into fields. It
        // draws both condition summaries while the lists still hold labels, then converts the
        // labels to codes and builds the first requestJson. If parsing yields null, nothing is set
        // and requestJson stays null.
        orderThemeDataBean = AppApplication.getGson().fromJson(expression, OrderThemeDataBean.class);
        if (orderThemeDataBean != null) {
            beginTime = orderThemeDataBean.getSearchCondiction().getBeginTime();
            endTime = orderThemeDataBean.getSearchCondiction().getEndTime();
            pCode = orderThemeDataBean.getSearchCondiction().getPCode();
            sdbCodes = orderThemeDataBean.getSearchCondiction().getSDBCodes();
            kuaKuCode = orderThemeDataBean.getSearchCondiction().getKuaKuCode();
            order = orderThemeDataBean.getSearchCondiction().getOrder();//排序相关度规则
            timeOrder = orderThemeDataBean.getSearchCondiction().getTimeOrder();//排序时间规则
            childItems = orderThemeDataBean.getSearchCondiction().getChildItems();//检索内容
            // The theme expression carries its own sort options: titles for the list and the
            // matching IDs, index for index.
            orderResultList = orderThemeDataBean.getSearchCondiction().getTitleArray();//排序信息
            orderIdList = orderThemeDataBean.getSearchCondiction().getOrderIDArray();
            // Row 0 starts selected, matching the first request, which sorts by
            // orderIdList.get(0).
            searchOrderAdapter = new SearchOrderAdapter(mContext, orderResultList);
            searchOrderAdapter.setDefSelect(0);
            listViewSearchResult.setAdapter(searchOrderAdapter);
            // Clearing first means a second parse does not append duplicate terms.
            nameList.clear();
            extendTypeList.clear();
            valueList.clear();

            // Each child item becomes one index across the three lists; with no child items all
            // three stay empty.
            for (int i = 0; i < childItems.size(); i++) {
                nameList.add(childItems.get(i).getName());
                extendTypeList.add(childItems.get(i).getLogic());
                valueList.add(childItems.get(i).getValue());
            }
            // A single term is headed 检索内容： and several terms 高级检索：.
            if (nameList.size() == 1) {
                txtSearchHigh.setText("检索内容：");
            } else {
                txtSearchHigh.setText("高级检索：");
            }
            // Joins the names for display. The list [主题, 作者] prints with brackets, loses them, and
            // each comma becomes two spaces and a plus, giving 主题  +  作者.
            txtKind.setText(nameList.toString().replace("[", "").replace("]", "").replace(",", "  + "));
            // Values are joined with the logic of each later term, in small red text, between
            // them; the logic at index 0 is not shown. For values a, b and logic x, y the text
            // reads a, y in red, then b. Counts 1 to 8 are drawn; any other count leaves txtHigh
            // unchanged.
            if (valueList.size() == 1) {
                txtHigh.setText(valueList.get(0));
            } else if (valueList.size() == 2) {
                txtHigh.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1)));
            } else if (valueList.size() == 3) {
                txtHigh.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " +
                        valueList.get(1) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2)));
            } else if (valueList.size() == 4) {
                txtHigh.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1) +
                        "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2) + "   <font color='#ff0000'><small><small>" + extendTypeList.get(3) + "</small></small></font>  " + valueList.get(3)));
            } else if (valueList.size() == 5) {
                txtHigh.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1) +
                        "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(3) + "</small></small></font>  " + valueList.get(3)
                        + "  <font color='#ff0000'><small><small>" + extendTypeList.get(4) + "</small></small></font>  " + valueList.get(4)));
            } else if (valueList.size() == 6) {
                txtHigh.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1) +
                        "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(3) + "</small></small></font>  " + valueList.get(3)
                        + "  <font color='#ff0000'><small><small>" + extendTypeList.get(4) + "</small></small></font>  " + valueList.get(4) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(5) + "</small></small></font>  " + valueList.get(5)));
            } else if (valueList.size() == 7) {
                txtHigh.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1) +
                        "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(3) + "</small></small></font>  " + valueList.get(3)
                        + "  <font color='#ff0000'><small><small>" + extendTypeList.get(4) + "</small></small></font>  " + valueList.get(4) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(5) + "</small></small></font>  " + valueList.get(5)
                        + "  <font color='#ff0000'><small><small>" + extendTypeList.get(6) + "</small></small></font>  " + valueList.get(6)));
            } else if (valueList.size() == 8) {
                txtHigh.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1) +
                        "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(3) + "</small></small></font>  " + valueList.get(3)
                        + "  <font color='#ff0000'><small><small>" + extendTypeList.get(4) + "</small></small></font>  " + valueList.get(4) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(5) + "</small></small></font>  " + valueList.get(5) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(6) + "</small></small></font>  " + valueList.get(6)
                        + "  <font color='#ff0000'><small><small>" + extendTypeList.get(7) + "</small></small></font>  " + valueList.get(7)));
            }
            // String concatenation prints a missing date as the word null, for example null--2020.
            txtType.setText(pCode);
            txtTime.setText(beginTime + "--" + endTime);

            // Runs before the conversion below, so the expandable panel also shows labels rather
            // than codes.
            setGoneContent();


            // Converts each known field label to its two-letter code in place, for example 主题 to
            // SU and 作者 to AU. A label not in this set is kept as it is.
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i).equals("主题")) {
                    nameList.set(i, "SU");
                }
                if (nameList.get(i).equals("篇名")) {
                    nameList.set(i, "TI");
                }
                if (nameList.get(i).equals("全文")) {
                    nameList.set(i, "FT");
                }
                if (nameList.get(i).equals("作者")) {
                    nameList.set(i, "AU");
                }
                if (nameList.get(i).equals("单位")) {
                    nameList.set(i, "AF");
                }
                if (nameList.get(i).equals("关键词")) {
                    nameList.set(i, "KY");
                }
                if (nameList.get(i).equals("摘要")) {
                    nameList.set(i, "AB");
                }
                if (nameList.get(i).equals("来源")) {
                    nameList.set(i, "LY");
                }
            }
            // Logic labels become numeric strings: 并且 to 1, 或者 to 2, 不含 to 3. Other values are
            // kept.
            for (int i = 0; i < extendTypeList.size(); i++) {
                if (extendTypeList.get(i).equals("并且")) {
                    extendTypeList.set(i, "1");
                }
                if (extendTypeList.get(i).equals("或者")) {
                    extendTypeList.set(i, "2");
                }
                if (extendTypeList.get(i).equals("不含")) {
                    extendTypeList.set(i, "3");
                }
            }
            // From here on nameList and extendTypeList hold codes, which the request builder and
            // every later re-sort receive. The first request sorts by the first ID in descending
            // order, so ID "3" gives "3|desc". An empty orderIdList would make get(0) throw.
            LogUtils.e("======nameList>>>>>>>>" + nameList);
            LogUtils.e("======extendTypeList>>>>>>>>" + extendTypeList);

            //进行检索
            requestJson = SearchActionActivity.requestJson(sdbCodes, sdbCodes, 0, kuaKuCode, beginTime, endTime, orderIdList.get(0) + "|desc", nameList, extendTypeList, valueList);
            LogUtils.e("========requestJson>>>>>>>>>>>" + requestJson);
        }
    }

    //OrderSearch获取主题检索的数据
    private void getOrderSearch() {
        // Reads the nested OrderSearchBean form. The dates come from the first item of the first
        // child of group 0, the product and kuaKuCode from CNode, and sdbCodes from QNode. The
        // terms come from the children of the second child of group 0, so that child must exist.
        // Terms are stored twice: as codes in nameList for requests and as labels in
        // nameSearchList for display.
        orderSearchBean = AppApplication.getGson().fromJson(expression, OrderSearchBean.class);
        if (orderSearchBean != null) {
            // Dates are read only when that first child has items; otherwise beginTime and endTime
            // keep their earlier values, which are null on first use.
            if (orderSearchBean.getQNode().getQGroup().get(0).getChildItems().get(0).getItems() != null) {
                beginTime = orderSearchBean.getQNode().getQGroup().get(0).getChildItems().get(0).getItems().get(0).getValue();
                endTime = orderSearchBean.getQNode().getQGroup().get(0).getChildItems().get(0).getItems().get(0).getValue2();
            }
            pCode = orderSearchBean.getCNode().getPCode();
            sdbCodes = orderSearchBean.getQNode().getS_DBCodes();
            kuaKuCode = orderSearchBean.getCNode().getKuaKuCode();
        }
        nameList.clear();
        extendTypeList.clear();
        valueList.clear();
        List<OrderSearchBean.QNodeBean.QGroupBean.ChildItemsBeanX.ChildItemsBean> childItemsBean = orderSearchBean.getQNode().getQGroup().get(0).getChildItems().get(1).getChildItems();
        // Each child contributes its first item. The logic is turned into text with + "", so
        // numeric and string logic values are stored alike.
        for (int i = 0; i < childItemsBean.size(); i++) {
            nameList.add(childItemsBean.get(i).getItems().get(0).getName());
            extendTypeList.add(childItemsBean.get(i).getItems().get(0).getLogic() + "");
            valueList.add(childItemsBean.get(i).getItems().get(0).getValue());

            nameSearchList.add(childItemsBean.get(i).getItems().get(0).getName());
            extendTypeSearchList.add(childItemsBean.get(i).getItems().get(0).getLogic() + "");
            valueSearchList.add(childItemsBean.get(i).getItems().get(0).getValue());
        }
        // Same heading rule as getOrderTheme: one term gives 检索内容：, more give 高级检索：.
        if (nameSearchList.size() == 1) {
            txtSearchHigh.setText("检索内容：");
        } else {
            txtSearchHigh.setText("高级检索：");
        }
        // Reverse of the mapping in getOrderTheme; only the display copy is changed, so nameList
        // keeps the codes.
        for (int i = 0; i < nameSearchList.size(); i++) {
            if (nameSearchList.get(i).equals("SU")) {
                nameSearchList.set(i, "主题");
            }
            if (nameSearchList.get(i).equals("TI")) {
                nameSearchList.set(i, "篇名");
            }
            if (nameSearchList.get(i).equals("FT")) {
                nameSearchList.set(i, "全文");
            }
            if (nameSearchList.get(i).equals("AU")) {
                nameSearchList.set(i, "作者");
            }
            if (nameSearchList.get(i).equals("AF")) {
                nameSearchList.set(i, "单位");
            }
            if (nameSearchList.get(i).equals("KY")) {
                nameSearchList.set(i, "关键词");
            }
            if (nameSearchList.get(i).equals("AB")) {
                nameSearchList.set(i, "摘要");
            }
            if (nameSearchList.get(i).equals("LY")) {
                nameSearchList.set(i, "来源");
            }
        }
        // Logic codes 1, 2 and 3 become their labels for display; getOrderTheme applies the same
        // mapping the other way.
        for (int i = 0; i < extendTypeSearchList.size(); i++) {
            if (extendTypeSearchList.get(i).equals("1")) {
                extendTypeSearchList.set(i, "并且");
            }
            if (extendTypeSearchList.get(i).equals("2")) {
                extendTypeSearchList.set(i, "或者");
            }
            if (extendTypeSearchList.get(i).equals("3")) {
                extendTypeSearchList.set(i, "不含");
            }
        }
        // Same joining as getOrderTheme, so [主题, 作者] shows as 主题  +  作者.
        txtKind.setText(nameSearchList.toString().replace("[", "").replace("]", "").replace(",", "  + "));
        // Counts 1 to 7 are drawn with red logic text between values; other counts leave txtHigh
        // unchanged.
        if (valueSearchList.size() == 1) {
            txtHigh.setText(valueSearchList.get(0));
        } else if (valueSearchList.size() == 2) {
            txtHigh.setText(Html.fromHtml(valueSearchList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(1) + "</small></small></font>  " + valueSearchList.get(1)));
        } else if (valueSearchList.size() == 3) {
            txtHigh.setText(Html.fromHtml(valueSearchList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(1) + "</small></small></font>  " +
                    valueSearchList.get(1) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(2) + "</small></small></font>  " + valueSearchList.get(2)));
        } else if (valueSearchList.size() == 4) {
            txtHigh.setText(Html.fromHtml(valueSearchList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(1) + "</small></small></font>  " + valueSearchList.get(1) +
                    "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(2) + "</small></small></font>  " + valueSearchList.get(2) + "   <font color='#ff0000'><small><small>" + extendTypeSearchList.get(3) + "</small></small></font>  " + valueSearchList.get(3)));
        } else if (valueSearchList.size() == 5) {
            txtHigh.setText(Html.fromHtml(valueSearchList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(1) + "</small></small></font>  " + valueSearchList.get(1) +
                    "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(2) + "</small></small></font>  " + valueSearchList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(3) + "</small></small></font>  " + valueSearchList.get(3)
                    + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(4) + "</small></small></font>  " + valueSearchList.get(4)));
        } else if (valueSearchList.size() == 6) {
            txtHigh.setText(Html.fromHtml(valueSearchList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(1) + "</small></small></font>  " + valueSearchList.get(1) +
                    "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(2) + "</small></small></font>  " + valueSearchList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(3) + "</small></small></font>  " + valueSearchList.get(3)
                    + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(4) + "</small></small></font>  " + valueSearchList.get(4) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(5) + "</small></small></font>  " + valueSearchList.get(5)));
        } else if (valueSearchList.size() == 7) {
            txtHigh.setText(Html.fromHtml(valueSearchList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(1) + "</small></small></font>  " + valueSearchList.get(1) +
                    "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(2) + "</small></small></font>  " + valueSearchList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(3) + "</small></small></font>  " + valueSearchList.get(3)
                    + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(4) + "</small></small></font>  " + valueSearchList.get(4) + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(5) + "</small></small></font>  " + valueSearchList.get(5)
                    + "  <font color='#ff0000'><small><small>" + extendTypeSearchList.get(6) + "</small></small></font>  " + valueSearchList.get(6)));
        }
        txtType.setText(pCode);
        txtTime.setText(beginTime + "--" + endTime);
    }

    //获取排序信息
    private void getorderData() {
        // Asks URL_ORDEO_DATA, with a GET, for the sort options of pCode under the current
        // industry code. It is called only outside order mode, after getOrderSearch has set pCode.
        // A non-empty reply replaces the sort titles and IDs and installs a new adapter with row 0
        // selected.
        params.clear();
        LogUtils.e("===========UIUtils.getIndustryCode()>>>>>>>>>>>>" + UIUtils.getIndustryCode());
        params.put("industryCode", UIUtils.getIndustryCode());
        params.put("productCode", pCode);
        ((GetRequest) OkGo.get(Constants.URL_ORDEO_DATA).headers(headers).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("=======排序信息获取成功>>>>>>>" + s);
                try {
                    // The body must be a JSON array of objects. A missing ID becomes 0 through
                    // optInt, and a missing DescTitle becomes an empty string through optString.
                    JSONArray jsonArray = new JSONArray(s);
                    orderDataBeanList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OrderDataBean orderDataBean = new OrderDataBean();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        orderDataBean.setID(jsonObject.optInt("ID"));
                        orderDataBean.setDescTitle(jsonObject.optString("DescTitle"));
                        orderDataBeanList.add(orderDataBean);
                    }
                    LogUtils.e("========orderDataBeanList>>>>>>>>" + orderDataBeanList.toString());
                    // An empty array leaves the previous sort lists and adapter in place.
                    if (orderDataBeanList.size() != 0) {
                        orderResultList.clear();
                        orderIdList.clear();
                        for (int i = 0; i < orderDataBeanList.size(); i++) {
                            // Tabs, carriage returns and line feeds are removed from each title,
                            // so "Time\r\n" is listed as "Time". The ID is stored as text at the
                            // same index.
                            orderResultList.add(orderDataBeanList.get(i).getDescTitle().replace("\t", "").replace("\r", "").replace("\n", ""));
                            orderIdList.add(orderDataBeanList.get(i).getID() + "");
                        }
                        // A fresh adapter is built over the refilled list, and the sort-list click
                        // handler then works against it.
                        searchOrderAdapter = new SearchOrderAdapter(mContext, orderResultList);
                        searchOrderAdapter.setDefSelect(0);
                        try {
                            listViewSearchResult.setAdapter(searchOrderAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A null response means no HTTP reply arrived. The failure view's button returns
                // to state 2 when a connection exists, without resending. Otherwise it opens
                // system settings with request code 110, and onActivityResult then reruns the
                // search.
                super.onError(call, response, e);
                LogUtils.e("=======排序信息获取失败>>>>>>>" + e.toString() + "   " + response);
                if (response == null) {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptySearch.setErrorType(1);
                        emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (EmptyLayout.isConnectivity(mContext)) {
                                    emptySearch.setErrorType(2);
                                } else {
                                    //无网络连接时跳转到网络设置界面
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent, 110);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
                // Code 637 shows the login_again message, and the ten codes listed next share the
                // login_industry message. Any other code shows the failure view, whose button only
                // resets it to state 2.
                switch (response.code()) {
                    case 637:
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        break;
                    case 612:
                    case 640:
                    case 642:
                    case 616:
                    case 902:
                    case 613:
                    case 636:
                    case 647:
                    case 908:
                    case 905:
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        break;
                    default:
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        try {
                            emptySearch.setErrorType(1);
                            emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //点击刷新
                                    emptySearch.setErrorType(2);
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                }
            }
        });
    }


    /**
     * Fills the expandable panel from nameList, extendTypeList and valueList, so it must run while
     * they still hold labels. Names are joined with a bare plus, so [主题, 作者] becomes 主题+ 作者.
     * Counts 1 to 7 are drawn; other counts leave txtHighOrder unchanged.
     */
    private void setGoneContent() {
        if (nameList.size() == 1) {
            txtSearchHighOrder.setText("检索内容：");
        } else {
            txtSearchHighOrder.setText("高级检索：");
        }
        txtKindOrder.setText(nameList.toString().replace("[", "").replace("]", "").replace(",", "+"));
        if (valueList.size() == 1) {
            txtHighOrder.setText(valueList.get(0));
        } else if (valueList.size() == 2) {
            txtHighOrder.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1)));
        } else if (valueList.size() == 3) {
            txtHighOrder.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " +
                    valueList.get(1) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2)));
        } else if (valueList.size() == 4) {
            txtHighOrder.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1) +
                    "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2) + "   <font color='#ff0000'><small><small>" + extendTypeList.get(3) + "</small></small></font>  " + valueList.get(3)));
        } else if (valueList.size() == 5) {
            txtHighOrder.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1) +
                    "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(3) + "</small></small></font>  " + valueList.get(3)
                    + "  <font color='#ff0000'><small><small>" + extendTypeList.get(4) + "</small></small></font>  " + valueList.get(4)));
        } else if (valueList.size() == 6) {
            txtHighOrder.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1) +
                    "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(3) + "</small></small></font>  " + valueList.get(3)
                    + "  <font color='#ff0000'><small><small>" + extendTypeList.get(4) + "</small></small></font>  " + valueList.get(4) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(5) + "</small></small></font>  " + valueList.get(5)));
        } else if (valueList.size() == 7) {
            txtHighOrder.setText(Html.fromHtml(valueList.get(0) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(1) + "</small></small></font>  " + valueList.get(1) +
                    "  <font color='#ff0000'><small><small>" + extendTypeList.get(2) + "</small></small></font>  " + valueList.get(2) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(3) + "</small></small></font>  " + valueList.get(3)
                    + "  <font color='#ff0000'><small><small>" + extendTypeList.get(4) + "</small></small></font>  " + valueList.get(4) + "  <font color='#ff0000'><small><small>" + extendTypeList.get(5) + "</small></small></font>  " + valueList.get(5)
                    + "  <font color='#ff0000'><small><small>" + extendTypeList.get(6) + "</small></small></font>  " + valueList.get(6)));
        }
        // The panel repeats the product code and the date range from the main summary.
        txtTypeOrder.setText(pCode);
        txtTimeSearchOrder.setText(beginTime + "--" + endTime);
    }

    //获取内容的信息
    private void getRyContent() {
        // Posts the current requestJson as SearchState, together with the industry code, and shows
        // the first page. A reply counts as results only when its text starts with
        // {"Context":{"Component". Any other reply is treated as a failure with a retry button
        // that calls this method again.
        params.clear();
        params.put("IndustryCode", UIUtils.getIndustryCode());
        params.put("SearchState", requestJson);
        ((PostRequest) OkGo.post(Constants.URL_SEARCH_ARTICLE).headers(headers).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("搜索成功======>>>>>>>>" + s);
                if (s.startsWith("{\"Context\":{\"Component\"")) {
                    searchResultBean = AppApplication.getGson().fromJson(s, SearchResultBean.class);
                    if (searchResultBean != null) {
                        // A missing component or a missing article set both show the no-data text
                        // 暂无文献信息 with state 3.
                        if (searchResultBean.getContext().getComponent() != null) {
                            // The load-more request sends this token back to fetch later pages of
                            // the same search.
                            token = searchResultBean.getContext().getComponent().getToken();
                            if (searchResultBean.getContext().getComponent().getArticleSet() != null) {
                                if (emptySearch != null) {
                                    emptySearch.setErrorType(4);
                                }
                                try {
                                    ryThemeSearch.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // articleSet is replaced by the new page while dataBeanList is
                                // appended, which is why callers clear dataBeanList before a fresh
                                // search.
                                articleSet = searchResultBean.getContext().getComponent().getArticleSet();
                                dataBeanList.addAll(DataUtils.getSearchDataList(articleSet));
                                // true here for a first page; load-more passes false.
                                orderThemeAdapter.reloadRecyclerView(articleSet, true);
                            } else {
                                if (emptySearch != null) {
                                    emptySearch.setNoDataContent("暂无文献信息");
                                    emptySearch.setErrorType(3);
                                }
                            }
                        } else {
                            if (emptySearch != null) {
                                emptySearch.setNoDataContent("暂无文献信息");
                                emptySearch.setErrorType(3);
                            }
                        }
                    }
                } else {
                    // The retry handler set below reruns this same request with the current
                    // requestJson.
                    if (emptySearch != null) {
                        emptySearch.setErrorType(1);
                    }
                    emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //点击刷新
                            emptySearch.setErrorType(2);
                            getRyContent();
                        }
                    });
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("搜索失败======>>>>>>>>" + e.toString() + "  " + response);
                // No HTTP reply: the failure view appears, and its button reruns the search when
                // connected or otherwise opens system settings with request code 110.
                if (response == null) {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    if (emptySearch != null) {
                        emptySearch.setErrorType(1);
                    }
                    emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (EmptyLayout.isConnectivity(mContext)) {
                                emptySearch.setErrorType(2);
                                getRyContent();
                            } else {
                                //无网络连接时跳转到网络设置界面
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 110);
                            }
                        }
                    });
                    return;
                }
                // Same code handling as getorderData, except that the default retry button also
                // resends the search.
                switch (response.code()) {
                    case 637:
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        break;
                    case 612:
                    case 640:
                    case 642:
                    case 616:
                    case 902:
                    case 613:
                    case 636:
                    case 647:
                    case 908:
                    case 905:
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        break;
                    default:
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        if (emptySearch != null) {
                            emptySearch.setErrorType(1);
                        }
                        emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //点击刷新
                                emptySearch.setErrorType(2);
                                getRyContent();
                            }
                        });
                }

            }
        });
    }

    //上下拉刷新的数据
    private void superRefreshLayoutData() {
        // Attaches the pull and push handlers. Pulling down only ends the refresh animation and
        // reloads nothing. Pushing up asks URL_SEARCH_LOADMORE for the next page of the search
        // identified by token.
        superRefreshLayout.isTargetScrollWithLayout();
        superRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh stops at once, so the list keeps its current rows.
                superRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });

        superRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.e("=======token>>>>>>>" + token);
                LogUtils.e("=======page1>>>>>>>" + page);
                // page is incremented before it is sent, so after the first page it becomes 2 and
                // page 2 is requested with PageSize 10. The request relies on token from a
                // successful getRyContent and on the same sdbCodes.
                params.clear();
                params.put("IndustryCode", UIUtils.getIndustryCode());
                params.put("Token", token);
                params.put("DbCode", sdbCodes);
                params.put("PageIndex", ++page);
                params.put("PageSize", 10);
                LogUtils.e("=======page2>>>>>>>" + page);
                ((PostRequest) OkGo.post(Constants.URL_SEARCH_LOADMORE).headers(headers).params(params)).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=====加载成功>>>>>>>>" + s);
                        // Uses the same prefix test as getRyContent.
                        if (s.startsWith("{\"Context\":{\"Component\"")) {
                            searchResultBean = AppApplication.getGson().fromJson(s, SearchResultBean.class);
                            if (searchResultBean != null) {
                                if (searchResultBean.getContext().getComponent() != null) {
                                    if (searchResultBean.getContext().getComponent().getArticleSet() != null) {
                                        if (emptySearch != null) {
                                            emptySearch.setErrorType(4);
                                        }
                                        // The new page goes to reloadRecyclerView with false and
                                        // its rows are appended to dataBeanList, so click
                                        // positions continue past the earlier pages.
                                        articleSet = searchResultBean.getContext().getComponent().getArticleSet();
                                        LogUtils.e("==========articleSet>>>>>>>>>>>" + articleSet.toString());
                                        orderThemeAdapter.reloadRecyclerView(articleSet, false);
                                        dataBeanList.addAll(DataUtils.getSearchDataList(articleSet));
                                        superRefreshLayout.setLoadMore(false);
                                    } else {
                                        // A reply without articles or without a component ends
                                        // loading with the 没有更多了... toast.
                                        superRefreshLayout.setLoadMore(false);
                                        UIUtils.showToast("没有更多了...");
                                    }
                                } else {
                                    superRefreshLayout.setLoadMore(false);
                                    UIUtils.showToast("没有更多了...");
                                }
                            }
                        } else {
                            // A reply without the expected prefix ends loading and shows the
                            // common failure toast.
                            superRefreshLayout.setLoadMore(false);
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=====加载失败>>>>>>>>" + e.toString() + "  " + response);
                        // No HTTP reply ends loading with a 加载失败 toast. Codes are then handled as
                        // in getRyContent, and only the default branch stops the load-more state.
                        if (response == null) {
                            superRefreshLayout.setLoadMore(false);
                            UIUtils.showToast("加载失败");
                            return;
                        }
                        switch (response.code()) {
                            case 637:
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                                break;
                            case 612:
                            case 640:
                            case 642:
                            case 616:
                            case 902:
                            case 613:
                            case 636:
                            case 647:
                            case 908:
                            case 905:
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                                break;
                            default:
                                superRefreshLayout.setLoadMore(false);
                                UIUtils.showToast("加载失败");
                        }
                    }
                });
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });
    }

    /**
     * Has no body, so messages passed here are ignored.
     */
    protected void parseMsg(Message message) {

    }

    /**
     * Handles clicks for the views registered in setListener; super.onClick runs before the
     * switch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                finish();
                break;
            // The right action-bar image toggles the sort drop-down.
            case R.id.actionbar_layout_right_image://排序列表
                if (llOrder.getVisibility() == View.GONE) {
                    llOrder.setVisibility(View.VISIBLE);
                } else {
                    llOrder.setVisibility(View.GONE);
                }

                break;
            // Tapping the dimmed background or the panel itself closes the condition panel and any
            // open sort list.
            case R.id.ll_bg_order:
            case R.id.ll_theme_search_order:
                if (llThemeSearchOrder.getVisibility() == View.VISIBLE) {
                    llThemeSearchOrder.setVisibility(View.GONE);
                    llBgOrder.setVisibility(View.GONE);
                }
                if (llOrder.getVisibility() == View.VISIBLE) {
                    llOrder.setVisibility(View.GONE);
                }
                break;
            // Taps on the summary area only close an open sort list.
            case R.id.rl_search_theme:
            case R.id.ll_order_theme:
                if (llOrder.getVisibility() == View.VISIBLE) {//点击排序的位置
                    llOrder.setVisibility(View.GONE);
                }
                break;
            // The summary bar toggles the expandable panel together with its background.
            case R.id.ll_search_order:
                if (llThemeSearchOrder.getVisibility() == View.GONE) {
                    llThemeSearchOrder.setVisibility(View.VISIBLE);
                    llBgOrder.setVisibility(View.VISIBLE);
                } else {
                    llThemeSearchOrder.setVisibility(View.GONE);
                    llBgOrder.setVisibility(View.GONE);
                }
                break;
            case R.id.txt_theme_order:
                //相关度
                txtTimeOrder.setTextColor(getResources().getColor(R.color.bg_color_white));
                txtTimeOrder.setBackgroundResource(0);
                txtThemeOrder.setTextColor(getResources().getColor(R.color.app_blue_color));
                txtThemeOrder.setBackgroundResource(R.mipmap.backg_gray);
                llOrder.setVisibility(View.GONE);
                // Relevance sorting uses the rule string from the expression and the already
                // converted code lists. The page counter starts again at 1.
                page = 1;
                // order from the expression is passed as it stands, not combined with a sort-row
                // ID. State 2 and the cleared dataBeanList come before the request, so old rows do
                // not mix with the new results.
                requestJson = SearchActionActivity.requestJson(sdbCodes, sdbCodes, 0, kuaKuCode, beginTime, endTime, order, nameList, extendTypeList, valueList);
                emptySearch.setErrorType(2);
                dataBeanList.clear();
                getRyContent();
                break;
            // Same steps as relevance but with timeOrder; the page reset means load-more starts
            // again from page 2.
            case R.id.txt_time_order:
                //时间
                txtThemeOrder.setTextColor(getResources().getColor(R.color.bg_color_white));
                txtThemeOrder.setBackgroundResource(0);
                txtTimeOrder.setTextColor(getResources().getColor(R.color.app_blue_color));
                txtTimeOrder.setBackgroundResource(R.mipmap.backg_gray);
                llOrder.setVisibility(View.GONE);
                page = 1;
                requestJson = SearchActionActivity.requestJson(sdbCodes, sdbCodes, 0, kuaKuCode, beginTime, endTime, timeOrder, nameList, extendTypeList, valueList);
                emptySearch.setErrorType(2);
                dataBeanList.clear();
                getRyContent();
                break;
        }
    }


    /**
     * Only order mode reacts. Once scrollY reaches moveHeight the compact bar is shown, and below
     * it the bar is hidden; the visibility checks skip views already in that state. With
     * moveHeight 208, scrollY 210 shows the bar and 150 hides it.
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //根据滚动位置显示或隐藏顶部的检索条件
        if (type.equals("order")) {
            if (scrollY >= moveHeight && (llGoneSearch.getVisibility() == View.GONE || llGoneSearch.getVisibility() == View.INVISIBLE)) {
                llGoneSearch.setVisibility(View.VISIBLE);
            }
            if (scrollY < moveHeight && llGoneSearch.getVisibility() == View.VISIBLE) {
                llGoneSearch.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Request code 110 is the system settings screen opened from a failure view. On return the
     * search is resent whatever resultCode is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 110) {//从设置界面返回
            emptySearch.setErrorType(2);
            getRyContent();
        }
    }
}
