/*
 * Links the logged-in user to an institution account. The user enters an account and password, the
 * password is encrypted with the user's RSA public key, and both are posted with the user id to
 * the institution-relate endpoint. onCreate builds the Authorization header once and registers
 * with EventBus. initViews binds the views and sets up the action bar, whose right button
 * validates the input, hides the keyboard and sends the request. On success the screen broadcasts
 * an "affiliate" event and closes; on failure the HTTP status code is mapped to a toast or dialog.
 */
package com.drarorel.industry.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.DialogUtils;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.UIUtils;
import com.drarorel.industry.common.view.EmptyLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MineAffiliatesConcreteActivity extends ActionBarActivity {

    private EditText editRelativeNeme;
    private EditText editRelativeKey;
    private ImageView imgClose1;
    private ImageView imgClose2;
    private LinearLayout linearClose1;
    private LinearLayout linearClose2;
    /**
     * Shows the request state: setRelateAffiliate sets it to state 2 before posting, and both
     * callbacks set it to state 4.
     */
    private EmptyLayout emptyAffiliate;

    private Context mContext = this;

    /**
     * Reused for every attempt, so setRelateAffiliate clears it before adding fields.
     */
    private HttpParams params = new HttpParams();
    /**
     * Filled once in onCreate and sent unchanged with every request from this screen.
     */
    private HttpHeaders headers = new HttpHeaders();

    @Override
    protected void parseMsg(Message m) {

    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initViews() {
        initView();

        setActionBarVisible(true);

        // 0 is the value of View.VISIBLE.
        setLeftVisibility(0);
        setLeftImageResource(R.mipmap.back);
        setTitle("关联机构");
        // Passing this routes action bar clicks to onClick, which switches on the action bar
        // layout ids.
        setOnLeftClickListener(this);

        setRightVisibility(0);
        setOnRightClickListener(this);
        setRightText("关联");
    }

    @Override
    protected void setListener() {
        // These fields are assigned in initView, so this must run after initViews or it throws
        // NullPointerException.
        imgClose1.setOnClickListener(this);
        imgClose2.setOnClickListener(this);
        linearClose1.setOnClickListener(this);
        linearClose2.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_affiliate_concrete);
        // Needed for onEvent to receive broadcasts; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // The token, key id and public key are read once here, so the header reflects the login
        // state at creation time.
        headers.put("Authorization",
                "Custom " + AuthorizationUtils.getAuthorization(
                        UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));

        mContext = this;

    }

    private void initView() {
        editRelativeNeme = (EditText) findViewById(R.id.edit_relative_neme);
        linearClose1 = (LinearLayout) findViewById(R.id.linear_close1);
        imgClose1 = (ImageView) findViewById(R.id.img_close1);
        editRelativeKey = (EditText) findViewById(R.id.edit_relative_key);
        linearClose2 = (LinearLayout) findViewById(R.id.linear_close2);
        imgClose2 = (ImageView) findViewById(R.id.img_close2);
        emptyAffiliate = (EmptyLayout) findViewById(R.id.empty_affiliate);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then this switch handles this screen's own view
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                finish();
                break;
            case R.id.actionbar_layout_right:
                // The account is checked before the password, so with both fields empty only the
                // account toast appears and no request is sent.
                if (TextUtils.isEmpty(editRelativeNeme.getText().toString())) {
                    UIUtils.showToast("请输入机构账号");
                    return;
                }
                if (TextUtils.isEmpty(editRelativeKey.getText().toString())) {
                    UIUtils.showToast("请输入密码");
                    return;
                }
                closeKeyboard();
                setRelateAffiliate();
                break;
            case R.id.img_close1:
            case R.id.linear_close1:
                // The icon and its surrounding layout clear the same field, so a tap on either
                // area works.
                editRelativeNeme.setText("");
                break;
            case R.id.img_close2:
            case R.id.linear_close2:
                editRelativeKey.setText("");
                break;
        }
    }

    //关联机构
    private void setRelateAffiliate() {
        // This is null-checked here, but the callbacks call it without a check.
        if (emptyAffiliate != null)
            emptyAffiliate.setErrorType(2);
        try {
            // Clearing drops the entries from any earlier attempt before the three fields are
            // added again.
            params.clear();
            params.put("UserId", UIUtils.getUserId());
            // Both values are trimmed only here, when sent; the emptiness checks in onClick test
            // the untrimmed text.
            params.put("Account", editRelativeNeme.getText().toString().trim());
            // If encryption throws InvalidCipherTextException or IOException, the catch blocks
            // below handle it and OkGo.post is never reached, so no request goes out.
            params.put("Password", RsaHelper.encrypt(editRelativeKey.getText().toString().trim(), UIUtils.getPublicKey()));
            OkGo.post(Constants.URL_INSTITUTION_RELATE)
                    .headers(headers)
                    .params(params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String response, Call call, Response response1) {
                            LogUtils.e("========机构关联成功>>>>>>>>" + response);
                            try {
                                if (!TextUtils.isEmpty(response)) {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A response without this key is only logged: the layout
                                    // state, fields and screen stay as they are.
                                    if (jsonObject.has("InstitutionName")) {
                                        // Android's optString returns the text "null" for a JSON
                                        // null value, so a null institution name is treated as a
                                        // failure.
                                        if (jsonObject.optString("InstitutionName").equals("null")) {
                                            emptyAffiliate.setErrorType(4);
                                            UIUtils.showToast("机构获取失败，请重试");
                                        } else {
                                            emptyAffiliate.setErrorType(4);
                                            UIUtils.showCommonToast(R.mipmap.association_prompt_success);
                                            editRelativeNeme.setText("");
                                            editRelativeKey.setText("");
                                            Intent intent = new Intent();
                                            // The result is set before finish so the caller
                                            // receives it; the Intent carries no extras.
                                            setResult(0, intent);
                                            // Other subscribers are told that a link was made.
                                            // This activity's own onEvent ignores the event
                                            // because it only reacts to "activity_finish".
                                            EventBus.getDefault().post("affiliate");

                                            finish();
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
                            LogUtils.e("========机构关联失败>>>>>>>>" + e.toString() + "   " + response);
                            emptyAffiliate.setErrorType(4);
                            // A null response means no HTTP response arrived, and it is reported
                            // as a timeout before any status code is read.
                            if (response == null) {
                                UIUtils.showToast("关联机构超时");
                                return;
                            }
                            // Each status code gets its own message. For example, 631 shows the
                            // wrong-password toast, 637 opens the login_again dialog, and the
                            // eight codes on the next branch all share the login_industry dialog.
                            // Any code not listed falls through to the generic retry toast.
                            if (response.code() == 637) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_again));
                            } else if (response.code() == 612 || response.code() == 640
                                    || response.code() == 642 || response.code() == 616
                                    || response.code() == 902 || response.code() == 613
                                    || response.code() == 636 || response.code() == 647) {
                                DialogUtils.showDialog(mContext, getResources().getString(R.string.login_industry));
                            } else if (response.code() == 670) {
                                UIUtils.showToast("您已关联该机构");
                            } else if (response.code() == 630) {
                                UIUtils.showToast("机构账号不存在");
                            } else if (response.code() == 631) {
                                UIUtils.showToast("密码错误，请重试");
                            } else if (response.code() == 639) {
                                UIUtils.showToast("请求超时");
                            } else if (response.code() == 10000) {
                                UIUtils.showToast("关联失败，请检查您的网络");
                            } else if (response.code() == 665) {
                                UIUtils.showToast("IP不在许可范围内");
                            } else if (response.code() == 666) {
                                UIUtils.showToast("IP地址同时存在于多个账号中");
                            } else if (response.code() == 682) {
                                UIUtils.showToast("绑定人数已满");
                            } else if (response.code() == 683) {
                                UIUtils.showToast("可审批漫游已满");
                            }else if (response.code() == 908){
                                UIUtils.showToast("机构账号或密码错误");
                            }  else {
                                UIUtils.showToast("关联失败，请重试");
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
        // peekDecorView returns null when the window's decor view has not been created yet, so the
        // check avoids a NullPointerException on getWindowToken.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and holding a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Only this exact string closes the screen; every other string posted on the bus,
        // including "affiliate", is ignored.
        if (msg.equals("activity_finish")) {
            finish();
        }
    }
}
