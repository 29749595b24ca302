/*
 * Builds two ChannelBean lists from the Intent by looking up the passed codes in the full channel
 * list, and mirrors their names into the string lists the two ArrayAdapters show. Each tap moves a
 * bean between mMyList and mOtherList, sets isChanged and calls refresh to rebuild the name lists.
 * Every exit runs through close. Without changes it finishes at once; with changes it first posts
 * the new binding and finishes from the network callback, whether the post succeeds or fails.
 */
package com.drarorel.industry.home.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.home.HomeFragment;
import com.drarorel.industry.home.bean.ChannelBean;
import com.drarorel.industry.home.bean.NavigationBindingBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Channel manager of the home tab. "我的频道" are the shown tabs (首页 fixed first), "其他频道" the
 * bound but hidden ones. A tap on another channel adds it; in edit mode a tap on one of mine
 * removes it. Leaving saves a changed set with URL_UPDATE_INDUSTRY, stores the tab to land on as
 * "selectPos_title" and lets HomeFragment rebuild its tabs; an unchanged tap returns its index in
 * "flag".
 */
public class ChannelActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    private Context mContext = this;
    private GridView gridMyChannel, gridOtherChannel;
    private List<ChannelBean> mMyList = new ArrayList<>();
    private List<ChannelBean> mOtherList = new ArrayList<>();
    /**
     * Names shown by the grids, rebuilt from the bean lists by refresh; the adapters hold these
     * very lists, so they are cleared and refilled in place, never replaced.
     */
    private List<String> mMyNames = new ArrayList<>();
    private List<String> mOtherNames = new ArrayList<>();
    private ArrayAdapter<String> mMyAdapter, mOtherAdapter;
    private boolean isEdit = false;
    /**
     * Set by any move between the lists; it decides whether leaving saves to the server.
     */
    private boolean isChanged = false;
    //打开时所在频道的编号
    private String mTitleCode;
    private HttpHeaders headers = new HttpHeaders();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        Intent intent = getIntent();
        List<ChannelBean> allList = (List<ChannelBean>) intent.getSerializableExtra("mAllList");
        // Order follows the code lists, not allList; a code with no match in allList is skipped.
        addByCode(allList, intent.getStringArrayListExtra("mUserCodeList"), mMyList);
        addByCode(allList, intent.getStringArrayListExtra("mOtherCodeList"), mOtherList);
        mTitleCode = intent.getStringExtra("titlePos");
        // The Authorization header is built once here and reused by the save request.
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        refresh();
    }

    /**
     * For each code, the first bean in allList with an equal code is appended to into; a code
     * listed twice adds its bean twice.
     */
    private void addByCode(List<ChannelBean> allList, List<String> codes, List<ChannelBean> into) {
        for (String code : codes) {
            for (ChannelBean bean : allList) {
                if (bean.getCode().equals(code)) {
                    into.add(bean);
                    break;
                }
            }
        }
    }

    @Override
    protected void initViews() {
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setRightVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        setOnRightClickListener(this);
        setTitle("频道管理");
        setRightText("编辑");
        gridMyChannel = findViewById(R.id.grid_my_channel);
        gridOtherChannel = findViewById(R.id.grid_other_channel);
        mMyAdapter = new ArrayAdapter<>(this, R.layout.item_channel, R.id.txt_channel, mMyNames);
        mOtherAdapter = new ArrayAdapter<>(this, R.layout.item_channel, R.id.txt_channel, mOtherNames);
        gridMyChannel.setAdapter(mMyAdapter);
        gridOtherChannel.setAdapter(mOtherAdapter);
    }

    @Override
    protected void setListener() {
        gridMyChannel.setOnItemClickListener(this);
        gridOtherChannel.setOnItemClickListener(this);
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void parseMsg(Message msg) {

    }

    private void refresh() {
        mMyNames.clear();
        for (ChannelBean bean : mMyList) {
            mMyNames.add(bean.getName());
        }
        mOtherNames.clear();
        for (ChannelBean bean : mOtherList) {
            mOtherNames.add(bean.getName());
        }
        mMyAdapter.notifyDataSetChanged();
        mOtherAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the tapped grid's name list, which lines up with its bean list because
        // refresh copies names in the same order.
        if (parent == gridOtherChannel) {
            // Adding works in either mode, and the channel goes to the end of my channels.
            mMyList.add(mOtherList.remove(position));
            isChanged = true;
            refresh();
        } else if (!isEdit) {
            // Outside edit mode, a tap on one of my channels leaves for it; flag carries its index
            // as text, e.g. "2" for the third tab.
            close(mMyList.get(position).getCode(), String.valueOf(position));
        } else if (position > 0) {
            //首页不可移除
            mOtherList.add(mMyList.remove(position));
            isChanged = true;
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                back();
                break;
            case R.id.actionbar_layout_right:
                // Only toggles the mode; the grids look the same until the next tap.
                isEdit = !isEdit;
                setRightText(isEdit ? "完成" : "编辑");
                break;
        }
        // The base class still receives every click after the switch.
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back takes the same path as the action bar's back button, so a changed set is
        // saved either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves for the tab that was open, or 首页 when it was removed.
     */
    private void back() {
        // Keeps mTitleCode only if that channel is still among mine; otherwise the default code is
        // used. The flag is empty because no tab was tapped.
        String code = "";
        for (ChannelBean bean : mMyList) {
            if (bean.getCode().equals(mTitleCode)) {
                code = mTitleCode;
            }
        }
        close(code, "");
    }

    /**
     * Unchanged: returns flag at once. Changed: saves the channels first; HomeFragment then
     * rebuilds its tabs and lands on code through "selectPos_title".
     */
    private void close(String code, final String flag) {
        // Unchanged: nothing is saved, selectPos_title is left as it was, and the caller gets the
        // flag.
        if (!isChanged) {
            finishWithFlag(flag);
            return;
        }
        // Saved before the request, so it is stored whether the post succeeds or fails.
        SelfSharedPreferences.getInstance(mContext).Save("selectPos_title", code);
        OkGo.<String>post(Constants.URL_UPDATE_INDUSTRY)
                .headers(headers)
                .upJson(mUpdateRequest())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=========频道保存成功>>>>>>>>>>" + s);
                        // The static reference is checked for null before HomeFragment is sent the
                        // "login" event.
                        if (HomeFragment.instance != null) {
                            HomeFragment.instance.onEvent("login");
                        }
                        // After a save the flag is always empty, since the tab to land on travels
                        // through selectPos_title instead.
                        finishWithFlag("");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=========频道保存失败>>>>>>>>>>" + e.toString() + "  " + response);
                        UIUtils.showToast("频道保存失败");
                        // A failure shows a toast and still finishes with the same empty flag.
                        finishWithFlag("");
                    }
                });
    }

    private void finishWithFlag(String flag) {
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        // RESULT_OK on every path; the caller tells the cases apart by flag.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same shape as HomeFragment.mBetRequest: my channels in order as "Y", the others as "N".
     */
    private String mUpdateRequest() {
        List<NavigationBindingBean.NavigationHMDTOListBean> childs = new ArrayList<>();
        // Orders start at 2 and rise by one across both lists, so my channels come first. E.g. my
        // [首页, A, B] and other [C] give A=2, B=3, C=4.
        int order = 2;
        for (ChannelBean bean : mMyList) {
            // A channel with an empty code is not sent from my list, so 首页 takes no order number.
            if (!bean.getCode().equals("")) {
                childs.add(new NavigationBindingBean.NavigationHMDTOListBean(idOf(bean.getCode()), bean.getName(), bean.getCode(), order++, "Y"));
            }
        }
        for (ChannelBean bean : mOtherList) {
            childs.add(new NavigationBindingBean.NavigationHMDTOListBean(idOf(bean.getCode()), bean.getName(), bean.getCode(), order++, "N"));
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("IndustryProductCode", UIUtils.getIndustryCode());
            jsonObj.put("UserId", UIUtils.getUserId());
            // Gson writes the beans as a JSON array string, which is parsed again so it nests as
            // an array rather than as a quoted string.
            jsonObj.put("NavigationBindingModelChilds", new JSONArray(AppApplication.getGson().toJson(childs)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Looks up the id in HomeFragment's static binding list by code, and falls back to 1 when no
     * entry matches.
     */
    private int idOf(String code) {
        for (NavigationBindingBean.NavigationHMDTOListBean bean : HomeFragment.navigationBindingModelChild) {
            if (bean.getCode().equals(code)) {
                return bean.getId();
            }
        }
        return 1;
    }
}
