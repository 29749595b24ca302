/*
 * Shows a paged, pull-to-refresh list of articles fetched from a URL passed in the launching
 * intent, and opens a reader screen when a row is tapped. Setup builds the Authorization header
 * once, wires the RecyclerView to its adapter, sends the first page request, then installs the
 * refresh and load-more listeners. Every request sends the shared page counter as pageIndex, and a
 * successful body is parsed into two parallel lists, one backing the adapter and one read by the
 * click handler. Failures put the empty layout into its retry state, show a login dialog for
 * certain HTTP codes, or go through system settings and come back through onActivityResult.
 */
package com.drarorel.industry.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.bean.DataBean;
import com.drarorel.industry.common.ui.ActionBarActivity;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class ThemeArticleListActivity extends ActionBarActivity {
    private NavContentBean navContentBean;
    /**
     * Reused for every request and cleared first, so only the current pageIndex is ever sent.
     */
    private HttpParams params = new HttpParams();
    /**
     * Filled once in initThemeListData and sent unchanged with every later page request.
     */
    private HttpHeaders headers = new HttpHeaders();
    private RecyclerView ryThemeNav;
    private Context mContext = this;
    private NavRyAdapter navRyAdapter;
    /**
     * Backing list handed to the adapter; getContentNav only clears and refills this same object,
     * then calls notifyDataSetChanged.
     */
    private List<NavContentBean.ContextBean.ComponentBean.ArticleListBean> articleBeanList = new ArrayList<>();
    private SuperSwipeRefreshLayout swipeRefresh;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Value 1 means replace the list (first load or pull-to-refresh); any higher value means
     * append (load-more).
     */
    private int page = 1;
    /**
     * mUrl comes from the "url" extra and theme from the "title" extra, which becomes the screen
     * title.
     */
    private String title, mUrl, theme;
    private EmptyLayout emptyLayout;

    @Override
    protected void initContent() {

    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        // The launcher must supply extras; Intent.getExtras returns null when there are none, and
        // the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        mUrl = bundle.getString("url");
        title = mUrl;
        theme = bundle.getString("title");
        setTitle(theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initThemeListData uses the views and mUrl assigned in initViews, so those must already
        // be set when it runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_nav_content);
        initThemeListData();
    }

    private void initView() {
        swipeRefresh = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        ryThemeNav = findViewById(R.id.ry_theme_nav);
        emptyLayout = findViewById(R.id.empty_layout);
    }

    private void initThemeListData() {
        // Clearing first guarantees a single Authorization value.
        headers.clear();
        if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId") == null) {   //没有登录时调用简易请求头
            // Logged-out requests sign with a null token and the shared key id and public key;
            // logged-in ones use the stored token and the user's own keys.
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }
        // State 2 is set before any request, and every retry path sets it again before
        // re-requesting.
        emptyLayout.setErrorType(2);
        ryThemeNav.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ryThemeNav.setLayoutManager(linearLayoutManager);
        ryThemeNav.setNestedScrollingEnabled(false);
        navRyAdapter = new NavRyAdapter(this, articleBeanList);
        ryThemeNav.setAdapter(navRyAdapter);
        navRyAdapter.setOnItemClickListener(new NavRyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The adapter position indexes dataBeanList, so it must be filled in the same
                // order and at the same time as articleBeanList. Rows of any other type open
                // OrderArticleContentActivity with table name, product code and file name.
                if (dataBeanList.get(position).getStrType().equals("条目信息表")) {
                    String strZJS = dataBeanList.get(position).getStrZJS();
                    String strYM = dataBeanList.get(position).getStrYM();
                    // Example: strZJS "30" and strYM "100" give 0.3, which takes the
                    // login-or-preview branch; "10" and "100" give 0.1, which opens
                    // BookPdfActivity directly. A strYM of "0" yields Infinity (branch taken), or
                    // NaN when strZJS is also zero (branch skipped); a non-numeric string makes
                    // parseFloat throw.
                    if (Float.parseFloat(strZJS) / Float.parseFloat(strYM) > 0.2F) {
                        if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {
                            Intent intent = new Intent(mContext, ShowLoginDialogActivity.class);
                            startActivity(intent);
                        } else {
                            emptyLayout.setErrorType(2);
                            // The empty layout is reset and its background cleared because it is
                            // handed to BookViewUtils for the preview.
                            emptyLayout.setBackgroundResource(0);
                            BookViewUtils.getInstence(mContext, emptyLayout).isPreviewBook(dataBeanList.get(position).getStrPC(), dataBeanList.get(position).getStrFN(),
                                    dataBeanList.get(position).getStrZJS(), dataBeanList.get(position).getStrZJE(), dataBeanList.get(position).getStrCN(), dataBeanList.get(position).getStrYear());
                        }
                    } else {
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

        // A synchronous exception from the first request also skips installing the refresh
        // listeners, leaving the list without pull or push handling.
        try {
            requestNacContent();
            requestRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<DataBean> dataBeanList = new ArrayList<>();

    private void requestNacContent() {
        params.clear();
        params.put("pageIndex", page);
        OkGo.get(mUrl).headers(headers).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String result, Call call, Response response) {

                LogUtils.e("获取内容成功======>>>>" + result);
                // Only a body starting with this exact literal prefix counts as content; any other
                // body, including JSON with different key order or whitespace, takes the failure
                // branch.
                if (result.startsWith("{\"Context\":{\"Component\"")) {
                    getContentNav(result);
                } else {
                    // Both spinners are stopped because the same request serves refresh and
                    // load-more.
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setLoadMore(false);
                    if (emptyLayout != null) {
                        emptyLayout.setErrorType(1);
                        // Retry re-sends the current page value unchanged.
                        emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                emptyLayout.setErrorType(2);
                                requestNacContent();
                            }
                        });
                    }
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("获取内容失败======>>>>" + e.toString() + "---" + response);
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setLoadMore(false);
                // A null response means no HTTP response arrived at all. Retry then checks
                // connectivity, and if offline opens system settings with request code 110, which
                // onActivityResult handles.
                if (response == null) {
                    UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                    if (emptyLayout != null) {
                        emptyLayout.setErrorType(1);
                        emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (EmptyLayout.isConnectivity(mContext)) {
                                    emptyLayout.setErrorType(2);
                                    requestNacContent();
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent, 110);
                                }
                            }
                        });
                    }
                } else {
                    // Code 637 and the ten codes listed next each show only a dialog; they leave
                    // the empty layout as it is and offer no retry button.
                    if (response.code() == 637) {                                    //重新登录
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                    } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                            || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                            || response.code() == 908 || response.code() == 905) {
                        DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                    } else {
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        if (emptyLayout != null) {
                            emptyLayout.setErrorType(1);
                            emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emptyLayout.setErrorType(2);
                                    requestNacContent();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void getContentNav(String result) {
        navContentBean = AppApplication.getGson().fromJson(result, NavContentBean.class);
        // A null parse result falls through every branch, so neither spinner is stopped.
        if (navContentBean != null) {
            if (navContentBean.getContext().getComponent() != null) {
                List<NavContentBean.ContextBean.ComponentBean.ArticleListBean> articleBeanLists = navContentBean.getContext().getComponent().getArticleList();
                if (articleBeanLists != null) {
                    if (emptyLayout != null) {
                        // State 4 is set as soon as an article list is present, even an empty one,
                        // before the no-data state may override it.
                        emptyLayout.setErrorType(4);
                    }
                    // Example: page 1 with 10 items replaces both lists with those 10; a later
                    // load-more with page 2 and 15 items appends to 25; page 2 with 0 items shows
                    // the toast and keeps 10.
                    if (page == 1) {
                        if (articleBeanLists.size() > 0) {
                            dataBeanList.clear();
                            dataBeanList.addAll(DataUtils.getDataList(articleBeanLists));
                            articleBeanList.clear();
                            articleBeanList.addAll(articleBeanLists);
                        } else {
                            if (emptyLayout != null) {
                                emptyLayout.setNoDataContent("暂无文献信息");
                                emptyLayout.setErrorType(3);
                            }
                        }
                        // The first-page path ends the pull spinner, and later pages end the
                        // load-more spinner.
                        swipeRefresh.setRefreshing(false);
                    } else {
                        if (articleBeanLists.size() > 0) {
                            dataBeanList.addAll(DataUtils.getDataList(articleBeanLists));
                            articleBeanList.addAll(articleBeanLists);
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
                // One notification after both lists change keeps the adapter and click lookups in
                // step.
                navRyAdapter.notifyDataSetChanged();
            } else {
                // A missing Component is handled like an empty list, but without notifying the
                // adapter.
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

    private void requestRefresh() {
        // Only registers listeners; requests start when the user pulls or pushes.
        swipeRefresh.setTargetScrollWithLayout(true);
        swipeRefresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes getContentNav replace rather than append.
                page = 1;
                requestNacContent();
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
                // Incremented before the request so getContentNav sees the new page and appends;
                // the counter is not rolled back here if the request fails.
                page++;
                requestNacContent();
            }

            @Override
            public void onPushDistance(int distance) {
            }

            @Override
            public void onPushEnable(boolean enable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the left action-bar button is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.actionbar_layout_left:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 110 matches the settings launch in onError; whatever the result code, the current page
        // is requested again, and the state change is wrapped so an exception there cannot block
        // the request.
        if (requestCode == 110) {
            try {
                emptyLayout.setErrorType(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestNacContent();
        }
    }
}
