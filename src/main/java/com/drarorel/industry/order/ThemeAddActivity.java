/*
 * Shows a two-level theme picker. The top list holds theme groups fetched from the server, and the
 * lower list holds the children of the selected group. A theme counts as subscribed when
 * SelfSharedPreferences holds a non-empty value under its theme code; that value is the id the
 * server returned when it was subscribed. Toggling a child collects unsent changes in
 * orderChildList (new subscriptions) and cancelOrderChildList (codes to cancel), and finishBtn1
 * sends them. onCreate must run initView before initListener and initThemeAddData, because the
 * listeners and callbacks use the views and adapters it creates, and every request reuses the
 * headers initThemeAddData builds.
 */
package com.drarorel.industry.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.BaseActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.order.adapter.ThemeHomeAdapter;
import com.drarorel.industry.order.adapter.ThemeSonAdapter;
import com.drarorel.industry.order.orderModel.OrderThemeSuccessId;
import com.drarorel.industry.order.orderModel.ThemeDataBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeAddActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_img;
    private RelativeLayout finishBtn1, finishBtn2;
    private EmptyLayout empty_period;
    /**
     * Reused by requestThemeData and cleared before each use; buttonOrderClick and
     * buttonCancalOrderClick build their own local maps with the same name instead.
     */
    private HttpParams params = new HttpParams();
    /**
     * Filled once by initThemeAddData and shared by the theme list request and both subscription
     * requests, so every request carries the Authorization value built at load or at the last
     * login/logout event.
     */
    private HttpHeaders headers = new HttpHeaders();
    private ListView theme_home, theme_son;
    /**
     * The same list instance is handed to ThemeHomeAdapter, so it is only ever changed in place
     * (clear/addAll); assigning a new list here would leave the adapter drawing the old one.
     */
    private List<ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean> themeConfigList = new ArrayList<>();
    private ThemeHomeAdapter themeHomeAdapter;
    /**
     * Rebuilt on every group selection and shared with ThemeSonAdapter in the same way; entries
     * can be synthetic copies of a childless group (see the click handler).
     */
    private List<ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean.ChildrenBean> childrenBeanList = new ArrayList<>();
    private ThemeSonAdapter themeSonAdapter;
    private ThemeDataBean themeDataBean;
    /**
     * Pending subscriptions, each a map with "Code" and "Name" keys; only codes without a stored
     * id enter here, and the whole list is sent as ThemeBindingModelChilds.
     */
    private List<Map<String, Object>> orderChildList = new ArrayList<>();
    /**
     * Pending cancellations as theme codes; only codes that already have a stored id enter here,
     * because buttonCancalOrderClick turns each code back into that id.
     */
    private List<String> cancelOrderChildList = new ArrayList<>();
    private OrderThemeSuccessId orderThemeSuccessId;
    private List<OrderThemeSuccessId.ValueBean> themesBeanList = new ArrayList<>();
    private Context mContext = this;
/**
 * Set to true after any successful subscribe or cancel, so that leaving the screen posts
 * "orderTheme" on the EventBus only when something actually changed.
 */
private  boolean isClick=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_addtheme_search_view);
        // Registration here is paired with unregister in onDestroy; onEvent can therefore run for
        // as long as the activity lives.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initThemeAddData();
    }

    /**
     * Also called again from onEvent after a login, which creates new adapters around the same
     * list objects and sets the back and finishBtn1 listeners again.
     */
    protected void initView() {
        theme_home = (ListView) findViewById(R.id.theme_home);
        themeHomeAdapter = new ThemeHomeAdapter(mContext, themeConfigList);
        theme_home.setAdapter(themeHomeAdapter);
        theme_home.setDivider(null);
        theme_son = (ListView) findViewById(R.id.theme_son);
        themeSonAdapter = new ThemeSonAdapter(mContext, childrenBeanList);
        theme_son.setAdapter(themeSonAdapter);
        back_img = (RelativeLayout) findViewById(R.id.back);
        back_img.setOnClickListener(this);
        finishBtn1 = (RelativeLayout) findViewById(R.id.finishBtn1);
        finishBtn2 = (RelativeLayout) findViewById(R.id.finishBtn2);
        empty_period = (EmptyLayout) findViewById(R.id.empty_period);
        // Only finishBtn1 gets a click handler here; finishBtn2 is just swapped in whenever
        // nothing is pending.
        finishBtn1.setOnClickListener(this);
    }

    private void initListener() {
        theme_home.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps exactly one group marked as selected: the clicked position becomes true
                // and every other becomes false.
                for (int j = 0; j < themeConfigList.size(); j++) {
                    if (j == position) {
                        themeConfigList.get(j).setSelect(true);
                    } else {
                        themeConfigList.get(j).setSelect(false);
                    }
                }
                childrenBeanList.clear();
                // A group without children gets one synthetic child carrying the group's own code
                // and name, so a flat group can still be toggled and subscribed like any child.
                if (themeConfigList.get(position).getChildren() == null) {
                    ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean.ChildrenBean childrenBean =
                            new ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean.ChildrenBean();
                    childrenBean.setThemeCode(themeConfigList.get(position).getThemeCode());
                    childrenBean.setThemeName(themeConfigList.get(position).getThemeName());
                    childrenBeanList.add(childrenBean);
                    // A null or empty stored value means not subscribed; any other value is a
                    // stored subscription id and marks the row selected.
                    if (SelfSharedPreferences.getInstance(mContext).Read(themeConfigList.get(position).getThemeCode()) == null || SelfSharedPreferences.getInstance(mContext).Read(themeConfigList.get(position).getThemeCode()).equals("")) {
                        childrenBeanList.get(0).setSelect(false);
                    } else {
                        childrenBeanList.get(0).setSelect(true);
                    }
                } else {
                    childrenBeanList.addAll(themeConfigList.get(position).getChildren());
                    for (int j = 0; j < childrenBeanList.size(); j++) {
                        if (SelfSharedPreferences.getInstance(mContext).Read(childrenBeanList.get(j).getThemeCode()) == null || SelfSharedPreferences.getInstance(mContext).Read(childrenBeanList.get(j).getThemeCode()).equals("")) {
                            childrenBeanList.get(j).setSelect(false);
                        } else {
                            childrenBeanList.get(j).setSelect(true);
                        }
                    }
                }
                // Overlays unsent changes on the stored state so switching groups does not lose
                // toggles: a code waiting in orderChildList shows as selected and one in
                // cancelOrderChildList shows as deselected. For example, a child with stored id
                // whose code is in the cancel list is first set true from storage, then set false
                // here.
                for (int j = 0; j < childrenBeanList.size(); j++) {
                    for (int k = 0; k < orderChildList.size(); k++) {
                        if (childrenBeanList.get(j).getThemeCode().equals(orderChildList.get(k).get("Code"))) {
                            childrenBeanList.get(j).setSelect(true);
                        }
                    }
                }
                for (int j = 0; j < childrenBeanList.size(); j++) {
                    for (int k = 0; k < cancelOrderChildList.size(); k++) {
                        if (childrenBeanList.get(j).getThemeCode().equals(cancelOrderChildList.get(k))) {
                            childrenBeanList.get(j).setSelect(false);
                        }
                    }
                }
                themeHomeAdapter.notifyDataSetChanged();
                themeSonAdapter.notifyDataSetChanged();
            }
        });
        theme_son.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a stored userId, any child tap opens the login dialog activity and
                // closes this screen instead of toggling.
                if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId") == null) {
                    Intent intent = new Intent(AppApplication.getContext(), ShowLoginDialogActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // The four toggle cases: selected with no stored id means it was a pending
                    // subscription, so it is removed from orderChildList; selected with a stored
                    // id queues a cancellation. Unselected with no stored id queues a
                    // subscription; unselected with a stored id undoes a pending cancellation.
                    if (childrenBeanList.get(position).isSelect()) {
                        childrenBeanList.get(position).setSelect(false);
                        if (SelfSharedPreferences.getInstance(mContext).Read(childrenBeanList.get(position).getThemeCode()) == null || SelfSharedPreferences.getInstance(mContext).Read(childrenBeanList.get(position).getThemeCode()).equals("")) {
                            for (int i = 0; i < orderChildList.size(); i++) {
                                if (orderChildList.get(i).get("Code").equals(childrenBeanList.get(position).getThemeCode())) {
                                    orderChildList.remove(i);
                                }
                            }
                        } else {
                            cancelOrderChildList.add(childrenBeanList.get(position).getThemeCode());
                        }
                    } else {
                        childrenBeanList.get(position).setSelect(true);
                        if (SelfSharedPreferences.getInstance(mContext).Read(childrenBeanList.get(position).getThemeCode()) == null || SelfSharedPreferences.getInstance(mContext).Read(childrenBeanList.get(position).getThemeCode()).equals("")) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("Code", childrenBeanList.get(position).getThemeCode());
                            map.put("Name", childrenBeanList.get(position).getThemeName());
                            orderChildList.add(map);
                        } else {
                            for (int i = 0; i < cancelOrderChildList.size(); i++) {
                                if (cancelOrderChildList.get(i).equals(childrenBeanList.get(position).getThemeCode())) {
                                    cancelOrderChildList.remove(i);
                                }
                            }
                        }
                    }
                    // finishBtn1 (submit) is shown while either pending list has entries and
                    // finishBtn2 otherwise; the same swap is repeated after each successful
                    // request.
                    if (orderChildList.size() == 0 && cancelOrderChildList.size() == 0) {
                        finishBtn1.setVisibility(View.GONE);
                        finishBtn2.setVisibility(View.VISIBLE);
                    } else {
                        finishBtn2.setVisibility(View.GONE);
                        finishBtn1.setVisibility(View.VISIBLE);
                    }
                    themeSonAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Builds the Authorization header: a guest value from the fixed key id and RsaHelper's public
     * key when no userId is stored, otherwise one from the user's login token and keys.
     */
    private void initThemeAddData() {
        headers.clear();
        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId,
                    RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(),
                    UIUtils.getPublicKey()));
        }
        // Puts empty_period into state 2 before the request, the same state every retry handler
        // sets before calling requestThemeData again.
        empty_period.setErrorType(2);
        requestThemeData();
    }

    /**
     * Fetches the theme groups for the current industry code; on success it hands the body to
     * getThemeData, and on failure it shows state 1 of empty_period with a retry on txt_set_net or
     * a dialog chosen by HTTP code.
     */
    protected void requestThemeData() {
        params.clear();
        params.put("industryCode", UIUtils.getIndustryCode());
        OkGo.<String>get(Constants.URL_GET_THEME_DATA).headers(headers).params(params).execute(
                new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("===========获取主题列表成功>>>>>>>>>" + s);
                        // A body is accepted only if it starts with the exact JSON prefix for
                        // Context.Component; any other body, even with a successful status, is
                        // handled as a failure with a retry button.
                        if (!s.startsWith("{\"Context\":{\"Component\"")) {
                            try {
                                empty_period.setErrorType(1);
                                empty_period.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        empty_period.setErrorType(2);
                                        requestThemeData();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                        } else {
                            getThemeData(s);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("===========获取主题列表失败>>>>>>>>>" + e.toString() + "  " +
                                response);
                        // A null response means no HTTP response arrived; the retry button then
                        // checks connectivity and, when offline, opens the system settings screen
                        // (request code 110) instead of requesting again.
                        if (response == null) {
                            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                            try {
                                empty_period.setErrorType(1);
                                empty_period.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (EmptyLayout.isConnectivity(mContext)) {
                                            empty_period.setErrorType(2);
                                            requestThemeData();
                                        } else {
                                            Intent intent = new Intent("android.settings.SETTINGS");
                                            startActivityForResult(intent, 110);
                                        }
                                    }
                                });
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            // 637 shows the login_again dialog and the listed group of codes shows
                            // login_industry; any other code shows the failure toast and the retry
                            // state.
                            if (response.code() == 637) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                    || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                                    || response.code() == 908 || response.code() == 905) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else {
                                UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
                                empty_period.setErrorType(1);
                                empty_period.txt_set_net.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        empty_period.setErrorType(2);
                                        requestThemeData();
                                    }
                                });
                            }
                        }
                    }
                }
        );
    }

    /**
     * Parses the theme response and selects the first group by default, building its child list
     * the same way the group click handler does but without the pending-change overlay, since this
     * runs at load when nothing is pending.
     */
    private void getThemeData(String s) {
        themeDataBean = AppApplication.getGson().fromJson(s, ThemeDataBean.class);
        if (themeDataBean != null) {
            // getContext() is dereferenced without a check, so a parsed body missing Context would
            // throw here.
            if (themeDataBean.getContext().getComponent() != null) {
                themeConfigList.clear();
                themeConfigList.addAll(themeDataBean.getContext().getComponent().getThemeConfigList());
                // A non-empty list switches empty_period to state 4 and fills both lists; an empty
                // list or a null Component switches it to state 3.
                if (themeConfigList != null && !themeConfigList.isEmpty()) {
                    empty_period.setErrorType(4);
                    themeConfigList.get(0).setSelect(true);
                    childrenBeanList.clear();
                    if (themeConfigList.get(0).getChildren() == null) {
                        ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean.ChildrenBean childrenBean =
                                new ThemeDataBean.ContextBean.ComponentBean.ThemeConfigListBean.ChildrenBean();
                        childrenBean.setThemeCode(themeConfigList.get(0).getThemeCode());
                        childrenBean.setThemeName(themeConfigList.get(0).getThemeName());
                        childrenBeanList.add(childrenBean);
                        if (SelfSharedPreferences.getInstance(mContext).Read(themeConfigList.get(0).getThemeCode()) == null || SelfSharedPreferences.getInstance(mContext).Read(themeConfigList.get(0).getThemeCode()).equals("")) {
                            childrenBeanList.get(0).setSelect(false);
                        } else {
                            childrenBeanList.get(0).setSelect(true);
                        }
                    } else {
                        childrenBeanList.addAll(themeConfigList.get(0).getChildren());
                        for (int j = 0; j < childrenBeanList.size(); j++) {
                            if (SelfSharedPreferences.getInstance(mContext).Read(childrenBeanList.get(j).getThemeCode()) == null || SelfSharedPreferences.getInstance(mContext).Read(childrenBeanList.get(j).getThemeCode()).equals("")) {
                                childrenBeanList.get(j).setSelect(false);
                            } else {
                                childrenBeanList.get(j).setSelect(true);
                            }
                        }
                    }
                    // Both adapters must be notified because the lists were changed in place
                    // behind them.
                    themeHomeAdapter.notifyDataSetChanged();
                    themeSonAdapter.notifyDataSetChanged();
                } else {
                    empty_period.setErrorType(3);
                }
            } else {
                if (empty_period != null) {
                    empty_period.setErrorType(3);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back and the hardware back key share the same rule: post "orderTheme" only if isClick is
        // set, then finish.
        switch (v.getId()) {
            case R.id.back:
                if (isClick){
                    EventBus.getDefault().post("orderTheme");
                }
                finish();
                break;
            case R.id.finishBtn1:
                // Both checks can pass for one click, which then sends a subscribe request and a
                // cancel request independently; each callback clears only its own list.
                if (orderChildList.size() != 0) {
                    buttonOrderClick();
                }
                if (cancelOrderChildList.size() != 0){
                    buttonCancalOrderClick();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish() runs before the default back handling, so the event post happens whichever of
        // the two then closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isClick){
                EventBus.getDefault().post("orderTheme");
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends every pending subscription in one POST, for example
     * {"UserId":..,"IndustryProductCode":..,"ThemeBindingModelChilds":[{"Code":..,"Name":..}]},
     * and does nothing but show a toast when offline.
     */
    private void buttonOrderClick() {
        if (EmptyLayout.isConnectivity(this)) {
            Map<String, Object> params = new HashMap<>();
            params.put("UserId", UIUtils.getUserId());
            params.put("IndustryProductCode", UIUtils.getIndustryCode());
            params.put("ThemeBindingModelChilds", orderChildList);
            String toJson = new Gson().toJson(params);
            LogUtils.e("===========toJson>>>>>>>>>>>>" + toJson);
            OkGo.<String>post(Constants.URL_ORDER_SYSYTEM_THEME).headers(headers).upJson(toJson)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e("订阅成功系统主题返回的数据======>>>>" + s);
                            orderThemeSuccessId = AppApplication.getGson().fromJson(s, OrderThemeSuccessId.class);
                            // Each returned Code/Id pair is stored so later reads of that code
                            // find a non-empty id and treat the theme as subscribed; this is also
                            // the id a later cancellation sends.
                            themesBeanList = orderThemeSuccessId.getValue();
                            for (int i = 0; i < themesBeanList.size(); i++) {
                                SelfSharedPreferences.getInstance(AppApplication.getContext()).Save(themesBeanList.get(i).getCode(), themesBeanList.get(i).getId());
                            }
                            UIUtils.showToast("操作成功");
                            // Clearing the pending list and swapping the buttons keeps the screen
                            // in line with the new stored state; the rows already show as
                            // selected, so no adapter refresh is needed.
                            orderChildList.clear();
                            finishBtn1.setVisibility(View.GONE);
                            finishBtn2.setVisibility(View.VISIBLE);
                            isClick=true;


                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e("订阅系统主题成功返回的数据失败======>>>>" + e.toString() + "---" + response);
                            if (response == null) {
                                Toast.makeText(mContext, "订阅失败", Toast.LENGTH_LONG).show();
                            } else {
                                if (response.code() == 637) {
                                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                                } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                        || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                                        || response.code() == 908 || response.code() == 905) {
                                    DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                                } else {
                                    Toast.makeText(mContext, "订阅失败", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns each pending cancellation code into its stored subscription id and posts them as
     * {"Ids":[...]}. Read(...).toString() needs a stored value for every code, which holds because
     * codes enter cancelOrderChildList only when a non-empty id is stored.
     */
    private void buttonCancalOrderClick() {
        if (EmptyLayout.isConnectivity(this)) {
            Map<String, Object> params = new HashMap<>();
            List<String> list=new ArrayList<>();
            for (int i = 0; i < cancelOrderChildList.size(); i++) {
                list.add(SelfSharedPreferences.getInstance(mContext).Read(cancelOrderChildList.get(i)).toString());
            }
            params.put("Ids", list);
            String toJson = new Gson().toJson(params);
            OkGo.<String>post(Constants.URL_CANCAE_ORDER_SYSYTEM_THEME).headers(headers).upJson(toJson).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    // Overwriting the stored id with an empty string makes every later check treat
                    // the code as not subscribed, because all reads test for null or "".
                    for (int i = 0; i < cancelOrderChildList.size(); i++) {
                        SelfSharedPreferences.getInstance(AppApplication.getContext()).Save(cancelOrderChildList.get(i).toString(), "");
                    }
                    UIUtils.showToast("操作成功");
                    cancelOrderChildList.clear();
                    finishBtn1.setVisibility(View.GONE);
                    finishBtn2.setVisibility(View.VISIBLE);
                    isClick=true;
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    LogUtils.e("订阅系统主题成功返回的数据失败======>>>>" + e.toString() + "---" + response);
                    if (response == null) {
                        Toast.makeText(mContext, "取消失败", Toast.LENGTH_LONG).show();
                    } else {
                        // Same split as the other handlers: 637 asks for a fresh login, the listed
                        // codes show login_industry, and anything else shows the cancel-failed
                        // toast.
                        if (response.code() == 637) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                                || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                                || response.code() == 908) {
                            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                        } else {
                            Toast.makeText(mContext, "取消失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
        }
    }

    //eventbus登录、退出登录事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // After a login, the lists are cleared and the adapters rebuilt around fresh empty lists.
        // After a login or logout, the header is rebuilt and the theme list is requested again.
        if (event.equals("login")) {
            themeConfigList.clear();
            childrenBeanList.clear();
            // Called so the cleared lists get new adapters; the item click listeners set earlier
            // stay on the same ListView objects and keep working on the same list fields.
            initView();
            initThemeAddData();
        } else if (event.equals("login_out")) {
            initThemeAddData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the EventBus no longer delivers login events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
