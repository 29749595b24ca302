/*
 * Signs a user in with account and password, or hands sign-in off to the QQ, WeChat or Weibo SDKs.
 * A password login is a chain of calls. A click checks the input and starts a loading animation.
 * getPublicKeyIdRegister then fetches a key and key id and saves them, and userLogin posts the
 * account with the RSA-encrypted password. On success it stores the returned user data, broadcasts
 * "login" on EventBus, uploads locally kept browsing and search records that have no user, and
 * closes. Registration with EventBus in onCreate and removal in onDestroy let the screen close on
 * a "login" event and pass WeChat auth replies on to WeChatUtils.
 */
package com.drarorel.industry.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.sqlite.LocalDataKeeper;
import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.JsonUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.QQUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.SiNaUtils;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.utils.WeChatUtils;
import com.drarorel.industry.login.bean.PublicKeyBean;
import com.drarorel.industry.login.bean.RegisterLoginBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import download.dbcontrol.FileHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and EventBus subscriber; state for the chained requests lives in
 * the shared fields below.
 */
public class UserLoginActivity extends ActionBarActivity {
    private RelativeLayout rlLogin;
    private RelativeLayout back;
    private ImageView loginWeChat;//登录方式，QQ，微信，微博
    private ImageView loginQq;
    private ImageView loginWeiBo;
    private TextView txtRegister;
    private TextView txtLoginUp;
    private EditText editLoginUser;
    private EditText editLoginPassword;
    private TextView txtLoginButton;
    private ImageView imgLoad;
    private TextView txtForgetPassword;
    /**
     * Reused by every request: each sender clears it before filling it again.
     */
    private HttpParams params = new HttpParams();
    /**
     * Shared across requests. userLogin leaves the login Authorization value in it, and the two
     * upload methods send it unchanged, so nothing may clear or rewrite it between userLogin and
     * those uploads.
     */
    private HttpHeaders headers = new HttpHeaders();
    private Context mContext = this;
    private AnimationDrawable mLoadDrawable;

    /**
     * Filled from the key response. userLogin does not read these fields; it gets the id and key
     * through UIUtils.getPrivateKeyId and getPublicKey after they have been saved to
     * SelfSharedPreferences.
     */
    private PublicKeyBean publicKeyBean;
    private String privateKeyId;
    private String publicKey;
    private RegisterLoginBean registerLoginBean;

    /**
     * Replaced by each upload method. Both upload callbacks read this field when their responses
     * arrive, by which time insertSearchIntoUser has already replaced it, so both deletes go
     * through that last instance.
     */
    private LocalDataKeeper localDataKeeper;

    private QQUtils qqUtils;
    private IWXAPI mIWXApi;
    private SiNaUtils siNaUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Paired with the unregister in onDestroy; without it neither onEvent method receives
        // anything.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(false);
        // The cast requires imgLoad's background to be an AnimationDrawable (an animation-list);
        // any other drawable type throws ClassCastException here.
        mLoadDrawable = (AnimationDrawable) imgLoad.getBackground();
    }

    @Override
    protected void setListener() {
        // Every listener is this activity, so onClick dispatches on the view id.
        txtLoginButton.setOnClickListener(this);
        txtForgetPassword.setOnClickListener(this);
        back.setOnClickListener(this);
        rlLogin.setOnClickListener(this);
        txtRegister.setOnClickListener(this);
        loginWeChat.setOnClickListener(this);
        loginQq.setOnClickListener(this);
        loginWeiBo.setOnClickListener(this);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        rlLogin = (RelativeLayout) findViewById(R.id.rl_login);//登录页面
        back = (RelativeLayout) findViewById(R.id.back);
        txtRegister = (TextView) findViewById(R.id.txt_register);//立即注册登录页面
        txtLoginUp = (TextView) findViewById(R.id.txt_login_up);//登录页面
        editLoginUser = (EditText) findViewById(R.id.edit_login_user);//用户输入框
        editLoginPassword = (EditText) findViewById(R.id.edit_login_password);//密码输入框
        txtLoginButton = (TextView) findViewById(R.id.txt_login_button);//登录按钮
        imgLoad = (ImageView) findViewById(R.id.img_load);//加载动画
        txtForgetPassword = (TextView) findViewById(R.id.txt_forget_password);//忘记密码
        //登录方式，依次为，微信，QQ，微博
        loginWeChat = (ImageView) findViewById(R.id.loginWeChat);
        loginQq = (ImageView) findViewById(R.id.loginQq);
        loginWeiBo = (ImageView) findViewById(R.id.loginWeiBo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                closeKeyboard();//关闭软键盘
                finish();
                break;
            case R.id.loginQq://QQ登陆
                // Each third-party option first checks that the app's package is installed;
                // otherwise it only shows a toast and no SDK is started.
                if (DialogUtils.isAvilible(mContext, "com.tencent.mobileqq")) {
                    qqUtils = new QQUtils(this);
                    qqUtils.initQQSdk();
                } else {
                    UIUtils.showToast("未安装QQ");
                }
                break;
            case R.id.loginWeChat://微信登录
                if (DialogUtils.isAvilible(mContext, "com.tencent.mm")) {
                    weChatAuth();
                } else {
                    UIUtils.showToast("未安装微信");
                }
                break;
            case R.id.loginWeiBo://微博登录
                if (DialogUtils.isAvilible(mContext, "com.sina.weibo")) {
                    siNaUtils = new SiNaUtils(this, true);
                    siNaUtils.initSiNaSdk();
                    siNaUtils.startClientAuth();
                } else {
                    UIUtils.showToast("未安装微博");
                }
                break;
            case R.id.txt_register://注册页面
                Intent intent = new Intent(UserLoginActivity.this, UserRegisterActivity.class);
                // Request code 0 is what onActivityResult checks to close this screen when the
                // register screen returns "login" set to "close".
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_login:
                closeKeyboard();//关闭软键盘
                break;
            case R.id.txt_forget_password://忘记密码
                Intent intent1 = new Intent(UserLoginActivity.this, FindPassWordActivity.class);
                startActivity(intent1);
                break;
            case R.id.txt_login_button://登录按钮
                // Checks run in order and the first failure toasts and returns before any loading
                // state is set. Example: user "a b" with an empty password gets the empty-password
                // message, not the space message, because the emptiness checks come first.
                if (TextUtils.isEmpty(editLoginUser.getText().toString())) {
                    UIUtils.showToast("请输入用户名");
                    return;
                } else if (TextUtils.isEmpty(editLoginPassword.getText().toString())) {
                    UIUtils.showToast("请输入密码");
                    return;
                } else if (editLoginUser.getText().toString().contains(" ")) {
                    UIUtils.showToast("用户名不能包含空格");
                    return;
                } else if (editLoginPassword.getText().toString().contains(" ")) {
                    UIUtils.showToast("密码不能包含空格");
                    return;
                }

                try {
                    // Hiding the button stops a second tap while requests run. Only the error
                    // callbacks show it again; on success it stays hidden because the screen is
                    // expected to finish.
                    txtLoginButton.setVisibility(View.GONE);
                    imgLoad.setVisibility(View.VISIBLE);
                    if (!mLoadDrawable.isRunning()) {
                        mLoadDrawable.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Starts the two-step chain: key request first, then userLogin from its success
                // callback.
                getPublicKeyIdRegister();
                break;
            default:
                break;
        }
    }

    /**
     * 微信授权
     */
    private void weChatAuth() {
        // The API object is created on first use and then reused for later taps.
        if (this.mIWXApi == null) {
            this.mIWXApi = WXAPIFactory.createWXAPI(this.mContext, "WECHAT_APP_ID", true);
        }
        final SendAuth.Req req = new SendAuth.Req();
        // The reply is not returned here; it arrives as a BaseResp EventBus event and is handled
        // in onEvent(BaseResp).
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        mIWXApi.sendReq(req);
    }

    /**
     * 隐藏软键盘
     */
    private void closeKeyboard() {
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no keyboard window to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 获取密钥对
     */
    private void getPublicKeyIdRegister() {
        // Cleared because the header map is shared with the other requests.
        headers.clear();
        LogUtils.e("AuthorizationUtils.privateKeyId======>>>>" + AuthorizationUtils.privateKeyId);
        // This request is authorized with the static AuthorizationUtils.privateKeyId and
        // RsaHelper.publicKey, not with the values it is about to fetch.
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));

        OkGo.get(Constants.URL_CNKI_PUBLICKEY)
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("秘钥获取成功======>>>>" + s);
                        // If the response cannot be parsed, the error path restores the login
                        // button.
                        publicKeyBean = PublicKeyBean.fromJson(s);
                        if (publicKeyBean == null) {
                            onError(call, response, new IllegalStateException("empty key response"));
                            return;
                        }
                        publicKey = publicKeyBean.getPublicKey();
                        // Both values are saved before userLogin runs, because userLogin builds
                        // its header and encrypts the password from the UIUtils getters rather
                        // than from these fields.
                        SelfSharedPreferences.getInstance(mContext).Save("publicKey", publicKey);
                        privateKeyId = publicKeyBean.getPrivateKeyId();
                        SelfSharedPreferences.getInstance(mContext).Save("privateKeyId", privateKeyId);
                        userLogin();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        LogUtils.e("秘钥获取失败======>>>>" + e.toString() + "---" + response);
                        super.onError(call, response, e);
                        UIUtils.showToast("登录失败");
                        // Restores the form: stops the animation and shows the button again so the
                        // user can retry. Any exception is only printed.
                        try {
                            imgLoad.setVisibility(View.GONE);
                            if (mLoadDrawable.isRunning()) {
                                mLoadDrawable.stop();
                            }
                            txtLoginButton.setVisibility(View.VISIBLE);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 用户登录
     */
    private void userLogin() {
        try {
            headers.clear();
            // Built from the key id and key saved by the previous step, so this method depends on
            // getPublicKeyIdRegister having succeeded first.
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));

            params.clear();
            params.put("Account", editLoginUser.getText().toString());
            // The password is RSA-encrypted with the fetched public key before sending. If
            // encryption throws, control jumps to the catches at the end, which only print the
            // exception, and no request is made.
            params.put("Password", RsaHelper.encrypt(editLoginPassword.getText().toString(), UIUtils.getPublicKey()));

            OkGo.post(Constants.URL_LOGIN)
                    .headers(headers)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e("======登录成功>>>>" + s);
                            // The toast shows as soon as the HTTP call succeeds, before the body
                            // is parsed.
                            UIUtils.showToast("登录成功");

                            try {
                                imgLoad.setVisibility(View.GONE);
                                //停止加载动画
                                if (mLoadDrawable.isRunning()) {
                                    mLoadDrawable.stop();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // If Gson yields null, nothing is stored, no event is posted and the
                            // screen stays open.
                            registerLoginBean = AppApplication.getGson().fromJson(s, RegisterLoginBean.class);//使用Gson解析数据

                            if (registerLoginBean != null) {
                                //存储用户登录后数据
                                if (!TextUtils.isEmpty(registerLoginBean.getUserName())) {
                                    SelfSharedPreferences.getInstance(mContext).Save("Account", registerLoginBean.getUserName());
                                }
                                SelfSharedPreferences.getInstance(mContext).Save("IdenId", registerLoginBean.getIdenId());
                                String loginToken = registerLoginBean.getLoginToken();
                                SelfSharedPreferences.getInstance(mContext).Save("loginToken", loginToken);

                                int userId = registerLoginBean.getUserId();
                                SelfSharedPreferences.getInstance(mContext).Save("userId", userId);
                                // The numeric id is passed as a string, e.g. 42 becomes "42".
                                FileHelper.setUserID(userId + "", mContext);
                                // This activity is itself subscribed to String events, so its own
                                // onEvent also receives this "login".
                                EventBus.getDefault().post("login");
                                //同步历史记录和检索记录，成功则删除本地数据库中的数据
                                insertFootIntoUser();
                                insertSearchIntoUser();
                                // Finishing does not cancel the uploads; their callbacks still run
                                // and delete local rows.
                                UserLoginActivity.this.finish();//关闭登陆界面
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            LogUtils.e("======登录失败>>>>" + e.toString() + "---" + response);
                            try {
                                imgLoad.setVisibility(View.GONE);
                                //停止加载动画
                                if (mLoadDrawable.isRunning()) {
                                    mLoadDrawable.stop();
                                }
                                txtLoginButton.setVisibility(View.VISIBLE);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // A null response means no HTTP reply came back. The method shows a
                            // timeout message and returns before super.onError.
                            if (response == null) {
                                UIUtils.showToast("请求超时，登录失败");
                                return;
                            }

                            // Maps server status codes to messages: 631 gives the wrong-password
                            // toast, 635 bad format, 630 unknown user. Any other code, e.g. 500,
                            // gets the generic failure toast.
                            if (response.code() == 631) {
                                UIUtils.showToast("密码错误");
                            } else if (response.code() == 635) {
                                UIUtils.showToast("密码格式错误");
                            } else if (response.code() == 630) {
                                UIUtils.showToast("用户名不存在");
                            } else {
                                UIUtils.showToast("登录失败");
                            }
                            super.onError(call, response, e);
                        }
                    });
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把历史记录插入到用户中
     */
    private void insertFootIntoUser() {
        // Reads only FOOT rows that are not tied to a user and belong to the current industry
        // code.
        localDataKeeper = new LocalDataKeeper(mContext);
        Date curDate = new Date();
        // Timestamp pattern: 24-hour clock with seconds; it is sent as the upload time in the JSON
        // body.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList<LocalSQLInfo> historyInfo = localDataKeeper.getNoUserLocalInfo("FOOT", UIUtils.getIndustryCode());
        // Combines the stored account, the current time and the local rows into one JSON body.
        String jsonData = JsonUtils.requestCommonJson(UIUtils.getAccount(), df.format(curDate), historyInfo);

        // upJson sends the JSON as the request body; the headers are whatever userLogin left in
        // the shared map.
        OkGo.post(Constants.URL_TELL_BROWSING_HISTORY)
                .headers(headers)
                .upJson(jsonData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=======添加足迹成功>>>>>>>>" + s);
                        try {
                            JSONObject jSon = new JSONObject(s);
                            // optString returns an empty string when Status is missing and turns a
                            // JSON boolean true into "true", so both a string "true" and a boolean
                            // true pass the check below.
                            String status = jSon.optString("Status");
                            if (status.equals("true")) {
                                // Local rows are deleted only after the server confirms. On any
                                // failure or unparseable reply they stay and will be sent again on
                                // the next login.
                                localDataKeeper.deleteTypeLocalInfo("0", "FOOT", UIUtils.getIndustryCode());//删除历史的
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=======添加足迹失败>>>>>>>>" + e.toString() + " " + response);
                    }
                });
    }


    /**
     * 把检索记录插入到用户中
     */
    private void insertSearchIntoUser() {
        // Same flow as insertFootIntoUser, but for SEARCH rows, built with requestSearchJson and
        // sent to the search endpoint.
        localDataKeeper = new LocalDataKeeper(mContext);
        Date curDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList<LocalSQLInfo> historyInfo = localDataKeeper.getNoUserLocalInfo("SEARCH", UIUtils.getIndustryCode());
        String jsonData = JsonUtils.requestSearchJson(UIUtils.getAccount(), df.format(curDate), historyInfo);

        OkGo.post(Constants.URL_ADD_SEARCH)
                .headers(headers)
                .upJson(jsonData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=======添加检索成功>>>>>>>>" + s);
                        try {
                            JSONObject jSon = new JSONObject(s);
                            String status = jSon.optString("Status");
                            if (status.equals("true")) {
                                // As with the browsing records, the search rows are removed only
                                // when Status reads "true".
                                localDataKeeper.deleteTypeLocalInfo("0", "SEARCH", UIUtils.getIndustryCode());//删除本地检索记录
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=======添加检索失败>>>>>>>>" + e.toString() + " " + response);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("=======数据返回1>>>>>>>>" + requestCode);
        // Guards hasExtra, since a result can come back with no Intent.
        if (data != null) {
            // hasExtra ensures the key exists before its value is compared to "close".
            if (requestCode == 0 && data.hasExtra("login") && data.getStringExtra("login").equals("close")) {
                finish();
            }
        }
        // Runs even after the finish above. Each request code here is handed to the SDK object
        // created when that login was started.
        switch (requestCode) {
            case 11101://QQ回调
                // qqUtils is only set once QQ login was started from this screen; its listener
                // receives the result.
                qqUtils.mTenCent.onActivityResultData(requestCode, resultCode, data, qqUtils.mIUiListener);
                break;
            case 32973://微博回调
                // siNaUtils is set only when Weibo login was started from this screen, and its API
                // object takes the result.
                siNaUtils.mWbApi.authorizeCallback(requestCode, resultCode, data);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String orderTag) {
        // Any String event equal to "login" closes the screen, including the one this activity
        // posts after a password login.
        if (orderTag.equals("login"))
            finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseResp baseResp) {
        // Only auth responses are handled; all other WeChat response types are ignored.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                // A new helper is created per response and is handed the whole BaseResp to get the
                // access token.
                new WeChatUtils(this).getAccessToken(baseResp);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
