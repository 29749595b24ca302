/*
 * Shows the cover page of one publication, with the layout and requests picked by the type extra:
 * CJFD, CPFD, IPFD, CCND, CMBB or CYFD. onCreate builds the Authorization header, finds views,
 * wires listeners and adapters, turns the extras into baseID, then fetches cover info. The cover
 * response fills the header and the grouped detail lists and, for some types, starts the article
 * request. Drawer picks come in by list click or EventBus and request articles again. The shared
 * params, headers, page, year, issue, pubTime and number fields carry state between these steps.
 */
package com.drarorel.industry.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.bean.DataBean;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.BookViewUtils;
import com.drarorel.industry.common.utils.DataUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.StringUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.CustomListView;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.order.adapter.BasicInfoAdapter;
import com.drarorel.industry.order.adapter.MyBaseExpandGridApter;
import com.drarorel.industry.order.adapter.YearDrawAdapter;
import com.drarorel.industry.order.orderModel.DrawDataBean;
import com.drarorel.industry.order.orderModel.OrderPeriodicalArticalListBean;
import com.drarorel.industry.order.orderModel.OrderPeriodicalCoverBean;
import com.drarorel.industry.order.orderModel.OrderPeriodicalYearBookBean;
import com.drarorel.industry.order.orderModel.OrderPeriodicalYearIssueBean;
import com.drarorel.industry.order.orderModel.PeriodicalCoverBean;
import com.drarorel.industry.order.orderModel.PublicationUserIdBean;
import com.drarorel.industry.order.orderView.MagazineArticleQuoteRyAdapter;
import com.drarorel.industry.order.orderView.MagazineArticleRyAdapter;
import com.drarorel.industry.order.orderView.OrderTitleGridView;
import com.drarorel.industry.order.orderView.OrderTitleGridViewAdapter;
import com.drarorel.industry.order.orderView.SlideHolderScrollView;
import com.drarorel.industry.order.timePicker.Util;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import net.qiujuer.genius.blur.StackBlur;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//期刊封面
public class PeriodicalCoverActivity extends AppCompatActivity implements SlideHolderScrollView.ScrollViewListener, View.OnClickListener {
    /**
     * tabLayout1 is the tab strip inside the scrolling content; tabLayout2 is its pinned copy,
     * which onScrollChanged shows once tabLayout1's top reaches the header bar.
     */
    private LinearLayout tabLayout1;
    private LinearLayout tabLayout2;
    /**
     * linear and linear1 are measured in onWindowFocusChanged; linear1 is the header whose
     * background alpha follows the scroll, and linear's height sets the length of that fade.
     */
    private LinearLayout linear;
    private RelativeLayout linear1;
    /**
     * Panel shown by tapping book_image and hidden again by tapping the panel itself.
     */
    private RelativeLayout rl_yingxiangyinzi;
    private RelativeLayout rl_grid;
    private TextView textView;
    /**
     * Header line shared by every type: it shows year and issue, a date, the author, a year or a
     * picked day, whichever path wrote it last, and its text is appended to the share content.
     */
    private TextView yearAndissue;
    private TextView fuhe;
    private TextView zonghe;
    private TextView dialogTitle;
    private TextView pubNameTextView;
    private TextView location;
    /**
     * Scroll view whose scroll callbacks reach onScrollChanged through setScrollViewListener.
     */
    private SlideHolderScrollView setScrollViewListener;
    private RelativeLayout back_img;
    private ImageView back_change_img;
    private ImageView background_gauss;
    /**
     * isOrder and unOrder are the subscribed and not-subscribed buttons; which one is shown
     * follows the value stored under the industry code plus code key.
     */
    private ImageView isOrder;
    private ImageView unOrder;
    /**
     * Opens the right-side drawer; initData hides it for CPFD, IPFD and CMBB, which have no year
     * or issue to pick.
     */
    private ImageView skip;
    private ImageView share;
    /**
     * Grid of tag labels built from mOtherList; initGrid sets its column count to the number of
     * tags.
     */
    private OrderTitleGridView mOtherGv;
    private OrderTitleGridViewAdapter mOtherAdapter;
    private View below_line;
    private ImageView book_image;
    private DrawerLayout drawerLayout;
    // 目录按钮
    private LinearLayout ll_catalog;
    // 版权说明按钮
    private LinearLayout ll_copyright;
    private TextView tv_catalog;
    private TextView tv_copyright;
    private View line_catalog;
    private View line_copyright;
    private LinearLayout content_catalog;
    private LinearLayout content_copyright;
    private LinearLayout ll_catalog2;
    // 版权说明按钮
    private LinearLayout ll_copyright2;
    private TextView tv_catalog2;
    private TextView tv_copyright2;
    private View line_catalog2;
    private View line_copyright2;
    /**
     * Pull-to-refresh reloads page 1 of the article list; push-to-load-more fetches the next page,
     * both wired in requestRefresh.
     */
    private SuperSwipeRefreshLayout swipeRefresh;
    /**
     * State overlay: error type 2 is the loading state, type 3 shows the no-data text set by
     * setNoDataContent, and type 1 comes with a retry handler on txt_set_net.
     */
    private EmptyLayout emptyLayout;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    /**
     * Article list adapter; its item positions index dataBeanList, so the two lists must hold the
     * same articles in the same order.
     */
    private MagazineArticleRyAdapter articleRyAdapter;
    /**
     * Lists the database names taken from field JS, shown in the assessing section for CJFD.
     */
    private MagazineArticleQuoteRyAdapter articleRyAdapter2;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManager2;
    private RelativeLayout basic_relative;
    private RelativeLayout publish_relative;
    private RelativeLayout assessing_relative;
    private TextView txtNoData;
    private PublicationUserIdBean publicationUserIdBean;

    /**
     * Drawer content with one group per year and its issues or months as children; CYFD hides it
     * and shows the flat listDraw instead.
     */
    private ExpandableListView expandableListView;
    private MyBaseExpandGridApter expandGridApter;
    private YearDrawAdapter yearDrawAdapter;

    private ListView listDraw;
    /**
     * Kept by the drawer listener; onKeyDown reads it so that Back closes an open drawer instead
     * of finishing.
     */
    private boolean isDrawerOpen = false;
    //下面是变量
    private List<String> mOtherList = new ArrayList<>();//栏目列表
    /**
     * Name and value pairs from the cover response; the head and copy builders walk this list,
     * matching on the field name.
     */
    private List<OrderPeriodicalCoverBean.ContextBean.ComponentBean.BaseInfoBean.FieldInfosBean> fieldInfosBeanList = new ArrayList<>();

    private OrderPeriodicalCoverBean orderPeriodicalCoverBean;
    /**
     * Query parameters shared by every request in this class; each request builder clears and
     * refills them just before building its request, so nothing else may touch them in between.
     */
    private HttpParams params = new HttpParams();
    /**
     * Holds the Authorization header for every request; onCreate sets it and a login event
     * rebuilds it.
     */
    private HttpHeaders headers = new HttpHeaders();
    /**
     * proCode, pubName, url, code, type and from come from the intent extras in initData; code
     * also keys the stored subscription, and from decides what Back reports.
     */
    private String proCode = "";
    private String pubName = "";
    private String type = "";
    private String url = "";
    private String code = "";
    private String from = "";
    /**
     * Up to two article titles from the last fresh article load, joined for the share text.
     */
    private String contentShare = "";
    private OrderPeriodicalYearIssueBean orderPeriodicalYearIssueBean;
    /**
     * Raw year and issue list from the drawer response; groupList and drawMap are built from it.
     */
    private List<OrderPeriodicalYearIssueBean.ContextBean.ComponentBean.YearIssueListBean> yearIssueListBeanList = new ArrayList<>();
    private OrderPeriodicalYearBookBean orderPeriodicalYearBookBean;
    /**
     * Book list for the CYFD drawer; it is changed in place because yearDrawAdapter keeps this
     * same list object.
     */
    private List<OrderPeriodicalYearBookBean.ContextBean.ComponentBean.YearNumberListBean> yearNumberListBeanList = new ArrayList<>();
    /**
     * Query keys for CJFD articles, set from field ZXN or a drawer pick; they are also joined as
     * year-issue in the share link.
     */
    private String year = "";
    private String issue = "";
    private OrderPeriodicalArticalListBean orderPeriodicalArticalListBean;
    /**
     * The adapter is built on this list, but getArticalList and refresh later point the field at
     * the parsed list and pass it to reloadRecyclerView.
     */
    private List<OrderPeriodicalArticalListBean.ContextBean.ComponentBean.ArticleListBean> articleList = new ArrayList<>();
    /**
     * 1-based page index sent as pageIndex; drawer picks and refresh reset it to 1, and load-more
     * adds 1 before building the request.
     */
    private int page = 1;
    /**
     * Open or closed state of the basic, publish and assessing sections, flipped in onClick.
     */
    private boolean isBasic = false;
    private boolean isPublish = false;
    private boolean isRelative = false;
    /**
     * First backing list of articleRyAdapter2; getMagazineCopy later hands it the database list
     * through reloadRecyclerView.
     */
    private List<String> list = new ArrayList<>();
    private CustomListView listView_publish;
    private CustomListView listView_basic;
    private CustomListView listView_assessing;
    private RelativeLayout rl_database;
    private TextView tv_database;
    /**
     * The infoList lists collect unsorted rows in the copy builders; the periodicalCover lists are
     * sorted copies that back the three adapters, so they are cleared and refilled in place, never
     * replaced.
     */
    private List<PeriodicalCoverBean> infoList_basic = new LinkedList<>();
    private List<PeriodicalCoverBean> infoList_publish = new LinkedList<>();
    private List<PeriodicalCoverBean> infoList_assessing = new LinkedList<>();
    private List<PeriodicalCoverBean> periodicalCoverBasicList = new ArrayList<>();
    private List<PeriodicalCoverBean> periodicalCoverPublishList = new ArrayList<>();
    private List<PeriodicalCoverBean> periodicalCoverAssessingList = new ArrayList<>();
    /**
     * Rows built by DataUtils.getPeridicalList from the shown articles; the click handler indexes
     * it by adapter position, so a fresh load replaces it and load-more appends to it.
     */
    private List<DataBean> dataBeanList = new ArrayList<>();
    /**
     * Maps a year string to its issue or month entries; groupList keeps the years in response
     * order, including years with no map entry.
     */
    private Map<String, List<DrawDataBean>> drawMap = new HashMap<>();
    private List<String> groupList = new ArrayList<>();
    private BasicInfoAdapter basicInfoAdapter;
    private BasicInfoAdapter publishInfoAdapter;
    private BasicInfoAdapter assessingInfoAdapter;
    /**
     * height is linear's height and height1 is linear1's height, both measured in
     * onWindowFocusChanged; they are 0 until then.
     */
    private int height, height1;//两个布局的高度
    private int statusBarHeight;//状态栏高度
    /**
     * statusBarHeight plus height1: the screen y at or above which tabLayout1 counts as pinned
     * under the header.
     */
    private int bar;
    /**
     * Built from code in initData by rules that differ per type, and sent with the cover, drawer
     * and most article requests.
     */
    private String baseID = "";
    /**
     * pubTimeYear and pubTimeMonth hold the CCND drawer pick; pubTime is the date query for CCND
     * articles, set from field ZXN or by the day wheel in handlePaper.
     */
    private String pubTimeYear = "";
    private String pubTimeMonth = "";
    private String pubTime;
    /**
     * Day strings 1 through n for the CCND day wheel, rebuilt by initTimePickerList.
     */
    private ArrayList<String> listPicker = new ArrayList<>();
    /**
     * Divisor for downscaling the header image before blurring: a scale of 1/6 on each axis.
     */
    private final static int SCALE_FACTOR = 6;
    /**
     * mBitmap is the decoded large cover and mCompressBitmap its downscaled copy; mCompress
     * selects which one blur uses and with what radius.
     */
    private Bitmap mBitmap;
    private Bitmap mCompressBitmap;
    private Context mContext = PeriodicalCoverActivity.this;
    private boolean mCompress;
    /**
     * CYFD book number from field YBH or a drawer pick; it is sent as number for CYFD articles and
     * as Nub when subscribing.
     */
    private String number = "";
    private ImageView pagerImage;
    private RelativeLayout englishNameRl;
    private TextView englishName;
    /**
     * Article endpoint picked by setArticalUrl at the same time as the params.
     */
    private String articalUrl = "";
    /**
     * True while the catalog tab is selected; load-more only fetches while it is true.
     */
    private boolean isTable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_magazine_content_parent_view);
        // With no stored userId the header is signed with a null token and the built-in key id and
        // public key; otherwise with the stored login token and keys, and onEvent repeats this
        // choice on a login event.
        headers.clear();
        // Paired with unregister in onDestroy; string events reach onEvent while the activity is
        // alive.
        EventBus.getDefault().register(this);
        // 未登录

        if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {


            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));

        }

        // Order matters: views must be found before listeners attach, adapters must exist before
        // initData, which can call requestArticalList and initGrid, and initData must set type and
        // baseID before requestCoverInfo reads them.
        initView();
        initListener();
        iniRyView();
        initData();

        requestCoverInfo();
        // Only installs the pull and push listeners; no request is sent here.
        requestRefresh();

    }

    private void initView() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tabLayout1 = (LinearLayout) findViewById(R.id.tab_layout_details1);
        tabLayout2 = (LinearLayout) findViewById(R.id.tab_layout_details2);
        linear = (LinearLayout) findViewById(R.id.linear_all_top);
        linear1 = (RelativeLayout) findViewById(R.id.linear1);
        rl_yingxiangyinzi = (RelativeLayout) findViewById(R.id.rl_impact_factor);
        rl_grid = (RelativeLayout) findViewById(R.id.rl_grid);

        textView = (TextView) findViewById(R.id.txt_1);
        yearAndissue = (TextView) findViewById(R.id.yearAndissue);
        fuhe = (TextView) findViewById(R.id.fuhe);
        zonghe = (TextView) findViewById(R.id.zonghe);
        dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        pubNameTextView = (TextView) findViewById(R.id.pubName);
        setScrollViewListener = (SlideHolderScrollView) findViewById(R.id.scrollView_details);
        back_img = (RelativeLayout) findViewById(R.id.back);
        back_change_img = (ImageView) findViewById(R.id.back_img);
        background_gauss = (ImageView) findViewById(R.id.background_gauss);
        isOrder = (ImageView) findViewById(R.id.isOrder);
        unOrder = (ImageView) findViewById(R.id.unOrder);
        skip = (ImageView) findViewById(R.id.skip);
        share = (ImageView) findViewById(R.id.share);
        mOtherGv = (OrderTitleGridView) findViewById(R.id.otherGridView);
        book_image = (ImageView) findViewById(R.id.book_image);
        ll_catalog = (LinearLayout) findViewById(R.id.ll_catalog);
        ll_copyright = (LinearLayout) findViewById(R.id.ll_copyright);
        ll_catalog2 = (LinearLayout) findViewById(R.id.ll_catalog2);
        ll_copyright2 = (LinearLayout) findViewById(R.id.ll_copyright2);
        content_catalog = (LinearLayout) findViewById(R.id.content_catalog);
        content_copyright = (LinearLayout) findViewById(R.id.content_copyright);
        tv_catalog = (TextView) findViewById(R.id.tv_catalog);
        tv_copyright = (TextView) findViewById(R.id.tv_copyright);
        tv_catalog2 = (TextView) findViewById(R.id.tv_catalog2);
        tv_copyright2 = (TextView) findViewById(R.id.tv_copyright2);
        line_catalog = findViewById(R.id.line_catalog);
        line_copyright = findViewById(R.id.line_copyright);
        line_catalog2 = findViewById(R.id.line_catalog2);
        line_copyright2 = findViewById(R.id.line_copyright2);

        below_line = findViewById(R.id.below_line);
        swipeRefresh = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        basic_relative = (RelativeLayout) findViewById(R.id.basic_relative);
        publish_relative = (RelativeLayout) findViewById(R.id.publish_relative);
        assessing_relative = (RelativeLayout) findViewById(R.id.assessing_relative);
        rl_database = (RelativeLayout) findViewById(R.id.rl_database);
        tv_database = (TextView) findViewById(R.id.tv_database);
        listView_basic = (CustomListView) findViewById(R.id.listView_basic);
        listView_publish = (CustomListView) findViewById(R.id.listView_publish);
        listView_assessing = (CustomListView) findViewById(R.id.listView_assessing);
        expandableListView = findViewById(R.id.id_elv);
        expandableListView.setDivider(null);
        location = (TextView) findViewById(R.id.location);
        //报纸封面图
        pagerImage = (ImageView) findViewById(R.id.pager_image);
        englishNameRl = (RelativeLayout) findViewById(R.id.englishName_rl);
        englishName = (TextView) findViewById(R.id.englishName);

        listDraw = (ListView) findViewById(R.id.list_draw);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
    }


    private void initListener() {
        rl_yingxiangyinzi.setOnClickListener(this);
        setScrollViewListener.setScrollViewListener(this);
        back_img.setOnClickListener(this);
        isOrder.setOnClickListener(this);
        unOrder.setOnClickListener(this);
        skip.setOnClickListener(this);
        share.setOnClickListener(this);
        book_image.setOnClickListener(this);
        ll_catalog.setOnClickListener(this);
        ll_copyright.setOnClickListener(this);
        ll_catalog2.setOnClickListener(this);
        ll_copyright2.setOnClickListener(this);
        basic_relative.setOnClickListener(this);
        publish_relative.setOnClickListener(this);
        assessing_relative.setOnClickListener(this);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                isDrawerOpen = true;
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                isDrawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Sets up the article and database recycler views, the three detail list adapters and the CYFD
     * drawer list; each adapter wraps a field list that later code changes in place.
     */
    private void iniRyView() {

        recyclerView = (RecyclerView) findViewById(R.id.ry_article);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 默认竖直，可以不设置
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false); //关闭滑动黏性
        articleRyAdapter = new MagazineArticleRyAdapter(AppApplication.getContext(), articleList);
        recyclerView.setAdapter(articleRyAdapter);
        // Item taps use the same position to read dataBeanList, so they depend on that list
        // matching the adapter's rows.
        articleRyAdapter.setOnItemClickListener(new MagazineArticleRyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // For CMBB the ratio strZJS over strYM picks the branch: 30 over 100 gives 0.3,
                // above 0.2, so the login check and BookViewUtils; 10 over 100 gives 0.1, so
                // BookPdfActivity. Non-numeric text throws NumberFormatException here.
                if (type.equals("CMBB")) {
                    String strZJS = dataBeanList.get(position).getStrZJS();
                    String strYM = dataBeanList.get(position).getStrYM();

                    float f1 = Float.parseFloat(strZJS);
                    float f2 = Float.parseFloat(strYM);
                    float c = f1 / f2;
                    // In float math, a positive value over 0 gives Infinity and takes the first
                    // branch; 0 over 0 gives NaN, which fails the test and takes the second.
                    if (c > 0.2F) {
                        //购买
                        if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {
                            Intent intent = new Intent(mContext, ShowLoginDialogActivity.class);
                            startActivity(intent);
                        } else {
                            BookViewUtils.getInstence(mContext, emptyLayout).isPreviewBook(dataBeanList.get(position).getStrPC(), dataBeanList.get(position).getStrFN(), dataBeanList.get(position).getStrZJS(), dataBeanList.get(position).getStrZJE(), dataBeanList.get(position).getStrCN(), dataBeanList.get(position).getStrYear());

                        }
                    } else {
                        //试读
                        Intent intent = new Intent();
                        // BookPdfActivity gets the file name, the start and end page values and
                        // the title under these extra keys.
                        intent.putExtra("fileName", dataBeanList.get(position).getStrFN());
                        intent.putExtra("page_start", dataBeanList.get(position).getStrZJS());
                        intent.putExtra("page_end", dataBeanList.get(position).getStrZJE());
                        intent.putExtra("title", dataBeanList.get(position).getStrCN());
                        intent.setClass(mContext, BookPdfActivity.class);
                        startActivity(intent);
                    }

                } else {
                    //文献点击
                    Intent intent = new Intent();
                    // Every type except CMBB opens OrderArticleContentActivity with the table
                    // name, product code and file name of the tapped row.
                    intent.putExtra("tablename", dataBeanList.get(position).getStrTN());
                    intent.putExtra("productCode", dataBeanList.get(position).getStrPC());
                    intent.putExtra("filename", dataBeanList.get(position).getStrFN());
                    intent.setClass(mContext, OrderArticleContentActivity.class);
                    startActivity(intent);
                }
            }
        });


        recyclerView2 = (RecyclerView) findViewById(R.id.ry_copyright);
        recyclerView2.setHasFixedSize(true);
        linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL); // 默认竖直，可以不设置
        recyclerView2.setLayoutManager(linearLayoutManager2);
        recyclerView2.setNestedScrollingEnabled(false); //关闭滑动黏性
        articleRyAdapter2 = new MagazineArticleQuoteRyAdapter(AppApplication.getContext(), list);
        recyclerView2.setAdapter(articleRyAdapter2);
        // Taps on database names are accepted but do nothing.
        articleRyAdapter2.setOnItemClickListener(new MagazineArticleQuoteRyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

            }
        });
        // All three detail sections share the BasicInfoAdapter class, each over its own sorted
        // list.
        basicInfoAdapter = new BasicInfoAdapter(mContext, periodicalCoverBasicList);
        listView_basic.setAdapter(basicInfoAdapter);
        publishInfoAdapter = new BasicInfoAdapter(mContext, periodicalCoverPublishList);
        listView_publish.setAdapter(publishInfoAdapter);
        assessingInfoAdapter = new BasicInfoAdapter(mContext, periodicalCoverAssessingList);
        listView_assessing.setAdapter(assessingInfoAdapter);

        // CYFD drawer list; a tap picks one book and loads its articles.
        yearDrawAdapter = new YearDrawAdapter(mContext, yearNumberListBeanList);
        listDraw.setAdapter(yearDrawAdapter);
        listDraw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Marks only the tapped row as selected, so exactly one entry carries the flag
                // after each tap.
                for (int j = 0; j < yearNumberListBeanList.size(); j++) {
                    if (j == position) {
                        yearNumberListBeanList.get(j).setSelect(true);
                    } else {
                        yearNumberListBeanList.get(j).setSelect(false);
                    }
                }
                // A new book starts again from the first page.
                page = 1;
                //年刊点击刷新
                yearAndissue.setText(yearNumberListBeanList.get(position).getYear() + "年");
                drawerLayout.closeDrawers();
                // setArticalUrl sends this number as the CYFD article query.
                number = yearNumberListBeanList.get(position).getNumber();
                //展开目录
                line_catalog.setVisibility(View.VISIBLE);
                line_copyright.setVisibility(View.GONE);
                line_catalog2.setVisibility(View.VISIBLE);
                line_copyright2.setVisibility(View.GONE);
                // Both tab strips are set to the catalog state so the new article list is visible
                // whichever strip is showing.
                tv_catalog.setTextColor(getResources().getColor(R.color.app_blue_color));
                tv_copyright.setTextColor(getResources().getColor(R.color.txt_black_color));

                tv_catalog2.setTextColor(getResources().getColor(R.color.app_blue_color));
                tv_copyright2.setTextColor(getResources().getColor(R.color.txt_black_color));


                content_catalog.setVisibility(View.VISIBLE);
                content_copyright.setVisibility(View.GONE);
                // Loading state is shown first; requestArticalList's callbacks replace it.
                emptyLayout.setErrorType(2); //处于加载状态
                yearDrawAdapter.notifyDataSetChanged();
                requestArticalList();
            }
        });

    }

    /**
     * Reads the extras, builds baseID, sets up the header for the type and starts the type's first
     * requests; a missing extras bundle or a null type throws NullPointerException at the first
     * dereference.
     */
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        proCode = bundle.getString("proCode");
        pubName = bundle.getString("pubName");
        url = bundle.getString("url");
        code = bundle.getString("code");
        type = bundle.getString("type");
        from = bundle.getString("from");
        LogUtils.e("===========code11>>>>>>>>>>>>" + code + "   " + type);
        // CJFD: baseID is the first 4 characters of code, so XYZW1234 gives XYZW; a shorter code
        // leaves baseID empty. Articles wait for field ZXN in the cover response.
        if (type.equals("CJFD")) {
            if (code.length() >= 4) {
                baseID = code.substring(0, 4);
            }
            Glide.with(mContext).load(url).placeholder(R.mipmap.details_of_the_journal_book_none_).into(book_image);
            //顶部高斯模糊
            initGauss();
            // Fetches the year and issue drawer; getCoverPeriodicalIssue fills it.
            initDrawLayout();
        } else if (type.equals("CPFD") || type.equals("IPFD")) {
            Glide.with(mContext).load(url).placeholder(R.mipmap.details_of_the_journal_book_none_).into(book_image);

            location.setVisibility(View.VISIBLE);

            assessing_relative.setVisibility(View.GONE);
            // CPFD and IPFD take the first 13 characters of code as baseID; a shorter code leaves
            // it empty.
            if (code.length() >= 13) {
                baseID = code.substring(0, 13);
            }
            skip.setVisibility(View.GONE);
            mOtherList.add("优先");
            initGrid();
            //顶部背景图
            background_gauss.setImageResource(R.mipmap.meeting_background);
            // Articles can be requested now: setArticalUrl sends only baseID and paging for these
            // types, with no date.
            requestArticalList();

        } else if (type.equals("CCND")) {
            // CCND shows the cover in pagerImage instead of book_image; its article request waits
            // for field ZXN to give pubTime.
            pagerImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(url).into(pagerImage);
            if (code.length() >= 4) {
                baseID = code.substring(0, 4);
            }
            mOtherList.add("优先");
            initGrid();
            //顶部背景图
            background_gauss.setImageResource(R.mipmap.newspapaerbj_pic);
            initDrawLayout();
        } else if (type.equals("CMBB")) {
            //图书
            Glide.with(mContext).load(url).placeholder(R.mipmap.details_of_the_journal_book_none_).into(book_image);
            // CMBB hides the assessing and publish sections, leaving only the basic section that
            // geBookCopy fills.
            assessing_relative.setVisibility(View.GONE);
            publish_relative.setVisibility(View.GONE);
            // Every occurrence of the type text is removed from code: code CMBB123 with type CMBB
            // gives 123.
            baseID = code.replace(type, "");
            skip.setVisibility(View.GONE);
            mOtherList.add("优先");
            initGrid();
            //顶部背景图
            background_gauss.setImageResource(R.mipmap.meeting_background);
            // CMBB loads its whole list in one request with no paging.
            requestArticalList();
        } else if (type.equals("CYFD")) {
            // CYFD swaps the expandable drawer for the flat listDraw; its articles wait until
            // geYearCopy finds field YBH.
            listDraw.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.GONE);
            //隐藏评估信息展示栏
            assessing_relative.setVisibility(View.GONE);
            baseID = code.replace(type, "");
            mOtherList.add("优先");
            initGrid();
            //顶部背景图
            background_gauss.setImageResource(R.mipmap.newspapaerbj_pic);
            // initDrawLayout picks the yearbook endpoint for CYFD.
            initDrawLayout();
        }
        // The publication name is shown in the header, the pinned title and the drawer title.
        pubNameTextView.setText(pubName);
        textView.setText(pubName);
        dialogTitle.setText(pubName);


        // A null or empty stored value under industry code plus code means not subscribed; any
        // other value is the subscription id that buttonCancelOrderClick sends.
        if (SelfSharedPreferences.getInstance(mContext).Read(UIUtils.getIndustryCode() + code) == null || SelfSharedPreferences.getInstance(mContext).Read(UIUtils.getIndustryCode() + code).equals("")) {//无订阅

            unOrder.setVisibility(View.VISIBLE);

        } else {
            isOrder.setVisibility(View.VISIBLE);

        }

        // Loading state until the article or cover callbacks change it.
        emptyLayout.setErrorType(2); //处于加载状态
    }

    /**
     * GETs the cover info for industry code, proCode and baseID; a body starting with the expected
     * JSON prefix is parsed, anything else shows error type 1 with a retry.
     */
    private void requestCoverInfo() {

        // params is shared, so it is cleared and rebuilt immediately before the request is built.
        params.clear();
        params.put("industryCode", UIUtils.getIndustryCode());
        params.put("proCode", proCode);
        params.put("baseID", baseID);
        LogUtils.e("=====Periodical params======>>>>" + params.toString());
        ((GetRequest) OkGo.get(Constants.URL_GET_ORDER_COVER).headers(headers).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("获取订阅刊物封面全部数据======>>>>" + s);
                // Only a body whose text starts with that exact opening counts as success; leading
                // whitespace or another key order takes the error branch.
                if (s.startsWith("{\"Context\":{\"Component\"")) {
                    getCoverInfo(s);
                } else {
                    try {
                        // The retry handler shows loading again and repeats this request with the
                        // current fields.
                        emptyLayout.setErrorType(1);
                        emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                emptyLayout.setErrorType(2);
                                requestCoverInfo();

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("获取订阅刊物封面全部数据失败======>>>>" + e.toString() + "---" + response);
                UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);

                try {
                    emptyLayout.setErrorType(1);
                    emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // On a network error the retry first checks connectivity; without it
                            // the system settings screen opens with request code 110.
                            if (EmptyLayout.isConnectivity(mContext)) {
                                emptyLayout.setErrorType(2);
                                requestCoverInfo();
                            } else {
                                // 跳到系统设置界面
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 110);
                            }
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }
        });

    }

    /**
     * Parses the cover, runs the type's head builder once per field, then the type's copy builder
     * once; CYFD has no head builder, and geYearCopy sets its header fields.
     */
    private void getCoverInfo(String s) {
        orderPeriodicalCoverBean = AppApplication.getGson().fromJson(s, OrderPeriodicalCoverBean.class);
        if (orderPeriodicalCoverBean != null) {
            if (orderPeriodicalCoverBean.getContext().getComponent() != null) {
                if (orderPeriodicalCoverBean.getContext().getComponent().getBaseInfo() != null) {
                    fieldInfosBeanList = orderPeriodicalCoverBean.getContext().getComponent().getBaseInfo().getFieldInfos();
                    if (fieldInfosBeanList != null) {
                        // A type with no branch here, such as CYFD, does nothing in this loop.
                        for (int i = 0; i < fieldInfosBeanList.size(); i++) {
                            if (type.equals("CJFD")) {
                                getMagazineHead(i);
                            } else if (type.equals("CPFD") || type.equals("IPFD")) {
                                getMeetingHead(i);
                            } else if (type.equals("CCND")) {
                                getPaperHrad(i);
                            } else if (type.equals("CMBB")) {
                                //获取图书头数据
                                getBookHead(i);
                            }
                        }
                        if (type.equals("CJFD")) {
                            // initGrid runs again for CJFD because only now does mOtherList hold
                            // the tags collected from fields INF, ICJ, LC and JS.
                            initGrid();
                            getMagazineCopy();
                        } else if (type.equals("CPFD") || type.equals("IPFD")) {
                            getMeetingCopy();
                        } else if (type.equals("CCND")) {
                            getPaperCopy();

                        } else if (type.equals("CYFD")) {

                            geYearCopy();
                        } else if (type.equals("CMBB")) {

                            geBookCopy();
                        }
                    }
                }
            } else {
                // The empty state is set only for these three types; CPFD, IPFD and CMBB already
                // sent their article request in initData, and its callbacks set the state.
                if (type.equals("CJFD") || type.equals("CCND") || type.equals("CYFD")) {
                    if (emptyLayout != null) {
                        emptyLayout.setNoDataContent("该刊物当期没有文献信息");
                        emptyLayout.setErrorType(3); //处于空数据
                    }
                }
            }
        } else {
            if (type.equals("CJFD") || type.equals("CCND") || type.equals("CYFD")) {
                if (emptyLayout != null) {
                    emptyLayout.setNoDataContent("该刊物当期没有文献信息");
                    emptyLayout.setErrorType(3); //处于空数据
                }
            }
        }
    }

    /**
     * Puts a non-empty field AU into the header line.
     */
    private void getBookHead(int i) {
        //作者
        if (fieldInfosBeanList.get(i).getName().equals("AU")) {
            if (!fieldInfosBeanList.get(i).getValue().equals("")) {
                yearAndissue.setText(fieldInfosBeanList.get(i).getValue());

            }
        }
    }

    /**
     * Takes pubTime from field ZXN and requests articles; if the value is empty, pubTime stays as
     * it was, so when still unset requestArticalList shows the empty state.
     */
    private void getPaperHrad(int i) {
        if (fieldInfosBeanList.get(i).getName().equals("ZXN")) {
            if (!fieldInfosBeanList.get(i).getValue().equals("")) {
                List<String> list = new ArrayList<>();
                // Split examples: A;B gives [A, B] and pubTime B; A alone gives A; A; gives [A]
                // because split drops trailing empty parts.
                String[] str = fieldInfosBeanList.get(i).getValue().split(";");
                for (String value : str) {
                    list.add(value);
                }
                // With two or more parts the second one is used: A;B;C gives B.
                if (list.size() == 1) {
                    pubTime = list.get(0);
                } else {
                    pubTime = list.get(1);
                }
                yearAndissue.setText(pubTime);
                requestArticalList();
            } else {
                requestArticalList();
            }
        }


    }

    /**
     * Copies fields PT, FCF, ZCF and CBD into their views; an empty PT is skipped while the others
     * are written even when empty.
     */
    private void getMeetingHead(int i) {
        //会议日期
        if (fieldInfosBeanList.get(i).getName().equals("PT")) {
            if (!fieldInfosBeanList.get(i).getValue().equals("")) {
                yearAndissue.setText(fieldInfosBeanList.get(i).getValue());
            }
        }
        //复合影响因子
        if (fieldInfosBeanList.get(i).getName().equals("FCF")) {
            fuhe.setText(fieldInfosBeanList.get(i).getValue());

        }

        //综合影响因子
        if (fieldInfosBeanList.get(i).getName().equals("ZCF")) {
            zonghe.setText(fieldInfosBeanList.get(i).getValue());

        }
        //会议地点
        if (fieldInfosBeanList.get(i).getName().equals("CBD")) {
            location.setText(fieldInfosBeanList.get(i).getValue());

        }
    }

    private void getMagazineHead(int i) {
        //年份和期次


        try {

            // Only a ZXN value containing a semicolon is parsed; any other value still sends the
            // article request, which shows the empty state if year is still empty.
            if (fieldInfosBeanList.get(i).getName().equals("ZXN")) {
                if (!fieldInfosBeanList.get(i).getValue().equals("") && fieldInfosBeanList.get(i).getValue().contains(";")) {

                    //有值
                    String[] str = fieldInfosBeanList.get(i).getValue().split(";");
                    // 2023;05 gives year 2023, issue 05 and the text 2023年 第05期; 2023; splits to
                    // one part, so only the year is set and issue keeps its earlier value; ;05
                    // leaves year empty.
                    if (str.length > 0) {
                        if (str.length >= 2) {

                            year = str[0];
                            issue = str[1];
                            yearAndissue.setText(year + "年 " + "第" + issue + "期");
                        } else if (str.length == 1) {
                            year = str[0];
                            yearAndissue.setText(year + "年");
                        }
                    }

                    // The request is sent once for each ZXN field; fields with other names do not
                    // send one.
                    requestArticalList();
                } else {
                    requestArticalList();
                }
            }
        } catch (Exception e) {
            // An exception while parsing ZXN is only printed; the tag and factor checks below
            // still run for this field.
            e.printStackTrace();
        }




        //复合影响因子
        if (fieldInfosBeanList.get(i).getName().equals("FCF")) {
            // An empty FCF or ZCF shows 0.000 instead of blank text.
            if (fieldInfosBeanList.get(i).getValue().equals("")) {
                fuhe.setText("0.000");
            } else {
                fuhe.setText(fieldInfosBeanList.get(i).getValue());
            }
        }

        //综合影响因子
        if (fieldInfosBeanList.get(i).getName().equals("ZCF")) {
            if (fieldInfosBeanList.get(i).getValue().equals("")) {
                zonghe.setText("0.000");
            } else {
                zonghe.setText(fieldInfosBeanList.get(i).getValue());
            }
        }

        //优先、核心、独家标签
        if (fieldInfosBeanList.get(i).getName().equals("INF")) {
            // INF and ICJ add their tag only for the exact value 1; LC adds its tag when the value
            // contains the letter T anywhere.
            if (fieldInfosBeanList.get(i).getValue().equals("1")) {
                mOtherList.add("优先");
            }
        }
        if (fieldInfosBeanList.get(i).getName().equals("ICJ")) {
            if (fieldInfosBeanList.get(i).getValue().equals("1")) {
                mOtherList.add("核心");
            }
        }
        if (fieldInfosBeanList.get(i).getName().equals("LC")) {
            if (fieldInfosBeanList.get(i).getValue().contains("T")) {
                mOtherList.add("独家");
            }
        }
        //7个
        String[] sort_6 = new String[]{"CA", "SCI", "JST", "CSCD", "EI", "CSSCI", "SA"};

        //截取字符串中是否包含以上
        if (fieldInfosBeanList.get(i).getName().equals("JS")) {
            //开始截取
            if (fieldInfosBeanList.get(i).getValue().contains("CSSCI")) {
                // CSSCI contains SCI, so all of its text is removed before the seven names are
                // checked: CSSCI;SCI adds CSSCI, then SCI from the rest, and CSSCI alone adds
                // nothing more.
                mOtherList.add("CSSCI");
                String str = fieldInfosBeanList.get(i).getValue().replace("CSSCI", "");

                for (int j = 0; j < sort_6.length; j++) {
                    if (str.contains(sort_6[j])) {
                        mOtherList.add(sort_6[j]);
                    }

                }

            } else {
                // With no CSSCI present each of the seven names is matched as a substring of the
                // whole value, in array order.
                for (int j = 0; j < sort_6.length; j++) {
                    if (fieldInfosBeanList.get(i).getValue().contains(sort_6[j])) {
                        mOtherList.add(sort_6[j]);
                    }

                }
            }

        }

    }


    /**
     * Fills only the basic section for CMBB from eight fields with ids 1 to 8, so the sort sets
     * their display order whatever order the fields arrive in.
     */
    private void geBookCopy() {
        infoList_basic.clear();

        for (int i = 0; i < fieldInfosBeanList.size(); i++) {

            //  #region 基本信息
            //作者
            if (fieldInfosBeanList.get(i).getName().equals("AU")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("作者");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(1);
                infoList_basic.add(periodicalCoverBean);
            }
            //出版者
            if (fieldInfosBeanList.get(i).getName().equals("PU")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版者");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(2);
                infoList_basic.add(periodicalCoverBean);
            }
            //出版地
            if (fieldInfosBeanList.get(i).getName().equals("PP")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版地");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(3);
                infoList_basic.add(periodicalCoverBean);
            }
            //出版日期
            if (fieldInfosBeanList.get(i).getName().equals("PT")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版日期");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(4);
                infoList_basic.add(periodicalCoverBean);
            }
            //ISBN
            if (fieldInfosBeanList.get(i).getName().equals("IB")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("ISBN");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(5);
                infoList_basic.add(periodicalCoverBean);
            }
            //中图分类号
            if (fieldInfosBeanList.get(i).getName().equals("CLC")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("中图分类号");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(6);
                infoList_basic.add(periodicalCoverBean);
            }
            //页码
            if (fieldInfosBeanList.get(i).getName().equals("YM")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("页码");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(7);
                infoList_basic.add(periodicalCoverBean);
            }
            //开本
            if (fieldInfosBeanList.get(i).getName().equals("BZ")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("开本");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(8);
                infoList_basic.add(periodicalCoverBean);
            }
            // #endregion

        }
        periodicalCoverBasicList.clear();
        periodicalCoverBasicList.addAll(OrderSortByGroup(infoList_basic));
        basicInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the basic and publish sections for CYFD; it also sets the year header from YE, takes
     * number from YBH to load the cover and articles, and shows or hides the English name row from
     * EN.
     */
    private void geYearCopy() {
        infoList_basic.clear();
        infoList_publish.clear();
        // The assessing list is cleared but not filled here; initData already hides that section
        // for CYFD.
        infoList_assessing.clear();

        for (int i = 0; i < fieldInfosBeanList.size(); i++) {

            // #region 基本信息

            //曾用名
            if (fieldInfosBeanList.get(i).getName().equals("CKM")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("年鉴曾用名");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(1);
                infoList_basic.add(periodicalCoverBean);
            }
            //年份
            if (fieldInfosBeanList.get(i).getName().equals("YE")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("年鉴年份");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(2);
                infoList_basic.add(periodicalCoverBean);
            }
            //ISBN
            if (fieldInfosBeanList.get(i).getName().equals("IB")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("ISBN");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(3);
                infoList_basic.add(periodicalCoverBean);
            }
            //责任说明
            if (fieldInfosBeanList.get(i).getName().equals("ZB")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("责任说明");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(4);
                infoList_basic.add(periodicalCoverBean);
            }
            //主编单位
            if (fieldInfosBeanList.get(i).getName().equals("DF")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("主编单位");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(5);
                infoList_basic.add(periodicalCoverBean);
            }
            // #endregion

            // #region 出版信息
            //* 出版者
            if (fieldInfosBeanList.get(i).getName().equals("PU")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版者");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(1);
                infoList_publish.add(periodicalCoverBean);
            }
            //* 出版日期
            if (fieldInfosBeanList.get(i).getName().equals("PT")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版日期");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(2);
                infoList_publish.add(periodicalCoverBean);
            }
            //* 页数
            if (fieldInfosBeanList.get(i).getName().equals("PNO")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("页数");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(3);
                infoList_publish.add(periodicalCoverBean);
            }
            //* 字数
            if (fieldInfosBeanList.get(i).getName().equals("WN")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("字数(千字)");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(4);
                infoList_publish.add(periodicalCoverBean);
            }
            //* 人民币定价
            if (fieldInfosBeanList.get(i).getName().equals("DPC")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("人民币定价（元）");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(5);
                infoList_publish.add(periodicalCoverBean);
            }
            //* 主题词
            if (fieldInfosBeanList.get(i).getName().equals("SUW")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("主题词");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(6);
                infoList_publish.add(periodicalCoverBean);
            }
            //* 中图分类号
            if (fieldInfosBeanList.get(i).getName().equals("CLC")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("中图分类号");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(7);
                infoList_publish.add(periodicalCoverBean);
            }
            // #endregion

            //年份
            if (fieldInfosBeanList.get(i).getName().equals("YE")) {
                yearAndissue.setText(fieldInfosBeanList.get(i).getValue() + "年");
            }
            if (fieldInfosBeanList.get(i).getName().equals("YBH")) {

                // number is replaced here, so it holds the last YBH value; the drawer and the
                // subscribe request read it later.
                number = fieldInfosBeanList.get(i).getValue();

                // The cover URL is built from type and number: type CYFD with number N1 gives the
                // common picture base plus CYFD/N1.jpg, and this new url also feeds initGauss and
                // the share dialog.
                url = Constants.URL_COMMON_PIC + type + "/" + number + ".jpg";
                Glide.with(mContext).load(url).placeholder(R.mipmap.details_of_the_journal_book_none_).into(book_image);
                initGauss();
                // Each YBH field sends an article request with the number just read.
                requestArticalList();
            }

            //英文名
            if (fieldInfosBeanList.get(i).getName().equals("EN")) {
                String yearName = fieldInfosBeanList.get(i).getValue();
                if (TextUtils.isEmpty(yearName)) {
                    englishNameRl.setVisibility(View.GONE);
                } else {
                    englishNameRl.setVisibility(View.VISIBLE);
                    englishName.setText(yearName);
                }
            }
        }
        periodicalCoverBasicList.clear();
        periodicalCoverPublishList.clear();

        periodicalCoverBasicList.addAll(OrderSortByGroup(infoList_basic));

        periodicalCoverPublishList.addAll(OrderSortByGroup(infoList_publish));

        basicInfoAdapter.notifyDataSetChanged();
        publishInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Fills three sections for CCND: basic, publish and contact rows; the count fields get a unit
     * appended, so 120 becomes 120篇.
     */
    private void getPaperCopy() {
        infoList_basic.clear();
        infoList_publish.clear();
        infoList_assessing.clear();
        for (int i = 0; i < fieldInfosBeanList.size(); i++) {

            // #region 基本信息

//主办单位
            if (fieldInfosBeanList.get(i).getName().equals("HU")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("主办单位");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(1);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 主管单位
            if (fieldInfosBeanList.get(i).getName().equals("CU")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("主管单位");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(2);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 出版地
            if (fieldInfosBeanList.get(i).getName().equals("CBD")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版地");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(3);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 出版周期
            if (fieldInfosBeanList.get(i).getName().equals("KI")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版周期");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(4);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 国内统一刊号
            if (fieldInfosBeanList.get(i).getName().equals("CN")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("国内统一刊号");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(5);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 开版
            if (fieldInfosBeanList.get(i).getName().equals("KB")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("开版");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(6);
                infoList_basic.add(periodicalCoverBean);
            }
            // #endregion


            // #region 出版信息


//* 文献篇数
            if (fieldInfosBeanList.get(i).getName().equals("ZWL")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("文献篇数");
                // Counts are shown as text with the unit added, and are not parsed, so any value
                // passes through.
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue() + "篇");
                periodicalCoverBean.setId(1);
                infoList_publish.add(periodicalCoverBean);
            }
            //* 总下载次数
            if (fieldInfosBeanList.get(i).getName().equals("DFR")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("总下载次数");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue() + "次");
                periodicalCoverBean.setId(2);
                infoList_publish.add(periodicalCoverBean);
            }
            //* 总被引次数
            if (fieldInfosBeanList.get(i).getName().equals("CF")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("总被引次数");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue() + "次");
                periodicalCoverBean.setId(3);
                infoList_publish.add(periodicalCoverBean);
            }


            // #endregion

            // #region 通信信息
//* 通信地址
            if (fieldInfosBeanList.get(i).getName().equals("CA")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("通信地址");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(1);
                infoList_assessing.add(periodicalCoverBean);
            }
            //* 邮编
            if (fieldInfosBeanList.get(i).getName().equals("ZC")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("邮编");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(2);
                infoList_assessing.add(periodicalCoverBean);
            }
            //* 电话
            if (fieldInfosBeanList.get(i).getName().equals("TP")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("电话");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(3);
                infoList_assessing.add(periodicalCoverBean);
            }
            //* Email
            if (fieldInfosBeanList.get(i).getName().equals("EM")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("Email");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(4);
                infoList_assessing.add(periodicalCoverBean);
            }
            //* 网址
            if (fieldInfosBeanList.get(i).getName().equals("WZ")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("网址");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(5);
                infoList_assessing.add(periodicalCoverBean);
            }


            // #endregion


        }
        // The adapter lists are cleared and refilled in place because each adapter keeps its list
        // object.
        periodicalCoverBasicList.clear();
        periodicalCoverPublishList.clear();
        periodicalCoverAssessingList.clear();
        periodicalCoverBasicList.addAll(OrderSortByGroup(infoList_basic));

        periodicalCoverPublishList.addAll(OrderSortByGroup(infoList_publish));

        periodicalCoverAssessingList.addAll(OrderSortByGroup(infoList_assessing));


        basicInfoAdapter.notifyDataSetChanged();
        publishInfoAdapter.notifyDataSetChanged();
        assessingInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Fills the basic and publish sections for CPFD and IPFD; the assessing section is left
     * untouched because initData hides it for these types.
     */
    private void getMeetingCopy() {
        infoList_basic.clear();
        infoList_publish.clear();

        for (int i = 0; i < fieldInfosBeanList.size(); i++) {

            //     #region 基本信息
//会议名称
            if (fieldInfosBeanList.get(i).getName().equals("CV")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("会议名称");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(1);
                infoList_basic.add(periodicalCoverBean);
            }
            //会议时间
            if (fieldInfosBeanList.get(i).getName().equals("PT")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("会议时间");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(2);
                infoList_basic.add(periodicalCoverBean);
            }
            //会议地点
            if (fieldInfosBeanList.get(i).getName().equals("CBD")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("会议地点");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(3);
                infoList_basic.add(periodicalCoverBean);
            }
            //编者
            if (fieldInfosBeanList.get(i).getName().equals("AU")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("编者");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(4);
                infoList_basic.add(periodicalCoverBean);
            }
            //  #endregion
            // #region 出版信息

//专辑名称
            if (fieldInfosBeanList.get(i).getName().equals("ZJ")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("专辑名称");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                // Ids set display order: ZJ has id 3, DFR 1 and CF 2, so after sorting the rows
                // read DFR, CF, ZJ whatever order the fields arrive in.
                periodicalCoverBean.setId(3);
                infoList_publish.add(periodicalCoverBean);
            }
//总下载数
            if (fieldInfosBeanList.get(i).getName().equals("DFR")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("总下载数");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue() + "次");
                periodicalCoverBean.setId(1);
                infoList_publish.add(periodicalCoverBean);
            }
//总被引数
            if (fieldInfosBeanList.get(i).getName().equals("CF")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("总被引次数");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue() + "次");
                periodicalCoverBean.setId(2);
                infoList_publish.add(periodicalCoverBean);
            }

            //  #endregion


        }
        periodicalCoverBasicList.clear();
        periodicalCoverBasicList.addAll(OrderSortByGroup(infoList_basic));
        periodicalCoverPublishList.clear();
        periodicalCoverPublishList.addAll(OrderSortByGroup(infoList_publish));
        basicInfoAdapter.notifyDataSetChanged();
        publishInfoAdapter.notifyDataSetChanged();


    }

    /**
     * Fills three CJFD sections and collects the database names from field JS for the second
     * recycler view.
     */
    private void getMagazineCopy() {
        infoList_basic.clear();

        infoList_publish.clear();
        infoList_assessing.clear();
        // Database names from field JS: CA;SCI gives [CA, SCI].
        List<String> listPartment = new ArrayList<>();
        for (int i = 0; i < fieldInfosBeanList.size(); i++) {

            // #region 基本信息
//* 收录数据库
            if (fieldInfosBeanList.get(i).getName().equals("JS")) {
                String[] str = fieldInfosBeanList.get(i).getValue().split(";");
                for (String s : str) {
                    listPartment.add(s);
                }
            }

            //* 主办单位
            if (fieldInfosBeanList.get(i).getName().equals("HU")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("主办单位");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(1);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 出版周期
            if (fieldInfosBeanList.get(i).getName().equals("KI")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版周期");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(2);
                infoList_basic.add(periodicalCoverBean);
            }
            //* ISSN
            if (fieldInfosBeanList.get(i).getName().equals("SN")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("ISSN");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(3);
                infoList_basic.add(periodicalCoverBean);
            }
            //* CN
            if (fieldInfosBeanList.get(i).getName().equals("CN")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("CN");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(4);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 出版地
            if (fieldInfosBeanList.get(i).getName().equals("CBD")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版地");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(5);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 语种
            if (fieldInfosBeanList.get(i).getName().equals("LN")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("语种");
                // Semicolons are removed from the language value, so X; shows as X.
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue().replace(";", ""));
                periodicalCoverBean.setId(6);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 开本
            if (fieldInfosBeanList.get(i).getName().equals("SZ")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("开本");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(7);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 邮发代号
            if (fieldInfosBeanList.get(i).getName().equals("PC")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("邮发代号");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(8);
                infoList_basic.add(periodicalCoverBean);
            }
            //* 创刊时间
            if (fieldInfosBeanList.get(i).getName().equals("OT")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("创刊时间");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(9);
                infoList_basic.add(periodicalCoverBean);
            }

            // #endregion

            // #region 出版信息


//* 专辑名称
            if (fieldInfosBeanList.get(i).getName().equals("ZJ")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("专辑名称");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(1);
                infoList_publish.add(periodicalCoverBean);
            }
//* 专题名称
            if (fieldInfosBeanList.get(i).getName().equals("XKC")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("专题名称");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(2);
                infoList_publish.add(periodicalCoverBean);
            }
//* 出版文献量
            if (fieldInfosBeanList.get(i).getName().equals("ZWL")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("出版文献量");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue() + "篇");
                periodicalCoverBean.setId(3);
                infoList_publish.add(periodicalCoverBean);
            }
//* 总下载次数
            if (fieldInfosBeanList.get(i).getName().equals("DFR")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("总下载次数");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue() + "次");
                periodicalCoverBean.setId(4);
                infoList_publish.add(periodicalCoverBean);
            }
//* 总被引次数
            if (fieldInfosBeanList.get(i).getName().equals("CF")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("总被引次数");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue() + "次");
                periodicalCoverBean.setId(5);
                infoList_publish.add(periodicalCoverBean);
            }
            // #endregion
            // #region 影响因子

            if (fieldInfosBeanList.get(i).getName().equals("FCF")) {
                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("复合影响因子");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(1);
                infoList_assessing.add(periodicalCoverBean);
            }
            //* 综合影响因子
            if (fieldInfosBeanList.get(i).getName().equals("ZCF")) {
                List<String> scis = new ArrayList<>();

                PeriodicalCoverBean periodicalCoverBean = new PeriodicalCoverBean();
                periodicalCoverBean.setTitle("综合影响因子");
                periodicalCoverBean.setValue(fieldInfosBeanList.get(i).getValue());
                periodicalCoverBean.setId(2);
                infoList_assessing.add(periodicalCoverBean);

            }
            // Checked on every field pass; both lists only grow, so the state after the last pass
            // reflects the whole field list, and rl_database is kept hidden until the assessing
            // section is opened.
            if (infoList_assessing.size() > 0) {
                rl_database.setVisibility(View.GONE);
                if (listPartment.size() > 0) {
                    tv_database.setVisibility(View.VISIBLE);
                    tv_database.setText("期刊被以下数据库收录");

                } else {
                    tv_database.setVisibility(View.GONE);

                }
            } else {
                rl_database.setVisibility(View.GONE);

            }
        }
        periodicalCoverBasicList.clear();
        periodicalCoverPublishList.clear();

        periodicalCoverAssessingList.clear();

        periodicalCoverBasicList.addAll(OrderSortByGroup(infoList_basic));
        periodicalCoverPublishList.addAll(OrderSortByGroup(infoList_publish));

        periodicalCoverAssessingList.addAll(OrderSortByGroup(infoList_assessing));

        basicInfoAdapter.notifyDataSetChanged();
        publishInfoAdapter.notifyDataSetChanged();
        assessingInfoAdapter.notifyDataSetChanged();
        // The database names go to the second recycler view with true, as on every fresh load
        // here.
        articleRyAdapter2.reloadRecyclerView(listPartment, true);

    }

    /**
     * Copies each row into a new bean and returns a new list sorted by id ascending;
     * Collections.sort is stable, so equal ids keep their insertion order, and empty input gives
     * an empty list.
     */
    public List<PeriodicalCoverBean> OrderSortByGroup(List<PeriodicalCoverBean> oricontent) {

        List<PeriodicalCoverBean> list = new ArrayList<>();
        for (PeriodicalCoverBean data : oricontent) {
            PeriodicalCoverBean groupProject = new PeriodicalCoverBean();
            groupProject.setId(data.getId());
            groupProject.setTitle(data.getTitle());
            groupProject.setValue(data.getValue());
            list.add(groupProject);
            Collections.sort(list, new Comparator<PeriodicalCoverBean>() {
                @Override
                public int compare(PeriodicalCoverBean lhs, PeriodicalCoverBean rhs) {
                    // Returns 1, 0 or -1 from direct comparisons of the two ids.
                    return (lhs.getId() > rhs.getId()) ? 1 : ((lhs.getId() == rhs.getId()) ? 0 : -1);

                }
            });

        }
        return list;
    }

    //请求文章列表
    private void requestArticalList() {
        // Empties the list and the adapter before the request, so the previous issue's rows are
        // gone while the new ones load.
        articleList.clear();
        articleRyAdapter.reloadRecyclerView(articleList, true);
        // CJFD needs a year and CCND needs a pubTime; without one the empty state is shown and no
        // request is sent. TextUtils.isEmpty also covers the initial null pubTime.
        if (type.equals("CJFD") && TextUtils.isEmpty(year)) {
            if (emptyLayout != null) {
                emptyLayout.setNoDataContent("该刊物当期没有文献信息");
                emptyLayout.setErrorType(3); //处于空数据
            }
        } else if (type.equals("CCND") && TextUtils.isEmpty(pubTime)) {
            if (emptyLayout != null) {
                emptyLayout.setNoDataContent("该刊物当期没有文献信息");
                emptyLayout.setErrorType(3); //处于空数据
            }
        } else {
            // Builds params and picks articalUrl for the type; this must run right before the
            // request, because params is shared.
            setArticalUrl();

            ((GetRequest) OkGo.get(articalUrl).headers(headers).params(params)).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtils.e("获取文章列表成功======>>>>" + s);
                    // A body without the JSON prefix sets error type 4 and shows the failure
                    // toast, with no retry handler.
                    if (s.startsWith("{\"Context\":{\"Component\"")) {
                        getArticalList(s);
                    } else {

                        if (emptyLayout != null) {
                            emptyLayout.setErrorType(4);
                        }
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    LogUtils.e("获取文章列表失败======>>>>" + e.toString() + "---" + response);
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);

                    if (emptyLayout != null) {
                        // The retry repeats requestArticalList with whatever year, issue, pubTime,
                        // number and page hold at that moment.
                        emptyLayout.setErrorType(1);
                        emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                emptyLayout.setErrorType(2);
                                requestArticalList();

                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * Refills params for the article endpoint; example for CJFD with year 2023, issue 05 and page
     * 2: baseID, year 2023, issue 05, pageIndex 2, pageSize 10.
     */
    private void setArticalUrl() {
        params.clear();
        params.put("industryCode", UIUtils.getIndustryCode());
        params.put("proCode", proCode);

        if (type.equals("CJFD")) {
            params.put("baseID", baseID);
            params.put("year", year);
            params.put("issue", issue);
            params.put("pageIndex", page);
            params.put("pageSize", 10);
            articalUrl = Constants.URL_GET_ORDER_ARTICAL_LIST;
        } else if (type.equals("CCND")) {
            params.put("baseID", baseID);
            params.put("pubTime", pubTime);
            params.put("pageIndex", page);
            params.put("pageSize", 10);
            articalUrl = Constants.URL_GET_ORDER_ARTICAL_LIST;
        } else if (type.equals("CPFD") || type.equals("IPFD")) {
            params.put("baseID", baseID);
            params.put("pageIndex", page);
            params.put("pageSize", 10);
            articalUrl = Constants.URL_GET_ORDER_ARTICAL_LIST;
        } else if (type.equals("CYFD")) {
            // CYFD uses its own endpoint and keys only on number, without baseID.
            params.put("number", number);
            params.put("pageIndex", page);
            params.put("pageSize", 10);
            articalUrl = Constants.URL_GET_ORDER_YEARBOOK_ARTICAL_LIST;
        } else if (type.equals("CMBB")) {
            // CMBB sends only baseID to the book endpoint, with no paging keys.
            params.put("baseID", baseID);
            articalUrl = Constants.URL_GET_ORDER_BOOK_LIST;
        }
    }

    //解析文章列表并更新
    private void getArticalList(String s) {
        // Parses a fresh article page; when the list is present it replaces articleList and
        // dataBeanList and rebuilds the share text.
        orderPeriodicalArticalListBean = AppApplication.getGson().fromJson(s, OrderPeriodicalArticalListBean.class);
        if (orderPeriodicalArticalListBean != null) {
            if (orderPeriodicalArticalListBean.getContext().getComponent() != null) {
                if (orderPeriodicalArticalListBean.getContext().getComponent().getArticleList() != null) {
                    articleList = orderPeriodicalArticalListBean.getContext().getComponent().getArticleList();
                    dataBeanList.clear();
                    // Rebuilt from the same list the adapter gets, which keeps click positions
                    // aligned.
                    dataBeanList.addAll(DataUtils.getPeridicalList(articleList));
                    if (emptyLayout != null) {
                        emptyLayout.setErrorType(4);

                    }
                    // Collects the value of every field named TI, in article order.
                    List<String> listTitel = new ArrayList<>();
                    for (int j = 0; j < articleList.size(); j++) {
                        for (int i = 0; i < articleList.get(j).getFieldInfos().size(); i++) {
                            if (articleList.get(j).getFieldInfos().get(i).getName().equals("TI")) {
                                listTitel.add(articleList.get(j).getFieldInfos().get(i).getValue());
                            }
                        }
                    }
                    // Titles A, B and C give A  B, the first two joined by two spaces; one title
                    // is used alone, and none leaves contentShare unchanged.
                    if (listTitel.size() >= 2) {
                        contentShare = listTitel.get(0) + "  " + listTitel.get(1);
                    } else if (listTitel.size() == 1) {
                        contentShare = listTitel.get(0);
                    }


                    articleRyAdapter.reloadRecyclerView(articleList, true);

                }
            } else {
                if (emptyLayout != null) {
                    emptyLayout.setNoDataContent("该刊物当期没有文献信息");
                    emptyLayout.setErrorType(3); //处于空数据
                }
            }
        }


    }

    /**
     * Installs the pull and push listeners; neither sends a request until the user swipes.
     */
    private void requestRefresh() {

        swipeRefresh.setTargetScrollWithLayout(true);
        swipeRefresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1 and reuses setArticalUrl, so it queries the same
                // year, issue, pubTime or number as the last load.
                page = 1;
                params.clear();
                setArticalUrl();
                ((GetRequest) OkGo.get(articalUrl).headers(headers).params(params)).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("下拉加载成功======>>>>" + s);

                        if (s.startsWith("{\"Context\":{\"Component\"")) {
                            // A parsed list replaces the adapter rows and dataBeanList together; a
                            // missing list only shows the no-data toast and keeps the old rows.
                            orderPeriodicalArticalListBean = AppApplication.getGson().fromJson(s, OrderPeriodicalArticalListBean.class);
                            if (orderPeriodicalArticalListBean != null) {
                                if (orderPeriodicalArticalListBean.getContext().getComponent() != null && orderPeriodicalArticalListBean.getContext().getComponent().getArticleList() != null) {
                                    articleList = orderPeriodicalArticalListBean.getContext().getComponent().getArticleList();
                                    dataBeanList.clear();
                                    dataBeanList.addAll(DataUtils.getPeridicalList(articleList));
                                    articleRyAdapter.reloadRecyclerView(articleList, true);
                                    swipeRefresh.setRefreshing(false);
                                } else {
                                    UIUtils.showToast("暂无数据");
                                    swipeRefresh.setRefreshing(false);
                                }

                            } else {
                                UIUtils.showToast("暂无数据");
                                swipeRefresh.setRefreshing(false);
                            }

                        } else {
                            emptyLayout.setErrorType(4);
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);

                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("下拉加载失败======>>>>" + e.toString() + "---" + response);
                        swipeRefresh.setRefreshing(false);
                        UIUtils.showToast("刷新失败");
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

        swipeRefresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isTable) {
                    swipeRefresh.setLoadMore(false);
                    return;
                }
                // Incremented before the params are built, so after page 1 this request asks for
                // pageIndex 2.
                page++;
                setArticalUrl();
                // CMBB has no pages; the spinner stops and no request is sent.
                if (type.equals("CMBB")) {
                    swipeRefresh.setLoadMore(false);
                    return;
                }

                ((GetRequest) OkGo.get(articalUrl).headers(headers).params(params)).execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("加载更多成功======>>>>" + s);
                        if (s.startsWith("{\"Context\":{\"Component\"")) {
                            orderPeriodicalArticalListBean = AppApplication.getGson().fromJson(s, OrderPeriodicalArticalListBean.class);
                            if (orderPeriodicalArticalListBean != null) {
                                if (orderPeriodicalArticalListBean.getContext().getComponent() != null && orderPeriodicalArticalListBean.getContext().getComponent().getArticleList() != null) {
                                    articleList = orderPeriodicalArticalListBean.getContext().getComponent().getArticleList();
                                    // A non-empty page is appended to both the adapter and
                                    // dataBeanList, keeping click positions aligned.
                                    if (articleList.size() != 0) {
                                        articleRyAdapter.reloadRecyclerView(articleList, false);
                                        dataBeanList.addAll(DataUtils.getPeridicalList(articleList));
                                        swipeRefresh.setLoadMore(false);
                                    } else {
                                        // An empty page means the end of the list: the spinner
                                        // stops and the end toast shows.
                                        swipeRefresh.setLoadMore(false);
                                        UIUtils.showToast("没有更多了...");
                                    }
                                } else {
                                    swipeRefresh.setLoadMore(false);
                                    UIUtils.showToast("没有更多了...");
                                }
                            }
                        } else {
                            emptyLayout.setErrorType(4);
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("加载更多失败======>>>>" + e.toString() + "---" + response);
                        swipeRefresh.setLoadMore(false);
                        UIUtils.showToast("加载失败");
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

    //实现高斯模糊的方法,在高斯模糊的基础上增加了对图片的压缩
    private void initGauss() {

        // Runs on a worker thread because the Glide get call blocks until the image is loaded,
        // which may not happen on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {


                    String bigUrl = "";
                    // Every small substring of url is replaced by big, so a path ending in
                    // small/x.jpg loads big/x.jpg; an empty url leaves bigUrl empty.
                    if (!TextUtils.isEmpty(url)) {
                        bigUrl = url.replace("small", "big");
                    }

                    //获取大图bitmap实现模糊效果
                    mBitmap = Glide.with(mContext)
                            .load(bigUrl) //加载大图
                            .asBitmap().centerCrop()
                            .placeholder(R.mipmap.details_of_the_journal_book_none_)
                            .dontAnimate()
                            .into(500, 500).get();

                    //赋值
                    background_gauss = (ImageView) findViewById(R.id.background_gauss);
                    //得到缩放后的图片
                    Matrix matrix = new Matrix();
                    // Scales both axes by 1/6, so the 500 by 500 load comes out at about 83 by 83
                    // pixels.
                    matrix.postScale(1f / (float) SCALE_FACTOR, 1f / (float) SCALE_FACTOR);
                    mCompressBitmap = Bitmap.createBitmap(
                            mBitmap, 0, 0, mBitmap.getWidth(),
                            mBitmap.getHeight(), matrix, true);

                    //在新线程实现模糊压缩后的bitmap
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                blur();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The blur runs on a further daemon thread; blur hands the result to the main
                    // thread through showDrawable.
                    thread.setDaemon(true);
                    thread.start();
                } catch (InterruptedException e) {
                    // An interrupted or failed load is only printed, and the header keeps its
                    // current image.
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 把图片变成高斯模糊的
     */
    private void blur() {
        // The full bitmap is blurred with radius 20 by default; when mCompress is true the
        // downscaled copy is used with radius 3, as a smaller image needs a smaller radius for a
        // similar look.
        ImageView imageView = background_gauss;
        Bitmap bitmap = mBitmap;
        float radius = 20;
        if (mCompress) {
            bitmap = mCompressBitmap;
            radius = 3;
        }
        Bitmap blurBitmap = StackBlur.blur(bitmap, (int) radius, false);
        showDrawable(imageView, blurBitmap);
    }

    /**
     * Posts setImageBitmap to the UI thread, because blur runs on a background thread and views
     * may only change on the main thread.
     */
    private void showDrawable(final ImageView view, final Bitmap bitmap) {

        this.runOnUiThread(new Runnable() {
            public void run() {
                view.setImageBitmap(bitmap);
            }
        });

    }

    /**
     * Loads the drawer data for industry code, proCode and baseID, using the yearbook endpoint for
     * CYFD and the year and issue endpoint otherwise.
     */
    private void initDrawLayout() {
        txtNoData.setText("数据加载中...");
        params.clear();
        params.put("industryCode", UIUtils.getIndustryCode());
        params.put("proCode", proCode);
        params.put("baseID", baseID);
        String urlDraw = "";
        if (type.equals("CYFD")) {
            urlDraw = Constants.URL_GET_ORDER_YEARBOOK_Year_Issue;
        } else {
            urlDraw = Constants.URL_GET_ORDER_Year_Issue;
        }
        ((GetRequest) OkGo.get(urlDraw).headers(headers).params(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("获取抽屉数据======>>>>" + s);
                if (s.startsWith("{\"Context\":{\"Component\"")) {
                    if (type.equals("CYFD")) {
                        getCoveYearIssue(s);
                    } else {
                        getCoverPeriodicalIssue(s);
                    }


                } else {
                    // A body without the JSON prefix is ignored, so the loading text stays in the
                    // drawer.
                    return;
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("获取抽屉数据失败======>>>>" + e.toString() + "---" + response);
                // On error the drawer text switches to the timeout message; no retry is wired.
                txtNoData.setText("请求超时");
            }
        });
    }

    /**
     * Copies the CYFD book list into yearNumberListBeanList in place and refreshes
     * yearDrawAdapter; any missing level sets the no-data text.
     */
    private void getCoveYearIssue(String s) {
        orderPeriodicalYearBookBean = AppApplication.getGson().fromJson(s, OrderPeriodicalYearBookBean.class);
        if (orderPeriodicalYearBookBean != null) {
            if (orderPeriodicalYearBookBean.getContext().getComponent() != null) {
                if (orderPeriodicalYearBookBean.getContext().getComponent().getYearNumberList() != null) {
                    txtNoData.setVisibility(View.GONE);
                    yearNumberListBeanList.clear();
                    yearNumberListBeanList.addAll(orderPeriodicalYearBookBean.getContext().getComponent().getYearNumberList());
                    yearDrawAdapter.notifyDataSetChanged();
                } else {
                    txtNoData.setText("暂无数据");
                }

            } else {
                txtNoData.setText("暂无数据");
            }
        } else {
            txtNoData.setText("暂无数据");
        }

    }

    /**
     * Builds groupList and drawMap from the year and issue list; years [2023, 2022] with 2023
     * issues [01, 02] give two groups, and 2023 maps to two unselected entries with months 01 and
     * 02.
     */
    private void getCoverPeriodicalIssue(String s) {
        orderPeriodicalYearIssueBean = AppApplication.getGson().fromJson(s, OrderPeriodicalYearIssueBean.class);
        if (orderPeriodicalYearIssueBean != null) {
            if (orderPeriodicalYearIssueBean.getContext().getComponent() != null) {
                if (orderPeriodicalYearIssueBean.getContext().getComponent().getYearIssueList() != null) {
                    txtNoData.setVisibility(View.GONE);
                    yearIssueListBeanList = orderPeriodicalYearIssueBean.getContext().getComponent().getYearIssueList();
                    if (yearIssueListBeanList != null) {
                        // Cleared only when a new list parsed; after a failed parse the old groups
                        // and map remain and are passed to the new adapter below.
                        groupList.clear();
                        drawMap.clear();
                        for (int i = 0; i < yearIssueListBeanList.size(); i++) {
                            groupList.add(yearIssueListBeanList.get(i).getYear());
                            if (yearIssueListBeanList.get(i).getIssueList() != null) {
                                List<DrawDataBean> drawDataBeanList = new ArrayList<>();
                                for (int j = 0; j < yearIssueListBeanList.get(i).getIssueList().size(); j++) {
                                    DrawDataBean drawDataBean = new DrawDataBean();
                                    drawDataBean.setMonth((String) yearIssueListBeanList.get(i).getIssueList().get(j));
                                    drawDataBean.setSelect(false);
                                    drawDataBeanList.add(drawDataBean);
                                }
                                // Years without an issue list are still added to groupList but get
                                // no map entry; handlePaper and handleMagazine skip such years.
                                drawMap.put(yearIssueListBeanList.get(i).getYear(), drawDataBeanList);
                            }
                        }
                    }
                } else {
                    txtNoData.setText("暂无数据");
                }

            } else {
                txtNoData.setText("暂无数据");
            }
        } else {
            txtNoData.setText("暂无数据");
        }
        // A new adapter is made on every call, even after a failed parse, over the current map and
        // groups.
        expandGridApter = new MyBaseExpandGridApter(this, drawMap, groupList);
        expandableListView.setAdapter(expandGridApter);
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other group, so at most one year is open at a time.
                for (int j = 0; j < expandGridApter.getGroupCount(); j++) {
                    if (groupPosition != j) {//判断是否张开的组
                        expandableListView.collapseGroup(j);//关闭
                    }
                }
            }
        });

    }


    /**
     * The local params here are layout params and shadow the request params field. Tag widths at
     * screen width 1080: one tag gets 1080, two get 2*1080/7 = 308, four get 4*1080/8 = 540, and
     * an empty list gives 0.
     */
    private void initGrid() {
        int width = getWindowManager().getDefaultDisplay().getWidth(); //得到屏幕宽度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_grid.getLayoutParams();
        if (mOtherList.size() == 1) {

            params.width = width;
        } else if (mOtherList.size() == 2) {
            params.width = mOtherList.size() * width / 7;
        } else {
            params.width = mOtherList.size() * width / 8;
        }
        rl_grid.setLayoutParams(params);

        // One column per tag, so the tags sit in a single row.
        mOtherGv.setNumColumns(mOtherList.size());
        mOtherAdapter = new OrderTitleGridViewAdapter(this, mOtherList, type);
        mOtherGv.setAdapter(mOtherAdapter);

    }

    /**
     * Views have sizes once the window has focus; with a status bar of 60 and height1 of 150, bar
     * becomes 210.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //得到状态栏的高度
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;
        height = linear.getHeight();
        height1 = linear1.getHeight();
        bar = statusBarHeight + height1;
    }

    @Override
    public void onScrollChanged(SlideHolderScrollView scrollView, int x, int y, int oldx, int oldy) {
        // tabLayout1's y on screen is compared with bar to decide both the header fade and the
        // pinned tab strip.
        int location[] = new int[2];
        //获取原始布局1到屏幕顶部的距离
        tabLayout1.getLocationOnScreen(location);
        // 根据顶部栏距离屏幕的距离的变化  改变顶部栏的透明度
        int headerTop = location[1];
        // 顶部栏滑动到最上方
        if (headerTop <= bar) {
            // Once tabLayout1 reaches the bar the header is fully opaque.
            linear1.setBackgroundColor(Color.argb((int) 255, 246, 247, 248));
        }
        if (headerTop > bar) {
            // Below the bar alpha fades with distance: with bar 300, height 600 and height1 150,
            // headerTop 525 gives scale 225/450 = 0.5 and alpha 127; at headerTop 750 or more,
            // scale is capped at 1 and alpha is 0.
            float scale = (float) (headerTop - bar) / (height - height1);
            if (scale > 1) {
                scale = 1;
            }
            float alpha = (1 - scale) * 255;
            linear1.setBackgroundColor(Color.argb((int) alpha, 246, 247, 248));
        }
        //实现组件的悬浮
        if (headerTop <= bar && (tabLayout2.getVisibility() == View.GONE || tabLayout2.getVisibility() == View.INVISIBLE)) {
            // Guarded by the visibility check, so the pinned strip and the gray icons are set only
            // when the state changes, not on every scroll event.
            tabLayout2.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            back_change_img.setImageResource(R.mipmap.back);
            skip.setImageResource(R.mipmap.journal_skip_icon_gray);
            share.setImageResource(R.mipmap.details_of_the_journal_share_icon_gray);
            below_line.setVisibility(View.VISIBLE);
        }
        if (headerTop > bar && tabLayout2.getVisibility() == View.VISIBLE) {
            // Leaving the bar swaps back to the white icons and hides the pinned strip and title.
            tabLayout2.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            back_change_img.setImageResource(R.mipmap.navigation_leftarrow_more_icon);
            skip.setImageResource(R.mipmap.details_of_the_journal_skip_icon_white);
            share.setImageResource(R.mipmap.details_of_the_journal_share_icon_white);
            below_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_impact_factor:// 影响因子
                rl_yingxiangyinzi.setVisibility(View.INVISIBLE);
                break;

            case R.id.back: // 返回
                // MyOrder posts event 200; More sets result 0 and Add result 1, both with code
                // under jump; any other from value just finishes.
                if (from.equals("MyOrder")) {
                    EventBus.getDefault().post("200");
                } else if (from.equals("More")) {
                    Intent intent = new Intent();
                    intent.putExtra("jump", code);
                    setResult(0, intent);
                } else if (from.equals("Add")) {
                    Intent intent = new Intent();
                    intent.putExtra("jump", code);
                    setResult(1, intent);
                }
                PeriodicalCoverActivity.this.finish();
                break;

            case R.id.book_image: // 展示影响因子按钮
                rl_yingxiangyinzi.setVisibility(View.VISIBLE);
                break;
            case R.id.isOrder: // 已订阅
                buttonCancelOrderClick();

                break;

            case R.id.unOrder:// 未订阅
                // Opens the login dialog activity without a stored userId; buttonOrderClick
                // repeats the same check.
                if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId") == null) {
                    Intent intent = new Intent(AppApplication.getContext(), ShowLoginDialogActivity.class);
                    startActivity(intent);
                    return;
                }
                buttonOrderClick(code, pubName, type);


                break;

            case R.id.skip:// 打开抽屉
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            case R.id.share:// 分享
                // The share link carries industry code, proCode, baseID, type, the encoded name
                // and year-issue, such as 2023-05; the text is contentShare, two spaces, then the
                // header text, and url is the image.
                DialogUtils.showSharePlatForm(this, "http://publication-share.example/share/publication/Detail?industryCode=" + UIUtils.getIndustryCode() + "&proCode=" + proCode + "&baseID=" + baseID + "&type=" + type + "&title=" + StringUtils.getUTF8XMLString(pubName) + "&dataTimeStr=" + year + "-" + issue, pubName, contentShare + "  " + yearAndissue.getText().toString(), 0, url);
                break;

            case R.id.ll_catalog: //目录
            case R.id.ll_catalog2://目录
                isTable = true;
                line_catalog.setVisibility(View.VISIBLE);
                line_copyright.setVisibility(View.GONE);
                line_catalog2.setVisibility(View.VISIBLE);
                line_copyright2.setVisibility(View.GONE);
                content_catalog.setVisibility(View.VISIBLE);
                content_copyright.setVisibility(View.GONE);
                tv_catalog.setTextColor(getResources().getColor(R.color.app_blue_color));
                tv_copyright.setTextColor(getResources().getColor(R.color.txt_black_color));
                tv_catalog2.setTextColor(getResources().getColor(R.color.app_blue_color));
                tv_copyright2.setTextColor(getResources().getColor(R.color.txt_black_color));
                break;
            case R.id.ll_copyright:// 版权说明
            case R.id.ll_copyright2:
                isTable = false;
                line_catalog.setVisibility(View.GONE);
                line_copyright.setVisibility(View.VISIBLE);
                line_catalog2.setVisibility(View.GONE);
                line_copyright2.setVisibility(View.VISIBLE);
                content_catalog.setVisibility(View.GONE);
                content_copyright.setVisibility(View.VISIBLE);
                tv_catalog.setTextColor(getResources().getColor(R.color.txt_black_color));
                tv_copyright.setTextColor(getResources().getColor(R.color.app_blue_color));
                tv_catalog2.setTextColor(getResources().getColor(R.color.txt_black_color));
                tv_copyright2.setTextColor(getResources().getColor(R.color.app_blue_color));
                break;

            case R.id.basic_relative:
                // Each tap flips the section between shown and hidden.
                if (!isBasic) {
                    isBasic = true;
                    listView_basic.setVisibility(View.VISIBLE);
                } else {
                    isBasic = false;
                    listView_basic.setVisibility(View.GONE);
                }
                break;
            case R.id.publish_relative:
                if (!isPublish) {
                    isPublish = true;
                    listView_publish.setVisibility(View.VISIBLE);
                } else {
                    isPublish = false;
                    listView_publish.setVisibility(View.GONE);
                }
                break;
            case R.id.assessing_relative:
                // The assessing section opens only when it has rows; opening also shows the
                // database header and list, and closing hides all three.
                if (infoList_assessing.size() > 0) {
                    if (!isRelative) {
                        isRelative = true;
                        if (infoList_assessing.size() > 0) {
                            rl_database.setVisibility(View.VISIBLE);
                        } else {
                            rl_database.setVisibility(View.GONE);
                        }
                        listView_assessing.setVisibility(View.VISIBLE);
                        recyclerView2.setVisibility(View.VISIBLE);
                    } else {
                        isRelative = false;
                        rl_database.setVisibility(View.GONE);
                        listView_assessing.setVisibility(View.GONE);
                        recyclerView2.setVisibility(View.GONE);
                    }

                } else {
                    UIUtils.showToast("暂无数据");
                }

                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On Back the result or event for the caller is sent. The Back key
        // closes an open drawer first and only finishes when the drawer is shut.
        if (keyCode == KeyEvent.KEYCODE_BACK && from.equals("MyOrder")) {
            EventBus.getDefault().post("200");
        } else if (keyCode == KeyEvent.KEYCODE_BACK && from.equals("More")) {

            Intent intent = new Intent();
            intent.putExtra("jump", code);
            setResult(0, intent);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && from.equals("Add")) {
            Intent intent = new Intent();
            intent.putExtra("jump", code);
            setResult(1, intent);
        }
        // Returning true consumes Back so the default handling does not also run; a result set
        // above is delivered when finish runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDrawerOpen) {
                drawerLayout.closeDrawers();
            } else {
                finish();
            }
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }


    /*
    * 取消订阅
    * */
    private void buttonCancelOrderClick() {
        // Connectivity is checked first; without it only a toast shows and no request is made.
        if (EmptyLayout.isConnectivity(this)) {
            params.clear();
            // Sends the stored subscription id; this runs from isOrder, which initData, onEvent
            // and a successful subscribe show only once the key holds a value.
            params.put("PublicationUserIds", SelfSharedPreferences.getInstance(mContext).Read(UIUtils.getIndustryCode() + code).toString());
            ((PostRequest) OkGo.post(Constants.URL_CANCAL_ORDER_PERIODICAL).headers(headers).params(params)).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    UIUtils.showToast("取消成功");
                    isOrder.setVisibility(View.GONE);
                    unOrder.setVisibility(View.VISIBLE);
                    // Saving an empty string marks the publication as not subscribed for the later
                    // read checks; event 200 is posted for other screens.
                    SelfSharedPreferences.getInstance(AppApplication.getContext()).Save(UIUtils.getIndustryCode() + code, "");
                    EventBus.getDefault().post("200");
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    LogUtils.e("取消订阅成功返回的数据失败======>>>>" + e.toString() + "---" + response);
                    // A null response shows the generic failure toast; code 637 shows the
                    // login_again dialog, the listed codes show login_industry, and any other code
                    // shows the toast.
                    if (response == null) {
                        Toast.makeText(mContext, "取消失败", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 637) {
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                    } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) {
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                    } else {
                        Toast.makeText(mContext, "取消失败", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 订阅请求
     */
    private void buttonOrderClick(String codes, String pubName, String type) {
        if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId") == null) {
            Intent intent = new Intent(AppApplication.getContext(), ShowLoginDialogActivity.class);
            startActivity(intent);
            return;
        }

        if (EmptyLayout.isConnectivity(this)) {

            params.clear();

            // Nub sends number, which only the CYFD paths set; Order is always 0.
            params.put("UserId", UIUtils.getUserId());
            params.put("Code", codes);
            params.put("Name", pubName);
            params.put("Type", type);
            params.put("IndustryProductCode", UIUtils.getIndustryCode());
            params.put("Nub", number);
            params.put("Order", 0);
            ((PostRequest) OkGo.post(Constants.URL_ORDER_PERIODICAL).headers(headers).params(params)).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtils.e("订阅成功返回的数据======>>>>" + s);
                    publicationUserIdBean = AppApplication.getGson().fromJson(s, PublicationUserIdBean.class);
                    // The returned value is parsed as an Integer and stored under industry code
                    // plus code; a non-numeric value throws NumberFormatException inside this
                    // callback.
                    SelfSharedPreferences.getInstance(AppApplication.getContext()).Save(UIUtils.getIndustryCode() + codes, Integer.valueOf(publicationUserIdBean.getValue()));
                    UIUtils.showToast("订阅成功");
                    EventBus.getDefault().post("200");
                    isOrder.setVisibility(View.VISIBLE);
                    unOrder.setVisibility(View.GONE);

                    LogUtils.e("========getIndustryCode111>>>>>>>>>>" + UIUtils.getIndustryCode() + codes);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    LogUtils.e("订阅成功返回的数据失败======>>>>" + e.toString() + "---" + response);
                    if (response == null) {
                        Toast.makeText(mContext, "订阅失败", Toast.LENGTH_LONG).show();
                    } else if (response.code() == 637) {
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                    } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908 || response.code() == 905) {
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                    } else {
                        Toast.makeText(mContext, "订阅失败", Toast.LENGTH_LONG).show();
                    }

                }
            });
        } else {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
        }


    }

    //登录状态变化及抽屉选择变化的通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String s) {

        // On login the subscribe buttons and the Authorization header are rebuilt from storage, so
        // later requests carry the new login.
        if (s.equals("login")) {

            if (SelfSharedPreferences.getInstance(mContext).Read(UIUtils.getIndustryCode() + code) == null || SelfSharedPreferences.getInstance(mContext).Read(UIUtils.getIndustryCode() + code).equals("")) {//无订阅
                unOrder.setVisibility(View.VISIBLE);
            } else {
                isOrder.setVisibility(View.VISIBLE);
            }

            if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId") == null) {//未登录

                headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
            } else {
                headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
            }

        } else if (s.equals("changePeData")) {
            // changePeData means a drawer selection changed; only CJFD and CCND act on it, reading
            // the selected flags from drawMap.
            if (type.equals("CJFD")) {
                handleMagazine();
            } else if (type.equals("CCND")) {
                handlePaper();
            }
        }

    }

    /**
     * Finds the selected year and month, builds that month's days, and opens a day wheel; the pick
     * sets pubTime and reloads articles. When several entries are flagged, the last one in group
     * order wins.
     */
    private void handlePaper() {
        page = 1;
        for (int i = 0; i < groupList.size(); i++) {
            if (drawMap.get(groupList.get(i)) == null) {
                continue;
            }
            for (int j = 0; j < drawMap.get(groupList.get(i)).size(); j++) {
                if (drawMap.get(groupList.get(i)).get(j).isSelect()) {
                    pubTimeYear = groupList.get(i);
                    pubTimeMonth = drawMap.get(groupList.get(i)).get(j).getMonth();
                }
            }
        }
        // listPicker must be filled before the dialog opens, because the callback reads the picked
        // day from it by position.
        initTimePickerList();
        Util.alertBottomWheelOption(mContext, pubTimeYear + "年 " + pubTimeMonth + "月", listPicker, new Util.OnWheelViewClick() {
            @Override
            public void onClick(View view, int postion) {
                drawerLayout.closeDrawers();
                // Year 2023, month 02 and wheel position 13 give pubTime 2023-02-14 and the header
                // 2023年02月14日.
                pubTime = pubTimeYear + "-" + pubTimeMonth + "-" + listPicker.get(postion);
                yearAndissue.setText(pubTimeYear + "年" + pubTimeMonth + "月" + listPicker.get(postion) + "日");
                line_catalog.setVisibility(View.VISIBLE);
                line_copyright.setVisibility(View.GONE);
                line_catalog2.setVisibility(View.VISIBLE);
                line_copyright2.setVisibility(View.GONE);
                tv_catalog.setTextColor(getResources().getColor(R.color.app_blue_color));
                tv_copyright.setTextColor(getResources().getColor(R.color.txt_black_color));

                tv_catalog2.setTextColor(getResources().getColor(R.color.app_blue_color));
                tv_copyright2.setTextColor(getResources().getColor(R.color.txt_black_color));


                content_catalog.setVisibility(View.VISIBLE);
                content_copyright.setVisibility(View.GONE);
                emptyLayout.setErrorType(2); //处于加载状态
                requestArticalList();
            }
        });
    }

    /**
     * Fills listPicker with 1 to n, where n is the length of pubTimeMonth in pubTimeYear.
     */
    private void initTimePickerList() {
        listPicker.clear();
        Calendar calendar = Calendar.getInstance();
        if (Integer.valueOf(pubTimeMonth) == 2) {
            // Calendar months count from 0, so 2 is March; going back one day gives February's
            // last day: 29 entries for 2024 and 28 for 2023.
            calendar.set(Integer.valueOf(pubTimeYear), 2, 1);//把日期设置为三月第一天
            calendar.add(Calendar.DATE, -1);//日期回滚一天，也就是二月最后一天
            for (int i = 0; i < calendar.get(Calendar.DATE); i++) {
                listPicker.add("" + (i + 1));

            }
        } else if (Integer.valueOf(pubTimeMonth) == 1
                || Integer.valueOf(pubTimeMonth) == 3
                || Integer.valueOf(pubTimeMonth) == 5
                || Integer.valueOf(pubTimeMonth) == 7
                || Integer.valueOf(pubTimeMonth) == 8
                || Integer.valueOf(pubTimeMonth) == 10
                || Integer.valueOf(pubTimeMonth) == 12) {
            // Months 1, 3, 5, 7, 8, 10 and 12 get 31 days; any other month gets 30.
            for (int i = 0; i < 31; i++) {
                listPicker.add("" + (i + 1));

            }
        } else {
            //小月
            for (int i = 0; i < 30; i++) {
                listPicker.add("" + (i + 1));

            }
        }
    }

    /**
     * Takes the last flagged issue across all years as year and issue and reloads the catalog;
     * with nothing flagged, year and issue keep their earlier values and the request is still
     * sent.
     */
    private void handleMagazine() {
        page = 1;
        for (int i = 0; i < groupList.size(); i++) {
            // drawMap.get returns null for a year that had no issue list, so that year is skipped.
            if (drawMap.get(groupList.get(i)) == null) {
                continue;
            }
            for (int j = 0; j < drawMap.get(groupList.get(i)).size(); j++) {
                if (drawMap.get(groupList.get(i)).get(j).isSelect()) {
                    yearAndissue.setText(groupList.get(i) + "年 " + "第" + drawMap.get(groupList.get(i)).get(j).getMonth() + "期");
                    // The drawer closes and the header updates for each flagged entry found, so
                    // the last one decides the final text.
                    drawerLayout.closeDrawers();
                    year = groupList.get(i);
                    issue = drawMap.get(groupList.get(i)).get(j).getMonth();

                }
            }
        }
        line_catalog.setVisibility(View.VISIBLE);
        line_copyright.setVisibility(View.GONE);
        line_catalog2.setVisibility(View.VISIBLE);
        line_copyright2.setVisibility(View.GONE);
        tv_catalog.setTextColor(getResources().getColor(R.color.app_blue_color));
        tv_copyright.setTextColor(getResources().getColor(R.color.txt_black_color));

        tv_catalog2.setTextColor(getResources().getColor(R.color.app_blue_color));
        tv_copyright2.setTextColor(getResources().getColor(R.color.txt_black_color));


        content_catalog.setVisibility(View.VISIBLE);
        content_copyright.setVisibility(View.GONE);
        emptyLayout.setErrorType(2); //处于加载状态
        // Uses the CJFD branch, with the year and issue chosen above and page reset to 1.
        requestArticalList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

}
