/*
 * Shows a logged-in user's subscribed system themes and saved search expressions as up to two list
 * rows, each holding a grid of entries. Loading is a chain: initThemeView checks the stored
 * userId, rebuilds the shared auth headers and clears all lists. It then calls requestSystemTheme,
 * whose parser calls requestOrderThemeSelfData, whose parser finally notifies the adapter, so the
 * system row always comes before the search row. Pull-to-refresh and the "orderTheme", "login" and
 * "login_out" EventBus strings restart the same chain. Parsed entries are also written to
 * SelfSharedPreferences, and grid taps open add, "more", article-list or search activities.
 */
package com.drarorel.industry.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.CustomListView;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.MyGridView;
import com.drarorel.industry.common.view.RefreshSwipeLayout;
import com.drarorel.industry.home.SearchActionActivity;
import com.drarorel.industry.order.orderModel.OrderThemeBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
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
 * Fragment state lives in the fields below and is reused across view rebuilds. Both requests read
 * the shared params and headers, and every parse step appends to the shared lists, so those lists
 * must be cleared before each new chain starts.
 */
public class ThemeFragment extends Fragment {
    /**
     * Inflated root view, kept after the first inflation so a rebuilt view shows the same widgets.
     */
    private View view;
    private RefreshSwipeLayout swipeRefresh;
    private CustomListView magazineList;
    private EmptyLayout emptyPeriod;
    private LinearLayout llNoLogin;
    private TextView txtDefaultNoLogin;
    private TextView txtDefaultContent;
    private CustomListView magazineListView;
    /**
     * One map per row, with a "list" entry for the grid beans and a "name" entry for the section
     * literal. After a full successful load it holds two maps: the system section first, then the
     * search section.
     */
    private List<Map<String, Object>> childMapList = new ArrayList<>();
    /**
     * Query parameters shared by both requests; each request clears them before adding its own
     * filter.
     */
    private HttpParams params = new HttpParams();

    private ThemeAdapter themeAdapter;
    private MyGridAdapter myGridAdapter;
    /**
     * Authorization header built in initThemeView or the refresh listener and reused by both
     * requests in the chain.
     */
    private HttpHeaders headers = new HttpHeaders();

    /**
     * Every system theme from the last load in reverse server order, not only the eight shown. Its
     * size drives the subscribed count, and it is passed whole to the "more" screen.
     */
    private List<OrderThemeBean> childList_sys = new ArrayList<>();
    /**
     * Every search expression from the last load in server order, used the same way as the system
     * list.
     */
    private List<OrderThemeBean> childList_search = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroyView; onCreateView registers again
        // when a view is rebuilt without a new onCreate.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only once, so a second onCreateView call returns the same view tree. Inflating
        // with a null parent means the layout's root layout params are not applied here.
        if (view == null) {
            view = inflater.inflate(R.layout.order_periodical_fragment, null);
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Runs on every onCreateView, even with a cached view, so the widget fields and a fresh
        // ThemeAdapter are rebound each time.
        initView(view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs before the pull listeners are set, so a refresh gesture cannot start
        // a second chain before they exist.
        initThemeView();
        requestRefresh();
    }

    //初始化view
    private void initView(View view) {
        swipeRefresh = (RefreshSwipeLayout) view.findViewById(R.id.swipe_refresh);
        magazineList = (CustomListView) view.findViewById(R.id.magazine_list);
        emptyPeriod = (EmptyLayout) view.findViewById(R.id.empty_period);
        llNoLogin = (LinearLayout) view.findViewById(R.id.ll_no_login);
        txtDefaultNoLogin = (TextView) view.findViewById(R.id.txt_default_noLogin);
        txtDefaultContent = (TextView) view.findViewById(R.id.txt_default_content);
        // Looks up the same id as magazineList, so both fields refer to one list view.
        magazineListView = (CustomListView) view.findViewById(R.id.magazine_list);
        themeAdapter = new ThemeAdapter(getContext());
        magazineListView.setDivider(null);
        magazineListView.setAdapter(themeAdapter);
    }

    //主题
    private void initThemeView() {
        // A null stored userId counts as logged out. In that case the no-login panel is shown, the
        // refresh layout is hidden and no request is made.
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
            if (llNoLogin.getVisibility() == View.GONE) {
                llNoLogin.setVisibility(View.VISIBLE);
                txtDefaultNoLogin.setText("您还未订阅过主题");
                txtDefaultContent.setVisibility(View.GONE);
            }
            if (swipeRefresh.getVisibility() == View.VISIBLE) {
                swipeRefresh.setVisibility(View.GONE);
            }

            return;
        }

        if (llNoLogin.getVisibility() == View.VISIBLE) {
            llNoLogin.setVisibility(View.GONE);
        }
        if (swipeRefresh.getVisibility() == View.GONE) {
            swipeRefresh.setVisibility(View.VISIBLE);
        }

        //订阅系统主题
        headers.clear();
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }

        // Puts the empty layout into state 2 before loading; the parse steps later switch it to 4
        // and failures switch it to 1.
        emptyPeriod.setErrorType(2);

        // Both parse methods append to these lists, so without this clear a reload would duplicate
        // rows and counts.
        childMapList.clear();
        childList_sys.clear();
        childList_search.clear();
        // Starts the two-request chain; the search request is sent only after the system response
        // parses.
        requestSystemTheme();
    }

    //请求系统主题
    private void requestSystemTheme() {
        // params is shared with requestOrderThemeSelfData, so it is cleared first to drop that
        // request's $orderby.
        params.clear();
        // For an industry code of X, the filter value becomes "IndustryProductCode eq  'X'", with
        // two spaces before the quote.
        params.put("$filter", "IndustryProductCode eq" + "  '" + UIUtils.getIndustryCode() + "'");
        // The user id goes inside parentheses after the endpoint path, for example
        // ENDPOINT(userId=42).
        GetRequest getRequest = (GetRequest) OkGo.get(Constants.URL__ORDER_SYSYTEM_THEME + "(userId=" + UIUtils.getUserId() + ")")
                .headers(headers)
                .params(params);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("=======订阅系统主题获取成功>>>>>>>>>>" + s);
                // Only a body that starts with the OData context key is parsed. Any other
                // successful body is treated as a failure: state 1, a retry link and a toast.
                if (s.startsWith("{\"@odata.context\":")) {
                    getSystemTheme(s);
                } else {
                    try {
                        emptyPeriod.setErrorType(1);
                        // The retry link returns to state 2 and re-runs the whole chain from
                        // initThemeView, including the login check and header rebuild. The try
                        // block keeps any exception thrown while wiring the link from escaping the
                        // callback.
                        emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptyPeriod.setErrorType(2);
                                initThemeView();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("=======订阅系统主题获取失败>>>>>>>>>>" + e.toString() + "   " + response);
                swipeRefresh.setRefreshing(false);
                // A null response means no HTTP response arrived. In that case retry first checks
                // connectivity and opens the system settings screen instead when the device is
                // offline.
                if (response == null) {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptyPeriod.setErrorType(1);
                        emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (EmptyLayout.isConnectivity(getContext())) {
                                    emptyPeriod.setErrorType(2);
                                    initThemeView();
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    // Launches the device settings with request code 110 so the
                                    // user can turn networking back on.
                                    startActivityForResult(intent, 110);
                                }

                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (response.code() == 637 || response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 ||
                        response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908) {

                } else {
                    // This branch handles any HTTP error code not in the listed set. The listed
                    // codes only stop the refresh indicator, with no toast and no retry link.
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptyPeriod.setErrorType(1);
                        emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptyPeriod.setErrorType(2);
                                initThemeView();
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    //获取系统主题
    private void getSystemTheme(String response) {
        try {
            // A parseable body moves the empty layout to state 4 before the JSON is read.
            emptyPeriod.setErrorType(4);
            List<OrderThemeBean> mList = new ArrayList();
            JSONObject jsonObject = new JSONObject(response);
            // optJSONArray returns null when "value" is absent or not an array, which goes to the
            // JSONException catch.
            JSONArray array = jsonObject.optJSONArray("value");
            if (array == null) {
                throw new JSONException("value");
            }


            // An empty array yields one bean with an empty name and order "0". The grid shows it
            // with the add background, and tapping anything in that row opens ThemeAddActivity.
            if (array.length() == 0) {
                OrderThemeBean bean = new OrderThemeBean();
                bean.setName("");
                bean.setOrder("" + 0);
                mList.add(bean);
            } else {
                //保存订阅主题的code：themeList
                List<String> sysThemeList = new ArrayList<String>();
                sysThemeList.clear();
                // Iterates from the last element down, so childList_sys holds the server array
                // reversed. The first eight taken below are therefore the server's last eight,
                // before they are sorted by Order.
                for (int i = array.length() - 1; i >= 0; i--) {
                    JSONObject object = array.optJSONObject(i);
                    OrderThemeBean themeBean = new OrderThemeBean();
                    themeBean.setName(object.optString("Name"));
                    themeBean.setCode(object.optString("Code"));
                    themeBean.setId(object.optInt("ThemeUserId"));
                    themeBean.setOrder(object.optString("Order"));
                    themeBean.setAppIcomResId(R.mipmap.circle_theme_background);
                    // Stores each theme Code as a key with its ThemeUserId as the value, so the id
                    // can later be looked up by code.
                    SelfSharedPreferences.getInstance(getContext()).Save(object.optString("Code"), object.optInt("ThemeUserId"));
                    sysThemeList.add(object.optString("Code"));
                    childList_sys.add(themeBean);
                }
                // Saved in List.toString form. For example, codes A and B are saved as "[A, B]".
                SelfSharedPreferences.getInstance(getContext()).Save("themeList", sysThemeList.toString());

                // At most eight themes go into the grid. With 12 themes, indexes 0 to 7 are copied
                // and the rest are reachable only through "更多>".
                if (array.length() >= 8) {
                    for (int i = 0; i < 8; i++) {
                        mList.add(childList_sys.get(i));
                    }
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        mList.add(childList_sys.get(i));
                    }
                }

                // The "more" entry's order is the grid size plus one, computed after it is
                // counted. For example, 8 themes give "9", and 3 themes give "4".
                OrderThemeBean bean = new OrderThemeBean();
                bean.setName("更多>");
                bean.setOrder("" + (mList.size() + 1));
                mList.add(bean);
            }

            // The beans in this map are the same objects held in childList_sys, not copies.
            Map<String, Object> map = new HashMap<>();
            map.put("list", orderSortByList(mList));
            map.put("name", "主题");

            childMapList.add(map);

            // Chained only on a successful parse. If the JSON throws, the search row is never
            // requested and the adapter is not notified.
            requestOrderThemeSelfData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //请求订阅主题搜索式
    private void requestOrderThemeSelfData() {
        // Replaces the system request's filter with the same industry filter plus a
        // newest-id-first ordering.
        params.clear();
        params.put("$filter", "IndustryProductCode eq" + "  '" + UIUtils.getIndustryCode() + "'");
        params.put("$orderby", "Id desc");

        GetRequest getRequest = (GetRequest) OkGo.get(Constants.URL_GET_ORDER_THEME + "(userId=" + UIUtils.getUserId() + ")")
                .headers(headers)
                .params(params);

        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("=======订阅自定义主题获取成功>>>>>>>>>>" + s);
                // Unlike the system request, this callback parses any successful body without
                // checking the OData prefix.
                getOrderThemeSelfData(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("=======订阅自定义主题获取失败>>>>>>>>>>" + e.toString() + "   " + response);
                swipeRefresh.setRefreshing(false);
                // These error branches mirror requestSystemTheme; retry there also restarts from
                // the system request.
                if (response == null) {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptyPeriod.setErrorType(1);
                        emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (EmptyLayout.isConnectivity(getContext())) {
                                    emptyPeriod.setErrorType(2);
                                    initThemeView();
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent, 110);
                                }

                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (response.code() == 637 || response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616 ||
                        response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647 || response.code() == 908) {

                } else {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    try {
                        emptyPeriod.setErrorType(1);
                        emptyPeriod.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptyPeriod.setErrorType(2);
                                initThemeView();
                            }
                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });

    }

    //获取自定义搜索主题形式
    private void getOrderThemeSelfData(String s) {
        try {
            emptyPeriod.setErrorType(4);
            JSONObject object = new JSONObject(s);
            JSONArray array = object.optJSONArray("value");
            if (array == null) {
                throw new JSONException("value");
            }
            List<OrderThemeBean> mList = new ArrayList<>();
            // An empty result gives a single empty-named bean with order "0", which the grid shows
            // as an add tile. Tapping it opens SearchActionActivity.
            if (array.length() == 0) {
                OrderThemeBean bean = new OrderThemeBean();
                bean.setName("");
                bean.setOrder("" + 0);
                bean.setAppIcomResId(R.mipmap.theme_icon_add);
                mList.add(bean);
            } else {
                //保存自定义搜索主题：themeNameSelfList
                List<String> themeNameSelfList = new ArrayList<String>();
                themeNameSelfList.clear();
                // Forward order, so childList_search keeps the server's "Id desc" order, unlike
                // the reversed system list.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    OrderThemeBean themeBean = new OrderThemeBean();
                    themeBean.setName(jsonObject.optString("Name"));
                    themeBean.setExpression(jsonObject.optString("Expression"));
                    themeBean.setAppIcomResId(R.mipmap.circle_theme_background);
                    themeBean.setId(jsonObject.optInt("Id"));
                    themeBean.setOrder(jsonObject.optString("Order"));
                    childList_search.add(themeBean);
                    themeNameSelfList.add(jsonObject.optString("Name"));
                    // Flags each expression name under the key industry code plus name, for
                    // example X plus "foo" becomes "Xfoo", with value true.
                    SelfSharedPreferences.getInstance(getContext()).Save(UIUtils.getIndustryCode() + jsonObject.optString("Name"), true);
                }
                SelfSharedPreferences.getInstance(getContext()).Save("themeNameSelfList", themeNameSelfList.toString());

                // Uses the same eight-entry cap and trailing "更多>" bean as the system section.
                if (array.length() >= 8) {
                    for (int i = 0; i < 8; i++) {
                        mList.add(childList_search.get(i));
                    }
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        mList.add(childList_search.get(i));
                    }
                }

                OrderThemeBean bean = new OrderThemeBean();
                bean.setName("更多>");
                bean.setOrder("" + (mList.size() + 1));
                mList.add(bean);
            }

            // Appended after the system map, so this is row index 1 when both requests succeed.
            Map<String, Object> map = new HashMap<>();
            map.put("list", orderSortByList(mList));
            map.put("name", "检索式");

            childMapList.add(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These run even when parsing threw, so the spinner stops and the list shows whatever rows
        // were added.
        swipeRefresh.setRefreshing(false);
        themeAdapter.notifyDataSetChanged();
    }

    //主题排序
    private List<OrderThemeBean> orderSortByList(List<OrderThemeBean> childMapList) {
        // Sorts the list in place and returns the same instance. Order values are compared as
        // strings, so "10" sorts before "9" and "2" sorts after "10".
        if (childMapList.size() > 0) {
            Collections.sort(childMapList, new Comparator<OrderThemeBean>() {
                @Override
                public int compare(OrderThemeBean o1, OrderThemeBean o2) {
                    return o1.getOrder().compareTo(o2.getOrder());
                }
            });
        }
        return childMapList;
    }

    //刷新
    private void requestRefresh() {
        // Sets up the pull-down refresh, which repeats initThemeView's steps, and a push-up
        // load-more that finishes straight away.
        swipeRefresh.setTargetScrollWithLayout(true);
        swipeRefresh.setOnPullRefreshListener(new RefreshSwipeLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {

                // The logged-out check here only shows the no-login panel. Unlike initThemeView,
                // it leaves the refresh layout visible and the empty layout's state unchanged.
                if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
                    if (llNoLogin.getVisibility() == View.GONE) {
                        llNoLogin.setVisibility(View.VISIBLE);
                        txtDefaultNoLogin.setText("您还没有订阅过主题");
                        txtDefaultContent.setVisibility(View.GONE);
                    }

                    return;
                }

                //订阅系统主题
                headers.clear();
                if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
                    headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
                } else {
                    headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
                }

                // Clears the same three lists as initThemeView before restarting the chain, for
                // the same reason.
                childMapList.clear();
                childList_sys.clear();
                childList_search.clear();

                requestSystemTheme();

            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipeRefresh.setOnPushLoadMoreListener(new RefreshSwipeLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // There is no paging: load-more is ended at once without a request.
                swipeRefresh.setLoadMore(false);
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
     * Delivered on the main thread, so the view updates here need no posting. Strings other than
     * the three checked are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String eventBus) {
        if (eventBus.equals("orderTheme")) {
            initThemeView();
        } else if (eventBus.equals("login")) {
            // Shows the list again in case it was hidden, then reloads for the newly logged-in
            // user.
            magazineListView.setVisibility(View.VISIBLE);
            initThemeView();
        } else if (eventBus.equals("login_out")) {
            // After logout with no stored userId, it hides the refresh layout and the empty layout
            // and shows the no-login panel. If a userId is still stored, it reloads instead.
            if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
                if (llNoLogin.getVisibility() == View.GONE) {
                    llNoLogin.setVisibility(View.VISIBLE);
                    txtDefaultNoLogin.setText("您还未订阅过主题");
                    txtDefaultContent.setVisibility(View.GONE);
                }
                if (swipeRefresh.getVisibility() == View.VISIBLE) {
                    swipeRefresh.setVisibility(View.GONE);
                }
                if (emptyPeriod.getVisibility() == View.VISIBLE) {
                    emptyPeriod.setVisibility(View.GONE);
                }

                return;
            }

            initThemeView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    //主题适配器
    private class ThemeAdapter extends BaseAdapter {
        /**
         * Binds one row per childMapList map. Each row shows a background and a subscribed count
         * for its section and hosts a grid of that section's beans.
         */
        private LayoutInflater inflater;

        public ThemeAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // This is 0 while loading or when logged out, 1 if only the system section parsed, and
            // 2 after a full load.
            return childMapList.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return childMapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_theme_fragment, null);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.num = (TextView) convertView.findViewById(R.id.num);
                viewHolder.ll_background = (RelativeLayout) convertView.findViewById(R.id.ll_background);
                viewHolder.girdView = (MyGridView) convertView.findViewById(R.id.theme_gridview);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Map<String, Object> map = getItem(position);
            // The section is chosen by the literal stored under "name" in getSystemTheme; any
            // other value is treated as the search section.
            if (map.get("name").toString().equals("主题")) {
                viewHolder.ll_background.setBackgroundResource(R.mipmap.theme_bg);
                // Counts the full list, not the grid. For example, 12 themes show 12 even though
                // the grid has nine entries.
                viewHolder.num.setText("已订阅：" + childList_sys.size());
            } else {
                viewHolder.ll_background.setBackgroundResource(R.mipmap.retrieval);
                viewHolder.num.setText("已订阅：" + childList_search.size());
            }

            // A new grid adapter is created on every bind; the field keeps only the most recently
            // bound one.
            myGridAdapter = new MyGridAdapter(getContext(), (List<OrderThemeBean>) map.get("list"));
            viewHolder.girdView.setAdapter(myGridAdapter);
            viewHolder.girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (map.get("name").toString().equals("主题")) {
                        // An empty first name marks the placeholder row, which has exactly one
                        // entry, so any tap opens the add screen.
                        if (((List<OrderThemeBean>) map.get("list")).get(0).getName().equals("")) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), ThemeAddActivity.class);
                            getContext().startActivity(intent);
                        } else {
                            // Matching uses contains, so any bean whose name includes "更多" is
                            // treated as the more entry.
                            if (((List<OrderThemeBean>) map.get("list")).get(position).getName().contains("更多")) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), ThemeMoreActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("parentType", map.get("name").toString());
                                // orderSortByList sorts childList_sys in place before it is sent,
                                // so the field's order changes from reversed server order to Order
                                // order.
                                bundle.putSerializable("childMapList", (Serializable) orderSortByList(childList_sys));
                                intent.putExtras(bundle);
                                getContext().startActivity(intent);

                            } else {
                                Intent intent = new Intent();
                                // Builds the article-list URL from the industry code and the
                                // tapped theme's code.
                                intent.putExtra("url", Constants.getUrl(UIUtils.getIndustryCode(), ((List<OrderThemeBean>) map.get("list")).get(position).getCode() + ""));
                                intent.putExtra("title", ((List<OrderThemeBean>) map.get("list")).get(position).getName());
                                intent.setClass(getContext(), ThemeArticleListActivity.class);
                                getContext().startActivity(intent);
                            }
                        }
                    } else {
                        if (((List<OrderThemeBean>) map.get("list")).get(0).getName().equals("")) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), SearchActionActivity.class);
                            getContext().startActivity(intent);
                        } else {
                            if (((List<OrderThemeBean>) map.get("list")).get(position).getName().contains("更多")) {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), ThemeMoreActivity.class);

                                Bundle bundle = new Bundle();
                                bundle.putString("parentType", map.get("name").toString());
                                bundle.putSerializable("childMapList", (Serializable) orderSortByList(childList_search));
                                intent.putExtras(bundle);
                                getContext().startActivity(intent);

                            } else {
                                Intent intent = new Intent();
                                // Passes the expression's name and Expression text, marked with
                                // type "order", to the search-theme screen.
                                intent.putExtra("name", ((List<OrderThemeBean>) map.get("list")).get(position).getName());
                                intent.putExtra("Expression", ((List<OrderThemeBean>) map.get("list")).get(position).getExpression());
                                intent.putExtra("type", "order");
                                intent.setClass(getContext(), OrderSearchThemeActivity.class);
                                getContext().startActivity(intent);
                            }
                        }
                    }
                }
            });
            return convertView;
        }
    }

    //ThemeAdapter内部的子View Holder
    public static class ViewHolder {
        /**
         * Views of one row, cached on the convertView tag so recycled rows skip findViewById.
         */
        TextView num;
        TextView title;
        RelativeLayout ll_background;
        MyGridView girdView;

    }

    //主题里面的系统主题和自定义主题的adapter
    public class MyGridAdapter extends BaseAdapter {
        /**
         * Holds the list passed to the constructor by reference. This is the map's sorted bean
         * list, so its order matches the parent's click lookups by position.
         */
        List<OrderThemeBean> aChildMapList = new ArrayList<>();
        private LayoutInflater inflater;

        public MyGridAdapter(Context context, List<OrderThemeBean> childMapList) {
            inflater = LayoutInflater.from(context);
            aChildMapList = childMapList;
        }

        @Override
        public int getCount() {
            return aChildMapList.size();
        }

        @Override
        public OrderThemeBean getItem(int position) {
            return aChildMapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildViewHold childViewHold = null;
            if (convertView == null) {
                childViewHold = new ChildViewHold();
                convertView = inflater.inflate(R.layout.order_theme_child_item_new, null);
                childViewHold.text_theme = (TextView) convertView.findViewById(R.id.text_theme);
                convertView.setTag(childViewHold);
            } else {
                childViewHold = (ChildViewHold) convertView.getTag();
            }
            OrderThemeBean bean = getItem(position);
            childViewHold.text_theme.setText(bean.getName());
            // An empty name marks the placeholder bean, which is drawn with the add background;
            // every other entry gets the circle background.
            if (bean.getName().equals("")) {
                childViewHold.text_theme.setBackgroundResource(R.mipmap.theme_add);
            } else {
                childViewHold.text_theme.setBackgroundResource(R.mipmap.circle_theme_background);
            }
            return convertView;
        }
    }

    //MyGridAdapter的子ViewHolder
    public class ChildViewHold {
        /**
         * Grid cell text view, cached on the cell's tag.
         */
        TextView text_theme;
    }

}
