/*
 * Settings screen for the signed-in user: it shows the app version, current industry and cache
 * size, and lets the user clear the cache, share, change industry, open account management, unbind
 * a third-party login or sign out. txtIndustry is assigned only in initView, so initViews must
 * already have run by the time onCreate fills it. Sign-out and unbind both go through
 * showExitDialog, which stores the dialog and its loading animation in fields that the callbacks
 * of postExit and unBindCNKI later stop and dismiss. On success both clear the stored session,
 * post "login_out" on EventBus and close the screen. A "chang_industry" event refreshes the
 * industry label.
 */
package com.drarorel.industry.mine.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.industry.MainActivity;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.login.ShowLoginDialogActivity;
import com.drarorel.industry.mine.utils.DataCleanManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>desc:个人设置界面
 */
public class MineSetActivity extends ActionBarActivity {
    private RelativeLayout rlClear, llChange, rlIndustry, llUnbind, ll_account;
    private TextView txtClear, txtChange, txtIndustry, txtExit, txtVersion, txtInstruction, txtClearNum;
    private ImageView imgLoad;

    private View view_unbind;
    private LinearLayout llExit;
    /**
     * mLoadDrawable is the spinner inside the current exit or unbind dialog and is replaced each
     * time showExitDialog runs; mLoadClearDrawable is the spinner beside the cache size, taken
     * once in initViews.
     */
    private AnimationDrawable mLoadDrawable, mLoadClearDrawable;
    /**
     * One parameter set and one header set are reused by every request here; params are cleared
     * and refilled per request, and headers get an Authorization value only when a user id is
     * stored.
     */
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();

    /**
     * Latest dialog from showExitDialog; the request callbacks dismiss it, so it must be set
     * before postExit or unBindCNKI runs.
     */
    private AlertDialog dialog;
    private Context mContext = MineSetActivity.this;
    /**
     * Set in initViews to whichever instance ran it last.
     */
    public static MineSetActivity instance;

    private String mCurrentThirdUserId;

    /**
     * Values for showExitDialog's type; that method tests type == 0, so any value other than
     * TYPE_EXIT gives the unbind dialog.
     */
    public static final int TYPE_EXIT = 0;
    public static final int TYPE_UNBIND = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_set);
        EventBus.getDefault().register(this); // 注册eventbus
        try {
            // getVersionName throws when the package lookup fails; the exception is only printed
            // and the version text keeps its layout value.
            txtVersion.setText("CNKI知识服务" + getVersionName() + "版本");
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtIndustry.setText(UIUtils.getIndustryName()); //设置当前选择行业的名字

        // The end year of the range is read from the device clock each time the screen is created.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        txtInstruction.setText("1998-" + year + "中国知网 （CNKI）");
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    private String getVersionName() throws Exception {
        // 获取packageManager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }

    @Override
    protected void initViews() {
        initView();
        // Published here so other screens can reach the open settings screen through the static
        // field.
        instance = this;

        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        setTitle("设置");

        // No stored user id means signed out: the exit label is greyed and no Authorization header
        // is added, so requests from this screen then go without it.
        if (SelfSharedPreferences.getInstance(MineSetActivity.this).Read("userId") == null) {
            txtExit.setTextColor(getResources().getColor(R.color.login_out)); //修改退出的颜色
        } else {
            headers.clear();
            // The header value is "Custom " followed by a value built from the login token,
            // private key id and public key.
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }

        /*-----判断是否绑定过第三方账号，没有绑定的话隐藏"解绑中国知网"------*/
        if (SelfSharedPreferences.getInstance(MineSetActivity.this).Read("thirdName") == null) {
            // The unbind row and its divider are hidden together; both stay visible whenever a
            // third name is stored.
            view_unbind.setVisibility(View.GONE);
            llUnbind.setVisibility(View.GONE);
        }
        // The clear-cache spinner is the image's background, so img_load in the layout must have
        // an AnimationDrawable background or this cast throws.
        mLoadClearDrawable = (AnimationDrawable) imgLoad.getBackground();
    }

    @Override
    protected void setListener() {
        // Every row routes to this activity's onClick, which dispatches on the view id.
        llExit.setOnClickListener(this);
        llChange.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlIndustry.setOnClickListener(this);
        llUnbind.setOnClickListener(this);
        ll_account.setOnClickListener(this);
    }

    @Override
    protected void initContent() {
        try {
            // Shows the cache size string from DataCleanManager; any failure is only printed and
            // the text keeps its layout value.
            txtClearNum.setText(DataCleanManager.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        rlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        txtClear = (TextView) findViewById(R.id.txt_clear);
        txtClearNum = (TextView) findViewById(R.id.txt_clear_num);
        imgLoad = (ImageView) findViewById(R.id.img_load);
        llChange = (RelativeLayout) findViewById(R.id.ll_change);
        txtChange = (TextView) findViewById(R.id.txt_change);
        rlIndustry = (RelativeLayout) findViewById(R.id.rl_industry);
        txtIndustry = (TextView) findViewById(R.id.txt_industry);
        llExit = (LinearLayout) findViewById(R.id.ll_exit);
        txtExit = (TextView) findViewById(R.id.txt_exit);
        txtVersion = (TextView) findViewById(R.id.txt_version);
        txtInstruction = (TextView) findViewById(R.id.txt_instruction);
        llUnbind = (RelativeLayout) findViewById(R.id.ll_unbind);
        view_unbind = findViewById(R.id.view_unbind);
        ll_account = (RelativeLayout) findViewById(R.id.ll_account);
    }


    /**
     * 获取当前用户已经绑定的第三方账号列表
     */
    private void getBindList() {
        // The shared params are cleared first so fields from an earlier request, such as UnionId,
        // are not sent with this GET.
        params.clear();
        params.put("username", UIUtils.getAccount());
        OkGo.get(Constants.URL_TGetUserBindThirds).headers(headers).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("=====获取用户关联三方用户成功>>>>>" + s);
                try {
                    // The response is read as a JSON array of bindings: an empty array hides the
                    // unbind row, otherwise the entry whose ThirdName equals the stored third name
                    // supplies mCurrentThirdUserId, the last match winning if several match. A
                    // parse failure is only printed.
                    JSONArray array = new JSONArray(s);
                    if (array.length() == 0) {
                        view_unbind.setVisibility(View.GONE);
                        llUnbind.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            // 取出当前绑定的第三方账号ThirdUserId
                            if (item.optString("ThirdName").equals(UIUtils.getThirdName())) {
                                mCurrentThirdUserId = item.optString("ThirdUserId");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("=====获取用户关联三方用户失败>>>>>" + e.toString());
            }
        });
    }

    /**
     * 解绑中国知网账号
     */
    private void unBindCNKI() {
        // Removes the binding identified by account, third user id and union id; the callbacks use
        // mLoadDrawable and dialog, so this is only reached from the dialog built by
        // showExitDialog.
        params.clear();
        params.put("UserName", UIUtils.getAccount());
        params.put("ThirdUserId", UIUtils.getThirdUserId());
        params.put("UnionId", UIUtils.getUnionId());
        OkGo.post(Constants.URL_UserRemoveBindThirds).headers(headers).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("=====用户解绑三方用户成功>>>>>" + s);

                imgLoad.setVisibility(View.GONE);
                if (mLoadDrawable.isRunning()) {
                    mLoadDrawable.stop();
                }

                UIUtils.showToast("解绑成功");
                // Clearing the stored session and posting "login_out" lets other EventBus
                // subscribers react to the sign-out before this screen closes.
                SelfSharedPreferences.getInstance(mContext).clearAll();
                EventBus.getDefault().post("login_out");
                dialog.dismiss();
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LogUtils.e("=====用户解绑三方用户失败>>>>>" + e.toString());

                if (mLoadDrawable.isRunning()) {
                    mLoadDrawable.stop();
                }

                imgLoad.setVisibility(View.GONE);
                dialog.dismiss();
                // A null response means no HTTP reply arrived, reported as a timeout; otherwise
                // the server answered with an error and the dialog just closes.
                if (response == null) {
                    UIUtils.showToast("请求超时");
                } else {
                    UIUtils.showToast("解绑失败");
                }
            }
        });
    }

    /**
     * 退出和解绑中国知网对话框
     *
     * @param type TYPE_EXIT 退出，TYPE_UNBIND 解绑
     */
    private void showExitDialog(final int type) {
        // Content is set after show() so the builder's own layout, installed when the dialog is
        // first shown, does not replace it; the plain ColorDrawable removes the default window
        // frame.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.item_dialog_exit);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard interact with this dialog window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // This local imgLoad is the dialog's spinner and shadows the field of the same name.
        final ImageView imgLoad = (ImageView) dialog.getWindow().findViewById(R.id.img_load);
        final TextView txt_dialog_submit = (TextView) dialog.getWindow().findViewById(R.id.txt_dialog_submit);
        final TextView txtDialogCancel = (TextView) dialog.getWindow().findViewById(R.id.txt_dialog_cancle);
        final TextView tipsOne = (TextView) dialog.getWindow().findViewById(R.id.tips_one);
        final TextView tipsTwo = (TextView) dialog.getWindow().findViewById(R.id.tips_two);

        // Type 0 shows the sign-out text with the second tip; any other value builds the unbind
        // text, mapping the stored third name "qq", "sina" or "weixin" to a display label and
        // leaving the label empty for any other name.
        if (type == 0) {
            tipsOne.setText(getString(R.string.set_exit_suggest1));
            tipsTwo.setVisibility(View.VISIBLE);
            txt_dialog_submit.setText(getString(R.string.txt_exit));
        } else {
            String s = "";
            if (UIUtils.getThirdName().equals("qq")) {
                s = "QQ";
            } else if (UIUtils.getThirdName().equals("sina")) {
                s = "新浪微博";
            } else if (UIUtils.getThirdName().equals("weixin")) {
                s = "微信";
            }
            tipsOne.setText(getString(R.string.unbind_CNKI_with) + s + "的绑定");
            tipsTwo.setVisibility(View.GONE);
            txt_dialog_submit.setText(getString(R.string.submit_bind));
        }

        // Overwrites the field so the request callbacks stop this dialog's animation.
        mLoadDrawable = (AnimationDrawable) imgLoad.getBackground();

        // Tapping the outer layout rl_all dismisses the dialog without sending a request.
        dialog.getWindow().findViewById(R.id.rl_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txt_dialog_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the submit button keeps a second tap from starting another request while
                // this one is running.
                txt_dialog_submit.setVisibility(View.GONE);
                imgLoad.setVisibility(View.VISIBLE);
                if (!mLoadDrawable.isRunning()) {
                    mLoadDrawable.start();
                }
                if (type == 0) {
                    postExit();
                } else {
                    unBindCNKI();
                }
            }
        });

        txtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }


    /**
     * Success and error end in the same local sign-out: stored data cleared, "login_out" posted,
     * success toast, dialog dismissed and screen closed, so the user is signed out here even when
     * the server call fails.
     */
    private void postExit() {
        OkGo.post(Constants.URL_LOGIN_OUT).headers(headers).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("========退出成功>>>>>>>>>>" + s);
                imgLoad.setVisibility(View.GONE);
                if (mLoadDrawable.isRunning()) {
                    mLoadDrawable.stop();
                }
                SelfSharedPreferences.getInstance(mContext).clearAll();
                EventBus.getDefault().post("login_out");

                UIUtils.showToast("退出成功");
                dialog.dismiss();
                finish();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                imgLoad.setVisibility(View.GONE);
                if (mLoadDrawable.isRunning()) {
                    mLoadDrawable.stop();
                }

                SelfSharedPreferences.getInstance(mContext).clearAll();
                EventBus.getDefault().post("login_out");
                UIUtils.showToast("退出成功");
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    protected void parseMsg(Message message) {

    }

    @Override
    public void onClick(View v) {
        // Branches that break pass the click on to the base class at the end, while the early
        // returns skip it.
        switch (v.getId()) {
            case R.id.ll_account:
                if (SelfSharedPreferences.getInstance(MineSetActivity.this).Read("userId") == null) {
                    startActivity(new Intent(MineSetActivity.this, ShowLoginDialogActivity.class));
                    return;
                } else {
                    startActivity(new Intent(MineSetActivity.this, AccountManagementActivity.class));
                }
                break;

            // When a "closeMain" flag is kept, it is removed and MainActivity is started with a
            // fade before finishing; without the flag the screen just finishes.
            case R.id.actionbar_layout_left://返回箭头
                if (KeepSharedPreferences.getInstance(mContext).Read("closeMain") == null) {
                    finish();
                } else {
                    KeepSharedPreferences.getInstance(mContext).Remove("closeMain");
                    Intent intent = new Intent();
                    intent.setClass(MineSetActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.layout_alpha_in, R.anim.layout_alpha_out);
                    finish();
                }
                break;
            case R.id.rl_clear://清除缓存
                // Clearing runs on the UI thread; the spinner is stopped and the size shown again
                // only when the size reads exactly "0M" afterwards, otherwise the spinner keeps
                // running and the size stays hidden.
                txtClearNum.setVisibility(View.GONE);
                imgLoad.setVisibility(View.VISIBLE);
                if (!mLoadClearDrawable.isRunning()) {
                    mLoadClearDrawable.start();
                }
                DataCleanManager.clearAllCache(mContext);
                try {
                    if (DataCleanManager.getTotalCacheSize(mContext).equals("0M")) {
                        txtClearNum.setVisibility(View.VISIBLE);
                        txtClearNum.setText(DataCleanManager.getTotalCacheSize(mContext));
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadClearDrawable.isRunning()) {
                            mLoadClearDrawable.stop();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_change://推荐给同事（分享）
                //分享
                DialogUtils.showSharePlatForm(MineSetActivity.this,"http://inks.cnki.net/","知识服务平台","CNKI知识服务平台",R.mipmap.logo180,"");
                break;
            case R.id.rl_industry://选择行业
                startActivity(new Intent(MineSetActivity.this, ChangeIndustryActiviy.class));
                break;
            case R.id.ll_unbind://解绑中国知网
                // Unbind and exit both need a stored user id; without one a toast is shown and the
                // base onClick is skipped.
                if (SelfSharedPreferences.getInstance(MineSetActivity.this).Read("userId") == null) {
                    UIUtils.showToast("您暂未登录");
                    return;
                } else {
                    showExitDialog(TYPE_UNBIND);
                }
                break;
            case R.id.ll_exit://退出
                if (SelfSharedPreferences.getInstance(MineSetActivity.this).Read("userId") == null) {
                    UIUtils.showToast("您暂未登录");
                    return;
                } else {
                    showExitDialog(TYPE_EXIT);
                }
                break;

            default:
                break;

        }
        super.onClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, using the same "closeMain" handling as the back arrow.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (KeepSharedPreferences.getInstance(mContext).Read("closeMain") == null) {
            finish();
        } else {
            KeepSharedPreferences.getInstance(mContext).Remove("closeMain");
            Intent intent = new Intent();
            intent.setClass(MineSetActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.layout_alpha_in, R.anim.layout_alpha_out);
            finish();
        }
        // After Back is handled above, the event is still passed to the base class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread, so the label can be updated directly; only "chang_industry" is
     * acted on and any other string, including "login_out", is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String message) {
        if (message.equals("chang_industry")) {
            txtIndustry.setText(UIUtils.getIndustryName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so EventBus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this); //反注册eventbus
    }


}
