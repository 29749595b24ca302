/*
 * Shows a paged, pull-to-refresh list of articles for one navigation code, fetched as JSON from a
 * URL built from the industry code and the "code" argument. onCreateView looks up the views, then
 * getContentData reads the arguments, builds the Authorization header, wires the adapter and calls
 * lazyLoad, which goes on only when both the isPrepared and isInit flags hold. lazyLoad attaches
 * the item click handler, requests the current page and installs the refresh and load-more
 * listeners. Each request sends the shared page counter as pageIndex, and getContentNav replaces
 * the lists on page 1 and appends on later pages. Failures put the empty layout into a retry
 * state, and the settings screen opened with request code 110 triggers a reload when it returns.
 */
package com.drarorel.industry.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.bean.DataBean;
import com.drarorel.industry.common.ui.LazyLoadFragment;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.BookViewUtils;
import com.drarorel.industry.common.utils.DataUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;
import com.drarorel.industry.home.adapter.NavRyAdapter;
import com.drarorel.industry.home.bean.NavContentBean;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.order.BookPdfActivity;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description : 主题导航显示内容
 **/
public class NavContentFragmentV1 extends LazyLoadFragment {

    private String title = "";
    /**
     * Built in getContentData from UIUtils.getIndustryCode() and the "code" argument; it is the
     * endpoint of every content request, including retries and page loads.
     */
    private String mUrl = "";
    private String code = "";
    /**
     * Assigned from getActivity() in getContentData, so it is null before that runs; the click
     * handlers, dialogs and connectivity check all use it.
     */
    private Context mContext;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView ryThemeNav;
    private NavRyAdapter navRyAdapter;
    private SuperSwipeRefreshLayout swipeRefresh;
    private EmptyLayout emptyLayout;
    // 网络请求参数
    private HttpParams params = new HttpParams();
    /**
     * Filled once in getContentData and reused by every later request, so the Authorization value
     * follows the login state at the time the view was created.
     */
    private HttpHeaders headers = new HttpHeaders();
    private NavContentBean navContentBean;
    /**
     * The same instance is handed to NavRyAdapter, so it is changed in place with clear and
     * addAll, then followed by notifyDataSetChanged, rather than replaced.
     */
    private List<NavContentBean.ContextBean.ComponentBean.ArticleListBean> articleBeanList = new ArrayList<>();
    /**
     * Sent as pageIndex. Pull-to-refresh resets it to 1 and load-more increments it before
     * requesting, so two pushes after a refresh ask for pages 2 and then 3.
     */
    private int page = 1;
    /**
     * Kept in step with articleBeanList, entry for entry, because the click handler looks up the
     * clicked position here rather than in the adapter's list.
     */
    private List<DataBean> dataBeanList = new ArrayList<>();
    /**
     * Becomes true only after the views and adapter are wired, so lazyLoad cannot reach
     * emptyLayout or navRyAdapter before they exist.
     */
    private boolean isPrepared;

    public static NavContentFragmentV1 newInstance() {
        return new NavContentFragmentV1();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_nav_content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs first so the inflated layout exists before initView and getContentData look up and
        // configure views.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        getContentData();
        return view;
    }

    private void initView() {
        swipeRefresh = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        ryThemeNav = (RecyclerView) findViewById(R.id.ry_theme_nav);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
    }

    private void getContentData() {
        Bundle bundle = getArguments();
        // The Bundle is used without a null check, so the fragment must be created with arguments
        // carrying "code" and "title".
        code = bundle.getString("code");
        LogUtils.e("==========获取成功codeList NAV>>>>>>>>>>>>>" + code);
        title = bundle.getString("title");
        mUrl = Constants.getUrl(UIUtils.getIndustryCode(), code);
        // 上下文
        mContext = getActivity();

        // 配置请求头
        headers.clear();
        // A missing userId means signed out. In that case the header is built with no token, the
        // fixed privateKeyId and RsaHelper.publicKey. Otherwise it uses the stored login token and
        // the per-user key id and public key. Both forms carry the "Custom " prefix.
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null,
                    AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(),
                    UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }
        ryThemeNav.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        ryThemeNav.setLayoutManager(linearLayoutManager);
        ryThemeNav.setNestedScrollingEnabled(false);
        navRyAdapter = new NavRyAdapter(getActivity(), articleBeanList);
        ryThemeNav.setAdapter(navRyAdapter);
        isPrepared = true;
        // Called here because isPrepared has only just become true; any earlier lazyLoad call
        // would have returned at the guard.
        lazyLoad();

    }

    @Override
    protected void lazyLoad() {
        // Both flags are required: isPrepared from getContentData and isInit from
        // LazyLoadFragment. Each pass past the guard registers the click, refresh and load-more
        // listeners again and starts a request.
        if (!isPrepared || !isInit) {
            return;
        }
        // 加载动画
        emptyLayout.setErrorType(2);
        navRyAdapter.setOnItemClickListener(new NavRyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Items whose type string equals this literal are opened as book pages. Every
                // other item opens OrderArticleContentActivity with its table name, product code
                // and file name.
                if (dataBeanList.get(position).getStrType().equals("条目信息表")) {
                    String strZJS = dataBeanList.get(position).getStrZJS();
                    String strYM = dataBeanList.get(position).getStrYM();
                    // The ratio of strZJS to strYM picks the path. With strZJS 30 and strYM 100
                    // the ratio is 0.3, above 0.2, so a login is needed and the preview check
                    // runs. With strZJS 10 the ratio is 0.1 and the PDF opens directly. Both
                    // strings must parse as floats. A zero strYM gives Infinity, which takes the
                    // login path, or NaN when strZJS is also zero, which compares false and opens
                    // the PDF.
                    if ((Float.parseFloat(strZJS) / Float.parseFloat(strYM)) > 0.2f) {
                        // Signed-out users are sent to the login dialog screen instead of the
                        // preview.
                        if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {
                            Intent intent = new Intent(mContext, ShowLoginDialogActivity.class);
                            startActivity(intent);
                        } else {
                            // 加载动画
                            emptyLayout.setErrorType(2);
                            emptyLayout.setBackgroundResource(0);
                            BookViewUtils.getInstence(mContext, emptyLayout).isPreviewBook(
                                    dataBeanList.get(position).getStrPC(),
                                    dataBeanList.get(position).getStrFN(),
                                    dataBeanList.get(position).getStrZJS(),
                                    dataBeanList.get(position).getStrZJE(),
                                    dataBeanList.get(position).getStrCN(),
                                    dataBeanList.get(position).getStrYear());
                        }
                    } else {
                        // 说明可以阅读
                        Intent intent = new Intent();
                        // The page range passed to BookPdfActivity comes from strZJS and strZJE of
                        // the same item.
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
        // Any exception thrown while starting the request or installing listeners is only printed,
        // leaving the layout in the state set just above.
        try {
            // 请求内容数据
            requestNacContent();
            // 下拉刷新，上拉加载更多操作
            requestRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求内容
     */
    private void requestNacContent() {
        // The shared params object is cleared each time, so only the current pageIndex is sent.
        params.clear();
        params.put("pageIndex", page);
        LogUtils.e("==========mUrlpage2>>>>>>>>>>>>>" + mUrl);
        OkGo.get(mUrl).headers(headers).params(params).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // 获取内容成功
                        LogUtils.e("获取内容成功======>>>>" + s);
                        // Only a body starting with exactly this text is parsed. Any other body,
                        // including JSON with other leading keys or whitespace, takes the failure
                        // branch.
                        if (s.startsWith("{\"Context\":{\"Component\"")) {
                            getContentNav(s);
                        } else {
                            // Both indicators are stopped because this request may have come from
                            // either a pull refresh or a load-more.
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setLoadMore(false);
                            if (emptyLayout != null) {
                                emptyLayout.setErrorType(1);
                                emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 刷新网络
                                        emptyLayout.setErrorType(2);
                                        // 请求内容数据
                                        requestNacContent();
                                    }
                                });
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        }
                    }

                    // The handling splits on whether any HTTP response arrived. With none, the
                    // retry button first checks connectivity and opens system settings when
                    // offline. With a response, the status code chooses the dialog or the generic
                    // retry view.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("获取内容失败1======>>>>" + e.toString() + "---" + response);
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setLoadMore(false);
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            if (emptyLayout != null) {
                                emptyLayout.setErrorType(1);
                                emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (EmptyLayout.isConnectivity(mContext)) {
                                            // 刷新网络
                                            emptyLayout.setErrorType(2);
                                            // 请求内容数据
                                            requestNacContent();
                                        } else {
                                            // 打开系统设置
                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                            // Request code 110 is matched in onActivityResult,
                                            // which reloads the content when the settings screen
                                            // returns.
                                            startActivityForResult(intent, 110);
                                        }
                                    }
                                });
                            }
                        } else {
                            // 637 asks the user to log in again. The listed codes share a separate
                            // industry-login message. Any other HTTP error falls through to the
                            // generic failure view with retry. A screen left while the request ran
                            // shows nothing.
                            if (!isAdded()) {
                                return;
                            }
                            if (response.code() == 637) {
                                DialogUtils.showDialog(getActivity(), getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640 || response.code() == 642
                                    || response.code() == 616 || response.code() == 902 || response.code() == 613
                                    || response.code() == 636 || response.code() == 647 || response.code() == 908
                                    || response.code() == 905) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                                if (emptyLayout != null) {
                                    emptyLayout.setErrorType(1);
                                    emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 刷新网络
                                            emptyLayout.setErrorType(2);
                                            // 请求内容数据
                                            requestNacContent();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 解析Gson
     */
    private void getContentNav(String s) {
        // The whole body is parsed with the app-wide Gson. A null result leaves the lists, the
        // layout and the indicators unchanged.
        navContentBean = AppApplication.getGson().fromJson(s, NavContentBean.class);
        if (navContentBean != null) {
            // There are three outcomes: a non-null article list, a null list, or no component. On
            // page 1 the last two show the no-data state and stop the refresh indicator. On later
            // pages they show a no-more toast and stop load-more.
            if (navContentBean.getContext().getComponent() != null) {
                List<NavContentBean.ContextBean.ComponentBean.ArticleListBean> articleBeanList2 =
                        navContentBean.getContext().getComponent().getArticleList();
                if (articleBeanList2 != null) {
                    if (emptyLayout != null) {
                        emptyLayout.setErrorType(4);
                    }
                    // Page 1 replaces both lists, so a refresh does not duplicate items. An empty
                    // first page switches the layout from state 4 to the no-data state 3.
                    if (page == 1) {
                        if (articleBeanList2.size() > 0) {
                            // Both lists are cleared and refilled together, so position i in each
                            // refers to the same article.
                            dataBeanList.clear();
                            dataBeanList.addAll(DataUtils.getDataList(articleBeanList2));
                            articleBeanList.clear();
                            articleBeanList.addAll(articleBeanList2);
                        } else {
                            if (emptyLayout != null) {
                                emptyLayout.setNoDataContent("暂无文献信息");
                                emptyLayout.setErrorType(3);
                            }
                        }
                        // The refresh indicator is stopped here on a parsed response; the error
                        // paths stop it too.
                        swipeRefresh.setRefreshing(false);
                    } else {
                        // Later pages append to both lists: 20 items plus a page of 10 gives 30 in
                        // each list. An empty page only shows a toast.
                        if (articleBeanList2.size() > 0) {
                            dataBeanList.addAll(DataUtils.getDataList(articleBeanList2));
                            articleBeanList.addAll(articleBeanList2);
                        } else {
                            UIUtils.showToast("没有更多了");
                        }
                        swipeRefresh.setLoadMore(false);
                    }
                } else {
                    if (page == 1) {
                        if (emptyLayout != null) {
                            emptyLayout.setNoDataContent("暂无文献信息");
                            emptyLayout.setErrorType(3);
                        }
                        swipeRefresh.setRefreshing(false);
                    } else {
                        UIUtils.showToast("没有更多了");
                        swipeRefresh.setLoadMore(false);
                    }
                }
                // 刷新适配器
                navRyAdapter.notifyDataSetChanged();
            } else {
                if (page == 1) {
                    if (emptyLayout != null) {
                        emptyLayout.setNoDataContent("暂无文献信息");
                        emptyLayout.setErrorType(3);
                    }
                    swipeRefresh.setRefreshing(false);
                } else {
                    UIUtils.showToast("没有更多了");
                    swipeRefresh.setLoadMore(false);
                }
            }
        }
    }

    /**
     * 下拉刷新，上拉加载更多
     */
    private void requestRefresh() {
        // 下拉刷新，上拉加载
        swipeRefresh.setTargetScrollWithLayout(true);
        // Resetting page to 1 makes getContentNav take the replace branch for the response.
        swipeRefresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // 请求内容数据
                requestNacContent();
            }

            @Override
            public void onPullEnable(boolean b) {

            }

            @Override
            public void onPullDistance(int i) {

            }

        });
        swipeRefresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.e("========>>>>>>>>>>走了加载更多1");
                // Incremented before the request, so getContentNav sees page above 1 and appends.
                page++;
                // 请求内容数据
                requestNacContent();
            }

            @Override
            public void onPushEnable(boolean b) {

            }

            @Override
            public void onPushDistance(int i) {

            }
        });
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        // Any netMobile value other than -1 shows the no-wifi toast.
        if (netMobile != -1) {
            UIUtils.showCommonToast(R.mipmap.emptypage_nowifi_background);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 110, from the settings screen opened in onError, triggers a reload.
        // The result code is not checked.
        if (requestCode == 110) {
            // 刷新界面
            emptyLayout.setErrorType(2);
            // 请求内容
            requestNacContent();
        }
    }

}
