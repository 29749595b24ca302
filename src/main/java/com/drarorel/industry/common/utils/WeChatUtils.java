/*
 * Carries out the WeChat login after the SDK returns an authorization response. getAccessToken
 * swaps the code for tokens and goes straight to getUserInfo, which passes openId and unionid on
 * to ThirdLoginHttpUtils along with the same loading dialog. The token fields are instance state
 * shared across the asynchronous callbacks: getRefreshToken reads refreshToken, so it relies on an
 * earlier successful token response. authAccessToken checks a token and then either moves on to
 * user info or refreshes. The dialog is created only in getAccessToken and is dismissed on each
 * failure path of the token and user-info requests.
 */
package com.drarorel.industry.common.utils;

import android.app.Activity;
import android.app.Dialog;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功    能：WeChat
 */
public class WeChatUtils {

    /**
     * The Activity that hosts the loading dialog; it is also handed to ThirdLoginHttpUtils.
     */
    private Activity mContext;
    /**
     * Created in getAccessToken; getUserInfo dismisses it on failure, so that path needs
     * getAccessToken to have run first on this instance.
     */
    private Dialog loadingDialog;

    private String openId; // 用户唯一标识
    private String accessToken; // 接口调用凭证
    private String refreshToken; // 用户刷新accessToken
    private String scope; // 用户授权的作用域，使用逗号（,）分隔
    private String unionid;

    public WeChatUtils(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * baseResp must be a SendAuth.Resp, or the cast inside the URL building throws
     * ClassCastException. The dialog is shown before the request starts.
     */
    public void getAccessToken(BaseResp baseResp) {

        loadingDialog = LoadingDialog.createLoadingDialog(mContext, "正在加载中...");
        loadingDialog.show();

        // 开始获取
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                UIUtils.WX_AppID, UIUtils.WX_AppSecret, ((SendAuth.Resp) baseResp).code);
        OkGo.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("access_token获取成功======>>>>");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws JSONException when a key is missing. An error body
                            // without openid, or a reply without unionid, is therefore treated as
                            // a failure: the dialog is dismissed and the chain stops.
                            openId = jsonObject.getString("openid");
                            accessToken = jsonObject.getString("access_token");
                            refreshToken = jsonObject.getString("refresh_token");
                            unionid = jsonObject.getString("unionid");
                            scope = jsonObject.getString("scope");

                            // 获取用户信息
                            getUserInfo(openId, accessToken);
                        } catch (JSONException e) {
                            LogUtils.e("access_token获取失败======>>>>" + e.getMessage());
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        LogUtils.e("access_token获取失败======>>>>" + e.toString() + "---" + response);
                        loadingDialog.dismiss();
                    }
                });
    }

    // 验证accessToken有效性
    private void authAccessToken(final String openId, final String accessToken) {
        String url = String.format("https://api.weixin.qq.com/sns/auth?access_token=%s&openid=%s", accessToken, openId);
        OkGo.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("验证获取成功======>>>>" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // org.json's getString returns the numeric errcode as text, which is
                            // why it is compared against "0".
                            if (jsonObject.getString("errcode").equals("0")) {
                                getUserInfo(openId, accessToken);
                            } else {
                                // On a non-zero errcode, the stored refreshToken is used to get a
                                // new access token, which then leads to getUserInfo.
                                UIUtils.showToast("验证失效");
                                // 刷新accessToken
                                getRefreshToken();
                            }
                        } catch (JSONException e) {
                            // A parse failure here is only printed; nothing else happens.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        LogUtils.e("验证获取失败======>>>>" + e.toString() + "---" + response);
                    }
                });
    }

    // 刷新，延续accessToken有效期
    private void getRefreshToken() {
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", UIUtils.WX_AppID, refreshToken);
        OkGo.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("刷新token获取成功======>>>>");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The refresh response is not read for unionid, so the unionid field
                            // keeps the value from the first token exchange.
                            openId = jsonObject.getString("openid");
                            accessToken = jsonObject.getString("access_token");
                            refreshToken = jsonObject.getString("refresh_token");
                            scope = jsonObject.getString("scope");

                            // 获取用户信息
                            getUserInfo(openId, accessToken);
                        } catch (JSONException e) {
                            LogUtils.e("刷新token获取失败======>>>>" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        LogUtils.e("刷新token获取失败======>>>>" + e.toString() + "---" + response);
                    }
                });
    }

    // 获取用户信息
    private void getUserInfo(final String openId, String accessToken) {
        String UserInfoUrl = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId);
        OkGo.get(UserInfoUrl)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("用户信息获取成功======>>>>" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Each field is required; a missing one raises JSONException and
                            // dismisses the dialog, though only openId, the literal "weixin" and
                            // unionId are passed on.
                            String nickname = jsonObject.getString("nickname"); // 用户昵称
                            String sex = jsonObject.getString("sex"); // 性别:值为1时是男性，值为2时是女性，值为0时是未知
                            String province = jsonObject.getString("province"); // 普通用户个人资料填写的省份
                            String city = jsonObject.getString("city"); // 普通用户个人资料填写的城市
                            String country = jsonObject.getString("country"); // 国家，如中国为CN
                            String headImgUrl = jsonObject.getString("headimgurl"); // 用户头像
                            String privilege = jsonObject.getString("privilege"); //用户特权信息
                            String unionId = jsonObject.getString("unionid"); // unionID

                            // 处理自己业务层
                            new ThirdLoginHttpUtils(mContext, loadingDialog).getPublicKeyIdRegister(openId, "weixin", unionId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        LogUtils.e("用户信息获取失败======>>>>" + e.toString() + "---" + response);
                        // Dismissed on network failure, so the spinner shown in getAccessToken
                        // never stays up after a failed profile request.
                        loadingDialog.dismiss();
                    }
                });

    }

}
