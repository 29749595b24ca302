/*
 * Loads the linked-institution list on create and again after every "affiliate" event on the bus,
 * keeping names and accounts in two index-aligned lists behind the adapter. Every write action
 * (select, unbind, IP link) goes through changeInstitution, whose success posts that event, so a
 * reload always follows a change. The name and position routes go through getInstitutionNames and
 * a second screen, whose return also posts the event. All requests share one Authorization header
 * built in onCreate and one params object that each request method clears and refills, and every
 * request failure is turned into a message by showError.
 */
package com.drarorel.industry.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.mine.adapter.AffiliateAdapter;
import com.drarorel.industry.mine.bean.InstitutionPosBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Institution hub: lists the user's linked institutions (a tap makes one current), unlinks the
 * current one, and links new ones by account (MineAffiliatesConcreteActivity), by IP, or by
 * name / position (names from URL_INSTITUTION_NAME_RELATE, then MineRelativeActivity).
 */
public class MineAffiliatesActivity extends ActionBarActivity {

    private Context mContext = this;
    private TextView txtCurrentAffiliate;
    private ListView listAffiliate;
    private EditText editAffiliateName;
    /**
     * Shown by the adapter; entry i names the institution whose account is mAccounts entry i.
     */
    private ArrayList<String> mNames = new ArrayList<>();
    /**
     * Filled in the same loop iteration as mNames, so a list row position maps directly to its
     * account.
     */
    private ArrayList<String> mAccounts = new ArrayList<>();
    //当前关联机构的帐号
    private String mCurrentAccount;
    /**
     * Wraps mNames itself, so refilling that list and notifying is enough to refresh the rows.
     */
    private AffiliateAdapter mAdapter;
    /**
     * Shared by every request; each request method clears it first so keys from an earlier call
     * never leak into the next.
     */
    private HttpParams params = new HttpParams();
    /**
     * Filled once in onCreate and reused unchanged for every request of this screen.
     */
    private HttpHeaders headers = new HttpHeaders();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_affiliate);
        // Subscribes onEvent so the "affiliate" posts from this screen and others trigger a
        // reload; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The header must be in place before the first request, which is why it is built before
        // getUserInstitution is called.
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        getUserInstitution();
    }

    @Override
    protected void initViews() {
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        setTitle("关联机构");
        txtCurrentAffiliate = findViewById(R.id.txt_current_affiliate);
        listAffiliate = findViewById(R.id.list_affiliate);
        editAffiliateName = findViewById(R.id.edit_affiliate_name);
        mAdapter = new AffiliateAdapter(mContext, mNames);
        listAffiliate.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_account_relate).setOnClickListener(this);
        findViewById(R.id.ll_ip_relate).setOnClickListener(this);
        findViewById(R.id.ll_position_relate).setOnClickListener(this);
        findViewById(R.id.txt_name_relate).setOnClickListener(this);
        findViewById(R.id.txt_unbind).setOnClickListener(this);
        listAffiliate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row position indexes mAccounts because both lists are filled in the
                // same order.
                changeInstitution(Constants.URL_UPDATA_INSTITUTION, mAccounts.get(position), "已设为当前机构");
            }
        });
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                finish();
                break;
            case R.id.ll_account_relate:
                // Request code 0 gets no handling in onActivityResult.
                startActivityForResult(new Intent(mContext, MineAffiliatesConcreteActivity.class), 0);
                break;
            case R.id.ll_ip_relate:
                // A null account leaves out the Account parameter, and a null success text selects
                // the image toast instead of a text toast.
                changeInstitution(Constants.URL_INSTITUTION_IP_RELATE, null, null);
                break;
            case R.id.ll_position_relate:
                // An empty name means search by location only, which getInstitutionNames refuses
                // without a location fix.
                getInstitutionNames("");
                break;
            case R.id.txt_name_relate:
                // The text is trimmed, so input of only spaces becomes empty and behaves like the
                // position search.
                getInstitutionNames(editAffiliateName.getText().toString().trim());
                break;
            case R.id.txt_unbind:
                // Stays null until a loaded list marks one institution as current, so unbinding is
                // only sent for a known account.
                if (mCurrentAccount == null) {
                    UIUtils.showToast("暂无当前关联机构");
                } else {
                    changeInstitution(Constants.URL_UNBINDE_INSTITUTION, mCurrentAccount, "已解除关联");
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * 获取用户关联机构列表; the current one is saved as "CurrentAssociated".
     */
    private void getUserInstitution() {
        // Cleared because params is shared with the other request methods.
        params.clear();
        params.put("userId", UIUtils.getUserId());
        OkGo.<String>get(Constants.URL_INSTITUTION_USER_RELATE)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=============获取关联机构成功>>>>>>>>>>>>>>" + s);
                        // Everything is reset before parsing, so a reply with no current
                        // institution leaves the label at "暂无" and mCurrentAccount null.
                        mNames.clear();
                        mAccounts.clear();
                        mCurrentAccount = null;
                        String currentName = "暂无";
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Both lists get their entry in the same iteration, so they stay
                                // the same length even if parsing stops on an exception.
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                mNames.add(jsonObject.optString("Name"));
                                mAccounts.add(jsonObject.optString("Account"));
                                // If several entries are flagged, the last one wins, e.g. flags on
                                // entries 1 and 3 leave entry 3 as current.
                                if (jsonObject.optBoolean("IsCurrentAssociated")) {
                                    mCurrentAccount = jsonObject.optString("Account");
                                    currentName = jsonObject.optString("Name");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The stored value is removed rather than left stale when no entry is
                        // current.
                        if (mCurrentAccount == null) {
                            SelfSharedPreferences.getInstance(mContext).Remove("CurrentAssociated");
                        } else {
                            SelfSharedPreferences.getInstance(mContext).Save("CurrentAssociated", mCurrentAccount);
                        }
                        txtCurrentAffiliate.setText(currentName);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=============获取关联机构失败>>>>>>>>>>>>>>" + e.toString() + "    " + response);
                        showError(response, "获取关联机构失败");
                    }
                });
    }

    /**
     * Links by IP (account null), sets the current institution or unlinks it. Success posts
     * "affiliate", which reloads this list and the mine page.
     */
    private void changeInstitution(String url, String account, final String success) {
        // Cleared because params is shared; without this, an earlier search's Name or coordinates
        // would be sent too.
        params.clear();
        params.put("UserId", UIUtils.getUserId());
        // IP linking passes no account, so only UserId is sent.
        if (account != null) {
            params.put("Account", account);
        }
        OkGo.<String>post(url)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=============机构操作成功>>>>>>>>>>>>>>" + s);
                        if (success == null) {
                            UIUtils.showCommonToast(R.mipmap.association_prompt_success);
                        } else {
                            UIUtils.showToast(success);
                        }
                        // Delivered to onEvent below on the main thread, which reloads the list so
                        // the new current institution shows.
                        EventBus.getDefault().post("affiliate");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=============机构操作失败>>>>>>>>>>>>>>" + e.toString() + "    " + response);
                        showError(response, "操作失败");
                    }
                });
    }

    /**
     * Asks for the institutions matching name, or near the device when name is empty, then lets
     * MineRelativeActivity link one of them with its key.
     */
    private void getInstitutionNames(final String name) {
        // These zeros are sent as-is when a name search has no location, e.g. name "X" without a
        // fix sends Longitude 0 and Latitude 0.
        double latitude = 0, longitude = 0;
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS is tried first and the network provider only when GPS has no last known fix.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            } else if (name.isEmpty()) {
                UIUtils.showToast("定位失败，请开启定位");
                return;
            }
        } catch (SecurityException e) {
            if (name.isEmpty()) {
                UIUtils.showToast("定位失败，请开启定位权限");
                return;
            }
        }
        // Final copies so the anonymous callback can put the coordinates into the intent.
        final double mLatitude = latitude, mLongitude = longitude;
        params.clear();
        params.put("Name", name);
        params.put("Longitude", mLongitude);
        params.put("Latitude", mLatitude);
        OkGo.<String>get(Constants.URL_INSTITUTION_NAME_RELATE)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=============获取机构名称成功>>>>>>>>>>>>>>" + s);
                        InstitutionPosBean bean = AppApplication.getGson().fromJson(s, InstitutionPosBean.class);
                        // An empty or missing name list gives the same toast as status 630 in
                        // showError.
                        if (bean == null || bean.getInstitutionNames() == null || bean.getInstitutionNames().size() == 0) {
                            UIUtils.showToast("暂无可关联的机构");
                            return;
                        }
                        Intent intent = new Intent(mContext, MineRelativeActivity.class);
                        // The title falls back to a fixed text when the search was by position
                        // only.
                        intent.putExtra("affiliate_name", name.isEmpty() ? "当前位置附近的机构" : name);
                        // Copied into an ArrayList because putStringArrayListExtra accepts only
                        // that type.
                        intent.putStringArrayListExtra("institutionNames", new ArrayList<>(bean.getInstitutionNames()));
                        intent.putExtra("mLatitude", mLatitude);
                        intent.putExtra("mLongitude", mLongitude);
                        // Request code 1 makes onActivityResult post "affiliate" when that screen
                        // returns.
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=============获取机构名称失败>>>>>>>>>>>>>>" + e.toString() + "    " + response);
                        showError(response, "获取机构失败");
                    }
                });
    }

    /**
     * Picks the message for a failed request; a null response means no HTTP reply arrived, which
     * gets the image toast.
     */
    private void showError(Response response, String fail) {
        if (response == null) {
            UIUtils.showCommonToast(R.mipmap.emptypage_failed_background);
        } else if (response.code() == 637) {
            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
        } else if (response.code() == 612 || response.code() == 640 || response.code() == 642 || response.code() == 616
                || response.code() == 902 || response.code() == 613 || response.code() == 636 || response.code() == 647
                || response.code() == 908) {
            DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
        } else if (response.code() == 670) {
            UIUtils.showToast("您已关联该机构");
        } else if (response.code() == 630) {
            UIUtils.showToast("暂无可关联的机构");
        } else {
            UIUtils.showToast(fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MineAffiliatesConcreteActivity posts "affiliate" itself; MineRelativeActivity does not,
        // so its return reloads this list and the mine page the same way.
        if (requestCode == 1) {
            // resultCode is not checked, so leaving that screen with back also triggers the
            // reload.
            EventBus.getDefault().post("affiliate");
        }
    }

    /**
     * Runs on the main thread so the reload and its label and adapter updates start from the UI
     * thread; every String posted on the bus arrives here, but only "affiliate" acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        if (msg.equals("affiliate")) {
            getUserInstitution();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate so the bus stops delivering to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
