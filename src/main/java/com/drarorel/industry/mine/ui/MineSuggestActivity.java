/*
 * Feedback screen: the user types a message and the action bar's right button posts it with the
 * user id to the feedback endpoint. initViews builds the Authorization header once, from the login
 * token when a user id is stored and otherwise from a null token with the built-in key id and RSA
 * public key. Tapping the outer area hides the keyboard, and tapping the edit area toggles it and
 * focuses the text box. On success the text is cleared and a success toast shown, while failures
 * are only logged.
 */
package com.drarorel.industry.mine.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.drarorel.industry.R;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.ui.ActionBarActivity;
import com.drarorel.industry.common.utils.AuthorizationUtils;
import com.drarorel.industry.common.utils.LimitEditText;
import com.drarorel.industry.common.utils.LogUtils;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.utils.UIUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class MineSuggestActivity extends ActionBarActivity {
    private LimitEditText editSuggestNeme;
    private LinearLayout llSuggest, llEdit;
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_suggest);
    }

    @Override
    protected void initViews() {
        initView();
        setActionBarVisible(true);
        setLeftVisibility(View.VISIBLE);
        setRightVisibility(View.VISIBLE);
        setLeftImageResource(R.mipmap.back);
        setOnLeftClickListener(this);
        setOnRightClickListener(this);
        setTitle("意见反馈");
        setRightText("提交");

        // Headers are built only here, so signing in or out while this screen is open does not
        // change them.
        headers.clear();

        if (SelfSharedPreferences.getInstance(this).Read("userId") == null) {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }
    }

    @Override
    protected void setListener() {
        llEdit.setOnClickListener(this);
        llSuggest.setOnClickListener(this);
    }

    @Override
    protected void initContent() {

    }

    private void initView() {
        llSuggest = (LinearLayout) findViewById(R.id.ll_suggest);
        llEdit = (LinearLayout) findViewById(R.id.ll_edit);
        editSuggestNeme = (LimitEditText) findViewById(R.id.edit_suggest_neme);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_layout_left:
                closeKeyboard();
                finish();
                break;
            case R.id.ll_suggest:
                closeKeyboard();
                break;
            case R.id.ll_edit:
                // Toggles the keyboard, then makes the text box focusable and focuses it so typed
                // input lands there.
                showInputMethodPicker();
                editSuggestNeme.setFocusable(true);
                editSuggestNeme.setFocusableInTouchMode(true);
                editSuggestNeme.requestFocus();
                break;

            case R.id.actionbar_layout_right:
                // TextUtils.isEmpty rejects only an empty string, so input made of spaces alone is
                // still sent; the early return also skips the base onClick.
                if (TextUtils.isEmpty(editSuggestNeme.getText().toString())) {
                    UIUtils.showToast("请输入您的留言...");
                    return;
                } else {
                    // The same params object is reused on every submit, so it is cleared before
                    // the user id and text are added.
                    params.clear();
                    params.put("UserId", UIUtils.getUserId());
                    params.put("Content", editSuggestNeme.getText().toString());
                    OkGo.post(Constants.URL_ADD_FEEDBACK).headers(headers).params(params).execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            LogUtils.e("=========反馈成功======>>>>>" + s);
                            // The keyboard is hidden and the text cleared only after the server
                            // accepts the message.
                            closeKeyboard();
                            UIUtils.showCommonToast(R.mipmap.feedback_prompt_success);
                            editSuggestNeme.setText("");
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            // On failure the typed text is kept so the user can submit it again;
                            // only a log entry is written.
                            LogUtils.e("===========反馈失败>>>>>>>>>>>>" + e.toString() + "  " + response);
                        }
                    });
                }
                break;

            default:
                break;
        }
        super.onClick(v);
    }

    /**
     * 隐藏输入法
     */
    private void closeKeyboard() {
        // peekDecorView returns null if the window has no decor yet, in which case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打开输入法
     */
    private void showInputMethodPicker() {
        InputMethodManager am = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when hidden and hides it when shown, so a second tap
        // on the edit area closes it.
        am.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void parseMsg(Message msg) {

    }
}
