/*
 * Resets a password in two network steps. First the account name is posted to URL_GET_CODE while a
 * 60-second countdown runs on the code button. The reply gives an email and a code id, which are
 * stored in fields and shown in a dialog. Then the account, that email, the RSA-encrypted new
 * password, the typed code and the code id are posted to URL_UPDATE_PASSWORD. mEmail and mCodeId
 * are set only by a successful code reply. Both posts reuse one HttpParams object, which is
 * cleared before each use, and one Authorization header that is built in onCreate. onDestroy
 * cancels the timer, the tagged requests and any open dialog.
 */
package com.drarorel.industry.login;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.login.bean.VertificationBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.bouncycastle.crypto.InvalidCipherTextException;

public class FindPassWordActivity extends ActionBarActivity {

    private Context mContext;

    private RelativeLayout rlPassword;//输入密码的主界面
    private EditText editFindUser;//用户名
    private EditText editFindEmail;//邮箱
    private EditText editFindCode;//验证码
    private TextView txtFindVerify;//获取验证码
    private EditText editFindPassword;//新密码
    private ImageView imgFindSee;//是否可见
    private TextView txtFindButton;//完成按钮
    private RelativeLayout back;//返回按钮
    private ImageView imgLoad;//完成后的的加载动画

    private AnimationDrawable mLoadDrawable;

    /**
     * Shared by both requests, so each post must clear and refill it before sending.
     */
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();

    /**
     * True means the next tap on the eye icon reveals the password; each tap flips it.
     */
    private boolean isSee = true;
    private TimeCount timeCount;//时间对象
    /**
     * Holds the parsed code reply; only its email and code id are read.
     */
    private VertificationBean vertificationBean;
    private String mEmail;
    /**
     * Holds the most recently built dialog, either the email notice or the exit prompt, so
     * onDestroy can dismiss whichever is showing.
     */
    private AlertDialog dialog;
    private String mCodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        mLoadDrawable = (AnimationDrawable) imgLoad.getBackground();
        // 60000 ms in total with 1000 ms ticks; onTick divides the remaining time by 1000, so
        // 45300 ms shows as "45s".
        timeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
        headers.clear();
        // The header is computed once here with a null first argument and attached to both posts.
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initViews() {
        initView();
        // The base action bar is hidden; the layout's own back view closes the screen instead.
        setActionBarVisible(false);
        setOnLeftClickListener(this);
    }

    @Override
    protected void parseMsg(Message msg) {

    }

    @Override
    protected void setListener() {
        // All five views route to this activity's onClick.
        txtFindButton.setOnClickListener(this);
        back.setOnClickListener(this);
        txtFindVerify.setOnClickListener(this);
        imgFindSee.setOnClickListener(this);
        rlPassword.setOnClickListener(this);
    }


    //初始化view
    private void initView() {
        rlPassword = (RelativeLayout) findViewById(R.id.rl_password);
        back = (RelativeLayout) findViewById(R.id.back);
        editFindUser = (EditText) findViewById(R.id.edit_find_user);
        editFindEmail = (EditText) findViewById(R.id.edit_find_email);
        editFindCode = (EditText) findViewById(R.id.edit_find_code);
        txtFindVerify = (TextView) findViewById(R.id.txt_find_verify);
        editFindPassword = (EditText) findViewById(R.id.edit_find_password);
        imgFindSee = (ImageView) findViewById(R.id.img_find_see);
        txtFindButton = (TextView) findViewById(R.id.txt_find_button);
        imgLoad = (ImageView) findViewById(R.id.img_load);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //关闭
                closeKeyboard();
                finish();
                break;

            case R.id.txt_find_verify: //获取验证码
                // The account name is the only input a code request needs, because the email comes
                // back in the reply.
                if (UIUtils.isEmptyStr(editFindUser.getText().toString())) {
                    UIUtils.showToast("请输入用户名");
                    return;
                }

                // The countdown starts before the request goes out, which makes the button
                // unclickable on the first tick. Both callbacks cancel it and restore the button,
                // so the full 60 seconds run only while no reply has arrived.
                timeCount.start();
                params.clear();
                params.put("Account", editFindUser.getText().toString());
                OkGo.<String>post(Constants.URL_GET_CODE).tag(this).headers(headers).params(params).
                        execute(new StringCallback() {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                LogUtils.e("===========验证码获取成功>>>>>>>>>>>>>" + s);
                                // The reply JSON is parsed with the app-wide Gson. The email fills
                                // the dialog text and is sent again later, together with the code
                                // id, in exchangePassWord.
                                vertificationBean = AppApplication.getGson().fromJson(s, VertificationBean.class);
                                mEmail = vertificationBean.getEmail();
                                mCodeId = vertificationBean.getCodeId();
                                timeCount.cancel();
                                setNoClickState();
                                showEmailDialog();
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                LogUtils.e("===========验证码获取失败>>>>>>>>>>>>>" + e.toString() + "   " + response);
                                timeCount.cancel();
                                setNoClickState();
                                // A null response, for example from a failure with no HTTP reply,
                                // gets only the generic toast and skips the status checks.
                                if (response == null) {
                                    UIUtils.showToast("请求失败");
                                    return;
                                }
                                // Server status codes choose the toast: 686 reports no bound
                                // email, 630 an unknown account, and any other code a generic
                                // failure.
                                if (response.code() == 686) {
                                    UIUtils.showToast("账号没有绑定邮箱，获取验证码失败");
                                } else if (response.code() == 630) {
                                    UIUtils.showToast("账号不存在，获取验证码失败");
                                } else {
                                    UIUtils.showToast("获取验证码失败");
                                }
                            }
                        });


                break;

            case R.id.img_find_see: //是否可见
                // The icon and input type switch together, so the icon always matches whether the
                // text is shown.
                if (isSee) {
                    imgFindSee.setImageResource(R.mipmap.log_in_see_icon);
                    editFindPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isSee = false;
                } else {
                    editFindPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    imgFindSee.setImageResource(R.mipmap.close_eye);
                    isSee = true;
                }
                break;

            case R.id.txt_find_button://完成
                // The email field is not checked; the email sent is mEmail from the code reply.
                if (UIUtils.isEmptyStr(editFindUser.getText().toString())) {
                    UIUtils.showToast("请输入用户名");
                    return;
                }
                if (UIUtils.isEmptyStr(editFindCode.getText().toString())) {
                    UIUtils.showToast("请输入验证码");
                    return;
                }
                if (UIUtils.isEmptyStr(editFindPassword.getText().toString())) {
                    UIUtils.showToast("请输入新密码");
                    return;
                }
                exchangePassWord();
                break;

            case R.id.rl_password://操作区域外
                closeKeyboard();
                break;
        }
    }

    //显示邮箱对话框
    private void showEmailDialog() {
        // Built with the stored context. The custom layout is set on the window after show(), so
        // it replaces the AlertDialog's own content.
        dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_email);

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog window interact with the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Back cannot close this notice; only the confirm button cancels it.
        dialog.setCancelable(false);

        TextView txt_sure = (TextView) dialog.getWindow().findViewById(R.id.txt_sure);//确定按钮
        TextView txt_instruction = (TextView) dialog.getWindow().findViewById(R.id.txt_instruction);//文字提示内容
        txt_instruction.setText("验证码已发送至您\n" + mEmail + "的邮箱，\n请注意查收");
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    //修改密码
    private void exchangePassWord() {
        // The catch clauses cover the checked exceptions declared by RsaHelper.encrypt; they print
        // the trace.
        try {
            // Hiding the finish button blocks a second submit while the request runs. onError
            // shows it again, but onSuccess leaves it hidden because the exit prompt follows.
            txtFindButton.setVisibility(View.GONE);
            imgLoad.setVisibility(View.VISIBLE);
            // The isRunning check keeps a repeat submit from restarting the animation.
            if (!mLoadDrawable.isRunning()) {
                mLoadDrawable.start();
            }
            params.clear();
            params.put("Account", editFindUser.getText().toString());
            params.put("ToMailAccount", mEmail);
            // Only the new password is encrypted, with RsaHelper.publicKey; the account, email,
            // code and code id are sent as they are.
            params.put("NewPassword", RsaHelper.encrypt(editFindPassword.getText().toString(), RsaHelper.publicKey));
            params.put("VerificationCode", editFindCode.getText().toString());
            params.put("CodeId", mCodeId);
            LogUtils.e("=========params>>>>>>>>>>>>" + params.toString());
            OkGo.<String>post(Constants.URL_UPDATE_PASSWORD).tag(this).headers(headers).params(params).
                    execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e("===========密码修改成功>>>>>>>>>>>>>" + s);
                            UIUtils.showToast("密码修改成功");
                            imgLoad.setVisibility(View.GONE);
                            if (mLoadDrawable.isRunning()) {
                                mLoadDrawable.stop();
                            }
                            // Success ends the loader and opens the exit prompt, whose button
                            // finishes the activity.
                            showExitDialog();
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            LogUtils.e("===========密码修改失败>>>>>>>>>>>>>" + e.toString() + "   " + response);
                            imgLoad.setVisibility(View.GONE);
                            if (mLoadDrawable.isRunning()) {
                                mLoadDrawable.stop();
                            }
                            txtFindButton.setVisibility(View.VISIBLE);
                            if (response == null) {
                                UIUtils.showToast("密码修改失败");
                                return;
                            }
                            // Status codes choose a specific toast (631, 634, 635, 648, 650, 680);
                            // any other code or a null response gets "密码修改失败".
                            if (response.code() == 631) {
                                UIUtils.showToast("密码错误");
                            } else if (response.code() == 634) {
                                UIUtils.showToast("邮箱格式错误");
                            } else if (response.code() == 635) {
                                UIUtils.showToast("密码格式错误");
                            } else if (response.code() == 648) {
                                UIUtils.showToast("密码不能是相同字母、数字或连续数字");
                            } else if (response.code() == 650) {
                                UIUtils.showToast("用户名不能用纯数字");
                            } else if (response.code() == 680) {
                                UIUtils.showToast("用户名和密码不能相同");
                            } else {
                                UIUtils.showToast("密码修改失败");
                            }
                        }
                    });
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //关闭软键盘
    private void closeKeyboard() {
        // peekDecorView returns null when the window has no decor view yet, and then there is no
        // token to hide the keyboard from.
        View view = this.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //退出Dialog
    private void showExitDialog() {
        // This dialog is left cancelable, so Back dismisses it without finishing the activity;
        // only the positive button does both.
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        dialog.getWindow().setContentView(R.layout.dialog_find_password);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView sure = (TextView) dialog.getWindow().findViewById(R.id.dialog_find_positive);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    //重新获取验证码的文字
    private void setNoClickState() {
        // Restores the code button to its tappable look with the re-request text. It is called
        // when the countdown ends and from both code-request callbacks.
        txtFindVerify.setText(getResources().getString(R.string.get_new_pass));
        txtFindVerify.setClickable(true);
        txtFindVerify.setTextColor(getResources().getColor(R.color.app_blue_color));
        txtFindVerify.setBackgroundResource(R.mipmap.verificatio_code_button);
    }


    /**
     * Inner class, so every tick updates the activity's code button directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程显示
            if (txtFindVerify != null) {
                // Each tick reapplies the disabled state, which keeps the button untappable for as
                // long as the countdown runs.
                txtFindVerify.setClickable(false);
                txtFindVerify.setText(millisUntilFinished / 1000 + "s");
                txtFindVerify.setBackgroundResource(R.mipmap.login_btn_normal);
                txtFindVerify.setTextColor(getResources().getColor(R.color.txt_gray_color));
            }
        }

        @Override
        public void onFinish() {
            // The null check skips the reset if the code button was never bound.
            if (txtFindVerify != null) {
                setNoClickState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would touch the views after destroy. cancelTag drops pending
        // requests tagged with this activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
        OkGo.getInstance().cancelTag(this);
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
