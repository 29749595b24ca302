/*
 * Shows search results for conditions passed in the starting Intent as parallel string lists, with
 * re-sorting, a product and year filter drawer, and saving the query as a custom theme. Loading is
 * an asynchronous chain: getProductData fetches products, getorderData fetches sort options for
 * the selected product, then a search JSON is built into searchJson and getSearchResult posts it.
 * Requests share the headers field, and those with form parameters refill the shared params field
 * after clearing it. Refresh reruns searchJson as page 1; load-more sends the server's token with
 * the next page index. dataBeanList must stay index-aligned with the adapter's rows, since item
 * clicks read it by position.
 */
package com.drarorel.industry.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.bean.DataBean;
import com.drarorel.industry.common.sqlite.LocalDataKeeper;
import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.BookViewUtils;
import com.drarorel.industry.common.utils.DataUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.JsonUtils;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.LimitEditText;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;
import com.drarorel.industry.home.adapter.SearchOrderAdapter;
import com.drarorel.industry.home.adapter.SearchRyResultAdapter;
import com.drarorel.industry.home.adapter.SelectRyAdapter;
import com.drarorel.industry.home.bean.OrderDataBean;
import com.drarorel.industry.home.bean.ProductDataBean;
import com.drarorel.industry.home.bean.SearchResultBean;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.order.BookPdfActivity;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:检索结果页显示框
 */
public class SearchResultActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llSearchOrder;
    private RelativeLayout rlAllResult;
    private EditText startTime;
    private EditText endTime;
    private TextView txtReset;
    private TextView txtOne;
    private TextView txtTwo;
    private TextView txtThree;
    private RadioGroup rgSelet;
    private RadioButton rbOne;
    private RadioButton rbTwo;
    private RadioButton rbThree;
    private TextView txtFinish;
    private ImageView filterImage;
    private ImageView leftbarTypeIcon;
    private ImageView styleImage;
    private RecyclerView rySelectSearch;
    private LinearLayout rightDrawer;
    private ImageView leftbarSubjectIcon;
    private ImageView leftbarStudyIcon;
    private ImageView leftbarTimeIcon;
    private LinearLayout filter;
    private RecyclerView searchResult;
    private DrawerLayout drawerLayout;
    private SearchOrderAdapter searchOrderAdapter;
    private ListView listViewSearchResult;
    private LinearLayout llTypeSearch;
    private LinearLayout order11;
    private ImageView listPic;
    private LinearLayout llPic;
    private RelativeLayout rlSwipe;
    private TextView textView3;
    private ImageView imgReceove;
    /**
     * The activity itself, used as the Context inside the many anonymous callbacks below where
     * this would refer to the callback.
     */
    private Context mContext = this;
    private TextView toolbarTitle;
    private int year;
    /**
     * Shared form parameters for the requests built here, except addMySearch, which sends a JSON
     * body. Each method that uses it clears it before adding keys, so keys left from the previous
     * request (for example productCode) do not carry into the next one.
     */
    private HttpParams params = new HttpParams();
    /**
     * Holds the Authorization header sent with the requests. initResultData fills it according to
     * whether a userId is stored; showOrderDialog replaces it with the logged-in form, which then
     * also applies to the later requests from this screen.
     */
    private HttpHeaders headers = new HttpHeaders();
    /**
     * Latest page of articles from the server. It is replaced, not appended, on each response; the
     * adapter keeps the accumulated rows, and the list/abstract toggle only checks it for null.
     */
    private List<SearchResultBean.ContextBean.ComponentBean.ArticleSetBean> articleSet = new ArrayList<>();
    /**
     * Paging token returned in the search component. getSearchResult and refresh overwrite it, and
     * load-more sends it as Token so the server continues the same result set.
     */
    private String token;
    /**
     * Value sent as PCode in the filtered search JSON: the product code at select_pos in the sort
     * and finish paths, but the DB name at select_pos when building the custom theme.
     */
    private String pCode;
    /**
     * Abstract/list display toggle. Starting false, the first tap hides abstracts and shows the
     * abstract icon; the next tap shows them again and switches back to the list icon.
     */
    private boolean flag_list = false;
    /**
     * The SearchState JSON string posted to the search endpoint. It is rebuilt before each new
     * search, reused as-is by pull-to-refresh, and stored as the file name of the browsing-history
     * record.
     */
    private String searchJson;
    private String toolbartitle;
    /**
     * Sort IDs placed in the custom theme JSON as order and timeOrder, each with "|desc" appended.
     */
    private int publish_order;
    private int theme_order;
    /**
     * Search conditions from the Intent, read as parallel lists: entry i of nameList,
     * extendTypeList and valueList forms one condition for the search JSON, and the
     * Chinese-labelled lists supply the readable text for history and themes. The loops run over
     * nameChineseList, so the lists indexed alongside it must be at least that long.
     */
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> nameChineseList = new ArrayList<>();
    private ArrayList<String> extendTypeList = new ArrayList<>();
    private ArrayList<String> extendTypeChieseList = new ArrayList<>();
    private ArrayList<String> valueList = new ArrayList<>();
    /**
     * Product codes of single-base products whose view name appears inside the Cross product's
     * view name; they are joined into replaceProduct, which is sent as the cross-database code.
     */
    private List<String> listProductCode = new ArrayList<>();
    /**
     * Product code of every product in server order, index-aligned with productDataBeanList and
     * listDBName; select_pos indexes it.
     */
    private List<String> productCode = new ArrayList<>();
    private List<String> listDBName = new ArrayList<>();
    /**
     * Cross-database code for the filtered search: replaceProduct when the selected product's
     * ResourceCode is "Cross", otherwise the literal "false".
     */
    private String select_kuaku;
    /**
     * Index of the product chosen in the drawer grid; 0 until the user taps another item, and 0
     * again after Reset. It indexes productCode and productDataBeanList, so it must stay below
     * their size.
     */
    private int select_pos = 0;
    /**
     * 1-based result page. Refresh, a sort change and Finish reset it to 1; load-more
     * pre-increments it, so the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * 0 until Finish is tapped in the drawer, then 1; nothing sets it back. It selects between the
     * default search (first product, 1950-1-1 to today) and the drawer-filtered one in
     * getorderData, the sort click and the theme dialog.
     */
    private int clickFinish = 0;
    private SelectRyAdapter selectRyAdapter;
    private List<ProductDataBean> productDataBeanList = new ArrayList<>();
    private List<OrderDataBean> orderDataBeanList = new ArrayList<>();
    private TextView txtSearchResult;
    private ImageView imgSearchOrder;
    private View view_line_order;
    /**
     * Index of the current sort option in orderDataBeanList and orderResultList. Its value at
     * start and on Finish is saved under "position" in KeepSharedPreferences, and the sort click
     * compares against that saved value to choose ascending or descending.
     */
    private int flagPosition = 0;
    /**
     * Display titles and IDs of the sort options, index-aligned with orderDataBeanList; both are
     * also written into the custom theme JSON.
     */
    private List<String> orderResultList = new ArrayList<>();
    private List<String> orderIdList = new ArrayList<>();
    /**
     * Ascending/descending alternation for the saved sort position: true makes the next sort tap
     * request "|asc" and flips it to false. Finish resets it to true.
     */
    private boolean isOrder = true;
    private RelativeLayout rlBetween;
    /**
     * Arrow-icon alternation, kept apart from isOrder but toggled under the same rule, so the icon
     * follows the direction requested.
     */
    private boolean isPicOrder = true;
    private SearchResultBean searchResultBean;
    private SearchRyResultAdapter searchResultAdapter;
    private ImageView imgBack;
    private RelativeLayout back;
    private EmptyLayout emptySearch;
    private View view_line;
    /**
     * End date string for filtered searches: today's date when the end year is the current year,
     * otherwise the year plus "-12-31". requestJson falls back to today's date while it is still
     * empty.
     */
    private String endtimes;
    /**
     * replaceProduct is listProductCode as a comma list without spaces. Example: [P1, P2] prints
     * as "[P1, P2]", cutting the brackets gives "P1, P2", and removing spaces gives "P1,P2"; an
     * empty list gives "".
     */
    private String substringProduct;
    private String replaceProduct;
    /**
     * Flattened result rows, kept in the same order as the adapter's rows so an item click at pos
     * reads the matching entry. New searches clear it before appending; load-more appends.
     */
    private List<DataBean> dataBeanList = new ArrayList<>();
    /**
     * Set by the drawer listener so the back key can close the drawer instead of finishing the
     * screen.
     */
    private boolean isDrawOpen = false;
    private String jump;
    private AlertDialog dialog;
    private SuperSwipeRefreshLayout refreshSearchResult;
    private LinearLayout appbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before listeners are attached and before initResultData, which
        // sets texts on them and starts the first network request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seach_result_parent);
        initView();
        initListener();
        initResultData();
    }

    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        rlAllResult = (RelativeLayout) findViewById(R.id.rl_all_result);
        appbar = (LinearLayout) findViewById(R.id.appbar);
        back = (RelativeLayout) findViewById(R.id.back);
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        order11 = (LinearLayout) findViewById(R.id.order11);
        filter = (LinearLayout) findViewById(R.id.filter);
        view_line_order = findViewById(R.id.view_line);
        rlBetween = (RelativeLayout) findViewById(R.id.rl_between);
        llSearchOrder = (LinearLayout) findViewById(R.id.ll_search_order);
        txtSearchResult = (TextView) findViewById(R.id.txt_search_result);
        imgSearchOrder = (ImageView) findViewById(R.id.img_search_order);
        llPic = (LinearLayout) findViewById(R.id.ll_pic);
        listPic = (ImageView) findViewById(R.id.list_pic);
        view_line = findViewById(R.id.view_line1);
        rlSwipe = (RelativeLayout) findViewById(R.id.rl_swipe);
        refreshSearchResult = (SuperSwipeRefreshLayout) findViewById(R.id.refresh_search_result);
        searchResult = (RecyclerView) findViewById(R.id.search_result);
        emptySearch = (EmptyLayout) findViewById(R.id.empty_search);
        llTypeSearch = (LinearLayout) findViewById(R.id.ll_type_search);
        listViewSearchResult = (ListView) findViewById(R.id.list_view_search_result);
        rightDrawer = (LinearLayout) findViewById(R.id.right_drawer);
        filterImage = (ImageView) findViewById(R.id.filter_image);
        leftbarTypeIcon = (ImageView) findViewById(R.id.leftbar_type_icon);
        styleImage = (ImageView) findViewById(R.id.style_image);
        rySelectSearch = (RecyclerView) findViewById(R.id.ry_select_search);
        leftbarTimeIcon = (ImageView) findViewById(R.id.leftbar_time_icon);
        textView3 = (TextView) findViewById(R.id.textView3);
        imgReceove = (ImageView) findViewById(R.id.img_receove);
        leftbarSubjectIcon = (ImageView) findViewById(R.id.leftbar_subject_icon);
        leftbarStudyIcon = (ImageView) findViewById(R.id.leftbar_study_icon);
        startTime = (EditText) findViewById(R.id.start_time);
        endTime = (EditText) findViewById(R.id.end_time);
        txtReset = (TextView) findViewById(R.id.txt_reset);
        txtFinish = (TextView) findViewById(R.id.txt_finish);
        txtOne = (TextView) findViewById(R.id.txt_one);
        txtTwo = (TextView) findViewById(R.id.txt_two);
        txtThree = (TextView) findViewById(R.id.txt_three);
        rgSelet = (RadioGroup) findViewById(R.id.rg_selet);
        rbOne = (RadioButton) findViewById(R.id.rb_one);
        rbTwo = (RadioButton) findViewById(R.id.rb_two);
        rbThree = (RadioButton) findViewById(R.id.rb_three);

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDrawOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void initResultData() {
        // Builds the Authorization header for this screen. Without a stored userId the anonymous
        // form is used (null token, the class-level private key id and the RSA public key);
        // otherwise the login token and the user's own key pair.
        headers.clear();
        if (SelfSharedPreferences.getInstance(SearchResultActivity.this).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }

        // Error type 2 is set on the empty layout before the first request; the same value is set
        // again before each retry and each new search below.
        emptySearch.setErrorType(2);

        Intent intent = getIntent();
        jump = intent.getStringExtra("jump");
        toolbartitle = intent.getStringExtra("toolbartitle");
        // These replace the empty lists created with the fields; Intent.getStringArrayListExtra
        // returns null when an extra is absent.
        nameList = intent.getStringArrayListExtra("nameList");
        nameChineseList = intent.getStringArrayListExtra("nameChineseList");
        extendTypeList = intent.getStringArrayListExtra("extendTypeList");
        extendTypeChieseList = intent.getStringArrayListExtra("extendTypeChieseList");
        valueList = intent.getStringArrayListExtra("valueList");
        toolbarTitle.setText(toolbartitle);
        // Stores the starting sort index (0) under "position"; the sort-list click compares
        // flagPosition with this saved value to choose the sort direction.
        KeepSharedPreferences.getInstance(mContext).Save("position", Integer.valueOf(flagPosition));
        // getProductData only queues the first request of the chain. The result handlers later use
        // searchResultAdapter, the year fields and the refresh layout, which the three calls after
        // it set up.
        getProductData();
        initSearchRy();
        initEditSet();
        refreshSearchResultData();

    }

    private void initSearchRy() {
        searchResult.setHasFixedSize(true);
        searchResult.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        searchResult.setLayoutManager(manager);
        // The adapter starts over articleSet; later responses hand new lists to reloadRecyclerView
        // instead of replacing the adapter.
        searchResultAdapter = new SearchRyResultAdapter(mContext, articleSet);
        searchResult.setAdapter(searchResultAdapter);
        // pos is the adapter position and indexes dataBeanList, which is why the search methods
        // keep the two lists aligned. Tapping a row also hides the sort list if it is open.
        searchResultAdapter.setOnItemClickListener(new SearchRyResultAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                /*
                 * 描述：跳转对应内容
                 ***/
                if (llTypeSearch.getVisibility() == View.VISIBLE) {
                    llTypeSearch.setVisibility(View.GONE);
                }
                // Rows whose type string equals "条目信息表" open a book page range; every other type
                // opens the article content screen.
                if (dataBeanList.get(pos).getStrType().equals("条目信息表")) {

                    String strZJS = dataBeanList.get(pos).getStrZJS();//起始页码
                    String strYM = dataBeanList.get(pos).getStrYM();//页码

                    // Both values must be numeric text. Start page divided by page value picks the
                    // path: "30"/"100" gives 0.3, above 0.2, so a logged-in user goes through
                    // BookViewUtils and an anonymous one is sent to the login screen; "10"/"100"
                    // gives 0.1 and opens BookPdfActivity directly.
                    if ((Float.parseFloat(strZJS) / Float.parseFloat(strYM)) > 0.2F) {
                        if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {
                            Intent intent = new Intent(mContext, ShowLoginDialogActivity.class);
                            startActivity(intent);
                        } else {
                            emptySearch.setErrorType(2);
                            emptySearch.setBackgroundResource(0);
                            // BookViewUtils gets the empty layout as its host view, which is reset
                            // first (type 2, no background); it receives product code, file name,
                            // page range, title and year.
                            BookViewUtils.getInstence(mContext, emptySearch).isPreviewBook(dataBeanList.get(pos).getStrPC()
                                    , dataBeanList.get(pos).getStrFN()
                                    , dataBeanList.get(pos).getStrZJS()
                                    , dataBeanList.get(pos).getStrZJE()
                                    , dataBeanList.get(pos).getStrCN()
                                    , dataBeanList.get(pos).getStrYear());
                        }
                    } else {
                        // Below the threshold no login is checked; the PDF screen gets the file
                        // name, the page range and the title.
                        Intent intent = new Intent();
                        intent.putExtra("fileName", dataBeanList.get(pos).getStrFN());
                        intent.putExtra("page_start", dataBeanList.get(pos).getStrZJS());
                        intent.putExtra("page_end", dataBeanList.get(pos).getStrZJE());
                        intent.putExtra("title", dataBeanList.get(pos).getStrCN());
                        intent.setClass(mContext, BookPdfActivity.class);
                        startActivity(intent);
                    }
                } else {
                    startContent(pos);
                }
            }


        });

    }

    /**
     * Opens the article content screen for one row, passing its table name, product code and file
     * name; pos must be a valid dataBeanList index.
     */
    private void startContent(int pos) {
        Intent intent = new Intent();
        intent.putExtra("tablename", dataBeanList.get(pos).getStrTN());
        intent.putExtra("productCode", dataBeanList.get(pos).getStrPC());
        intent.putExtra("filename", dataBeanList.get(pos).getStrFN());
        intent.setClass(mContext, OrderArticleContentActivity.class);
        startActivity(intent);
    }

    /**
     * 获取产品信息
     */
    private void getProductData() {
        // Only industryCode is sent; the headers built in initResultData authorize the request.
        params.clear();
        params.put("industryCode", UIUtils.getIndustryCode());
        ((GetRequest) OkGo.get(Constants.URL_GET_PRODUCT_DATA).headers(headers).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("==========获取产品信息成功>>>>>>>>>" + s);
                // An empty body or an empty array shows the no-data message with error type 3 and
                // ends the chain, so no sort options are fetched and no search follows.
                if (TextUtils.isEmpty(s)) {
                    emptySearch.setNoDataContent("暂无文献信息");
                    emptySearch.setErrorType(3);
                } else {
                    try {
                        JSONArray jsonArray = new JSONArray(s);
                        if (jsonArray.length() == 0) {
                            emptySearch.setNoDataContent("暂无文献信息");
                            emptySearch.setErrorType(3);
                        } else {
                            // One ProductDataBean per array element; optString yields "" and
                            // optBoolean false for missing keys, so absent fields do not throw.
                            ProductDataBean productDataBean = null;
                            productDataBeanList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                productDataBean = new ProductDataBean();
                                productDataBean.setDBName(object.optString("DBName"));
                                productDataBean.setProductCode(object.optString("ProductCode"));
                                productDataBean.setResourceCode(object.optString("ResourceCode"));
                                productDataBean.setViewName(object.optString("ViewName"));
                                productDataBean.setIsSingleBase(object.optBoolean("IsSingleBase"));
                                productDataBeanList.add(productDataBean);

                            }

                            // Two passes. The first records the ViewName of the product whose
                            // ResourceCode is "Cross" (the last match wins if several) and fills
                            // productCode and listDBName for all products. The second keeps codes
                            // of single-base products whose ViewName occurs in that string; with
                            // no Cross product the string is "", and only a product whose ViewName
                            // is itself "" passes contains.
                            listProductCode.clear();
                            listDBName.clear();
                            productCode.clear();
                            String str_crossDBNameViewName = "";
                            if (productDataBeanList.size() != 0) {
                                for (int i = 0; i < productDataBeanList.size(); i++) {
                                    if (productDataBeanList.get(i).getResourceCode().equals("Cross")) {
                                        str_crossDBNameViewName = productDataBeanList.get(i).getViewName();
                                    }
                                    productCode.add(productDataBeanList.get(i).getProductCode());
                                    listDBName.add(productDataBeanList.get(i).getDBName());
                                }
                            }
                            if (productDataBeanList.size() != 0) {
                                for (int j = 0; j < productDataBeanList.size(); j++) {

                                    if (productDataBeanList.get(j).isIsSingleBase() && str_crossDBNameViewName.contains(productDataBeanList.get(j).getViewName())) {
                                        listProductCode.add(productDataBeanList.get(j).getProductCode());
                                    }
                                }
                            }
                            substringProduct = listProductCode.toString().substring(1, listProductCode.toString().length() - 1);
                            replaceProduct = substringProduct.replace(" ", "");
                            LogUtils.e("=======substring>>>>>>>>>>>>" + substringProduct);
                            // The sort request reads productCode, so it starts only after the
                            // product lists are filled.
                            getorderData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A null response means no HTTP reply arrived. The retry button then restarts from
                // getProductData when a connection exists, or opens system settings with request
                // code 110, which onActivityResult turns into the same restart.
                if (response == null) {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptySearch.setErrorType(1);
                        emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (EmptyLayout.isConnectivity(mContext)) {
                                    emptySearch.setErrorType(2);
                                    getProductData();
                                } else {
                                    Intent intent1 = new Intent(
                                            android.provider.Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent1, 110);
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
                // Code 637 shows the login_again dialog and the listed codes show the
                // login_industry dialog, with no retry button; any other code shows the toast and
                // a retry that restarts the whole chain.
                if (response.code() == 637) {
                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) {
                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                } else {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptySearch.setErrorType(1);
                        emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptySearch.setErrorType(2);
                                getProductData();
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                LogUtils.e("==========获取产品信息失败>>>>>>>>>" + e.toString() + "  " + response);
            }
        });

    }

    /**
     * 描述：获取排序信息
     **/
    private void getorderData() {
        // Sort options belong to one product: the code at select_pos is sent, so select_pos must
        // index productCode.
        params.clear();
        LogUtils.e("===========UIUtils.getIndustryCode()>>>>>>>>>>>>" + UIUtils.getIndustryCode());
        params.put("industryCode", UIUtils.getIndustryCode());
        params.put("productCode", productCode.get(select_pos));
        ((GetRequest) OkGo.get(Constants.URL_ORDEO_DATA).headers(headers).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("=======排序信息获取成功>>>>>>>" + s);
                try {
                    // A body that is not a JSON array throws JSONException, which is only printed,
                    // leaving the previous sort list and results in place.
                    JSONArray jsonArray = new JSONArray(s);
                    orderDataBeanList.clear();
                    OrderDataBean orderDataBean = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        orderDataBean = new OrderDataBean();
                        JSONObject object = jsonArray.optJSONObject(i);
                        orderDataBean.setID(object.optInt("ID"));
                        orderDataBean.setDescTitle(object.optString("DescTitle"));
                        orderDataBeanList.add(orderDataBean);
                    }
                    LogUtils.e("========orderDataBeanList>>>>>>>>" + orderDataBeanList.toString());
                    // With no sort options nothing further runs, so no search is sent.
                    if (orderDataBeanList.size() != 0) {
//                        默认标志位一直为零 国防知库显示相关度时 关键词显示
                        if (UIUtils.getIndustryCode().equals("GFZK")){
                            flagPosition = 1;
                        }
                        try {
                            // Tabs, carriage returns and line feeds are stripped from the title;
                            // the catch covers a list with fewer entries than flagPosition + 1.
                            txtSearchResult.setText(orderDataBeanList.get(flagPosition).getDescTitle().replace("\t", "").replace("\r", "").replace("\n", ""));
                            imgSearchOrder.setImageResource(R.mipmap.down_arrow_small);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Titles and IDs are rebuilt in step, so index i in both lists is the same
                        // option; IDs are stored as strings.
                        orderResultList.clear();
                        orderIdList.clear();
                        for (int i = 0; i < orderDataBeanList.size(); i++) {

                            orderResultList.add(orderDataBeanList.get(i).getDescTitle().replace("\t", "").replace("\r", "").replace("\n", ""));
                            orderIdList.add(orderDataBeanList.get(i).getID() + "");
                        }
                        // A new adapter is created for each response and preselects flagPosition.
                        searchOrderAdapter = new SearchOrderAdapter(mContext, orderResultList);
                        searchOrderAdapter.setDefSelect(flagPosition);
                        try {
                            listViewSearchResult.setAdapter(searchOrderAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // After Finish the filtered JSON is built from the drawer state: start
                        // year "2015", endtimes "2020-12-31" and option ID 7 give begin "2015-1-1"
                        // and order "7|desc". Before Finish the default search for the first
                        // product runs instead.
                        if (clickFinish == 1) {
                            dataBeanList.clear();
                            try {
                                searchJson = SearchActionActivity.requestJson(pCode, pCode, 0, select_kuaku, startTime.getText().toString() + "-1-1", endtimes, orderDataBeanList.get(flagPosition).getID() + "|desc", nameList, extendTypeList, valueList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getSearchResult();
                        } else {
                            getProductSearchData(flagPosition);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("=======排序信息获取失败>>>>>>>" + e.toString() + "   " + response);
                // Same reply handling as getProductData, except that code 905 is not in the
                // login_industry list here, so it falls to the toast-and-retry branch.
                if (response == null) {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptySearch.setErrorType(1);
                        emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (EmptyLayout.isConnectivity(mContext)) {
                                    emptySearch.setErrorType(2);
                                    getProductData();
                                } else {
                                    Intent intent1 = new Intent(
                                            android.provider.Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent1, 110);
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
                if (response.code() == 637) {
                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908) {
                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                } else {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptySearch.setErrorType(1);
                        emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptySearch.setErrorType(2);
                                getProductData();
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

        /** 描述：排序切换结果集*/
        try {
            // The item listener is attached each time getorderData runs, after the request is
            // queued and outside its callback; it reads orderResultList and orderDataBeanList,
            // which that callback fills.
            listViewSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A new sort restarts paging at page 1.
                    page = 1;
                    flagPosition = position;
                    txtSearchResult.setText(orderResultList.get(position));
                    imgSearchOrder.setImageResource(R.mipmap.down_arrow_small);
                    if (llTypeSearch.getVisibility() == View.VISIBLE) {
                        llTypeSearch.setVisibility(View.GONE);
                    }
                    searchOrderAdapter.setDefSelect(position);
                    if (clickFinish == 0) {
                        if (productDataBeanList.size() != 0) {
//                        切换到其他排序项时从降序开始
                            if (flagPosition != (int) KeepSharedPreferences.getInstance(mContext).Read("position"))
                                isOrder = false;
                            if (isOrder) {
                                // The default branch searches the first product with
                                // replaceProduct as cross code over 1950-1-1 to today; with no
                                // products, searchJson keeps its previous value.
                                searchJson = SearchActionActivity.requestJson(productDataBeanList.get(0).getProductCode(), productDataBeanList.get(0).getProductCode(), 0, replaceProduct, "1950-1-1", SearchHighLevelActivity.getDate(), orderDataBeanList.get(position).getID() + "|asc", nameList, extendTypeList, valueList);
                                isOrder = false;
                            } else {
                                searchJson = SearchActionActivity.requestJson(productDataBeanList.get(0).getProductCode(), productDataBeanList.get(0).getProductCode(), 0, replaceProduct, "1950-1-1", SearchHighLevelActivity.getDate(), orderDataBeanList.get(position).getID() + "|desc", nameList, extendTypeList, valueList);
                                isOrder = true;
                            }
                        }

                    } else {
                        // The filtered branch recomputes product, cross code and end date from the
                        // drawer the same way finishData does, so a sort change keeps the user's
                        // filter.
                        if (productDataBeanList.get(select_pos).getResourceCode().equals("Cross")) {
                            pCode = productCode.get(select_pos);
                            select_kuaku = replaceProduct;
                        } else {
                            pCode = productCode.get(select_pos);
                            select_kuaku = "false";
                        }
                        // If the end year equals the current year, the end is today's date, so the
                        // current year is covered up to now. Any other year becomes December 31 of
                        // that year, for example "2015-12-31".
                        if (endTime.getText().toString().equals(SearchHighLevelActivity.getYear() + "")) {
                            endtimes = SearchHighLevelActivity.getDate();
                        } else {
                            endtimes = endTime.getText().toString() + "-12-31";
                        }
                        //切换到其他排序项时从降序开始
                        if (flagPosition != (int) KeepSharedPreferences.getInstance(mContext).Read("position"))
                            isOrder = false;
                        if (isOrder) {
                            searchJson = SearchActionActivity.requestJson(pCode, pCode, 0, select_kuaku, startTime.getText().toString() + "-1-1", endtimes, orderDataBeanList.get(position).getID() + "|asc", nameList, extendTypeList, valueList);
                            isOrder = false;

                        } else {
                            searchJson = SearchActionActivity.requestJson(pCode, pCode, 0, select_kuaku, startTime.getText().toString() + "-1-1", endtimes, orderDataBeanList.get(position).getID() + "|desc", nameList, extendTypeList, valueList);
                            isOrder = true;
                        }

                    }
                    //排序图标切换
                    if (flagPosition != (int) KeepSharedPreferences.getInstance(mContext).Read("position"))
                        isPicOrder = false;
                    if (isPicOrder) {

                        imgSearchOrder.setImageResource(R.mipmap.up_arrow_small);
                        isPicOrder = false;
                    } else {

                        imgSearchOrder.setImageResource(R.mipmap.down_arrow_small);
                        isPicOrder = true;
                    }
                    // The old rows are cleared before the search because getSearchResult appends
                    // to dataBeanList.
                    emptySearch.setErrorType(2);
                    dataBeanList.clear();
                    getSearchResult();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：默认排序搜索结果
     ***/
    private void getProductSearchData(int flagPosition) {
        // The parameter shadows the field of the same name and picks the sort ID sent with
        // "|desc". Without products searchJson keeps its previous value, null on first use.
        if (productDataBeanList.size() != 0) {
            searchJson = SearchActionActivity.requestJson(productDataBeanList.get(0).getProductCode(), productDataBeanList.get(0).getProductCode(), 0, replaceProduct, "1950-1-1", SearchHighLevelActivity.getDate(), orderDataBeanList.get(flagPosition).getID() + "|desc", nameList, extendTypeList, valueList);
        }
        LogUtils.e("=======searchJson>>>>>>>>>" + searchJson);
        // The drawer's product grid is rebuilt over productDataBeanList before the search is sent.
        initRyView();
        dataBeanList.clear();
        getSearchResult();
    }

    /**
     * 描述：刷新及加载更多结果
     ***/
    private void refreshSearchResultData() {
        refreshSearchResult.isTargetScrollWithLayout();
        refreshSearchResult.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reposts the current searchJson, so it repeats the last search from page
                // 1 rather than building a new query, and it writes no history record.
                page = 1;
                params.clear();
                params.put("IndustryCode", UIUtils.getIndustryCode());
                params.put("SearchState", searchJson);
                LogUtils.e("=======searchJson>>>>>>>>>" + searchJson);
                ((PostRequest) OkGo.post(Constants.URL_SEARCH_ARTICLE).headers(headers).params(params)).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("刷新成功======>>>>>>>>" + s);
                        // Only a body that begins with exactly {"Context":{"Component" is treated
                        // as results; anything else, such as an error object or leading
                        // whitespace, stops the spinner and shows the failure toast.
                        if (!s.startsWith("{\"Context\":{\"Component\"")) {
                            try {
                                //结束刷新状态
                                refreshSearchResult.setRefreshing(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            return;
                        }
                        // The prefix check means a Context object is present, so getContext() is
                        // not null here; a missing Component or ArticleSet only stops the spinner.
                        searchResultBean = AppApplication.getGson().fromJson(s, SearchResultBean.class);
                        if (searchResultBean != null) {
                            if (searchResultBean.getContext().getComponent() != null) {
                                // The new token replaces the old one, so later load-more calls
                                // page through this refreshed result.
                                token = searchResultBean.getContext().getComponent().getToken();
                                if (searchResultBean.getContext().getComponent().getArticleSet() != null) {
                                    if (emptySearch != null) {
                                        emptySearch.setErrorType(4);
                                    }
                                    articleSet = searchResultBean.getContext().getComponent().getArticleSet();
                                    // Refresh replaces everything: dataBeanList is cleared and the
                                    // adapter reloaded with true, so both start again from this
                                    // page.
                                    dataBeanList.clear();
                                    searchResultAdapter.reloadRecyclerView(articleSet, true);
                                    dataBeanList.addAll(DataUtils.getSearchDataList(articleSet));
                                    try {
                                        refreshSearchResult.setRefreshing(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    try {
                                        refreshSearchResult.setRefreshing(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            } else {
                                try {
                                    refreshSearchResult.setRefreshing(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("刷新失败======>>>>>>>>" + e.toString() + "  " + response);
                        if (response == null) {
                            try {
                                refreshSearchResult.setRefreshing(false);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            UIUtils.showToast("刷新失败");
                            return;
                        }
                        // Code 637 and the listed codes show the re-login dialogs; other codes
                        // stop the spinner and show the refresh-failed toast. Code 905 is not in
                        // this list.
                        if (response.code() == 637) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        } else {
                            try {
                                refreshSearchResult.setRefreshing(false);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            UIUtils.showToast("刷新失败");
                        }
                    }
                });

            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        refreshSearchResult.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more continues the last search through its token, not through searchJson.
                // DbCode is the product at select_pos, PageIndex is pre-incremented (page 1
                // becomes 2) and PageSize is 10.
                params.clear();
                params.put("IndustryCode", UIUtils.getIndustryCode());
                params.put("Token", token);
                params.put("DbCode", productCode.get(select_pos));
                params.put("PageIndex", ++page);
                params.put("PageSize", 10);
                LogUtils.e("=======page2>>>>>>>" + page + "   " + productCode.get(select_pos));
                ((PostRequest) OkGo.post(Constants.URL_SEARCH_LOADMORE).headers(headers).params(params)).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=====加载成功>>>>>>>>" + s);
                        if (!s.startsWith("{\"Context\":{\"Component\"")) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            return;
                        }
                        searchResultBean = AppApplication.getGson().fromJson(s, SearchResultBean.class);
                        if (searchResultBean != null) {
                            if (searchResultBean.getContext().getComponent() != null) {
                                if (searchResultBean.getContext().getComponent().getArticleSet() != null) {
                                    if (emptySearch != null) {
                                        emptySearch.setErrorType(4);
                                    }
                                    articleSet = searchResultBean.getContext().getComponent().getArticleSet();
                                    // false makes the adapter append, and dataBeanList is appended
                                    // in the same order, keeping row positions aligned.
                                    searchResultAdapter.reloadRecyclerView(articleSet, false);
                                    dataBeanList.addAll(DataUtils.getSearchDataList(articleSet));
                                    try {
                                        refreshSearchResult.setLoadMore(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    // A missing ArticleSet, or a missing Component below, is taken
                                    // as the end of results and shows the no-more toast.
                                    try {
                                        refreshSearchResult.setLoadMore(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    UIUtils.showToast("没有更多了...");
                                }
                            } else {
                                try {
                                    refreshSearchResult.setLoadMore(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                UIUtils.showToast("没有更多了...");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=====加载失败>>>>>>>>" + e.toString() + "  " + response);
                        if (response == null) {
                            UIUtils.showToast("加载失败");
                            try {
                                refreshSearchResult.setLoadMore(false);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return;
                        }
                        // Same status handling as refresh; other codes show the load-failed toast
                        // and stop the load-more indicator.
                        if (response.code() == 637) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        } else {
                            UIUtils.showToast("加载失败");
                            try {
                                refreshSearchResult.setLoadMore(false);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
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
     * 设置默认时间选择
     */
    private void initEditSet() {
        Calendar c = null;
        c = Calendar.getInstance();
        // year is read once here and serves as the upper bound for both watchers and the
        // quick-range buttons; the end field starts at the current year.
        year = c.get(Calendar.YEAR);
        endTime.setText(year + "");

        startTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any edit clears the highlight of the three quick-range buttons; onClick sets its
                // highlight after setting the texts, so this reset runs before it.
                txtOne.setBackgroundResource(R.mipmap.time_icon_normal);
                txtTwo.setBackgroundResource(R.mipmap.time_icon_normal);
                txtThree.setBackgroundResource(R.mipmap.time_icon_normal);
                if (!TextUtils.isEmpty(startTime.getText().toString())) {
                    // Only complete four-digit years are clamped, so partial input is left alone
                    // while typing. With year 2024, "1890" becomes "1950" and "2030" becomes
                    // "2023". setText re-enters this watcher, but the new value is in range, so it
                    // stops there.
                    if (startTime.getText().toString().length() == 4) {
                        if (Integer.parseInt(startTime.getText().toString()) < 1950) {
                            startTime.setText("1950");
                        }
                        if (Integer.parseInt(startTime.getText().toString()) > year) {
                            startTime.setText((year - 1) + "");
                        }
                    }
                }

            }
        });

        endTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                txtOne.setBackgroundResource(R.mipmap.time_icon_normal);
                txtTwo.setBackgroundResource(R.mipmap.time_icon_normal);
                txtThree.setBackgroundResource(R.mipmap.time_icon_normal);
                // A four-digit end year above the current year, or below a filled start year, is
                // replaced by the current year. With year 2024 and start 2010, "2005" and "2030"
                // both become "2024"; with an empty start only the upper bound applies.
                if (!endTime.getText().toString().equals("")) {
                    if (endTime.getText().toString().length() == 4) {
                        if (!startTime.getText().toString().equals("")) {
                            if (Integer.parseInt(endTime.getText().toString()) > year || Integer.parseInt(endTime.getText().toString()) < Integer.parseInt(startTime.getText().toString())) {
                                endTime.setText(year + "");
                            }
                        } else {
                            if (Integer.parseInt(endTime.getText().toString()) > year) {
                                endTime.setText(year + "");
                            }
                        }
                    }
                }
            }
        });

    }

    private void initListener() {
        // These views route their clicks to onClick, which switches on the view id.
        txtReset.setOnClickListener(this);
        txtFinish.setOnClickListener(this);
        listPic.setOnClickListener(this);
        back.setOnClickListener(this);
        styleImage.setOnClickListener(this);
        order11.setOnClickListener(this);
        filter.setOnClickListener(this);
        txtOne.setOnClickListener(this);
        txtTwo.setOnClickListener(this);
        txtThree.setOnClickListener(this);
        llPic.setOnClickListener(this);
        llSearchOrder.setOnClickListener(this);
        rlAllResult.setOnClickListener(this);
    }


    /***
     *
     * 描述：选择产品
     ***/
    private void initRyView() {
        try {
            rySelectSearch.setHasFixedSize(true);
            rySelectSearch.setNestedScrollingEnabled(false);
            // Builds a three-column grid over productDataBeanList, replacing any adapter from an
            // earlier default search.
            GridLayoutManager manager = new GridLayoutManager(this, 3);//显示三列并设置为纵向排列
            rySelectSearch.setLayoutManager(manager);
            selectRyAdapter = new SelectRyAdapter(mContext, productDataBeanList);
            rySelectSearch.setAdapter(selectRyAdapter);
            // A tap only highlights the item and stores select_pos; nothing is searched until
            // Finish.
            selectRyAdapter.setOnItemClickListener(new SelectRyAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int pos) {
                    selectRyAdapter.setDefSelect(pos);
                    select_pos = pos;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取搜索结果
     */
    private void getSearchResult() {
        // A history record is written before the search request, whatever its outcome. Without a
        // stored userId it goes to the local database with TypeId "SEARCH" and searchJson as the
        // file name, then a "brousingSucess" event tells listeners to reload; logged-in users get
        // the record posted to the server by addMySearch.
        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
            //存入科研浏览历史
            LocalDataKeeper keeper = new LocalDataKeeper(mContext);
            Date now = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//可以方便地修改日期格式
            LocalSQLInfo info = new LocalSQLInfo();
            info.setIndustryCode(UIUtils.getIndustryCode());
            info.setProductCode(productCode.get(select_pos));
            info.setTitle(toolbartitle);
            info.setFileName(searchJson);
            info.setCreateDate(dateFormat.format(now));//当前时间
            info.setUserID(UIUtils.getUserId() + "");
            info.setTypeId("SEARCH");//不同type标识不同的浏览记录
            keeper.saveLocalInfo(info);//保存本次浏览记录到数据库

            //添加成功后通知更新数据
            EventBus.getDefault().post("brousingSucess");

        } else {//登录情况下
            //存入服务器
            addMySearch();
        }

        // The request itself matches pull-to-refresh: the industry code plus searchJson as
        // SearchState.
        params.clear();
        params.put("IndustryCode", UIUtils.getIndustryCode());
        params.put("SearchState", searchJson);
        LogUtils.e("=============SearchState>>>>>>>>>>>" + UIUtils.getIndustryCode() + "   " + searchJson);
        ((PostRequest) OkGo.post(Constants.URL_SEARCH_ARTICLE).headers(headers).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("搜索成功======>>>>>>>>" + s);
                // A body without the expected prefix is handled as a failure, with a retry that
                // restarts from getProductData, so products and sort options are fetched again.
                if (!s.startsWith("{\"Context\":{\"Component\"")) {
                    try {
                        emptySearch.setErrorType(1);
                        emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptySearch.setErrorType(2);
                                getProductData();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    return;
                }
                searchResultBean = AppApplication.getGson().fromJson(s, SearchResultBean.class);

                if (searchResultBean != null) {
                    if (searchResultBean.getContext().getComponent() != null) {

                        // The token is kept for load-more.
                        token = searchResultBean.getContext().getComponent().getToken();
                        if (searchResultBean.getContext().getComponent().getArticleSet() != null) {
                            if (emptySearch != null) {
                                emptySearch.setErrorType(4);
                            }
                            articleSet = searchResultBean.getContext().getComponent().getArticleSet();
                            // The adapter replaces its rows (true) while dataBeanList is appended
                            // to, so the callers clear dataBeanList before calling this method.
                            searchResultAdapter.reloadRecyclerView(articleSet, true);
                            dataBeanList.addAll(DataUtils.getSearchDataList(articleSet));
                            LogUtils.e("============dataBeanList>>>>>>>>" + dataBeanList.toString());
                        } else if (emptySearch != null) {
                            emptySearch.setNoDataContent("暂无文献信息");
                            emptySearch.setErrorType(3);
                        }
                    } else if (emptySearch != null) {
                        emptySearch.setNoDataContent("暂无文献信息");
                        emptySearch.setErrorType(3);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("搜索失败======>>>>>>>>" + e.toString() + "  " + response);
                // Same reply handling as getProductData, including code 905 in the login_industry
                // list; retries restart from getProductData.
                if (response == null) {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptySearch.setErrorType(1);
                        emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (EmptyLayout.isConnectivity(mContext)) {
                                    emptySearch.setErrorType(2);
                                    getProductData();
                                } else {
                                    Intent intent1 = new Intent(
                                            android.provider.Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent1, 110);
                                }
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    return;
                }
                if (response.code() == 637) {
                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) {
                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                } else {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptySearch.setErrorType(1);
                        emptySearch.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptySearch.setErrorType(2);
                                getProductData();
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 描述：添加检索记录到服务器
     ***/
    private void addMySearch() {
        // requestJson runs twice, once for the log and once for the body, and each call stamps its
        // own current time.
        LogUtils.e("========添加检索成功>>>>>>>>>" + requestJson());
        ((PostRequest) OkGo.post(Constants.URL_ADD_SEARCH).headers(headers).upJson(requestJson())).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                LogUtils.e("添加检索成功======>>>>>>>>" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Only a Status of "true" triggers the history-refresh event; optString turns
                    // a JSON boolean true into "true" as well.
                    if (object.optString("Status").equals("true")) {
                        //添加成功后通知更新数据
                        EventBus.getDefault().post("brousingSucess");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // A failure without an HTTP reply is dropped without any message; only the
                // re-login codes produce a dialog.
                if (response == null) {
                    return;
                }
                if (response.code() == 637) {
                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) {
                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                }
            }
        });
    }

    /**
     * 描述：请求参数
     ***/
    private String requestJson() {

        // Builds the server history record: a one-element list with the same fields as the local
        // record, plus a readable expression.
        Date now = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//可以方便地修改日期格式
        List<LocalSQLInfo> datalist = new ArrayList<>();
        LocalSQLInfo info = new LocalSQLInfo();
        info.setIndustryCode(UIUtils.getIndustryCode());
        info.setProductCode(productCode.get(select_pos));
        info.setTitle(toolbartitle);
        info.setFileName(searchJson);
        info.setCreateDate(dateFormat.format(now));//当前时间
        datalist.add(info);//保存本次浏览记录到服务器

        StringBuilder stringBuilder = new StringBuilder();
        // Conditions are appended without separators. Start "2015", endtimes "2020-12-31" and one
        // condition with type "A", name "N", value "v" give "发表时间 between
        // (2015,2020-12-31)A(N=v)". nameChineseList's size drives the loop that indexes the other
        // two lists.
        for (int i = 0; i < nameChineseList.size(); i++) {
            stringBuilder.append(extendTypeChieseList.get(i) + "(" + nameChineseList.get(i) + "=" + valueList.get(i) + ")");
        }

        // Until a filtered search sets endtimes it is null, so the expression ends at today's
        // date.
        if (TextUtils.isEmpty(endtimes)) {
            endtimes = SearchHighLevelActivity.getDate();
        }

        String expression = "发表时间 between (" + startTime.getText().toString() + "," + endtimes + ")" + stringBuilder;
        return JsonUtils.requestSearchResultJson(UIUtils.getAccount(), dateFormat.format(now), datalist, expression);
    }

    private void initRg() {
        // Radio presets set the start one, two or three years before the current year and the end
        // to the current year; with year 2024 the third gives 2021 to 2024.
        rgSelet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_one:
                        startTime.setText((year - 1) + "");
                        endTime.setText(year + "");
                        break;
                    case R.id.rb_two:
                        startTime.setText((year - 2) + "");
                        endTime.setText(year + "");
                        break;
                    case R.id.rb_three:
                        startTime.setText((year - 3) + "");
                        endTime.setText(year + "");

                        break;


                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The quick ranges reach 1, 3 and 10 years back: with year 2024 they give start years
            // 2023, 2021 and 2014, each ending 2024. The highlight is set after the texts because
            // both field watchers reset all three backgrounds.
            case R.id.txt_one:
                startTime.setText((year - 1) + "");
                endTime.setText(year + "");
                txtOne.setBackgroundResource(R.mipmap.time_icon_selected);
                txtTwo.setBackgroundResource(R.mipmap.time_icon_normal);
                txtThree.setBackgroundResource(R.mipmap.time_icon_normal);
                break;

            case R.id.txt_two:
                startTime.setText((year - 3) + "");
                endTime.setText(year + "");
                txtTwo.setBackgroundResource(R.mipmap.time_icon_selected);
                txtOne.setBackgroundResource(R.mipmap.time_icon_normal);
                txtThree.setBackgroundResource(R.mipmap.time_icon_normal);
                break;


            case R.id.txt_three:
                startTime.setText((year - 10) + "");
                endTime.setText(year + "");
                txtThree.setBackgroundResource(R.mipmap.time_icon_selected);
                txtOne.setBackgroundResource(R.mipmap.time_icon_normal);
                txtTwo.setBackgroundResource(R.mipmap.time_icon_normal);
                break;


            // Reset restores the defaults (first product, 1950 to the current year) without
            // searching; selectRyAdapter is null until the first default search builds the grid,
            // which the catch covers.
            case R.id.txt_reset:
                try {
                    selectRyAdapter.setDefSelect(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startTime.setText("1950");
                endTime.setText(year + "");
                select_pos = 0;

                break;
            case R.id.txt_finish:
                // Finish switches to filtered mode and restarts paging, the sort index and both
                // direction toggles, saving position 0 so the next tap on the first sort option
                // starts ascending. These resets happen even if finishData then rejects the years.
                clickFinish = 1;
                page = 1;
                flagPosition=0;
                KeepSharedPreferences.getInstance(mContext).Save("position", Integer.valueOf(flagPosition));
                isPicOrder = true;
                isOrder = true;
                finishData();
                break;

            case R.id.filter:
                // The sort list is hidden before the filter drawer opens.
                if (llTypeSearch.getVisibility() == View.VISIBLE) {
                    llTypeSearch.setVisibility(View.GONE);
                }
                drawerLayout.openDrawer(rightDrawer);
                break;
            case R.id.back:
                finish();
                break;

            case R.id.list_pic:
            case R.id.ll_pic:
                /*
                 * 描述：摘要切换
                 ***/
                if (llTypeSearch.getVisibility() == View.VISIBLE) {
                    llTypeSearch.setVisibility(View.GONE);
                }

                // Abstracts are toggled only once articleSet is set; flag_list holds the current
                // mode.
                if (articleSet != null) {
                    if (flag_list) {//摘要
                        searchResultAdapter.setAbVisible(true);
                        listPic.setImageResource(R.mipmap.icon_list);
                        flag_list = false;
                    } else {//列表
                        searchResultAdapter.setAbVisible(false);
                        listPic.setImageResource(R.mipmap.icon_abstract);
                        flag_list = true;
                    }
                }
                break;

            case R.id.ll_search_order:
                //切换排序情况
                if (llTypeSearch.getVisibility() == View.GONE) {
                    llTypeSearch.setVisibility(View.VISIBLE);
                } else {
                    llTypeSearch.setVisibility(View.GONE);
                }
                break;

            case R.id.rl_all_result:
                if (llTypeSearch.getVisibility() == View.VISIBLE) {
                    llTypeSearch.setVisibility(View.GONE);
                }
                break;

            case R.id.order11:
                if (llTypeSearch.getVisibility() == View.VISIBLE) {
                    llTypeSearch.setVisibility(View.GONE);
                }
                // Saving a custom theme needs a login; anonymous users get the login screen
                // instead of the dialog.
                if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {//未登录时
                    Intent intent = new Intent(this, ShowLoginDialogActivity.class);
                    startActivity(intent);
                } else {
                    try {
                        showOrderDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private void finishData() {
        // Validates the drawer years before any request: both filled, start not below 1950 and not
        // after end. The years must be numeric text, since Integer.parseInt is applied to them.
        if (TextUtils.isEmpty(startTime.getText().toString())) {
            UIUtils.showToast("开始时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(endTime.getText().toString())) {
            UIUtils.showToast("结束时间不能为空");
            return;
        }

        if (Integer.parseInt(startTime.getText().toString()) < 1950) {
            UIUtils.showToast("开始时间不能小于1950");
            return;
        }
        if (Integer.parseInt(startTime.getText().toString()) > Integer.parseInt(endTime.getText().toString())) {
            UIUtils.showToast("开始时间不能大于结束时间");
            return;
        }
        if (TextUtils.isEmpty(endTime.getText().toString())) {
            UIUtils.showToast("结束时间不能为空");
            return;
        }

        // With no products loaded nothing happens and the drawer stays open.
        if (productDataBeanList.size() == 0) {
            return;
        }
        drawerLayout.closeDrawer(rightDrawer);
        // Cross products search across databases with replaceProduct as the cross code; others
        // send "false".
        if (productDataBeanList.get(select_pos).getResourceCode().equals("Cross")) {
            pCode = productCode.get(select_pos);
            select_kuaku = replaceProduct;
        } else {
            pCode = productCode.get(select_pos);
            select_kuaku = "false";
        }
        if (endTime.getText().toString().equals(SearchHighLevelActivity.getYear() + "")) {
            endtimes = SearchHighLevelActivity.getDate();
        } else {
            endtimes = endTime.getText().toString() + "-12-31";
        }
        emptySearch.setErrorType(2);
        // Sort options are fetched again for the chosen product; since clickFinish is now 1,
        // getorderData ends by running the filtered search.
        getorderData();


    }

    /**
     *
     * 描述：显示排序对话框
     ***/
    private void showOrderDialog() {
        // The dialog is shown first and its window content then replaced by the custom layout,
        // with a ColorDrawable as window background.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_order_article);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the name field inside
        // this dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView txtOrder = (TextView) dialog.getWindow().findViewById(R.id.txt_order);
        final LimitEditText editName = (LimitEditText) dialog.getWindow().findViewById(R.id.edit_name);
        final TextView txtAdd = (TextView) dialog.getWindow().findViewById(R.id.txt_add);
        ImageView imgClose = (ImageView) dialog.getWindow().findViewById(R.id.img_close);
        final ImageView img_load = (ImageView) dialog.getWindow().findViewById(R.id.img_load);

        // img_load's background must be an AnimationDrawable for this cast; it runs while the save
        // request is pending.
        final AnimationDrawable mLoadDrawable = (AnimationDrawable) img_load.getBackground();
        txtOrder.setText(toolbartitle);
        // The name field starts with the page title, which the user can edit before saving.
        editName.setText(toolbartitle);

        txtAdd.setOnClickListener(new View.OnClickListener() {
            String requestOrderJson;

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editName.getText().toString())) {
                    UIUtils.showToast("重命名不能为空");
                } else {
                    txtAdd.setVisibility(View.GONE);
                    img_load.setVisibility(View.VISIBLE);
                    if (!mLoadDrawable.isRunning()) {
                        mLoadDrawable.start();
                    }
                    // Default mode uses the first product's DB name as PCode and its product code
                    // as SDBCodes over 1950-1-1 to today; filtered mode uses the DB name and
                    // product code at select_pos with the drawer's year range.
                    if (clickFinish == 0) {
                        if (productDataBeanList.size() != 0) {
                            requestOrderJson = requestOrderJson(productDataBeanList.get(0).getDBName()
                                    , productDataBeanList.get(0).getProductCode()
                                    , replaceProduct
                                    , "1950-1-1"
                                    , SearchHighLevelActivity.getDate()
                                    , theme_order + "|desc"
                                    , publish_order + "|desc"
                                    , nameChineseList
                                    , extendTypeChieseList
                                    , valueList
                                    ,orderResultList
                            ,orderIdList);
                        }
                    } else {
                        if (productDataBeanList.get(select_pos).getResourceCode().equals("Cross")) {
                            pCode = productDataBeanList.get(select_pos).getDBName();
                            select_kuaku = replaceProduct;
                        } else {
                            pCode = productDataBeanList.get(select_pos).getDBName();
                            select_kuaku = "false";
                        }
                        if (endTime.getText().toString().equals(SearchHighLevelActivity.getYear() + "")) {
                            endtimes = SearchHighLevelActivity.getDate();
                        } else {
                            endtimes = endTime.getText().toString() + "-12-31";
                        }
                        requestOrderJson = requestOrderJson(pCode

                                , productCode.get(select_pos)
                                , select_kuaku
                                , startTime.getText().toString() + "-1-1"
                                , endtimes
                                , theme_order + "|desc"
                                , publish_order + "|desc"
                                , nameChineseList
                                , extendTypeChieseList
                                , valueList
                                ,orderResultList
                        ,orderIdList);

                    }

                    LogUtils.e("=========requestOrderJson>>>>>>>>" + requestOrderJson);
                    params.clear();
                    params.put("UserId", UIUtils.getUserId());
                    params.put("Name", editName.getText().toString());
                    params.put("Expression", requestOrderJson);
                    params.put("IndustryProductCode", UIUtils.getIndustryCode());
                    params.put("Order", 0);
                    // The shared headers are rebuilt with the logged-in Authorization form, which
                    // stays in place for this screen's later requests.
                    headers.clear();
                    headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
                    ((PostRequest) OkGo.post(Constants.URL_ORDER_THEME).headers(headers).params(params)).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e("=========添加主题成功>>>>>>>>>>" + s);
                            img_load.setVisibility(View.GONE);
                            if (mLoadDrawable.isRunning()) {
                                mLoadDrawable.stop();
                            }
                            UIUtils.showToast("添加自定义主题成功");
                            //添加成功后通知更新数据
                            EventBus.getDefault().post("orderTheme");
                            // A true flag is stored under the industry code joined with the chosen
                            // name, and "orderTheme" is posted so listeners reload their theme
                            // list.
                            SelfSharedPreferences.getInstance(mContext).Save(UIUtils.getIndustryCode() + editName.getText().toString(), Boolean.valueOf(true));
                            dialog.cancel();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e("=========添加主题失败>>>>>>>>>>" + e.toString() + "  " + response);
                            UIUtils.showToast("添加主题失败");
                            img_load.setVisibility(View.GONE);
                            if (mLoadDrawable.isRunning()) {
                                mLoadDrawable.stop();
                            }
                            // The add button comes back so the user can try again.
                            txtAdd.setVisibility(View.VISIBLE);
                            if (response == null) {
                                UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                                return;
                            }
                            if (response.code() == 637) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            }
                        }
                    });
                }

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * 描述：获取主题的json数据
     ***/
    public static String requestOrderJson(String strPC, String sdbCodes, String kuaKuCode, String beginTime, String endTime, String order, String publish_order, List<String> words, List<String> SNUM, List<String> SQ
            , List<String> orderResultList
    ,List<String> orderIdList) {
        // LinkedHashMap keeps insertion order, so the JSON keys come out as written:
        // {"SearchCondiction":{PCode, SDBCodes, kuaKuCode, beginTime, endTime, order, timeOrder,
        // titleArray, orderIDArray, ChildItems}}.
        Map<String, Object> map = new LinkedHashMap();
        Map<String, Object> map_issue = new LinkedHashMap();
        map_issue.put("PCode", strPC);
        map_issue.put("SDBCodes", sdbCodes);
        map_issue.put("kuaKuCode", kuaKuCode);
        map_issue.put("beginTime", beginTime);
        map_issue.put("endTime", endTime);
        map_issue.put("order", order);
        map_issue.put("timeOrder", publish_order);
        map_issue.put("titleArray",orderResultList);
        map_issue.put("orderIDArray",orderIdList);
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();

        // One ChildItems entry per condition: logic from SNUM, name from words and value from SQ
        // at the same index, so SNUM and SQ must be at least as long as words; an empty words list
        // gives an empty array.
        for (int i = 0; i < words.size(); i++) {
            Map<String, String> map_word = new LinkedHashMap<String, String>();
            map_word.put("logic", SNUM.get(i));
            map_word.put("name", words.get(i));
            map_word.put("value", SQ.get(i));

            items.add(map_word);
        }
        map_issue.put("ChildItems", items);
        map.put("SearchCondiction", map_issue);
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the drawer when it is open and otherwise finishes; the event is consumed in
        // both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDrawOpen) {
                drawerLayout.closeDrawers();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added leaves the options menu empty.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 comes from the settings screen opened by the retry buttons; on return
        // the whole chain restarts, whatever the result code.
        switch (requestCode) {
            case 110:
                emptySearch.setErrorType(2);
                getProductData();
                break;
        }
    }

}
