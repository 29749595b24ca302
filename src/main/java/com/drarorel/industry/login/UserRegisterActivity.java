/*
 * Runs a registration screen that takes a user name, email and password, checks them locally, then
 * registers through two chained network requests. A tap on the register button validates the
 * input, swaps the button for a loading animation and fetches a server public key. That request's
 * success handler stores the key and its id in shared preferences, then calls userRegister, which
 * builds the Authorization header and RSA-encrypts the password. After a successful registration
 * the user id, identity id and login token are saved, a "login" event is posted on EventBus, local
 * footprint and search records are uploaded, and the screen finishes. Both network error handlers
 * hide the animation and show the register button again.
 */
package com.drarorel.industry.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.sqlite.LocalDataKeeper;
import com.drarorel.industry.common.sqlite.LocalSQLInfo;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.JsonUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.login.bean.PublicKeyBean;
import com.drarorel.industry.login.bean.RegisterLoginBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import download.dbcontrol.FileHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 用户注册
 */
public class UserRegisterActivity extends ActionBarActivity {

    /**
     * Shared form parameters, cleared and refilled in userRegister before the registration post.
     */
    private HttpParams params = new HttpParams();
    /**
     * Shared headers: getPublicKeyIdRegister and userRegister each clear and refill them, and the
     * two upload methods reuse whatever userRegister last put there, so the uploads carry the
     * registration Authorization header.
     */
    private HttpHeaders headers = new HttpHeaders();
    private Context mContext = this;
    private RelativeLayout rlRegister;
    private RelativeLayout back;
    private EditText editRegisterUser;
    private EditText editRegisterMail;
    private EditText editRegisterPassword;
    private TextView txtRegisterUp;
    private TextView txtRegisterButton;
    private ImageView imgLoad;
    private ImageView imgSelect;
    private LinearLayout ll_useProtocol;
    private LinearLayout ll_privacyPolicy;
    private TextView txtForgetPassword;
    private TextView txt_pwd_tips;
    private RegisterLoginBean registerBean;
    private AnimationDrawable mLoadDrawable;
    /**
     * Account text captured when registration starts and saved under "Account" after success; it
     * keeps the untrimmed text, while the request sends the trimmed value.
     */
    private String mAccount = "";
    /**
     * Agreement checkbox state, flipped by img_select; the register button refuses to proceed
     * while it is false.
     */
    private boolean isSelect = false;

    /*
     * 存储公钥
     */
    private String publicKey;
    /**
     * Last parsed key response; publicKey and privateKeyId are copied from it and also persisted
     * under the keys "publicKey" and "privateKeyId".
     */
    private PublicKeyBean publicKeyBean;
    private String privateKeyId;
    /**
     * Store of local records, created anew by each upload method and used again in its success
     * callback to delete the uploaded rows.
     */
    private LocalDataKeeper localDataKeeper;

    @Override
    protected void parseMsg(Message msg) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Each hint becomes a SpannableString with a 28-pixel absolute text size; for the user
        // field it spans character 3 to the end, so the first three characters keep the view's own
        // size.
        SpannableString spannableString = new SpannableString(editRegisterUser.getHint());
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(28);
        spannableString.setSpan(ass, 3, editRegisterUser.getHint().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editRegisterUser.setHint(spannableString);

        // The mail and password hints start the span at character 2 instead; a hint shorter than
        // its start offset would make setSpan throw.
        SpannableString spannableString1 = new SpannableString(editRegisterMail.getHint());
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(28);
        spannableString1.setSpan(ass1, 2, editRegisterMail.getHint().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editRegisterMail.setHint(spannableString1);

        SpannableString spannableString2 = new SpannableString(editRegisterPassword.getHint());
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(28);
        spannableString2.setSpan(ass2, 2, editRegisterPassword.getHint().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editRegisterPassword.setHint(spannableString2);
    }

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(false);
        // The loading image's background must be an AnimationDrawable, or this cast throws;
        // onClick and the callbacks start and stop it.
        mLoadDrawable = (AnimationDrawable) imgLoad.getBackground();
    }

    @Override
    protected void setListener() {
        // Every listener is this activity, so all taps are routed through onClick by view id.
        txtRegisterButton.setOnClickListener(this);
        back.setOnClickListener(this);
        ll_useProtocol.setOnClickListener(this);
        ll_privacyPolicy.setOnClickListener(this);
        rlRegister.setOnClickListener(this);
        imgSelect.setOnClickListener(this);
    }

    @Override
    protected void initContent() {

        // Shows the password tip only while the length is 1 to 7, matching the 8-character minimum
        // checked in onClick; for example 5 characters shows it, while an empty field or 8
        // characters hides it.
        editRegisterPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0 && s.length()<8){
                    txt_pwd_tips.setVisibility(View.VISIBLE);
                }else{
                    txt_pwd_tips.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        rlRegister = findViewById(R.id.rl_register);
        back = findViewById(R.id.back);
        editRegisterUser = findViewById(R.id.edit_register_user);
        editRegisterMail = findViewById(R.id.edit_register_mail);
        editRegisterPassword = findViewById(R.id.edit_register_password);
        txtRegisterUp = findViewById(R.id.txt_register_up);
        txtRegisterButton = findViewById(R.id.txt_register_button);
        imgLoad = findViewById(R.id.img_load);
        imgSelect = findViewById(R.id.img_select);
        ll_useProtocol = findViewById(R.id.ll_useProtocol);
        ll_privacyPolicy = findViewById(R.id.ll_privacyPolicy);
        txtForgetPassword = findViewById(R.id.txt_forget_password);
        txt_pwd_tips = findViewById(R.id.txt_pwd_tips);
    }

    @Override
    public void onClick(View v) {
        // The intent is used only by the two agreement cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.back:
                closeKeyboard();
                this.finish();
                break;
            case R.id.txt_register_button:
                // Checks run in a fixed order: empty fields, password length, user name length,
                // spaces, then the agreement; the first failing check shows a toast and returns
                // before any request is made.
                if (TextUtils.isEmpty(editRegisterUser.getText().toString())) {
                    UIUtils.showToast("请输入用户名");
                    return;
                }
                if (TextUtils.isEmpty(editRegisterMail.getText().toString())) {
                    UIUtils.showToast("请输入邮箱");
                    return;
                }
                if (TextUtils.isEmpty(editRegisterPassword.getText().toString())) {
                    UIUtils.showToast("请输入密码");
                    return;
                }
                // Lengths are measured on the untrimmed text, so "ab cdef" passes the 6-character
                // user check and is then rejected by the space check.
                if (editRegisterPassword.getText().toString().length() < 8) {
                    UIUtils.showToast("密码长度不能小于8");
                    return;
                }
                if (editRegisterUser.getText().toString().length() < 6) {
                    UIUtils.showToast("用户名长度不能小于6");
                    return;
                }

                if (editRegisterUser.getText().toString().contains(" ")) {
                    UIUtils.showToast("用户名不能包含空格");
                    return;
                }
                if (editRegisterMail.getText().toString().contains(" ")) {
                    UIUtils.showToast("邮箱不能包含空格");
                    return;
                }
                if (editRegisterPassword.getText().toString().contains(" ")) {
                    UIUtils.showToast("密码不能包含空格");
                    return;
                }
                if (!isSelect) {
                    UIUtils.showToast("请选中用户协议");
                    return;
                }
                // Hides the button so a second tap cannot start another request, and starts the
                // animation only if it is not already running.
                try {
                    mAccount = editRegisterUser.getText().toString();
                    txtRegisterButton.setVisibility(View.GONE);
                    imgLoad.setVisibility(View.VISIBLE);
                    if (!mLoadDrawable.isRunning()) {
                        mLoadDrawable.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //获取公钥，用于密码加密，随后注册
                getPublicKeyIdRegister();
                break;
            case R.id.ll_useProtocol:
                // Both agreement links open UserAgreementActivity; only the "type" extra differs.
                intent.putExtra("type", "useProtocol");
                intent.setClass(mContext, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_privacyPolicy:
                intent.putExtra("type", "privacyPolicy");
                intent.setClass(mContext, UserAgreementActivity.class);
                startActivity(intent);
                break;
            // Tapping the background layout just hides the soft keyboard.
            case R.id.rl_register:
                closeKeyboard();
                break;
            case R.id.img_select:
                // Flips isSelect and swaps the checkbox image to match.
                if (isSelect) {
                    isSelect = false;
                    imgSelect.setImageResource(R.mipmap.unchecked_xieyi);
                } else {
                    isSelect = true;
                    imgSelect.setImageResource(R.mipmap.select_xieyi);
                }
                break;
        }
    }

    //关闭软键盘
    private void closeKeyboard() {
        // peekDecorView returns null if the window's decor view has not been created yet, in which
        // case there is no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void getPublicKeyIdRegister() {
        // The key request is signed with AuthorizationUtils.privateKeyId and RsaHelper.publicKey,
        // not with any server key stored earlier.
        headers.clear();
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        OkGo.<String>get(Constants.URL_CNKI_PUBLICKEY).headers(headers).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("秘钥获取成功======>>>>" + s);
                publicKeyBean = PublicKeyBean.fromJson(s);
                // A response that parses to null is routed into this callback's own onError, so
                // the loading animation is stopped and the button restored.
                if (publicKeyBean == null) {
                    onError(call, response, new IllegalStateException("empty key response"));
                    return;
                }
                // Both values are persisted before userRegister is called, so registration only
                // starts after a key has arrived.
                publicKey = publicKeyBean.getPublicKey();
                SelfSharedPreferences.getInstance(mContext).Save("publicKey",publicKey);
                privateKeyId = publicKeyBean.getPrivateKeyId();
                SelfSharedPreferences.getInstance(mContext).Save("privateKeyId",privateKeyId);
                userRegister();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                LogUtils.e("秘钥获取失败======>>>>" + e.toString() + "---" + response);
                // The toast is shown for every key failure, with no distinction by status code.
                super.onError(call, response, e);
                UIUtils.showToast("注册失败");
                try {
                    imgLoad.setVisibility(View.GONE);
                    if (mLoadDrawable.isRunning()) {
                        mLoadDrawable.stop();
                    }
                    txtRegisterButton.setVisibility(View.VISIBLE);
                } catch (Exception e1) {
                e1.printStackTrace();
            }
            }
        });
    }

    private void userRegister() {
        try {
            headers.clear();
            // The registration header uses the key id and public key returned by UIUtils, and the
            // same key encrypts the password.
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
            params.clear();
            // Account and EMail are trimmed, while the password is encrypted as typed; spaces were
            // already rejected in onClick.
            params.put("Account", editRegisterUser.getText().toString().trim());
            // RsaHelper.encrypt can throw InvalidCipherTextException or IOException, which are
            // caught at the bottom of this method and only printed; in that case no request is
            // sent.
            params.put("Password", RsaHelper.encrypt(editRegisterPassword.getText().toString(), UIUtils.getPublicKey()));
            params.put("EMail", editRegisterMail.getText().toString().trim());
            LogUtils.e("==========params>>>>>>>>>>" + params.toString());
            OkGo.<String>post(Constants.URL_REGISTER).headers(headers).params(params).execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtils.e("=========注册成功>>>>>>>>>>>>>" + s);
                    UIUtils.showToast("注册成功");

                    // On success only the animation is hidden; the button is not restored because
                    // the screen finishes below.
                    try {
                        SelfSharedPreferences.getInstance(mContext).Save("Account", mAccount);
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the body parses to null, nothing else is saved and the screen stays open.
                    registerBean = AppApplication.getGson().fromJson(s, RegisterLoginBean.class);
                    if (registerBean != null) {
                        // The user id is saved as an int and also passed to FileHelper as a
                        // string, e.g. 42 becomes "42".
                        int userID = registerBean.getUserId();
                        SelfSharedPreferences.getInstance(mContext).Save("userId",userID);
                        SelfSharedPreferences.getInstance(mContext).Save("IdenId",registerBean.getIdenId());
                        FileHelper.setUserID(userID + "", mContext);
                        String loginToken = registerBean.getLoginToken();
                        SelfSharedPreferences.getInstance(mContext).Save("loginToken",loginToken);
                        // Subscribers listening for the "login" string on the default EventBus are
                        // notified that a session now exists.
                        EventBus.getDefault().post("login");
                        //如果有历史检索和足迹,自动上传并添加到原有用户
                        insertFootIntoUser();
                        insertSearchIntoUser();
                        // The caller receives result code 0 with the extra login=close.
                        Intent intent = new Intent();
                        intent.putExtra("login", "close");
                        setResult(0, intent);
                        finish();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    LogUtils.e("=========注册失败>>>>>>>>>>>>>" + e.toString() + "  " + response);
                    try {
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                        txtRegisterButton.setVisibility(View.VISIBLE);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // A null response means no HTTP reply arrived, so a timeout message is shown;
                    // otherwise the status code picks the message, for example 633 shows that the
                    // user name exists and any unlisted code shows the generic failure.
                    if (response == null) {
                        UIUtils.showToast("请求超时，注册失败");
                        return;
                    } else if (response.code() == 631) {
                        UIUtils.showToast("密码错误");
                    } else if (response.code() == 634) {
                        UIUtils.showToast("邮箱格式错误");
                    } else if (response.code() == 635) {
                        UIUtils.showToast("密码格式错误");
                    } else if (response.code() == 633) {
                        UIUtils.showToast("用户名已经存在");
                    } else if (response.code() == 636) {
                        UIUtils.showToast("注册失败");
                    } else if (response.code() == 644) {
                        UIUtils.showToast("邮箱已存在");
                    } else if (response.code() == 645) {
                        UIUtils.showToast("用户名格式不正确");
                    } else if (response.code() == 648) {
                        UIUtils.showToast("密码不能是相同字母、数字或连续数字");
                    } else if (response.code() == 650) {
                        UIUtils.showToast("用户名不能用纯数字");
                    } else if (response.code() == 651) {
                        UIUtils.showToast("用户名和密码不能相同");
                    } else {
                        UIUtils.showToast("注册失败");
                    }
                }
            });
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //将足迹添加到登录用户中
    private void insertFootIntoUser() {
        // Collects the "FOOT" records not tied to a user for the current industry code and posts
        // them as JSON with the account and the current time formatted as yyyy-MM-dd HH:mm:ss.
        localDataKeeper = new LocalDataKeeper(mContext);
        Date mData = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList<LocalSQLInfo> noUserList = localDataKeeper.getNoUserLocalInfo("FOOT",UIUtils.getIndustryCode());
        String params = JsonUtils.requestCommonJson(UIUtils.getAccount(), sdf.format(mData), noUserList);
        // Uses the shared headers exactly as userRegister left them.
        OkGo.<String>post(Constants.URL_TELL_BROWSING_HISTORY).headers(headers).upJson(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("=======添加足迹成功>>>>>>>>"+s);
                try {
                    JSONObject object = new JSONObject(s);
                    String status = object.optString("Status");
                    // Local rows are deleted only when the body's "Status" equals the string
                    // "true"; optString returns an empty string when the field is absent, so
                    // nothing is deleted then.
                    if(status.equals("true")){
                        // delete Type from 0
                        localDataKeeper.deleteTypeLocalInfo("0","FOOT",UIUtils.getIndustryCode());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Upload failures are only logged, and the local footprint rows are kept.
                super.onError(call, response, e);
                LogUtils.e("=======添加足迹失败>>>>>>>>"+e.toString()+" "+response);
            }
        });
    }

    //将检索添加到登录用户中
    private void insertSearchIntoUser() {
        // Does the same as insertFootIntoUser for "SEARCH" records, using requestSearchJson and
        // the search endpoint.
        localDataKeeper = new LocalDataKeeper(mContext);
        Date mData = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList<LocalSQLInfo> noUserList = localDataKeeper.getNoUserLocalInfo("SEARCH",UIUtils.getIndustryCode());
        String params = JsonUtils.requestSearchJson(UIUtils.getAccount(), sdf.format(mData), noUserList);
        OkGo.<String>post(Constants.URL_ADD_SEARCH).headers(headers).upJson(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LogUtils.e("=======添加检索成功>>>>>>>>"+s);
                try {
                    JSONObject object = new JSONObject(s);
                    String status = object.optString("Status");
                    // Deletes the uploaded search rows only on a "Status" of "true"; a body that
                    // is not valid JSON is caught and printed, and the rows are left in place.
                    if(status.equals("true")){
                        // delete Type from 0
                        localDataKeeper.deleteTypeLocalInfo("0","SEARCH", UIUtils.getIndustryCode());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Search upload failures are only logged; registration has already finished by
                // then.
                super.onError(call, response, e);
                LogUtils.e("=======添加检索失败>>>>>>>>"+e.toString()+" "+response);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
