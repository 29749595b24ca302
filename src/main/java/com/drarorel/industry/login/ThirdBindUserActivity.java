/*
 * Binds a third-party sign-in to an existing account. onClick checks the typed account and
 * password, swaps the login button for a load animation and calls thirdBindUserLogin. That method
 * posts the third-party ids, the account name and the RSA-encrypted password with a signed
 * Authorization header. On success the reply is parsed into a RegisterLoginBean, its account,
 * identifier, token and user id are stored, a "login" event goes out on EventBus and the screen
 * closes. On error the button comes back and the HTTP status is mapped to a toast.
 */
package com.drarorel.industry.login;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.login.bean.RegisterLoginBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;

import download.dbcontrol.FileHelper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.greenrobot.eventbus.EventBus;

/**
 * 第三方绑定知网登录界面
 */
public class ThirdBindUserActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rlBack;
    private EditText editLoginUser,editLoginPassword;
    private TextView txtLoginButton;
    /**
     * Stays hidden until a request starts; its background supplies mLoadDrawable.
     */
    private ImageView imgLoad; //登录加载框

    /**
     * Reused for every attempt and cleared before each request, so a second tap never sends
     * entries left from the first.
     */
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();

    private Context mContext = ThirdBindUserActivity.this;

    private RegisterLoginBean registerLoginBean;//注册登录返回数据
    /**
     * Set in onCreate from imgLoad's background; onClick and both callbacks use it, so it must
     * exist before the first tap.
     */
    private AnimationDrawable mLoadDrawable;// 登录加载动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_bind_user);
        initView();
        // Runs after initView because imgLoad is looked up there; the cast that follows throws
        // ClassCastException unless img_load's background is an AnimationDrawable.
        initListener();
        // 加载动画旋转
        mLoadDrawable = (AnimationDrawable) imgLoad.getBackground();
    }

    private void initView(){
        rlBack = (RelativeLayout)findViewById(R.id.rlBack);
        editLoginUser = (EditText)findViewById(R.id.edit_login_user);
        editLoginPassword = (EditText)findViewById(R.id.edit_login_password);
        txtLoginButton = (TextView)findViewById(R.id.txt_login_button);
        imgLoad = (ImageView)findViewById(R.id.img_load);
    }

    private void initListener(){
        rlBack.setOnClickListener(this);
        txtLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlBack:
                finish();
                break;
            case R.id.txt_login_button:
                // Checks run in order: empty account, empty password, space in account, space in
                // password. The first one that fails shows its toast and returns before any
                // request. For example, " abc" passes the empty check but stops at the space
                // check. Only the plain space character is tested, not tabs.
                if (TextUtils.isEmpty(editLoginUser.getText().toString())) {
                    UIUtils.showToast("请输入知网账号");
                    return;
                }

                if (TextUtils.isEmpty(editLoginPassword.getText().toString())) {
                    UIUtils.showToast("请输入密码");
                    return;
                }

                if (editLoginUser.getText().toString().contains(" ")) {
                    UIUtils.showToast("知网账号不能包含空格");
                    return;
                }

                if (editLoginPassword.getText().toString().contains(" ")) {
                    UIUtils.showToast("密码不能包含空格");
                    return;
                }

                // Hiding the button keeps it from being tapped again while the request runs;
                // onError makes it visible again.
                try {
                    txtLoginButton.setVisibility(View.GONE);
                    imgLoad.setVisibility(View.VISIBLE);
                    // 动画开始
                    if (!mLoadDrawable.isRunning()) {
                        mLoadDrawable.start();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                thirdBindUserLogin();//第三方绑定账号登录
                break;
            default:
                break;
        }
    }

    // 第三方绑定账号登录
    private void thirdBindUserLogin(){
        try {
            // The token argument is null because no login token exists yet; the header is "Custom
            // " followed by a value signed with the private key id and public key.
            headers.clear();
            headers.put("Authorization","Custom "+ AuthorizationUtils.getAuthorization(null, UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));

            params.clear();
            params.put("thirdUserId", UIUtils.getThirdUserId());
            params.put("thirdName", UIUtils.getThirdName());
            params.put("userName", editLoginUser.getText().toString());
            params.put("clientType", "android");
            // The password is encrypted with the public key before it leaves the device. If
            // encryption throws, the catch blocks at the end log it and no request is sent.
            params.put("Password", RsaHelper.encrypt(editLoginPassword.getText().toString(), UIUtils.getPublicKey()));
            params.put("unionId", UIUtils.getUnionId());
            LogUtils.e("==========params>>>>>>>>>>"+params.toString());

            ((PostRequest) OkGo.post(Constants.URL_ThirdBindUser).headers(headers).params(params)).execute(new StringCallback() {
                // On success the button is not shown again, because a parsed reply finishes the
                // activity.
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    LogUtils.e("======登录成功>>>>"+s);
                    UIUtils.showToast("登录成功");

                    try {
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // 解析登录返回数据
                    registerLoginBean = AppApplication.getGson().fromJson(s, RegisterLoginBean.class);
                    // Gson returns null for an empty body; then nothing is stored and the screen
                    // stays open.
                    if (registerLoginBean!=null){

                        // The account is stored only when the reply has a non-empty name, so an
                        // earlier stored account is kept otherwise. IdenId, loginToken and userId
                        // are stored unconditionally.
                        if (!TextUtils.isEmpty(registerLoginBean.getUserName())){
                            // 保存用户账号
                            SelfSharedPreferences.getInstance(mContext).Save("Account",registerLoginBean.getUserName());
                        }

                        // 保存登录用户使用的唯一标识,退出成功后清空
                        SelfSharedPreferences.getInstance(mContext).Save("IdenId",registerLoginBean.getIdenId());

                        String loginToken = registerLoginBean.getLoginToken();
                        SelfSharedPreferences.getInstance(mContext).Save("loginToken", loginToken);

                        int userId = registerLoginBean.getUserId();
                        SelfSharedPreferences.getInstance(mContext).Save("userId", userId);

                        // The int id becomes a string for FileHelper; for example, 42 becomes
                        // "42".
                        FileHelper.setUserID(userId + "", mContext);

                        // Posted only after every value is stored, then the screen closes.
                        EventBus.getDefault().post("login");

                        finish();
                    }

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    LogUtils.e("======登录失败>>>>"+e.toString()+"---"+response);

                    try {
                        imgLoad.setVisibility(View.GONE);
                        if (mLoadDrawable.isRunning()) {
                            mLoadDrawable.stop();
                        }

                        // Restores the button hidden in onClick so the user can try again.
                        txtLoginButton.setVisibility(View.VISIBLE);
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }

                    // A null response means no HTTP reply arrived. Only the timeout toast shows,
                    // and super.onError is skipped.
                    if (response==null){//超时或无网络
                        UIUtils.showToast("请求超时，登录失败");
                        return;
                    }

                    // Status 631 maps to wrong password, 635 to bad password format and 630 to
                    // unknown user; any other status shows the generic failure toast.
                    if (response.code()==631){
                        UIUtils.showToast("密码错误");
                    } else if (response.code()==635){
                        UIUtils.showToast("密码格式错误");
                    } else if (response.code()==630){
                        UIUtils.showToast("用户名不存在");
                    } else {
                        UIUtils.showToast("登录失败");
                    }

                    // Called last, and only when a response exists.
                    super.onError(call, response, e);
                }
            });

        } catch (InvalidCipherTextException e) {
            // The request is only built inside the try, so these catches end the attempt without
            // any callback running.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
