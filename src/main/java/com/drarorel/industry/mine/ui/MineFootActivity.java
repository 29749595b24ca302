/*
 * Shows one of three per-user record lists (collections, browsing footprints or search history),
 * chosen by the "type" intent extra, as an expandable list whose groups are the first ten
 * characters of each record's createDate. A logged-out user sees rows read from the local store
 * through LocalDataKeeper, while a logged-in user pages through the server: getBrwingData fetches
 * a page, getValueData merges it into broulingFootBeanValueList, and OrderSortByGroup rebuilds
 * mapChild and groupList, after which a new adapter is attached. The flags isRefresh and isDelete,
 * with the cursor itemId and pageSize, decide whether a response replaces or extends the list and
 * whether a toast appears. Long-press deletes one record, the clear button empties the list, and
 * EventBus string events reload after login or logout and drive the floating date header. onCreate
 * must set type and the URLs before getMyFootData runs, because every request and text choice
 * reads them.
 */
package com.drarorel.industry.mine.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.sqlite.LocalDataKeeper;
import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;
import com.drarorel.industry.mine.adapter.MyFootExpandableListAdapter;
import com.drarorel.industry.mine.bean.BroulingFootBean;
import com.drarorel.industry.mine.view.MineCustomExpandListview;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.drarorel.industry.order.OrderSearchThemeActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the back button and the clear area share one handler,
 * onClick, registered in onCreate.
 */
public class MineFootActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout llFoot;
    private RelativeLayout rlFoot;
    private RelativeLayout back;
    private TextView txtFoot;
    private LinearLayout llClear;
    private TextView txtClear;
    private ImageView imgSet;
    private TextView txtSet;
    private SuperSwipeRefreshLayout swipeRefresh;
    private MineCustomExpandListview expandableListView;
    private EmptyLayout emptyFoot;
    private LinearLayout llNoFoot;
    private NestedScrollView scrollviewPeriod;
    private TextView txtLocal;
    private LinearLayout itemGroup;
    private TextView txtMineFoot;
    /**
     * Held as the activity itself so the anonymous listeners and callbacks below can pass a
     * Context without MineFootActivity.this.
     */
    private Context mContext = this;
    /**
     * Shared by the fetch and delete requests; each request clears it first so keys from the other
     * call are not sent along.
     */
    private HttpParams params = new HttpParams();
    /**
     * Filled once with the Authorization value in getMyFootData and then sent with every fetch,
     * delete and clear request.
     */
    private HttpHeaders headers = new HttpHeaders();
    /**
     * One of "collect", "foot" or "search"; it picks the URLs, the title, the empty-list text, the
     * child-click target and which field identifies a record.
     */
    private String type;
    private BroulingFootBean broulingFootBean;
    /**
     * Flat list of every record loaded so far; it is the source for regrouping and for the paging
     * cursor taken from its last element.
     */
    private List<BroulingFootBean.PageDataBean> broulingFootBeanValueList = new ArrayList<>();
    private MyFootExpandableListAdapter myFootAdapter;
    /**
     * Maps a ten-character createDate prefix to that day's records in order of first appearance;
     * it is replaced by a new map on each regroup.
     */
    private Map<String, List<BroulingFootBean.PageDataBean>> mapChild = new LinkedHashMap<>();
    /**
     * Keys of mapChild in the same order, so a group position from the list view indexes this list
     * and then mapChild.
     */
    private List<String> groupList = new ArrayList<>();
    /**
     * Fetch URL and delete URL chosen in onCreate from type; they stay empty if type matches none
     * of the three values.
     */
    private String urlStr = "";
    private String deleteUrl = "";
    /**
     * Paging cursor sent as "itemId": empty for the first page, otherwise the title (search) or
     * file name of the last loaded record.
     */
    private String itemId = "";
    /**
     * 10 for a normal page; set to 1 after a server delete so only the one record that follows the
     * remaining list is fetched.
     */
    private int pageSize = 0;
    /**
     * True means the next response replaces the list and stops the pull-refresh spinner; false
     * means it is appended and stops the load-more spinner.
     */
    private boolean isRefresh = true;
    /**
     * Set only for the refill fetch after a delete, so an empty reply there does not show the "no
     * more" toast.
     */
    private boolean isDelete = false;
    /**
     * Created only in handleNoUserData; the logged-out delete and clear paths use it, and that
     * method has always run on those paths before them.
     */
    private LocalDataKeeper localDataKeeper;
    /**
     * Record kind used as the local store key: "FOOT" or "SEARCH"; the "collect" branch does not
     * assign it.
     */
    private String key_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_foot);
        initView();
        // Registered before any request starts, so login, logout and header events arriving during
        // loading still reach onEvent.
        EventBus.getDefault().register(this);
        back.setOnClickListener(this);
        llClear.setOnClickListener(this);
        //根据进入条件显示相应的界面
        type = getIntent().getStringExtra("type");
        // type is read without a null check, so starting this screen without the "type" extra
        // makes this call throw a NullPointerException.
        if (type.equals("collect")) {//收藏
            urlStr = Constants.URL_GET_COLLECT;
            deleteUrl = Constants.URL_DELETE_COLLECT;
            txtFoot.setText("我的收藏");
        } else if (type.equals("foot")) {//足迹
            urlStr = Constants.URL_GET_MYFOOTPRINT;
            deleteUrl = Constants.URL_DELETE_BROWSING;
            key_type = "FOOT";
            txtFoot.setText("我的足迹");
        } else if (type.equals("search")) {//搜索
            urlStr = Constants.URL_GET_MYSEARCH;
            deleteUrl = Constants.URL_DELETE_MYSEARCH;
            key_type = "SEARCH";
            txtFoot.setText("我的检索");
        }
        // Runs after the URLs are chosen, because the fetch it may start reads urlStr.
        getMyFootData();
        // The pull and push listeners are attached only once, here, while getMyFootData may run
        // again later.
        initRefresh();
    }

    /**
     * Looks up the layout's views once; scrollviewPeriod is not assigned here.
     */
    private void initView() {
        llFoot = (LinearLayout) findViewById(R.id.ll_foot);
        rlFoot = (RelativeLayout) findViewById(R.id.rl_foot);
        back = (RelativeLayout) findViewById(R.id.back);
        txtFoot = (TextView) findViewById(R.id.txt_foot);
        llClear = (LinearLayout) findViewById(R.id.ll_clear);
        txtClear = (TextView) findViewById(R.id.txt_clear);
        imgSet = (ImageView) findViewById(R.id.img_set);
        txtSet = (TextView) findViewById(R.id.txt_set);
        swipeRefresh = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        expandableListView = (MineCustomExpandListview) findViewById(R.id.expandableListView);
        emptyFoot = (EmptyLayout) findViewById(R.id.empty_foot);
        llNoFoot = (LinearLayout) findViewById(R.id.ll_no_foot);
        itemGroup = (LinearLayout) findViewById(R.id.item_group);
        txtMineFoot = (TextView) findViewById(R.id.txt_mine_foot);
        txtLocal = (TextView) findViewById(R.id.txt_local);
    }

    private void getMyFootData() {
        // Attaches an adapter over the current, possibly empty, group list and map before any data
        // arrives; the same method runs again on login, logout and retry.
        myFootAdapter = new MyFootExpandableListAdapter(mContext, groupList, mapChild, expandableListView, type);
        expandableListView.setAdapter(myFootAdapter);
        expandableListView.setDivider(null);
        expandableListView.setGroupIndicator(null);
        // Listeners are attached again on every call, replacing the earlier ones on the same list
        // view.
        initListeners();
        //是否登录
        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {//未登录
            handleNoUserData();
        } else {//已登录
            if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
                headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
            } else {
                // The header value is "Custom " followed by the token that AuthorizationUtils
                // builds from the login token, private key id and public key.
                headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(),
                        UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
            }

            // The first server page asks for ten records with the current itemId as cursor.
            pageSize = 10;
            //显示加载进度
            emptyFoot.setErrorType(2);
            // The loading state set just above stays until the reply or the connectivity check
            // replaces it.
            getBrwingData();
        }
    }

    /**
     * 处理未登录时本地保存的数据
     */
    private void handleNoUserData() {
        //查询数据库数据
        localDataKeeper = new LocalDataKeeper(mContext);
        // Local rows are filtered by key_type and the current industry code.
        List<LocalSQLInfo> list = new ArrayList<>();
        list = localDataKeeper.getNoUserLocalInfo(key_type, UIUtils.getIndustryCode());
        // The flat list is emptied first so it holds only these local rows, not records left from
        // an earlier logged-in session.
        broulingFootBeanValueList.clear();
        // An empty result clears the groups, hides the floating date header and shows the no-data
        // view.
        if (list.size() == 0) {//NO DATA
            itemGroup.setVisibility(View.GONE);
            groupList.clear();
            mapChild.clear();
            emptyFoot.setErrorType(4);
            setNoData();
        } else {
            // Each local row is copied field by field into a PageDataBean so the grouping and
            // adapter code shared with the server path can use it.
            for (int i = 0; i < list.size(); i++) {
                BroulingFootBean.PageDataBean item = new BroulingFootBean.PageDataBean();
                item.setIndustryCode(list.get(i).getIndustryCode());
                item.setProductCode(list.get(i).getProductCode());
                item.setFileName(list.get(i).getFileName());
                item.setTableName(list.get(i).getTableName());
                item.setDiscNo(list.get(i).getDiscNo());
                item.setTitle(list.get(i).getTitle());
                item.setAuthor(list.get(i).getAuthor());
                item.setAuthorCode(list.get(i).getAuthorCode());
                item.setInstitution(list.get(i).getInstitution());
                item.setDocSource(list.get(i).getDocSource());
                item.setYear(list.get(i).getYear());
                item.setIssue(list.get(i).getIssue());
                item.setCitedCnt(list.get(i).getCitedCnt());
                item.setDownloadCnt(list.get(i).getDownloadCnt());
                item.setPubDate(list.get(i).getPubDate());
                item.setCreateDate(list.get(i).getCreateDate());
                broulingFootBeanValueList.add(item);
            }
            LogUtils.e("===========broulingFootBeanValueList>>>>>>>>>>>"+broulingFootBeanValueList.toString());
            groupList.clear();
            // mapChild becomes a new map, so the group key list is rebuilt from it in its
            // iteration order.
            mapChild = OrderSortByGroup(broulingFootBeanValueList);
            Iterator iter = mapChild.entrySet().iterator();

            // The keys are added in the map's insertion order, which keeps groupList index i and
            // the i-th map entry in step.
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                groupList.add(key);
            }
            try {
                // A header view is inflated for each rebuild and handed to the custom list view.
                View headView = getLayoutInflater().inflate(
                        R.layout.item_ry_mine_foot_head, expandableListView, false);
                expandableListView.setHeaderView(headView);
                // A fresh adapter is built over the new map object, since mapChild now refers to a
                // different map than the one given to the earlier adapter.
                myFootAdapter = new MyFootExpandableListAdapter(mContext, groupList, mapChild, expandableListView, type);
                expandableListView.setAdapter(myFootAdapter);
                int groupCount = myFootAdapter.getGroupCount();
                // Every group is opened so all records are visible without tapping a date.
                for (int i = 0; i < groupCount; i++) {
                    expandableListView.expandGroup(i);
                }
                expandableListView.setDivider(null);
                // Returning true marks group clicks as handled, so the list never runs its own
                // expand or collapse and the groups stay open.
                expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initListeners() {
        // Child clicks index groupList by group position and then mapChild's list by child
        // position, so both must come from the same regroup.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                        int childPosition, long id) {
                Intent intent = new Intent();
                // For search records the title holds the keywords and fileName holds the search
                // condition, so these are passed as "name" and "Expression".
                if (type.equals("search")) {
                    intent.putExtra("name", mapChild.get(groupList.get(groupPosition)).get(childPosition).getTitle());
                    intent.putExtra("Expression", mapChild.get(groupList.get(groupPosition)).get(childPosition).getFileName());
                    intent.putExtra("type", "mine");
                    intent.setClass(mContext, OrderSearchThemeActivity.class);
                } else {
                    // Document records open the article screen with their table name, file name
                    // and product code.
                    intent.putExtra("tablename", mapChild.get(groupList.get(groupPosition)).get(childPosition).getTableName());
                    intent.putExtra("filename", mapChild.get(groupList.get(groupPosition)).get(childPosition).getFileName());
                    intent.putExtra("productCode", mapChild.get(groupList.get(groupPosition)).get(childPosition).getProductCode());
                    intent.setClass(mContext, OrderArticleContentActivity.class);
                }
                startActivity(intent);
                // Returning false leaves the click unconsumed once the new screen is started.
                return false;
            }
        });

        expandableListView.setOnItemLongClickListener(onItemLongClickListener);
    }

    /**
     * Opens the delete dialog for child rows only; long-presses on group rows are ignored.
     */
    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            //step1. 获取指定位置的值
            long temp = expandableListView.getExpandableListPosition(i);
            //根据指定位置的值，获取两个变量的值
            int groupPosition = ExpandableListView.getPackedPositionGroup(temp);
            int childPosition = ExpandableListView.getPackedPositionChild(temp);

            // A child index of -1 means the pressed row is not a child record, so no dialog is
            // shown.
            if (childPosition != -1) {
                showSubmitDialog(groupPosition, childPosition);
            }
            // Returning true consumes the long press, so a normal child click is not fired after
            // it.
            return true;
        }
    };

    //显示删除记录的对话框
    private void showSubmitDialog(final int groupPosition, final int childPosition) {
        // The dialog is shown first and then its window is given the custom delete layout, so the
        // buttons are looked up on that window.
        final AlertDialog dialog = new AlertDialog.Builder(MineFootActivity.this).create();
        dialog.show();
        // A ColorDrawable with no color is transparent, so only the custom layout's own background
        // is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_delete_browing);
        // Clearing this flag lets the dialog window interact with the input method.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 点击"取消"按钮
        dialog.getWindow().findViewById(R.id.txt_dialog_cancle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // 点击"确定"按钮
        dialog.getWindow().findViewById(R.id.txt_dialog_submit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //判断是否登录
                if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {//未登录
                    localDataKeeper.deleteLocalInfo("" + UIUtils.getUserId(), mapChild.get(groupList.get(groupPosition)).get(childPosition).getFileName(),
                            key_type, UIUtils.getIndustryCode());
                    mapChild.get(groupList.get(groupPosition)).remove(childPosition);
                    // The group itself stays even if this leaves it with no children.
                    myFootAdapter.notifyDataSetChanged();
                    UIUtils.showToast("删除成功");
                    dialog.cancel();
                    //判断是否显示无数据
                    int count = localDataKeeper.getTypeCount("" + UIUtils.getUserId(), key_type, UIUtils.getIndustryCode());
                    if (count == 0) {
                        emptyFoot.setErrorType(4);
                        setNoData();
                    }
                } else {
                    // The shared params are cleared so fetch keys such as itemId and pageSize are
                    // not sent with the delete.
                    params.clear();
                    if (type.equals("search")) {
                        // A search record is identified to the server by its keywords, held in
                        // title; other records by file name.
                        params.put("keyWords", mapChild.get(groupList.get(groupPosition)).get(childPosition).getTitle());
                    } else {
                        params.put("fileName", mapChild.get(groupList.get(groupPosition)).get(childPosition).getFileName());
                    }
                    params.put("userName", UIUtils.getAccount());
                    params.put("industryCode", UIUtils.getIndustryCode());
                    // The delete is a POST with the same authorization header as the fetch.
                    OkGo.<String>post(deleteUrl)
                            .headers(headers)
                            .params(params)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(String s, Call call, Response response) {
                                    LogUtils.e("============数据删除成功>>>>>>>>>>>" + s);
                                    // Other subscribers are told that a record was removed; this
                                    // activity's onEvent has no branch for this string.
                                    EventBus.getDefault().post("cancle");
                                    UIUtils.showToast("删除成功");
                                    dialog.cancel();
                                    //删除该次数据
                                    for (int m = 0; m < broulingFootBeanValueList.size(); m++) {
                                        if (mapChild.get(groupList.get(groupPosition)).get(childPosition).getFileName()
                                                .equals(broulingFootBeanValueList.get(m).getFileName())) {
                                            broulingFootBeanValueList.remove(m);
                                        }
                                    }
                                    // The record is removed from its group only after the scan,
                                    // because the scan reads its file name through these same
                                    // positions.
                                    mapChild.get(groupList.get(groupPosition)).remove(childPosition);
                                    myFootAdapter.notifyDataSetChanged();
                                    //刷新数据
                                    if (broulingFootBeanValueList.size() > 0) {
                                        isRefresh = false;
                                        isDelete = true;
                                        if (type.equals("search")) {
                                            itemId = broulingFootBeanValueList.get(broulingFootBeanValueList.size() - 1).getTitle();
                                        } else {
                                            itemId = broulingFootBeanValueList.get(broulingFootBeanValueList.size() - 1).getFileName();
                                        }
                                        pageSize = 1;
                                        getBrwingData();
                                    } else {
                                        //无数据
                                        emptyFoot.setErrorType(4);
                                        setNoData();
                                    }
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e) {
                                    // On failure the dialog stays open and the lists are
                                    // unchanged.
                                    super.onError(call, response, e);
                                    LogUtils.e("============数据删除失败>>>>>>>>>>>" + e.toString() + "  " + response);
                                    UIUtils.showToast("删除失败");
                                }
                            });
                }
            }
        });
    }

    /**
     * Fetches one page for the current type using the shared itemId and pageSize, then hands it to
     * getValueData.
     */
    private void getBrwingData() {
        //step1. 判断网络情况
        if (!EmptyLayout.isConnectivity(mContext)) {
            emptyFoot.setErrorType(1);
            emptyFoot.txt_set_net.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到设置界面
                    Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
                    startActivityForResult(wifiSettingsIntent, 110);
                }
            });
            return;
        }
        // The request carries account, industry code, the itemId cursor and pageSize.
        params.clear();
        params.put("userName", UIUtils.getAccount());
        params.put("industryCode", UIUtils.getIndustryCode());
        params.put("itemId", itemId);
        params.put("pageSize", pageSize);
        OkGo.<String>get(urlStr)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=======数据获取成功>>>>>>>>>>" + s);
                        try {
                            // This state is set before parsing, the same one every no-data path
                            // sets.
                            emptyFoot.setErrorType(4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Search history is parsed by hand from the "PageData" array: KeyWords
                        // becomes title and SearchCondiction becomes fileName, and optString gives
                        // an empty string for any absent key.
                        if (type.equals("search")) {
                            try {
                                JSONObject json = new JSONObject(s);
                                JSONArray jsonArray = json.getJSONArray("PageData");
                                List<BroulingFootBean.PageDataBean> mList = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    json = jsonArray.getJSONObject(i);
                                    BroulingFootBean.PageDataBean item = new BroulingFootBean.PageDataBean();
                                    item.setIndustryCode(json.optString("IndustryCode"));
                                    item.setProductCode(json.optString("ProductCode"));
                                    item.setTitle(json.optString("KeyWords"));
                                    item.setFileName(json.optString("SearchCondiction"));
                                    item.setCreateDate(json.optString("CreateDate"));
                                    mList.add(item);
                                }
                                getValueData(mList);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                //NO DATA
                                emptyFoot.setErrorType(4);
                                setNoData();
                            }
                        } else {
                            // The other types map the whole body with Gson; Gson returns null for
                            // an empty body, which falls through to the no-data view.
                            broulingFootBean = AppApplication.getGson().fromJson(s, BroulingFootBean.class);
                            List<BroulingFootBean.PageDataBean> mList = new ArrayList<>();
                            //是否有数据
                            if (broulingFootBean != null) {
                                mList = broulingFootBean.getPageData();
                                getValueData(mList);
                            } else {
                                //NO DATA
                                try {
                                    emptyFoot.setErrorType(4);
                                    setNoData();
                                } catch (Resources.NotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=======数据获取失败>>>>>>>>>>" + e.toString() + "  " + response);
                        // A null response means no HTTP reply arrived; the retry button then
                        // reruns getMyFootData, which rebuilds the header and adapter before
                        // fetching.
                        if (response == null) {
                            try {
                                emptyFoot.setErrorType(1);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            emptyFoot.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //重新加载数据
                                    emptyFoot.setErrorType(2);
                                    getMyFootData();
                                }
                            });
                        } else {
                            //判断是否显示需要重新登录的dialog
                            if (response.code() == 637) {
                                DialogUtils.showDialog(mContext, getResources().getString((R.string.login_again)));
                            } else if (response.code() == 612 || response.code() == 640 || response.code() == 642
                                    || response.code() == 616 || response.code() == 902 || response.code() == 613
                                    || response.code() == 636 || response.code() == 647 || response.code() == 908
                                    || response.code() == 905) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                //加载失败
                                try {
                                    emptyFoot.setErrorType(1);
                                    emptyFoot.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //重新加载数据
                                            emptyFoot.setErrorType(2);
                                            getMyFootData();
                                        }
                                    });
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Merges one page into the flat list and regroups all of it; for example 10 loaded plus 3 more
     * while isRefresh is false gives 13 records, regrouped from scratch.
     */
    private void getValueData(List<BroulingFootBean.PageDataBean> mList) {
        if (mList.size() == 0) {//NO DATA
            // An empty first page clears everything and shows the no-data view; an empty later
            // page leaves the list as it was.
            if (isRefresh) {
                itemGroup.setVisibility(View.GONE);
                groupList.clear();
                mapChild.clear();
                emptyFoot.setErrorType(4);
                setNoData();
            } else {
                // The toast is skipped for the one-record refill after a delete, where an empty
                // reply only means nothing follows.
                if (!isDelete) {
                    UIUtils.showToast("没有更多了");
                }
            }
        } else {
            // A refresh replaces the flat list, while load-more and refill append to it.
            if (isRefresh) {
                broulingFootBeanValueList.clear();
                broulingFootBeanValueList.addAll(mList);
            } else {
                broulingFootBeanValueList.addAll(mList);
            }
            groupList.clear();
            // The whole flat list is regrouped on each page, so a day split across two pages ends
            // up in one group.
            mapChild = OrderSortByGroup(broulingFootBeanValueList);
            LogUtils.e("=========mapChild>>>>>>>>>>>>>>" + mapChild.toString());
            Iterator iter = mapChild.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                groupList.add(key);
            }
            try {
                View headView = getLayoutInflater().inflate(
                        R.layout.item_ry_mine_foot_head, expandableListView, false);
                expandableListView.setHeaderView(headView);
                // A new adapter is attached because mapChild was just replaced by another map
                // object.
                myFootAdapter = new MyFootExpandableListAdapter(mContext, groupList, mapChild, expandableListView, type);
                expandableListView.setAdapter(myFootAdapter);
                int groupCount = myFootAdapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    expandableListView.expandGroup(i);
                }
                expandableListView.setDivider(null);
                expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //刷新完成和加载更多停止
        if (isRefresh) {
            swipeRefresh.setRefreshing(false);
        } else {
            swipeRefresh.setLoadMore(false);
        }
    }

    /**
     * 显示浏览足迹或者收藏为空
     */
    private void setNoData() {
        // Only shows the empty-message layout and grays the clear text; the list and its adapter
        // are not touched here.
        llNoFoot.setVisibility(View.VISIBLE);
        if (type.equals("collect")) {
            txtLocal.setText("您还未收藏过文献");
        } else if (type.equals("foot")) {
            txtLocal.setText("您还未浏览过文献");
        } else if (type.equals("search")) {
            txtLocal.setText("您还未检索过数据");
        }
        txtClear.setTextColor(getResources().getColor(R.color.txt_gray_color));
    }

    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // Sets the layout's target to scroll together with it during the pull.
        swipeRefresh.setTargetScrollWithLayout(true);
        swipeRefresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // The floating date header is hidden while the user pulls, since the rows under it
                // are moving.
                itemGroup.setVisibility(View.GONE);
                //step1: 判断是否登录
                if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {//未登录
                    swipeRefresh.setRefreshing(false);
                } else {
                    // A pull always restarts from the first page of ten with an empty cursor.
                    isRefresh = true;
                    itemId = "";
                    pageSize = 10;
                    getBrwingData();
                }
            }

            @Override
            public void onPullDistance(int i) {
                itemGroup.setVisibility(View.GONE);
            }

            @Override
            public void onPullEnable(boolean b) {
                itemGroup.setVisibility(View.GONE);
            }
        });
        swipeRefresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //step1: 判断是否登录
                if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {//未登录
                    swipeRefresh.setLoadMore(false);
                } else if (broulingFootBeanValueList.size() == 0) {//无数据可加载
                    swipeRefresh.setLoadMore(false);
                } else {//已经登录
                    // isDelete is reset so an empty reply here does show the "no more" toast.
                    isRefresh = false;
                    isDelete = false;
                    if (type.equals("search")) {
                        // The cursor is the last loaded record's key: its title for search
                        // history, its file name otherwise.
                        itemId = broulingFootBeanValueList.get(broulingFootBeanValueList.size() - 1).getTitle();
                    } else {
                        itemId = broulingFootBeanValueList.get(broulingFootBeanValueList.size() - 1).getFileName();
                    }
                    pageSize = 10;
                    getBrwingData();
                }
            }

            @Override
            public void onPushDistance(int i) {

            }

            @Override
            public void onPushEnable(boolean b) {

            }
        });
    }

    /**
     * 实现分组功能
     */
    public static Map<String, List<BroulingFootBean.PageDataBean>> OrderSortByGroup(List<BroulingFootBean.PageDataBean> mList) {
        // Groups records by the first ten characters of createDate, keeping groups in order of
        // first appearance; each createDate must have at least ten characters. For example records
        // with prefixes P, Q, P give {P: [r1, r3], Q: [r2]}.
        Map<String, List<BroulingFootBean.PageDataBean>> map = new LinkedHashMap<>();
        for (BroulingFootBean.PageDataBean item : mList) {
            List<BroulingFootBean.PageDataBean> staList = map.get(item.getCreateDate().substring(0, 10));
            if (staList == null) {
                staList = new ArrayList<>();
            }
            // Each record is copied into a new bean rather than the input object being placed in
            // the group.
            BroulingFootBean.PageDataBean pageDataBean = new BroulingFootBean.PageDataBean();
            pageDataBean.setIndustryCode(item.getIndustryCode());
            pageDataBean.setProductCode(item.getProductCode());
            pageDataBean.setFileName(item.getFileName());
            pageDataBean.setTableName(item.getTableName());
            pageDataBean.setDiscNo(item.getDiscNo());
            pageDataBean.setTitle(item.getTitle());
            pageDataBean.setAuthor(item.getAuthor());
            pageDataBean.setAuthorCode(item.getAuthorCode());
            pageDataBean.setInstitution(item.getInstitution());
            pageDataBean.setDocSource(item.getDocSource());
            pageDataBean.setYear(item.getYear());
            pageDataBean.setIssue(item.getIssue());
            pageDataBean.setCitedCnt(item.getCitedCnt());
            pageDataBean.setDownloadCnt(item.getDownloadCnt());
            pageDataBean.setDownloadCnt(item.getDownloadCnt());
            pageDataBean.setPubDate(item.getPubDate());
            pageDataBean.setResourceType(item.getResourceType());
            pageDataBean.setCreateDate(item.getCreateDate());
            staList.add(pageDataBean);
            LogUtils.e("========staList>>>>>>>>>>"+staList.toString());
            // Every entry of one group shares the same ten-character key, so the comparator
            // returns 0 for each pair and the stable sort keeps arrival order.
            Collections.sort(staList, new Comparator<BroulingFootBean.PageDataBean>() {
                @Override
                public int compare(BroulingFootBean.PageDataBean stu1,
                                   BroulingFootBean.PageDataBean stu2) {
                    return stu1.getCreateDate().substring(0, 10).compareTo(stu2.getCreateDate().substring(0, 10));
                }
            });
            // For an existing key this stores the same list again; for a new key it adds the group
            // at the end of the map.
            if (item.getCreateDate() != null) {
                map.put(item.getCreateDate().substring(0, 10), staList);
            }
        }
        return map;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: back finishes the activity, ll_clear clears the current list.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_clear://清空浏览历史
                // With nothing loaded there is nothing to clear, so only a toast is shown.
                if (broulingFootBeanValueList.size() == 0) {
                    UIUtils.showToast("暂无数据");
                    return;
                }
                // Logged out, the list is the local records of this screen's type.
                if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {
                    // Removes every local record of this type for the user and industry, then
                    // rereads the store, which now shows the no-data view.
                    localDataKeeper.deleteTypeLocalInfo("" + UIUtils.getUserId(), key_type, UIUtils.getIndustryCode());
                    UIUtils.showToast("清空成功");
                    handleNoUserData();
                    return;
                }
                // The server clears browsing history only, so the other lists are not cleared.
                if (!type.equals("foot")) {
                    UIUtils.showToast("清空失败");
                    return;
                }
                // The user id is put into the URL in the "(userId=…)" form. On success the first
                // page is reloaded from the start.
                OkGo.<String>get(Constants.URL_CLEAR_BROWSING + "(userId=" + UIUtils.getUserId() + ")")
                        .headers(headers)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e("============浏览历史清空成功>>>>>>>>>>>" + s);
                                UIUtils.showToast("清空成功");
                                // The same "cancle" event as after a single delete is posted for
                                // other subscribers.
                                EventBus.getDefault().post("cancle");
                                // After a server clear the list is reloaded from the first page,
                                // replacing whatever was shown.
                                emptyFoot.setErrorType(2);
                                isRefresh = true;
                                itemId = "";
                                pageSize = 10;
                                getBrwingData();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e("============浏览历史清空失败>>>>>>>>>>>" + e.toString() + "  " + response);
                                UIUtils.showToast("清空失败");
                            }
                        });
                break;
        }
    }

    /**
     * Receives plain string events on the main thread, so the views below can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String content) {
        // After login the cursor is reset and getMyFootData rebuilds the header and loads the
        // first page of ten.
        if (content.equals("login")) {//登录
            isRefresh = true;
            itemId = "";
            getMyFootData();
        } else if (content.equals("login_out")) {//退出登录
            getMyFootData();
        } else if (content.equals("gone")) {
            itemGroup.setVisibility(View.GONE);
        } else if (content.contains("time")) {
            itemGroup.setVisibility(View.VISIBLE);
            txtMineFoot.setText(content.replace("time", ""));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 110 is the one used when opening system settings from the no-connectivity
        // state, so returning from there retries the fetch.
        if (requestCode == 110) {
            emptyFoot.setErrorType(2);
            getBrwingData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate so no events reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
