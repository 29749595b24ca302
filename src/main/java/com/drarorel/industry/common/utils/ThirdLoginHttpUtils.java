/*
 * Completes a third-party login against the app's backend through a chain of OkGo requests that
 * share the headers and params fields. getPublicKeyIdRegister fetches a key response from
 * URL_CNKI_PUBLICKEY, saves publicKey and privateKeyId in SelfSharedPreferences, then calls
 * thirdLogin. thirdLogin posts the third-party id, platform name and union id to URL_ThirdLogin.
 * Success saves the account, token and user id, posts "login" on EventBus and finishes the
 * activity. A 618 response saves the third-party ids and opens ThirdBindUserActivity.
 */
package com.drarorel.industry.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.drarorel.industry.AppApplication;
import com.drarorel.industry.common.Constants;
import com.drarorel.industry.login.ThirdBindUserActivity;
import com.drarorel.industry.login.bean.PublicKeyBean;
import com.drarorel.industry.login.bean.RegisterLoginBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import download.dbcontrol.FileHelper;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdLoginHttpUtils {
    /**
     * Reused by every request on one instance; headers is cleared before each call, but params is
     * not, so keys set by thirdLogin persist.
     */
    private HttpParams params = new HttpParams();
    private HttpHeaders headers = new HttpHeaders();
    private Activity mContext;
    private Dialog loadingDialog;
    private PublicKeyBean publicKeyBean;
    /**
     * Taken from the latest key response and also saved to preferences.
     */
    private String privateKeyId;
    private String publicKey;
    private RegisterLoginBean registerLoginBean;

    public ThirdLoginHttpUtils(Activity context, Dialog dialog) {
        mContext = context;
        loadingDialog = dialog;
    }

    public void getPublicKeyIdRegister(String thirdUserId, String thirdName, String thirdUnionid) {
        headers.clear();
        LogUtils.e("AuthorizationUtils.privateKeyId======>>>>" + AuthorizationUtils.privateKeyId);
        // The Authorization header is built from AuthorizationUtils.privateKeyId and
        // RsaHelper.publicKey, not from the values this request fetches.
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null,
                AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        OkGo.get(Constants.URL_CNKI_PUBLICKEY)
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("秘钥获取成功======>>>>" + s);
                        publicKeyBean = PublicKeyBean.fromJson(s);
                        if (publicKeyBean == null) {
                            // A body that parses to no bean goes through the same onError as a
                            // network failure, so the dialog is dismissed and a failure toast is
                            // shown.
                            onError(call, response, new IllegalStateException("empty key response"));
                            return;
                        }
                        publicKey = publicKeyBean.getPublicKey();
                        SelfSharedPreferences.getInstance(mContext).Save("publicKey", publicKey);
                        privateKeyId = publicKeyBean.getPrivateKeyId();
                        SelfSharedPreferences.getInstance(mContext).Save("privateKeyId", privateKeyId);
                        // Only a parsed key response reaches the login request.
                        thirdLogin(thirdUserId, thirdName, thirdUnionid, "");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        LogUtils.e("秘钥获取失败======>>>>" + e.toString() + "---" + response);
                        super.onError(call, response, e);
                        UIUtils.showToast("登录失败");
                        loadingDialog.dismiss();
                    }
                });

    }

    /**
     * Fetches a client identifier and passes its Data field to thirdLogin as clientDate; a body
     * without Data is logged and goes no further.
     */
    private void getUserClient(String thirdUserId, String thirdName, String thirdUnionid) {
        headers.clear();
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null,
                AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        OkGo.get(Constants.URL_GetUserGetClientID)
                .headers(headers)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("======获取客户端标识成功>>>>" + s);
                        try {
                            JSONObject encrypJson = new JSONObject(s);
                            String clientDate = encrypJson.getString("Data");
                            thirdLogin(thirdUserId, thirdName, thirdUnionid, clientDate);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("获取客户端标识失败======>>>>" + e.toString() + "---" + response);
                        super.onError(call, response, e);
                        UIUtils.showToast("登录失败");
                        loadingDialog.dismiss();
                    }
                });

    }

    /**
     * Posts the third-party identity as form params, with a freshly built Authorization header, to
     * the login endpoint.
     */
    public void thirdLogin(final String thirdUserId, final String thirdName, final String unionId, String clientDate) {
        headers.clear();
        LogUtils.e("AuthorizationUtils.privateKeyId======>>>>" + AuthorizationUtils.privateKeyId);
        headers.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null,
                AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        params.put("thirdUserId", thirdUserId);
        params.put("thirdName", thirdName);
        params.put("unionId", unionId);
        LogUtils.e("======unionId>>>>" + unionId);

        OkGo.post(Constants.URL_ThirdLogin)
                .headers(headers)
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("======三方登录成功>>>>");
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // yields no bean.
                        loadingDialog.dismiss();
                        registerLoginBean = AppApplication.getGson().fromJson(s, RegisterLoginBean.class);
                        // A null bean ends here without saving anything or finishing the activity.
                        if (registerLoginBean != null) {
                            // Account is overwritten only by a non-empty user name; otherwise any
                            // earlier value stays.
                            if (!TextUtils.isEmpty(registerLoginBean.getUserName())) {
                                SelfSharedPreferences.getInstance(mContext).Save("Account", registerLoginBean.getUserName());
                            }
                            SelfSharedPreferences.getInstance(mContext).Save("IdenId", registerLoginBean.getIdenId());
                            SelfSharedPreferences.getInstance(mContext).Save("thirdUserId", thirdUserId);
                            SelfSharedPreferences.getInstance(mContext).Save("thirdName", thirdName);
                            SelfSharedPreferences.getInstance(mContext).Save("unionId", unionId);
                            String loginToken = registerLoginBean.getLoginToken();
                            SelfSharedPreferences.getInstance(mContext).Save("loginToken", loginToken);
                            int userID = registerLoginBean.getUserId();
                            SelfSharedPreferences.getInstance(mContext).Save("userId", userID);
                            // Passes the user id to FileHelper as a string, e.g. 1024 becomes
                            // "1024".
                            FileHelper.setUserID("" + userID, mContext);
                            // Subscribers to String events receive "login" before the activity is
                            // finished.
                            EventBus.getDefault().post("login");
                            mContext.finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("======三方登录失败>>>>" + e.toString() + "---" + response);
                        loadingDialog.dismiss();
                        // A null response means no HTTP reply arrived, as with a timeout, and gets
                        // its own toast.
                        if (response == null) {
                            UIUtils.showToast("请求超时，登录失败");
                        } else if (response.code() == 618) {
                            // Third-party account not yet bound: go to the binding screen
                            SelfSharedPreferences.getInstance(mContext).Save("thirdUserId", thirdUserId);
                            SelfSharedPreferences.getInstance(mContext).Save("thirdName", thirdName);
                            SelfSharedPreferences.getInstance(mContext).Save("unionId", unionId);
                            Intent intent = new Intent(mContext, ThirdBindUserActivity.class);
                            // The binding screen is started from this activity, which is not
                            // finished on this path.
                            mContext.startActivity(intent);
                        } else {
                            UIUtils.showToast("登录失败");
                        }
                    }
                });
    }
}
