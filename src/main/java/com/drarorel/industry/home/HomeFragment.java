/*
 * Builds the home screen's channel tabs and pager, choosing the channel list by login state.
 * getUserOrNoUser starts every load: it resets the shared headers with an Authorization value.
 * Without a stored userId it runs getIndustry, which shows up to four industry themes as tabs.
 * With a userId it runs getNaVInit. If that user's navigation list is empty, it falls back to
 * getIndustry, then addLoginNav posts up to 40 themes as the user's navigation, and
 * getSecondNavagation fetches the list again. Every successful path rebuilds mChannelList and
 * mFragList, with the home page first, and installs a new MyPagerAdapter. Retry taps, login and
 * logout events, and a return from system settings all restart at getUserOrNoUser.
 */
package com.drarorel.industry.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.home.bean.ChannelBean;
import com.drarorel.industry.home.bean.GetIndustryBean;
import com.drarorel.industry.home.bean.NavigationBindingBean;
import com.drarorel.industry.home.channel.ChannelActivity;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {


    private XTabLayout mTabHome;
    private ViewPager viewpagerHome;
    private ImageView imgSearch;
    private LinearLayout llSearch;
    private LinearLayout llAdd;
    /**
     * One fragment per tab, index-aligned with mChannelList, because MyPagerAdapter takes page
     * count and fragments from this list but titles from mChannelList. Both lists must be rebuilt
     * together so they stay the same size.
     */
    private List<Fragment> mFragList = new ArrayList<>();

    private Context mContext;

    /**
     * Points at the most recently created instance, set in onCreate. No shown code resets it.
     */
    public static HomeFragment instance = null;
    private EmptyLayout emptyHome;

    //请求头、请求参数对象
    private HttpParams params = new HttpParams();
    /**
     * Shared by every request in a load chain. getUserOrNoUser clears it and sets only
     * Authorization, so a logout does not carry the old token forward. params is likewise shared
     * and cleared before each request fills it.
     */
    private HttpHeaders headers = new HttpHeaders();
    //行业信息对象
    private GetIndustryBean getIndustryBean;

    //主题配置对象
    private List<GetIndustryBean.ContextBean.ComponentBean.ThemeConfigListBean> themeItem = new ArrayList<>();
    //二级导航关联对象(json解析后的整体字段)
    private NavigationBindingBean navigationChild;
    //二级导航关联对象(json解析后的NavigationHMDTOList字段)
    public static List<NavigationBindingBean.NavigationHMDTOListBean> navigationBindingModelChild = new ArrayList<>();
    //用户编号整理结果集合
    private ArrayList<String> mUserCodeList = new ArrayList<>();
    //其余编号整理结果集合
    private ArrayList<String> mOtherCodeList = new ArrayList<>();
    //我的频道的集合
    private List<ChannelBean> mChannelList = new ArrayList<>();
    //所有频道的集合
    private List<ChannelBean> mAllList = new ArrayList<>();
    //选中的是哪一个
    private int selectPos = 0;

    private TextView txtTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is kept as the context for dialogs, connectivity checks and
        // preference reads made from network callbacks.
        mContext = getActivity();
        instance = this;
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        initView(view);
        // Registered again when a view is rebuilt without a new onCreate, as onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置加号监听
        llAdd.setOnClickListener(this);
//        设置搜索按钮监听
        imgSearch.setOnClickListener(this);
        llSearch.setOnClickListener(this);
    }

    //设置订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String str) {
        // Login and logout both reload, because the stored userId, read inside getUserOrNoUser,
        // decides which navigation path runs. scroll and noScroll toggle whether the pager's
        // parents may intercept touches.
        if (str.equals("login")) {
            getUserOrNoUser();
        } else if (str.equals("login_out")) {
            getUserOrNoUser();
        } else if (str.equals("scroll")) {
            viewpagerHome.requestDisallowInterceptTouchEvent(false);
        } else if (str.equals("noScroll")) {
            viewpagerHome.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The first load starts here rather than in onCreate, because getUserOrNoUser writes to
        // txtTitle and emptyHome, which exist only after initView has run in onCreateView.
        super.onActivityCreated(savedInstanceState);
        //有用户或无用户初始化导航栏
        getUserOrNoUser();
    }

    private void initView(View view) {
        txtTitle = view.findViewById(R.id.txt_title);
        llSearch = view.findViewById(R.id.ll_search);
        imgSearch = view.findViewById(R.id.img_search);
        mTabHome = view.findViewById(R.id.tab_home);
        llAdd = view.findViewById(R.id.ll_add);
        viewpagerHome = view.findViewById(R.id.viewpager_home);
        emptyHome = view.findViewById(R.id.empty_home);
    }

    //判断有用户无用户获取导航数据
    private void getUserOrNoUser() {
        txtTitle.setText(UIUtils.getIndustryName());
        // Type 2 is set at the start of every load and on every retry tap. Later steps switch to 4
        // once data is shown, 1 with a retry listener on failure, or 3 when there is no component.
        emptyHome.setErrorType(2);

        // Cleared before the branch so exactly one Authorization header goes out on the requests
        // that follow.
        headers.clear();

        // A missing userId means nobody is logged in. The header then uses a null token with the
        // built-in key id and public key. A logged-in user's header uses the stored token, key id
        // and public key.
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
            //如果userId == null代表未登陆，那么用privateKeyId和publicKey设置Authorization，并查询行业信息
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
            //无用户时获取无用户导航栏
            getIndustry();
        } else {
            LogUtils.e("=========登陆后>>>>>>>>>>>" + UIUtils.getUserId() + "        " + UIUtils.getIndustryCode() + "    " + UIUtils.getIndustryHomePageUri());
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));

            //有用户获取有用户导航
            try {
                // Only synchronous failures while building the request are caught here. Failures
                // of the request itself arrive in the callback's onError.
                getNaVInit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //获取二级导航栏信息
    private void getNaVInit() {
        // params was last filled by another request, for example getIndustry's industryCode, so it
        // is cleared before this call adds userId and industryProductCode.
        params.clear();
        //params中附带参数
        params.put("userId", UIUtils.getUserId());
        params.put("industryProductCode", UIUtils.getIndustryCode());

        OkGo.<String>get(Constants.URL_NAV)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("获取导航成功======>>>>" + s);
                        // A body counts as a navigation response only if it begins with this exact
                        // JSON prefix. Any other body, such as a JSON error object, gets the retry
                        // layout and the failure toast instead of being parsed.
                        if (!s.startsWith("{\"NavigationHMDTOList\"")) {
                            try {
                                emptyHome.setErrorType(1);
                                emptyHome.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        emptyHome.setErrorType(2);
                                        getUserOrNoUser();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        } else {
                            navigationChild = AppApplication.getGson().fromJson(s, NavigationBindingBean.class);
                            // The parsed list replaces the static field, which initData and the
                            // sort read next.
                            navigationBindingModelChild = navigationChild.getNavigationBindingModelChilds();
                            // mAllList is the full catalogue, selected or not, with the home entry
                            // first. It is handed to ChannelActivity when the add button is
                            // tapped.
                            mAllList.clear();
                            mAllList.add(new ChannelBean("首页", ""));
                            for (int i = 0; i < navigationBindingModelChild.size(); i++) {
                                mAllList.add(new ChannelBean(navigationBindingModelChild.get(i).getName(), navigationBindingModelChild.get(i).getCode()));
                            }
                            // An empty list means this user has no navigation yet. getIndustry,
                            // seeing a stored userId, goes on to addLoginNav, which creates
                            // defaults on the server and fetches them again.
                            if (navigationBindingModelChild.size() == 0) {
                                //说明没有导航栏
                                getIndustry();
                            } else {
                                try {
                                    emptyHome.setErrorType(4);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                initData();
                            }
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("获取导航失败======>>>>" + e.toString() + "---" + response + "  " + e.getMessage());
                        // A null response means no HTTP reply arrived. The retry button here
                        // checks connectivity first: if connected it reloads, otherwise it opens
                        // system settings with request code 110, which onActivityResult handles.
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            try {
                                emptyHome.setErrorType(1);
                                emptyHome.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //判断网络是否连接
                                        if (EmptyLayout.isConnectivity(mContext)) {
                                            emptyHome.setErrorType(2);
                                            getUserOrNoUser();
                                        } else {
                                            //表示无网络
                                            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                            startActivityForResult(intent, 110);
                                        }
                                    }
                                });
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            // These server status codes show a dialog instead of the retry layout. A
                            // screen left while the request ran shows nothing.
                            if (!isAdded()) {
                                return;
                            }
                            // 637 shows the login_again message using the activity. The listed
                            // codes show the login_industry message using mContext.
                            if (response.code() == 637) {
                                DialogUtils.showDialog(getActivity(), getResources().getString(R.string.login_again));
                            } else if (
                                    response.code() == 612
                                            || response.code() == 640
                                            || response.code() == 642
                                            || response.code() == 616
                                            || response.code() == 902
                                            || response.code() == 613
                                            || response.code() == 636
                                            || response.code() == 647
                                            || response.code() == 908
                                            || response.code() == 905) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                // Any other HTTP status falls back to the same retry layout used
                                // for a malformed body.
                                UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                                try {
                                    emptyHome.setErrorType(1);
                                    emptyHome.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            emptyHome.setErrorType(2);
                                            getUserOrNoUser();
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

    //初始化数据
    private void initData() {
        LogUtils.e("==========orderSortByGroup1>>>>>>>>>>>>>" + navigationBindingModelChild.toString());
        // Works on a sorted, code-deduplicated copy, so tab order follows each entry's order value
        // rather than the server's list order.
        List<NavigationBindingBean.NavigationHMDTOListBean> navigationHMDTOListBeans = OrderSortByGroup(navigationBindingModelChild);
        LogUtils.e("==========orderSortByGroup2>>>>>>>>>>>>>" + navigationHMDTOListBeans.toString());

        mUserCodeList.clear();
        mOtherCodeList.clear();
        //设置首个频道为首页
        mUserCodeList.add("");
        mChannelList.clear();
        mChannelList.add(new ChannelBean("首页", ""));


        for (int i = 0; i < navigationHMDTOListBeans.size(); i++) {
            // Entries marked "Y" become tabs; all others are recorded only as codes. For example,
            // sorted [A:Y, B:N, C:Y] gives channels [首页, A, C], user codes ["", A, C] and other
            // codes [B].
            if (navigationHMDTOListBeans.get(i).getSelectedSign().equals("Y")) {
                mUserCodeList.add(navigationHMDTOListBeans.get(i).getCode());
                mChannelList.add(new ChannelBean(navigationHMDTOListBeans.get(i).getName(), navigationHMDTOListBeans.get(i).getCode()));

            } else {
                mOtherCodeList.add(navigationHMDTOListBeans.get(i).getCode());
            }
        }

        mFragList.clear();
        // Page 0 is always the recommendation page built from the industry home page URI. Only
        // pages from index 1 onward map to channel codes.
        RecommendFragment recommendFragment = new RecommendFragment(UIUtils.getIndustryHomePageUri());
        mFragList.add(recommendFragment);
        for (int i = 1; i < mChannelList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.clear();
            // Each content fragment gets its own index and the whole channel list, so it can find
            // its channel as ChannelList[selectPos].
            bundle.putInt("selectPos", i);
            bundle.putSerializable("ChannelList", (Serializable) mChannelList);
            NavContentFragment fragment = new NavContentFragment();
            fragment.setArguments(bundle);
            mFragList.add(fragment);
        }

        try {
            // A fresh adapter on every rebuild, combined with getItemId returning each new
            // fragment's hashCode, gives the new fragments new ids. The fragment manager therefore
            // does not hand back fragments kept from an earlier list at the same position.
            MyPagerAdapter adapter = new MyPagerAdapter(getFragmentManager());
            viewpagerHome.setAdapter(adapter);
            mTabHome.setupWithViewPager(viewpagerHome);
            // The limit of 100 keeps every tab's fragment alive once created, since a logged-in
            // list can hold up to 40 themes plus home.
            viewpagerHome.setOffscreenPageLimit(100);
        } catch (Exception e) {
            e.printStackTrace();
        }


        viewpagerHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //监听哪一个tab被点击
                selectPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // If a channel code was saved under selectPos_title, the pager jumps to that channel's
        // index. An unknown code maps to 0, the home page.
        if (SelfSharedPreferences.getInstance(mContext).Read("selectPos_title") != null) {
            LogUtils.e("=============selectPos_title>>>>>>>>>>>" + SelfSharedPreferences.getInstance(mContext).Read("selectPos_title"));

            viewpagerHome.setCurrentItem(selectPos((String) SelfSharedPreferences.getInstance(mContext).Read("selectPos_title")));
        }

    }

    private int selectPos(String selectPos_title) {
        // Linear scan over mChannelList. The last index whose code equals the argument wins, and 0
        // is returned when nothing matches. For example, channels [首页, A, C] with "C" give 2, and
        // with "X" give 0.
        int pos = 0;
        for (int i = 0; i < mChannelList.size(); i++) {
            if (mChannelList.get(i).getCode().equals(selectPos_title)) {
                pos = i;
            }
        }
        return pos;
    }


    public List<NavigationBindingBean.NavigationHMDTOListBean> OrderSortByGroup(List<NavigationBindingBean.NavigationHMDTOListBean> homeBean) {
        // Each bean is copied into a new instance holding only id, code, name, order and
        // selectedSign, so sorting and removal leave the caller's list untouched. The list is
        // re-sorted ascending by order after each add. Collections.sort is stable, so entries with
        // equal order keep their input order. removeDuplicate then keeps the first of each code in
        // sorted order. For example, [X:5, Y:2, X:3] sorts to [Y:2, X:3, X:5] and becomes [Y:2,
        // X:3].
        List<NavigationBindingBean.NavigationHMDTOListBean> list = new ArrayList<>();
        for (NavigationBindingBean.NavigationHMDTOListBean bean : homeBean) {
            NavigationBindingBean.NavigationHMDTOListBean homeListBean = new NavigationBindingBean.NavigationHMDTOListBean();
            homeListBean.setId(bean.getId());
            homeListBean.setCode(bean.getCode());
            homeListBean.setName(bean.getName());
            homeListBean.setOrder(bean.getOrder());
            homeListBean.setSelectedSign(bean.getSelectedSign());
            list.add(homeListBean);
            Collections.sort(list, new Comparator<NavigationBindingBean.NavigationHMDTOListBean>() {
                @Override
                public int compare(NavigationBindingBean.NavigationHMDTOListBean o1, NavigationBindingBean.NavigationHMDTOListBean o2) {
                    int flag = 0;
                    if (o1.getOrder() > o2.getOrder()) {
                        flag = 1;
                    } else if (o1.getOrder() == o2.getOrder()) {
                        flag = 0;
                    } else {
                        flag = -1;
                    }
                    return flag;
                }
            });

        }
        return removeDuplicate(list);
    }


    public List<NavigationBindingBean.NavigationHMDTOListBean> removeDuplicate(List<NavigationBindingBean.NavigationHMDTOListBean> list) {
        // For each position i, later items with the same code are removed by scanning j from the
        // end down to i+1. Going backward means a removal never shifts an item that j has yet to
        // visit. The list is changed in place and also returned.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getCode().equals(list.get(i).getCode())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    //获取无用户默认导航栏
    private void getIndustry() {
        LogUtils.e("行业接口====》》" + Constants.URL_INDUSTRY);
        // params still holds userId and industryProductCode from the navigation request, so it is
        // cleared before industryCode is set.
        params.clear();
        params.put("industryCode", UIUtils.getIndustryCode());
        OkGo.<String>get(Constants.URL_INDUSTRY)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("获取成功行业======>>>>" + s);
                        // Only a body beginning with the Context/Component prefix is parsed. Any
                        // other body gets the retry layout if the view exists, plus the failure
                        // toast.
                        if (s.startsWith("{\"Context\":{\"Component\"")) {
                            getIndustryBean = AppApplication.getGson().fromJson(s, GetIndustryBean.class);
                            if (getIndustryBean.getContext().getComponent() != null) {
                                themeItem.clear();
                                // The field is replaced by the parsed list. The clear above
                                // empties only the previous list object.
                                themeItem = getIndustryBean.getContext().getComponent().getThemeConfigList();
                                //判断用户登录还是没有登陆
                                if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
                                    try {
                                        emptyHome.setErrorType(4);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    addNoLoginNav();
                                } else {
                                    //添加二级导航需要在添加一级导航成功后把行业参数传走
                                    addLoginNav();
                                }
                            } else {
                                try {
                                    // A null component shows the no-data state with this text
                                    // instead of tabs.
                                    emptyHome.setNoDataContent("暂无文献信息");
                                    emptyHome.setErrorType(3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        } else {
                            if (emptyHome != null) {
                                emptyHome.setErrorType(1);
                                emptyHome.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        emptyHome.setErrorType(2);
                                        getUserOrNoUser();
                                    }
                                });
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("获取失败行业======>>>>" + e.toString() + "---" + response);
                        // Every failure here, with or without an HTTP response, shows the toast
                        // and the connectivity-aware retry button. Unlike getNaVInit, no status
                        // codes are told apart.
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);

                        try {
                            emptyHome.setErrorType(1);
                            emptyHome.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //判断网络是否连接
                                    if (EmptyLayout.isConnectivity(mContext)) {
                                        emptyHome.setErrorType(2);
                                        getUserOrNoUser();
                                    } else {
                                        //表示无网络
                                        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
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


    //该方法为没有登陆添加二级导航
    private void addNoLoginNav() {
        // The home page plus at most the first four themes. For example, six themes give five tabs
        // and two themes give three. Both branches add the first min(4, size) themes.
        // mUserCodeList and mOtherCodeList are not rebuilt on this path.
        mChannelList.clear();
        mChannelList.add(new ChannelBean("首页", ""));

        if (themeItem.size() > 0) {
            if (themeItem.size() >= 4) {//判断是否大于等于4
                for (int i = 0; i < 4; i++) {
                    mChannelList.add(new ChannelBean(themeItem.get(i).getThemeName(), themeItem.get(i).getThemeCode()));
                }
            } else {//否则按默认显示
                for (int j = 0; j < themeItem.size(); j++) {
                    mChannelList.add(new ChannelBean(themeItem.get(j).getThemeName(), themeItem.get(j).getThemeCode()));
                }
            }
        }

        mFragList.clear();
        RecommendFragment recommendFragment = new RecommendFragment(UIUtils.getIndustryHomePageUri());
        mFragList.add(recommendFragment);

        // Same layout as initData: index 0 is the recommendation page, and each later index gets a
        // content fragment carrying its position and the channel list.
        for (int i = 1; i < mChannelList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.clear();
            bundle.putInt("selectPos", i);
            bundle.putSerializable("ChannelList", (Serializable) mChannelList);
            NavContentFragment fragment = new NavContentFragment();
            fragment.setArguments(bundle);
            mFragList.add(fragment);
        }

        try {
            MyPagerAdapter adapter = new MyPagerAdapter(getFragmentManager());
            viewpagerHome.setAdapter(adapter);
            mTabHome.setupWithViewPager(viewpagerHome);
            viewpagerHome.setOffscreenPageLimit(100);//最多100个
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    添加有登陆导航
    private void addLoginNav() {
        String jsonIndustry;
        // At most 40 themes are posted. For example, 55 themes send 40 entries and 10 themes send
        // all 10.
        if (themeItem.size() > 40) {
            jsonIndustry = mBetRequest(UIUtils.getIndustryCode(), UIUtils.getUserId(), 40);
        } else {
            jsonIndustry = mBetRequest(UIUtils.getIndustryCode(), UIUtils.getUserId(), themeItem.size());
        }
        LogUtils.e("==========jsonIndustry>>>>>>>>>>>>" + jsonIndustry);
        // The JSON body from mBetRequest is posted with the shared headers. On success the body is
        // ignored and the navigation list is fetched again.
        OkGo.<String>post(Constants.URL_ADD_NAV)
                .headers(headers)
                .upJson(jsonIndustry)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("获取成功添加======>>>>" + s);
                        //获取二级导航
                        getSecondNavagation();

                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("获取失败添加======>>>>" + e.toString() + "---" + response);
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        emptyHome.setErrorType(1);
                        emptyHome.txt_set_net.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //判断网络是否连接
                                if (EmptyLayout.isConnectivity(mContext)) {
                                    emptyHome.setErrorType(2);
                                    getUserOrNoUser();
                                } else {
                                    //表示无网络
                                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                    startActivityForResult(intent, 110);
                                }
                            }
                        });
                    }


                });
    }


    //添加导航成功过后获取二级导航信息
    private void getSecondNavagation() {
        // The same endpoint and parameters as getNaVInit, called after defaults have been posted.
        params.clear();
        params.put("userId", UIUtils.getUserId());
        params.put("industryProductCode", UIUtils.getIndustryCode());

        OkGo.<String>get(Constants.URL_NAV)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("获取成功导航======>>>>" + s);
                        // A body without the navigation prefix is routed to this callback's own
                        // onError, with the body as the exception message. The user sees the toast
                        // and error layout.
                        if (!s.startsWith("{\"NavigationHMDTOList\"")) {
                            onError(call, response, new Exception(s));
                            return;
                        }
                        navigationChild = AppApplication.getGson().fromJson(s, NavigationBindingBean.class);
                        // Unlike getNaVInit, an empty list is not sent back to getIndustry.
                        // initData then builds just the home page, so the post-and-fetch chain
                        // runs at most once per load.
                        navigationBindingModelChild = navigationChild.getNavigationBindingModelChilds();
                        mAllList.clear();
                        mAllList.add(new ChannelBean("首页", ""));
                        for (int i = 0; i < navigationBindingModelChild.size(); i++) {
                            mAllList.add(new ChannelBean(navigationBindingModelChild.get(i).getName(), navigationBindingModelChild.get(i).getCode()));
                        }
                        LogUtils.e("获取成功导航======>>>>" + navigationBindingModelChild.size());
                        try {
                            emptyHome.setErrorType(4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        initData();

                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("获取失败导航======>>>>" + e.toString() + "---" + response);
                        UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        try {
                            emptyHome.setErrorType(1);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                    }
                });
    }

    //返回添加一级导航请求的json
    public String mBetRequest(String IndustryProductCode, int UserId, int i) {
        // Builds {IndustryProductCode, UserId, NavigationBindingModelChilds:[…]} from the first i
        // themes, so i must not exceed themeItem.size(). Order starts at 2 and rises by one per
        // theme. The first four are marked "Y" and the rest "N". For example, i = 6 gives orders 2
        // to 7, with themes 0 to 3 selected. A JSONException is only printed, and the partly built
        // object is still returned.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("IndustryProductCode", IndustryProductCode);
            jsonObj.put("UserId", UserId);
            JSONArray jsonArr = new JSONArray();
            for (int j = 0; j < i; j++) {
                JSONObject jsonObj1 = new JSONObject();
                jsonObj1.put("Id", 1);
                jsonObj1.put("Name", themeItem.get(j).getThemeName());
                jsonObj1.put("Code", themeItem.get(j).getThemeCode());
                LogUtils.e("======>>>>" + themeItem.get(j).getThemeCode());
                jsonObj1.put("Order", j + 2);
                if (j < 4) {
                    jsonObj1.put("SelectedSign", "Y");
                } else {
                    jsonObj1.put("SelectedSign", "N");
                }
                jsonArr.put(jsonObj1);
            }

            jsonObj.put("NavigationBindingModelChilds", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    //关闭订阅事件
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration check in onCreateView, so a rebuilt view
        // registers again. Events are not delivered while no view exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A logged-out user is sent to the login dialog. Otherwise ChannelActivity opens with
            // request code 0 and receives the user, other and full channel lists, the current tab
            // index, and that tab's code as titlePos. Exceptions from reading titlePos are caught
            // and only printed.
            case R.id.ll_add:
                if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
                    Intent intent_login = new Intent(getActivity(), ShowLoginDialogActivity.class);
                    startActivity(intent_login);
                } else {
                    Intent add = new Intent();

                    add.putStringArrayListExtra("mUserCodeList", mUserCodeList);
                    add.putExtra("mAllList", (Serializable) mAllList);
                    add.putStringArrayListExtra("mOtherCodeList", mOtherCodeList);

                    add.putExtra("selectPos", selectPos);
                    try {
                        add.putExtra("titlePos", mUserCodeList.get(selectPos));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    add.setClass(getActivity(), ChannelActivity.class);
                    startActivityForResult(add, 0);
                }
                break;
            case R.id.img_search:
            // The search icon and the search bar both open the same search screen.
            case R.id.ll_search:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActionActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // ChannelActivity may return "flag" holding a tab index as text. Non-empty text is
            // parsed and selected, and non-numeric text is ignored by the catch.
            case 0:
                if (data != null && data.hasExtra("flag")) {
                    try {
                        if (!data.getStringExtra("flag").equals("")) {
                            viewpagerHome.setCurrentItem(Integer.parseInt(data.getStringExtra("flag")));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;

            case 110:
                // Returning from system settings reloads only if a connection now exists.
                // Otherwise the retry layout stays.
                if (EmptyLayout.isConnectivity(mContext)) {
                    emptyHome.setErrorType(2);
                    getUserOrNoUser();
                }
                break;
        }
    }


    /**
     * Reads mFragList and mChannelList on every call rather than copying them, so count, titles
     * and pages follow the fields' current contents.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mChannelList.get(position).getName();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Each fragment instance has its own id, so a rebuilt list is not confused with
            // fragments the manager already holds for the same position.
            return mFragList.get(position).hashCode();
        }
    }
}
