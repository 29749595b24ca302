/*
 * Runs QQ login. initQQSdk shows a loading dialog, creates the Tencent instance, logs out any
 * valid session and starts login with BaseUiListener. On completion the listener stores the openid
 * and token in the SDK, then requests the unionid from the graph.qq.com "me" endpoint. That reply
 * is unwrapped, the openid is saved to preferences, and ThirdLoginHttpUtils takes over
 * registration along with the loading dialog. getUserInfo uses the token stored on the SDK
 * instance to read the nickname and avatar URL.
 */
package com.drarorel.industry.common.utils;

import android.app.Activity;
import android.app.Dialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class QQUtils {
    private Activity mContext;
    public Tencent mTenCent;         // qq登录
    public BaseUiListener mIUiListener;
    /**
     * One dialog is shared by the login listener, the unionid callback and ThirdLoginHttpUtils;
     * each failure path shown here dismisses it.
     */
    public Dialog loadingDialog;
    private UserInfo mUserInfo;

    public QQUtils(Activity mContext) {
        this.mContext = mContext;
    }

    public void initQQSdk() {
        loadingDialog = LoadingDialog.createLoadingDialog(mContext, "正在加载中...");
        loadingDialog.show();
        // 创建单例实例
        mTenCent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext, "com.drarorel.industry.fileprovider");
        mIUiListener = new BaseUiListener();
        // Logging out an existing session makes login ask for authorization again rather than
        // reuse the old one.
        if (mTenCent.isSessionValid())
            mTenCent.logout(mContext);
        mTenCent.login(mContext, "all", mIUiListener);
    }

    public class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            UIUtils.showToast("QQ授权成功");
            // The result is cast to JSONObject. If openid, access_token or expires_in is missing,
            // JSONException is caught and printed.
            JSONObject json = (JSONObject) o;
            try {
                String openid = json.getString("openid");
                String accessToken = json.getString("access_token");
                String expires = json.getString("expires_in");
                // The openid and token must be set on mTenCent before getQQToken, used by
                // getUserInfo, can carry them.
                mTenCent.setOpenId(openid);
                mTenCent.setAccessToken(accessToken, expires);
                LogUtils.e("======QQ授权成功>>>>");
                getQQUnionId(accessToken);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onError(UiError uiError) {
            UIUtils.showToast("QQ授权失败");
            loadingDialog.dismiss();
        }

        @Override
        public void onCancel() {
            UIUtils.showToast("QQ授权取消");
            loadingDialog.dismiss();
        }

        @Override
        public void onWarning(int i) {
            UIUtils.showToast("QQ授权取消  " + i);
            loadingDialog.dismiss();
        }
    }

    /**
     * QQ授权成功获取accessToken后拼接URL请求unionid
     */
    private void getQQUnionId(String accessToken) {
        // unionid=1 asks the endpoint to include the unionid. For example, token "abc" gives
        // …/me?access_token=abc&unionid=1.
        OkGo.get(String.format("https://graph.qq.com/oauth2.0/me?access_token=%s" + "&unionid=%s", accessToken, 1))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("验证获取成功======>>>>" + s);
                        JSONObject json = null;
                        try {
                            // Strips the "callback(" and ");" wrapper around the JSON so
                            // JSONObject can parse what remains.
                            json = new JSONObject(s.replace("callback(", "").replace(");", ""));
                            String unionId = json.getString("unionid");
                            String openId = json.getString("openid");
                            SelfSharedPreferences.getInstance(mContext).Save("openID_QQ", openId);
                            // On success the dialog is handed to ThirdLoginHttpUtils rather than
                            // dismissed here.
                            ThirdLoginHttpUtils thirdLoginHttpUtils = new ThirdLoginHttpUtils(mContext, loadingDialog);
                            thirdLoginHttpUtils.getPublicKeyIdRegister(openId, "qq", unionId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            UIUtils.showToast("QQ登录失败");
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // After this error the loading dialog is dismissed.
                        LogUtils.e("验证获取失败======>>>>" + e.toString());
                        UIUtils.showToast("QQ登录失败");
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * QQ授权成功后获取用户信息
     */
    private void getUserInfo() {
        // Reads the token stored on mTenCent, so this only works after onComplete has set the
        // openid and access token.
        final QQToken qqToken = mTenCent.getQQToken();
        mUserInfo = new UserInfo(mContext, qqToken);
        mUserInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtils.e("QQ登录成功  " + o);
                // A null result returns silently, without a toast.
                if (o == null) {
                    return;
                }
                try {
                    JSONObject obj = (JSONObject) o;
                    UIUtils.showToast("登录成功");
                    // The nickname and icon URL are read into locals only; a missing key throws,
                    // and the empty catch swallows it.
                    String nickName = obj.getString("nickname");
                    String iconUrl = obj.getString("figureurl_1");
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(UiError uiError) {
                LogUtils.e("QQ登录失败" + uiError.toString());

            }

            @Override
            public void onCancel() {
                LogUtils.e("QQ登录取消");

            }

            @Override
            public void onWarning(int i) {
            }
        });
    }

}
