/*
 * Shows one channel's paged article list in a RecyclerView and opens the article a user taps.
 * After the activity is created, getContentData reads the channel from the arguments, builds the
 * URL and Authorization header, sets up the list and calls lazyLoad, which installs the click
 * handler, makes the first request and registers the refresh listeners. requestNacContent fetches
 * whatever page the shared page field holds, and getContentNav parses the reply into two parallel
 * lists, replacing them on page 1 and appending on later pages. Pull-to-refresh resets page to 1,
 * push-to-load-more increments it, and failures show a retry state that requests again.
 */
package com.drarorel.industry.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;
import com.drarorel.industry.home.adapter.NavRyAdapter;
import com.drarorel.industry.home.bean.ChannelBean;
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
 * 导航内容
 */

public class NavContentFragment extends Fragment {

    private Context mContext;
    private SuperSwipeRefreshLayout swipeRefresh;
    private RecyclerView ryThemeNav;

    private NavRyAdapter navRyAdapter;
    private NavContentBean navContentBean;
    private EmptyLayout emptyLayout;
    private boolean isPrepared;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Request URL for this channel, built in getContentData from the industry code and the
     * selected channel's code.
     */
    private String mUrl = "";
    private String code = "";
    /**
     * Both are reused across requests: params is cleared and refilled with pageIndex before each
     * call, and headers is cleared and set in getContentData.
     */
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    /**
     * Kept in step with dataBeanList: this list feeds the adapter, while dataBeanList holds the
     * same articles converted by DataUtils and is what the click handler indexes by position.
     */
    private List<NavContentBean.ContextBean.ComponentBean.ArticleListBean> articleBeanList = new ArrayList<>();
    /**
     * 1-based index sent as pageIndex; page 1 means a fresh load that replaces both lists, and any
     * higher value appends to them.
     */
    private int page = 1;
    private List<DataBean> dataBeanList = new ArrayList<>();


    public NavContentFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_content, null);
        initView(view);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView, so initView has already bound the views
        // that getContentData and lazyLoad use.
        getContentData();
    }

    private void initView(View view) {

        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        ryThemeNav = view.findViewById(R.id.ry_theme_nav);
        emptyLayout = view.findViewById(R.id.empty_layout);


    }

    private void getContentData() {
        // Arguments must hold selectPos and a serializable ChannelList; the channel at that index
        // supplies the code for the URL, e.g. selectPos 2 takes the third channel's code.
        Bundle bundle = getArguments();
        int pos = bundle.getInt("selectPos");
        List<ChannelBean> channelBeanList = new ArrayList<>();
        channelBeanList = (List<ChannelBean>) bundle.getSerializable("ChannelList");
        code = channelBeanList.get(pos).getCode();
        mUrl = Constants.getUrl(UIUtils.getIndustryCode(), code);

        // mContext is first assigned here; the click handler and the retry listeners use it later.
        mContext = getActivity();
        // The header is cleared first so a repeated call does not keep an older Authorization
        // value.
        headers.clear();

        // With no stored userId, the header is signed with no token, using the fixed key id and
        // public key from AuthorizationUtils and RsaHelper; otherwise it is signed with the
        // logged-in user's token and keys from UIUtils.
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
            headers.put("Authorization", "Custom " +
                    AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " +
                    AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(),
                            UIUtils.getPublicKey()));
        }

        //布局管理器
        ryThemeNav.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ryThemeNav.setLayoutManager(linearLayoutManager);
        ryThemeNav.setNestedScrollingEnabled(false);
        //设置适配器
        navRyAdapter = new NavRyAdapter(getActivity(), articleBeanList);
        // The adapter wraps articleBeanList itself, so adding to that list and notifying is how
        // new rows appear.
        ryThemeNav.setAdapter(navRyAdapter);
        isPrepared = true;
        // lazyLoad runs only after the adapter exists, because it registers its click listener on
        // navRyAdapter.
        lazyLoad();

    }


    protected void lazyLoad() {
        emptyLayout.setErrorType(2);

        // Clicks are routed by the converted entry at the same position in dataBeanList: an entry
        // of the item-information type is handled as book pages, and any other type opens
        // OrderArticleContentActivity with its table name, product code and file name.
        navRyAdapter.setOnItemClickListener(new NavRyAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                if (dataBeanList.get(position).getStrType().equals("条目信息表")) {
                    //条目信息
                    String ZJS = dataBeanList.get(position).getStrZJS();
                    String YM = dataBeanList.get(position).getStrYM();
                    // ZJS divided by YM is compared to 0.2, with both strings parsed as floats.
                    // For example, ZJS 30 and YM 100 give 0.3, which is above 0.2, so the login
                    // check and book preview follow; ZJS 10 gives 0.1 and opens BookPdfActivity
                    // directly with the page range.
                    if (Float.parseFloat(ZJS) / Float.parseFloat(YM) > 0.2F) {
                        //登录
                        if (SelfSharedPreferences.getInstance(mContext).Read("userId") == null) {
                            // 没有登录
                            Intent intent = new Intent(mContext, ShowLoginDialogActivity.class);
                            startActivity(intent);
                        } else {
                            // When logged in, the empty layout's background is removed and the
                            // layout is passed to BookViewUtils along with the entry's product
                            // code, file name, page range, name and year.
                            emptyLayout.setErrorType(2);
                            emptyLayout.setBackgroundResource(0);
                            BookViewUtils.getInstence(mContext, emptyLayout)
                                    .isPreviewBook(dataBeanList.get(position).getStrPC(),
                                            dataBeanList.get(position).getStrFN(),
                                            dataBeanList.get(position).getStrZJS(),
                                            dataBeanList.get(position).getStrZJE(),
                                            dataBeanList.get(position).getStrCN(),
                                            dataBeanList.get(position).getStrYear());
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

        // The first request and the listener setup share one try block, so if requestNacContent
        // throws, requestRefresh does not run and no pull or push listener is set; the exception
        // is only printed.
        try {
            requestNacContent();
            requestRefresh(); //下拉，加载更多
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestNacContent() {
        // params is shared, so it is cleared first and only the current pageIndex is sent; page is
        // read when the call is made, so refresh and load-more must set it before calling.
        params.clear();
        params.put("pageIndex", page);
        LogUtils.e("==========mUrlpage2>>>>>>>>>>>>>" + mUrl);
        OkGo.<String>get(mUrl).
                headers(headers).
                params(params).
                execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("获取内容成功======>>>>" + s);
                        // A reply counts as content only if its text begins with the
                        // Context/Component JSON prefix. Anything else is treated like a failure:
                        // both swipe indicators stop, the retry state is shown, and a retry tap
                        // requests the current page again, without the page reset the onError
                        // retries do.
                        if (!s.startsWith("{\"Context\":{\"Component\"")) {
                            swipeRefresh.setRefreshing(false);
                            swipeRefresh.setLoadMore(false);
                            if (emptyLayout != null) {
                                emptyLayout.setErrorType(1);
                                emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //没有网络的点击事件
                                        emptyLayout.setErrorType(2);
                                        requestNacContent();
                                    }
                                });
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        } else {
                            getContentNav(s);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("获取内容失败1======>>>>" + e.toString() + "---" + response);
                        swipeRefresh.setRefreshing(false);
                        swipeRefresh.setLoadMore(false);
                        // A null response means no HTTP reply arrived. The retry tap then either
                        // reloads from page 1 when connectivity is back, or opens the system
                        // settings with request code 110, which onActivityResult handles.
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            if (emptyLayout != null) {
                                emptyLayout.setErrorType(1);
                                emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (EmptyLayout.isConnectivity(mContext)) {
                                            emptyLayout.setErrorType(2);
                                            page = 1;
                                            requestNacContent();
                                        } else {
                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                            startActivityForResult(intent, 110);
                                        }
                                    }
                                });
                            }
                        } else {
                            // The HTTP status decides the reaction: 637 shows the login-again
                            // dialog, the listed codes show the industry login dialog, and
                            // anything else shows the retry state. A screen left while the request
                            // ran shows nothing.
                            if (!isAdded()) {
                                return;
                            }
                            if (response.code() == 637) {
                                //登录过期
                                DialogUtils.showDialog(getActivity(), getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640 ||
                                    response.code() == 642 || response.code() == 616 ||
                                    response.code() == 902 || response.code() == 613 ||
                                    response.code() == 636 || response.code() == 647 ||
                                    response.code() == 908 || response.code() == 905) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                                if (emptyLayout != null) {
                                    emptyLayout.setErrorType(1);
                                    emptyLayout.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //没有网络的点击事件
                                            emptyLayout.setErrorType(2);
                                            page = 1;
                                            requestNacContent();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });

    }

    private void getContentNav(String s) {
        // The reply is parsed with the app-wide Gson. getContext() is used without a check, which
        // relies on the prefix test in onSuccess having shown that the text begins with a Context
        // object.
        navContentBean = AppApplication.getGson().fromJson(s, NavContentBean.class);
        if (navContentBean != null) {
            if (navContentBean.getContext().getComponent() != null) {
                List<NavContentBean.ContextBean.ComponentBean.ArticleListBean> articleBeanListTemp = navContentBean.getContext().getComponent().getArticleList();
                // A page with data is stored; a missing Component or a null list means no data.
                // For no data on page 1, the empty message is shown and the refresh spinner stops;
                // on later pages, a no-more toast is shown and load-more stops.
                if (articleBeanListTemp == null) {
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
                } else {
                    if (emptyLayout != null) {
                        emptyLayout.setErrorType(4);
                    }
                    // Page 1 replaces both lists and later pages append to both, keeping positions
                    // aligned for the click handler. For example, 10 items on page 1 and 10 on
                    // page 2 leave 20 entries in each list. An empty page 1 keeps the earlier
                    // entries and only shows the empty message.
                    if (page == 1) {
                        if (articleBeanListTemp.size() > 0) {
                            dataBeanList.clear();
                            dataBeanList.addAll(DataUtils.getDataList(articleBeanListTemp));
                            articleBeanList.clear();
                            articleBeanList.addAll(articleBeanListTemp);
                        } else {
                            if (emptyLayout != null) {
                                emptyLayout.setNoDataContent("暂无文献信息");
                                emptyLayout.setErrorType(3);
                            }
                        }
                        swipeRefresh.setRefreshing(false);

                    } else {
                        if (articleBeanListTemp.size() > 0) {
                            dataBeanList.addAll(DataUtils.getDataList(articleBeanListTemp));
                            articleBeanList.addAll(articleBeanListTemp);
                        } else {
                            UIUtils.showToast("没有更多了");
                        }
                        swipeRefresh.setLoadMore(false);
                    }
                }
                // The adapter is notified only in this branch; the branch for a missing Component
                // changes no list.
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
     * Refresh and load-more both reuse requestNacContent and differ only in how they set page; the
     * response handlers stop the matching indicator.
     */
    private void requestRefresh() {
        swipeRefresh.setTargetScrollWithLayout(true);
        //下拉刷新
        swipeRefresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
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

        //加载更多
        swipeRefresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogUtils.e("========>>>>>>>>>>走了加载更多1");
                // page is advanced before the request, so from page 1 a load-more asks for
                // pageIndex 2, and getContentNav then appends the result.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 110 is the request code used when the retry tap opened the system settings; on
            // return the current page is requested again and page is not reset.
            case 110:
                emptyLayout.setErrorType(2);
                requestNacContent();
                break;
        }

    }
}
