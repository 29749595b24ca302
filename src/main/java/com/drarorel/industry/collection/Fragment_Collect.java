/*
 * Lists the logged-in user's saved articles in a swipe list and lets a swipe remove one.
 * initCollectData either shows a not-logged-in panel or builds the Authorization header, adapter
 * and swipe menu, then calls getCollectContent. The fetch reply replaces valueList, reloads the
 * adapter, rebuilds the parallel lookup lists and caches file names in SelfSharedPreferences. A
 * successful removal posts "cancle" on EventBus, which this fragment also receives and answers by
 * reloading. The params and headers fields are shared by every request.
 */
package com.drarorel.industry.collection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.MainActivity;
import com.drarorel.industry.R;
import com.drarorel.industry.collection.adapter.Menu_CollectAdapter;
import com.drarorel.industry.collection.bean.CollectBean;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.common.view.swipemenu.SwipeMenu;
import com.drarorel.industry.common.view.swipemenu.SwipeMenuCreator;
import com.drarorel.industry.common.view.swipemenu.SwipeMenuItem;
import com.drarorel.industry.common.view.swipemenu.SwipeMenuListView;
import com.drarorel.industry.order.OrderArticleContentActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏fragment
 */
public class Fragment_Collect extends Fragment {

    private Context mContext;
    private SwipeMenuListView swipeRyCollect;
    private EmptyLayout emptyCollect;
    private Menu_CollectAdapter mMenuAdapter;
    private LinearLayout llNoLogin;
    private TextView txtDefaultNoLogin;
    private TextView txtDefaultContent;
    /**
     * Query parameters shared by the fetch and the delete path; each path clears it before filling
     * it, so values from the other never carry over.
     */
    private HttpParams params = new HttpParams();
    /**
     * Rebuilt on each initCollectData call and sent with both the fetch and the delete request.
     */
    private HttpHeaders headers = new HttpHeaders();
    /**
     * Rows backing the adapter; a non-empty fetch swaps in the server's list object rather than
     * copying into this one.
     */
    private List<CollectBean.ValueBean> valueList = new ArrayList<>();
    /**
     * Last parsed fetch reply.
     */
    private CollectBean collectBean;

    /**
     * Builds the fragment with an empty argument bundle; CollectionFragment uses it as its second
     * tab.
     */
    public static Fragment_Collect newInstance() {
        Bundle args = new Bundle();
        Fragment_Collect fragment = new Fragment_Collect();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();
        // Registered in onCreate and unregistered in onDestroyView; onCreateView registers again
        // when a view is rebuilt without a new onCreate.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 相当于activity的setContentView,加载布局，以便后续查找里面的控件
        View rootView = inflater.inflate(R.layout.fragment_collect, null);
        initView(rootView);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // 初始化控件
    private void initView(View rootView) {
        swipeRyCollect = rootView.findViewById(R.id.swipe_ry_collect);
        emptyCollect = rootView.findViewById(R.id.empty_collect);
        llNoLogin =  rootView.findViewById(R.id.ll_no_login);
        txtDefaultNoLogin =  rootView.findViewById(R.id.txt_default_noLogin);
        txtDefaultContent =  rootView.findViewById(R.id.txt_default_content);

    }

    /**
     * Parallel lists indexed like valueList: for each row, the table name, a product code taken
     * from the table name, the file name and the resource type.
     */
    List<String> stringPCList = new ArrayList<>();
    List<String> stringTNList = new ArrayList<>();
    List<String> stringFNList = new ArrayList<>();
    List<String> typeList = new ArrayList<>();
    // 把表名、产品码、文件名、类型存到列表
    private void getStringList() {
        LogUtils.e("=========>>>>>articleBeanList"+valueList.size());
        // Rebuilt from valueList, so the lists match the rows shown.
        stringPCList.clear();
        stringTNList.clear();
        stringFNList.clear();
        typeList.clear();

        // For table name "ABCD1234" the product code is "ABCD"; a name shorter than four
        // characters, such as "AB", is used whole, since substring(0, 4) would throw on it.
        for (int i = 0; i < valueList.size(); i++) {
            stringTNList.add(valueList.get(i).getTableName());
            if(valueList.get(i).getTableName().length()>=4){
                stringPCList.add(valueList.get(i).getTableName().substring( 0, 4 ));
            }else{
                stringPCList.add(valueList.get(i).getTableName());
            }
            stringFNList.add(valueList.get(i).getFileName());
            typeList.add(valueList.get(i).getResourceType());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initCollectData can read and change the views' visibility.
        initCollectData();
    }

    private void initCollectData() {
        //未登录状态
        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null){
            if(llNoLogin.getVisibility() == View.GONE){
                llNoLogin.setVisibility(View.VISIBLE);
                txtDefaultNoLogin.setText("您还未收藏过文献");
                txtDefaultContent.setVisibility(View.GONE);
            }
            return;
        }
        //登录状态
        if(llNoLogin.getVisibility() == View.VISIBLE){
            llNoLogin.setVisibility(View.GONE);
        }
        if(swipeRyCollect.getVisibility() == View.GONE){
            swipeRyCollect.setVisibility(View.VISIBLE);
        }

        // Cleared so the current token replaces the previous Authorization value on every reload.
        headers.clear();

        if (SelfSharedPreferences.getInstance(getContext()).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            // Signed with the stored login token, private key id and public key, and sent with the
            // "Custom " prefix.
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }

        // Order matters: initSwipeRy creates mMenuAdapter before getCollectContent starts a
        // request whose reply calls it, and the headers above must be set before that request is
        // built.
        initSwipeRy();
        getCollectContent();
        setCancleSwipe();

    }

    //初始化SwipeMenuListView
    private void initSwipeRy() {
        // Type 2 is the loading state; it stays until the fetch reply picks another type.
        emptyCollect.setErrorType(2);
        // A new adapter is built on each call, so each reload starts from the current valueList.
        mMenuAdapter = new Menu_CollectAdapter(mContext, valueList);
        swipeRyCollect.setAdapter(mMenuAdapter);
        // Built now so clicks already work on rows present before the fetch returns.
        getStringList();

        /* 条目点击监听 */
        mMenuAdapter.setOnItemClickListener(new Menu_CollectAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent();
                // These lists are rebuilt whenever the rows change, so a position reads its row.
                intent.putExtra("tablename", stringTNList.get(position));
                intent.putExtra("filename", stringFNList.get(position));
                intent.putExtra("productCode", stringPCList.get(position));
                intent.setClass(mContext, OrderArticleContentActivity.class);
                startActivity(intent);
            }
        });
    }

    //删除条目
    private void setCancleSwipe() {
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 创建“取消收藏”按钮
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float density = dm.density;
                // Button width is 75 dp in pixels: at density 2.0 that is 150 px, at 3.0 it is 225
                // px.
                int A = (int) (75 * density);

                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#EF4646")));
                deleteItem.setWidth(A);
                deleteItem.setTitle("取消收藏");
                deleteItem.setTitleSize(14);
                deleteItem.setTitleColor(Color.WHITE);
                // This single item is index 0, the only index the click listener handles.
                menu.addMenuItem(deleteItem);

            }
        };
        // 设置swipemenulistview的样式
        swipeRyCollect.setMenuCreator(swipeMenuCreator);

        // 取消收藏
        swipeRyCollect.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                //取消收藏并更新本地
                switch (index) {
                    case 0:
                        params.clear();
                        // The row is kept now, since the list may change before the reply.
                        final CollectBean.ValueBean item = valueList.get(position);
                        params.put("collectionUserId", valueList.get(position).getId(), new boolean[0]);

                        // The row's id goes into the URL path in parentheses; an id of 42 gives
                        // URL_DELETE_COLLECT + "(collectionUserId=42)".
                        OkGo.<String>get(Constants.URL_DELETE_COLLECT + "(collectionUserId="+valueList.get(position).getId()+")")
                                .headers(headers)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        LogUtils.e("=======收藏取消成功>>>>>>" + s);
                                        // Marks the file as not collected under its file-name key,
                                        // the same key getCollectContent sets to true.
                                        SelfSharedPreferences.getInstance(mContext).Save(item.getFileName(), false);
                                        // This fragment is registered too, so onEvent receives the
                                        // message and reruns initCollectData, which rebuilds the
                                        // adapter and fetches again; any other registered
                                        // subscriber also gets it.
                                        EventBus.getDefault().post("cancle");
                                        Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                                        // A reload that came first no longer holds the row.
                                        if (valueList.indexOf(item) >= 0) {
                                            mMenuAdapter.removeItem(valueList.indexOf(item));
                                        }
                                        // With no rows left the empty layout switches to type 3.
                                        if (valueList.size() == 0){
                                            emptyCollect.setErrorType(3);
                                        }
                                        stringPCList.clear();
                                        stringTNList.clear();
                                        stringFNList.clear();
                                        typeList.clear();
                                        getStringList();
                                        //使本条目不在显示
                                        getCollectContent();
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        LogUtils.e("=======收藏取消失败>>>>>>" + e.toString() + "  " + response);
                                        // On failure the row stays and nothing local is changed.
                                        UIUtils.showToast("取消失败");

                                    }
                                });
                        break;
                }
                return false;
            }
        });

    }

    // 从服务器获取收藏的内容
    public void getCollectContent() {

        // Clearing first drops any collectionUserId left by a delete.
        params.clear();
        // Paging and sort options go out as query parameters: skip 1, top 4, ordered by Id
        // descending.
        params.put("skip", 1, new boolean[0]);
        params.put("top", 4, new boolean[0]);
        params.put("$orderby", "Id desc", new boolean[0]);

        // The user id goes into the URL path in parentheses; the reply arrives later on the
        // callback, after other loads may have run.
        OkGo.<String>get(Constants.URL_GET_COLLECT + "(userId=" + UIUtils.getUserId() + ")")
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=======收藏获取成功>>>>>>" + s);
                        // A body that does not begin with the OData context key counts as a
                        // failure: the error state with a retry button is shown and parsing is
                        // skipped.
                        if (!s.startsWith("{\"@odata.context\":")) {
                            try {
                                if (emptyCollect != null) {
                                    emptyCollect.setErrorType(1);
                                    emptyCollect.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            emptyCollect.setErrorType(2);
                                            getCollectContent();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            return;
                        }

                        // Gson maps the body onto CollectBean; its value list holds the rows.
                        collectBean = AppApplication.getGson().fromJson(s, CollectBean.class);

                        if (collectBean != null) {
                            if (collectBean.getValue().size() != 0) {

                                try {
                                    emptyCollect.setErrorType(4);//只是控制空界面消失 //先隐藏错误界面
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //更新adapter
                                valueList = collectBean.getValue();
                                mMenuAdapter.reloadListView(valueList, true);
                                getStringList();
                                //缓存收藏列表文件名
                                List<String> list = new ArrayList<>();
                                list.clear();
                                for (int i = 0; i < valueList.size(); i++) {
                                    list.add(valueList.get(i).getFileName());
                                    SelfSharedPreferences.getInstance(mContext).Save(valueList.get(i).getFileName(), true);
                                    SelfSharedPreferences.getInstance(mContext).Save(valueList.get(i).getFileName() + "101", valueList.get(i).getId());
                                }
                                SelfSharedPreferences.getInstance(mContext).Save("collectList",list.toString());
                                LogUtils.e("==========getCollectList>>>>>>>>>>>" + UIUtils.getCollectList());

                            } else {
                                //清空列表
                                valueList.clear();
                                mMenuAdapter.reloadListView(valueList, true);
                                try {
                                    emptyCollect.setErrorType(4);//只是控制空界面消失 //先隐藏错误界面
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The prompt and its link are set only when the panel is
                                    // hidden, so a repeated empty reply does not bind the listener
                                    // again.
                                    if (llNoLogin.getVisibility() == View.GONE) {
                                        llNoLogin.setVisibility(View.VISIBLE);
                                        txtDefaultNoLogin.setText("您还没有收藏过文献");
                                        txtDefaultContent.setText("去收藏");
                                        txtDefaultContent.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //跳回index
                                                ((MainActivity) mContext).jumpToHome();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                emptyCollect.setErrorType(4);//只是控制空界面消失 //先隐藏错误界面
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (llNoLogin.getVisibility() == View.GONE) {
                                llNoLogin.setVisibility(View.VISIBLE);
                                txtDefaultNoLogin.setText("您还没有收藏过文献");
                                txtDefaultContent.setText("去收藏");
                                txtDefaultContent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //跳回index
                                        ((MainActivity) mContext).jumpToHome();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=======收藏获取失败>>>>>>" + e.toString() + "  " + response);
                        // No response at all, such as with no connection, shows the retry state.
                        // Its button fetches again when connected; otherwise it opens system
                        // settings with request code 110, and onActivityResult retries on return.
                        if(response == null){
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            if(emptyCollect !=null){
                                emptyCollect.setErrorType(1);
                                emptyCollect.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (EmptyLayout.isConnectivity(mContext)) {
                                            //显示loading
                                            emptyCollect.setErrorType(2);
                                            //开启数据请求事件
                                            getCollectContent();
                                        } else {
                                            //开启网络设置界面
                                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                            startActivityForResult(intent, 110);
                                        }
                                    }
                                });
                            }
                            return;
                        }

                        // A page left while the fetch ran shows nothing.
                        if (!isAdded()) {
                            return;
                        }
                        // The status code chooses the message: 637 shows the login_again dialog,
                        // the codes listed next show the login_industry dialog, and any other code
                        // falls back to the error state with retry.
                        if (response.code() == 637) {
                            DialogUtils.showDialog(getActivity(), getResources().getString(R.string.login_again));
                        } else if(response.code() == 612
                                ||response.code() == 640
                                ||response.code() == 642
                                ||response.code() == 616
                                ||response.code() == 902
                                ||response.code() == 613
                                ||response.code() == 636
                                ||response.code() == 647
                                ||response.code() == 908
                                ||response.code() == 905){
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        }else{
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            try {
                                emptyCollect.setErrorType(1);
                                emptyCollect.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        emptyCollect.setErrorType(2);
                                        getCollectContent();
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
     * 获取通知信息
     * <p>
     * <p>
     * ThreadMode.MAIN: 在主线程中
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final String msg) {
        // "cancle" (after a removal) and "login" both clear the lookup lists and rerun the full
        // load, which also rebuilds the headers with the current token.
        if (msg.equals("cancle")) {
            stringPCList.clear();
            stringTNList.clear();
            stringFNList.clear();
            typeList.clear();
            initCollectData();
        }else if(msg.equals("login")){
            stringPCList.clear();
            stringTNList.clear();
            stringFNList.clear();
            typeList.clear();
            initCollectData();
        }else if(msg.equals("login_out")){
            if(SelfSharedPreferences.getInstance(getContext()).Read("userId") == null){
                if(llNoLogin.getVisibility() == View.GONE){
                    llNoLogin.setVisibility(View.VISIBLE);
                    txtDefaultNoLogin.setText("您还未收藏过文献");
                    txtDefaultContent.setVisibility(View.GONE);
                }
                if(swipeRyCollect.getVisibility() == View.VISIBLE){
                    swipeRyCollect.setVisibility(View.GONE);
                }
                if(emptyCollect.getVisibility() == View.VISIBLE){
                    emptyCollect.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the request code used when the retry button opens system settings; returning from
        // there retries the fetch whatever the result code.
        if (requestCode == 110) {
            emptyCollect.setErrorType(2);
            getCollectContent();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every event handler touches views, so unregistering here keeps them from running while
        // no view exists.
        EventBus.getDefault().unregister(this);
    }

    private void refreshData() {
    }

}
