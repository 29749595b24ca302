/*
 * Shows a grid of sub-themes passed in through the intent and lets the user either open one or, in
 * edit mode, tap items away and save the removals to the server. The mode is read from the
 * visibility of the search and back icons: while the search icon is visible, taps open an article
 * list or a search page; otherwise taps drop the item from childMapList and flag the matching
 * entry in childList. childList is the snapshot from when the screen opened or last saved. Cancel
 * rebuilds childMapList from it, while confirm sends the flagged ids and, on success, takes
 * childMapList as the new snapshot. The Authorization header built once in onCreate is reused by
 * both update requests.
 */
package com.drarorel.industry.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.JsonUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.drarorel.industry.order.adapter.ThemeDragAdapter;
import com.drarorel.industry.order.orderModel.OrderThemeBean;
import com.drarorel.industry.order.orderView.OrderThemeGridView;
import com.drarorel.industry.order.search.SearchThemeActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 更多主题
 */
public class ThemeMoreActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Grid that renders childMapList through orderThemeAdapter.
     */
    private OrderThemeGridView gridTheme;

    private RelativeLayout rlSet;


    /**
     * These views are public static, so they can be reached without an instance of this activity;
     * the visibility of imgSearch and imgBack also serves as the browse/edit mode flag.
     */
    public static TextView txtCancel;
    private ThemeDragAdapter orderThemeAdapter;//更多主题适配
    public static ImageView imgSearch, imgBack;
    public static TextView txtFinish;
    /**
     * Title text and branch key: the value "主题" selects the system-theme path everywhere, and any
     * other value selects the self-theme path.
     */
    private String parentType = "";
    private RelativeLayout back;
    private TextView text_title;

    /**
     * The list shown and edited; the adapter is built over this same list object, so removals here
     * appear after notifyDataSetChanged.
     */
    private List<OrderThemeBean> childMapList = new ArrayList<>();
    /**
     * Snapshot of the shown list; addAll copies references, so beans here are the same objects as
     * in childMapList, and a removed item stays reachable here with its remove flag.
     */
    private List<OrderThemeBean> childList = new ArrayList<>();
    private String updateUrl;
    private Context mContext = this;
    /**
     * Filled once in onCreate and attached to every update request.
     */
    private HttpHeaders headers = new HttpHeaders();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.order_theme_more);
        // Without a stored userId the header is built from a null token, the fixed key id and
        // RsaHelper.publicKey; otherwise it uses the login token and the user's key pair.
        headers.clear();
        if (SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId")
            == null) {
            headers.put("Authorization", "Custom "
                                         + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId,
                                                                               RsaHelper.publicKey));
        } else {

            headers.put("Authorization",
                        "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId()
                            , UIUtils.getPublicKey()));
        }

        // initView must run first because initData writes into text_title and gridTheme, and
        // initListener attaches to gridTheme.
        initView();
        initData();
        initListener();
    }


    /**
     * @功能描述：初始化数据
     */
    private void initData() {
        // The intent must carry extras with a "parentType" string, since later code calls equals
        // on it.
        parentType = getIntent().getExtras().getString("parentType");
        text_title.setText(parentType);
        childMapList = (List<OrderThemeBean>) getIntent()
            .getSerializableExtra("childMapList");

        // Flags are reset so that marks left on the passed beans from an earlier edit are not sent
        // again on save.
        childList.clear();
        childList.addAll(childMapList);
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).setRemove(false);
        }
        // The adapter receives childMapList itself, not the snapshot.
        orderThemeAdapter = new ThemeDragAdapter(mContext, childMapList, "");
        gridTheme.setAdapter(orderThemeAdapter);
    }

    /**
     * @功能描述：查询组件
     */
    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        gridTheme = (OrderThemeGridView) findViewById(R.id.grid_theme);
        back = (RelativeLayout) findViewById(R.id.back);
        imgBack = (ImageView) findViewById(R.id.img_back);
        txtCancel = (TextView) findViewById(R.id.txt_cancel);
        rlSet = (RelativeLayout) findViewById(R.id.rl_set);
        imgSearch = (ImageView) findViewById(R.id.img_search);
        txtFinish = (TextView) findViewById(R.id.txt_finish);
        back.setOnClickListener(this);
        rlSet.setOnClickListener(this);
    }



    /**
     * @功能描述：监听事件
     */
    private void initListener() {

        gridTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Browse mode: a system theme opens its article list by a URL built from industry
                // code and theme code; any other type opens a search by the theme's name and
                // expression.
                if (imgSearch.getVisibility() == View.VISIBLE) {
                    if (parentType.equals("主题")) {

                        Intent i = new Intent();
                        String url = Constants
                            .getUrl(UIUtils.getIndustryCode(), childMapList.get(position).getCode() + "");
                        i.putExtra("url", url);
                        i.putExtra("title", childMapList.get(position).getName());
                        i.setClass(mContext, ThemeArticleListActivity.class);
                        startActivity(i);
                    } else {
                        Intent i = new Intent();
                        i.putExtra("name", childMapList.get(position).getName());
                        i.putExtra("Expression",
                                   childMapList.get(position).getExpression());
                        i.putExtra("type", "order");
                        i.setClass(mContext, OrderSearchThemeActivity.class);
                        startActivity(i);

                    }
                } else {

                    // Edit mode: every snapshot entry with the tapped item's id is flagged. For
                    // example, tapping position 2 whose id is 17 flags the snapshot bean with id
                    // 17, then removes position 2 from the shown list, leaving the flag for the
                    // save step to find.
                    if (parentType.equals("主题")) {
                        //遍历所有子主题，将点中的位置去除
                        for (int i = 0; i < childList.size(); i++) {
                            for (int j = 0; j < childMapList.size(); j++) {
                                if (childList.get(i).getId() == childMapList.get(position).getId()) {
                                    childList.get(i).setRemove(true);
                                }
                            }
                        }
                    } else {
                        //遍历所有子主题，将点中的位置去除
                        for (int i = 0; i < childList.size(); i++) {
                            for (int j = 0; j < childMapList.size(); j++) {
                                if (childList.get(i).getId() == childMapList.get(position).getId()) {
                                    childList.get(i).setRemove(true);
                                }
                            }
                        }
                    }


                    // Must come after the flagging loop, which looks up the tapped bean through
                    // this same position.
                    childMapList.remove(position);
                    orderThemeAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * @param keyCode 按键值
     * @param event   按键事件
     * @return 返回：是否已处理
     * @功能描述：监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In browse mode the back key closes the screen; in edit mode it acts as cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (imgBack.getVisibility() == View.VISIBLE) {
                finish();
            } else {//取消
                // Cancel restores the full snapshot: with 5 themes of which 2 were tapped away,
                // the shown list goes from 3 back to all 5, with every flag cleared.
                childMapList.clear();
                for (int i = 0; i < childList.size(); i++) {
                    childList.get(i).setRemove(false);
                }
                childMapList.addAll(childList);
                processPeriodical();
                // Consuming the key keeps the activity open after a cancel.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // The on-screen back button behaves exactly like the back key in onKeyDown.
            case R.id.back:

                if (imgBack.getVisibility() == View.VISIBLE) {
                    finish();
                } else {//取消
                    childMapList.clear();
                    for (int i = 0; i < childList.size(); i++) {
                        childList.get(i).setRemove(false);
                    }
                    childMapList.addAll(childList);
                    processPeriodical();
                }
                break;

            case R.id.rl_set:

                // Browse mode opens search with the current list as a Serializable extra; edit
                // mode confirms the removals.
                if (imgSearch.getVisibility() == View.VISIBLE) {// 搜索

                    Intent i = new Intent();
                    i.setClass(mContext, SearchThemeActivity.class);
                    i.putExtra("parentName", parentType);
                    i.putExtra("childMapList", (Serializable) childMapList);
                    startActivity(i);
                } else {//确认
                    //判断是那个主题，去请求更新主题的接口

                    if (parentType.equals("主题")) {

                        updateUrl = Constants.URL_UPDATE_SYSYTEM_THEME;
                        systemOrderClick();
                    } else {

                        updateUrl = Constants.URL_UPDATE_ORDER_THEME;
                        selfOrderClick();
                    }
                }

                break;
        }
    }

    /**
     * Returns the screen to browse mode: the adapter's cancel state is turned off, search and back
     * icons are shown, and the finish and cancel texts are hidden. Called after a cancel and after
     * a successful save.
     */
    private void processPeriodical() {
        orderThemeAdapter.setIsCancel(false);
        orderThemeAdapter.notifyDataSetChanged();
        imgSearch.setVisibility(View.VISIBLE);
        txtFinish.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        txtCancel.setVisibility(View.GONE);
    }

    private void selfOrderClick() {

        // Ids are taken from the snapshot, because removed beans are no longer in childMapList but
        // are still here with their flag set.
        List<Integer> selfId = new ArrayList<>();
        for (int i = 0; i < childList.size(); i++) {

            if (childList.get(i).isRemove()) {
                selfId.add(childList.get(i).getId());
            }
        }

        // Offline, only a toast is shown and the edit state is kept, so the user can retry or
        // cancel.
        if (EmptyLayout.isConnectivity(mContext)) {


            // The request body combines the removed ids with the adapter's current channel list.
            String selfThemneJson = JsonUtils
                .requestSelfThemneJson(selfId, orderThemeAdapter.getChannnelLst());

            OkGo.post(Constants.URL_UPDATE_SELF_THEME).headers(headers)
                .upJson(selfThemneJson)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {
                        LogUtils.e("=======自定义主题成功>>>>>>>>" + s);
                        UIUtils.showToast("操作成功");
                        // On success the shown list becomes the new snapshot, so a later cancel
                        // restores to the saved state.
                        childList.clear();
                        childList.addAll(childMapList);
                        // Posts the string event "orderTheme" so subscribers can reload their
                        // theme data.
                        EventBus.getDefault().post("orderTheme");//刷新fragement
                        processPeriodical();
                        // With no themes left after saving there is nothing to show, so the screen
                        // closes.
                        if (childList.size() == 0) {
                            finish();
                        }
                    }

                    // On failure neither list nor mode changes, leaving the removals pending for
                    // another confirm or a cancel.
                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=======自定义主题失败>>>>>>>>" + e.toString() + "  " + response);
                        UIUtils.showToast("操作失败");
                    }
                });
        } else {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
        }
    }

    private void systemOrderClick() {

        // Besides ids, the codes of removed themes are collected for the preference cleanup after
        // success.
        List<Integer> systemId = new ArrayList();
        List<String> codeList = new ArrayList<>();
        for (int i = 0; i < childList.size(); i++) {

            if (childList.get(i).isRemove()) {
                systemId.add(childList.get(i).getId());
                codeList.add(childList.get(i).getCode());
            }
        }

        if (EmptyLayout.isConnectivity(mContext)) {
            String systemThemneJson = JsonUtils
                .requestSystemThemneJson(systemId, orderThemeAdapter.getChannnelLst());
            LogUtils.e("======systemThemneJson>>>>>>>>>>>" + systemThemneJson);

            OkGo.post(Constants.URL_UPDATE_SYSYTEM_THEME).headers(headers)
                .upJson(systemThemneJson).
                execute(new StringCallback() {

                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {

                        LogUtils.e("======系统主题操作成功>>>>>>>>>>>" + s);
                        UIUtils.showToast("操作成功");
                        childList.clear();
                        childList.addAll(childMapList);
                        // For each removed system theme, an empty string is saved under its code
                        // as the preference key.
                        for (int i = 0; i < codeList.size(); i++) {
                            SelfSharedPreferences.getInstance(AppApplication.getContext())
                                .Save(codeList.get(i), "");
                        }

                        //更新首页数据
                        EventBus.getDefault().post("orderTheme");
                        processPeriodical();
                        if (childList.size() == 0) {
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("订阅系统主题成功返回的数据失败======>>>>" + e.toString() + "---" + response);
                        Toast.makeText(mContext, "操作失败", Toast.LENGTH_LONG).show();

                    }
                });
        } else {
            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
        }
    }


}
