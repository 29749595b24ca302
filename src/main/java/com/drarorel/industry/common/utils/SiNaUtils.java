/*
 * Wraps the Weibo SDK for two jobs: sharing a web page with a thumbnail, and logging in through
 * the installed Weibo client. initSiNaSdk must run first, because it creates and registers the
 * mWbApi that both shareWebPageToSiNa and startClientAuth call. A successful authorization passes
 * the access token and uid to a users/show request. That response's idstr is handed to
 * ThirdLoginHttpUtils along with the shared loadingDialog, which the failure handlers here and
 * there dismiss. The activity given to the constructor is the context for the SDK, the dialog and
 * the follow-up login.
 */
package com.drarorel.industry.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;


public class SiNaUtils {
    /**
     * Activity used to register the SDK, build the loading dialog and construct the
     * ThirdLoginHttpUtils that carries the login on.
     */
    private Activity mContext;
    /**
     * Set by initSiNaSdk when isShow is true; the auth and user-info failure handlers dismiss it,
     * and it is passed on to ThirdLoginHttpUtils.
     */
    public Dialog loadingDialog;
    /**
     * Fixed at construction; decides whether initSiNaSdk creates and shows the loading dialog.
     */
    private boolean isShow = false;
    /**
     * Null until initSiNaSdk runs; every share and authorization request goes through it.
     */
    public IWBAPI mWbApi;

    public SiNaUtils(Activity context, boolean show) {
        mContext = context;
        isShow = show;
    }

    /**
     * Shows the loading dialog first when requested, then builds the AuthInfo with the OAuth
     * redirect URL and registers it, so later share and authorize calls have a registered API.
     */
    public void initSiNaSdk() {
        if (isShow) {
            loadingDialog = LoadingDialog.createLoadingDialog(mContext, "正在加载中...");
            loadingDialog.show();
        }
        AuthInfo mAuthInfo = new AuthInfo(mContext, "YOUR_SINA_APP_KEY", "https://api.weibo.com/oauth2/default.html", "");
        mWbApi = WBAPIFactory.createWBAPI(mContext);
        mWbApi.registerApp(mContext, mAuthInfo);
        mWbApi.setLoggerEnable(true);
    }

    /**
     * Picks the thumbnail source by res. A nonzero drawable id is decoded and shared at once on
     * the calling thread, while res == 0 fetches the thumbnail from url_img on a new thread. Both
     * paths build the same WebpageObject with a random UUID identify, the given title, description
     * and share_url, and JPEG thumbData at quality 85.
     */
    public void shareWebPageToSiNa(final Activity activity, final String share_url, final String share_title, final String share_description, int res, final String url_img) {
        WebpageObject mediaObject;
        ByteArrayOutputStream output = null;
        if (res != 0) {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            mediaObject = new WebpageObject();
            mediaObject.identify = UUID.randomUUID().toString();
            mediaObject.title = share_title;
            mediaObject.description = share_description;
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), res);
            try {
                output = new ByteArrayOutputStream();
                // Compressing into an in-memory stream produces the byte array the SDK takes as
                // thumbData; if decodeResource returned null, the exception is caught and the page
                // is shared without thumbData.
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
                mediaObject.thumbData = output.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null)
                        output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mediaObject.actionUrl = share_url;
            mediaObject.defaultText = "分享网页";
            weiboMessage.mediaObject = mediaObject;
            // Sends the assembled message through the API registered by initSiNaSdk; mWbApi is
            // still null if that method has not run.
            mWbApi.shareMessage(weiboMessage, true);
        } else {
            // No local thumbnail: download it from url_img off the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                    WebpageObject mediaObject = new WebpageObject();
                    mediaObject.identify = UUID.randomUUID().toString();
                    mediaObject.title = share_title;
                    mediaObject.description = share_description;
                    Bitmap thumb = null;
                    try {
                        URL imageUrl = new URL(url_img);
                        // The network read stays off the main thread, which is why this path runs
                        // in its own Thread; an IOException leaves thumb null.
                        thumb = BitmapFactory.decodeStream(imageUrl.openStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    ByteArrayOutputStream output = null;
                    try {
                        output = new ByteArrayOutputStream();
                        // A null thumb throws here and is caught below, so a failed download still
                        // shares the page, only without thumbData.
                        thumb.compress(Bitmap.CompressFormat.JPEG, 85, output);
                        mediaObject.thumbData = output.toByteArray();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (output != null)
                                output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    mediaObject.actionUrl = share_url;
                    mediaObject.defaultText = "分享网页";
                    weiboMessage.mediaObject = mediaObject;
                    // The share call is made from this worker thread, not the UI thread.
                    mWbApi.shareMessage(weiboMessage, true);
                }
            }).start();
        }
    }

    /**
     * Starts authorization through the Weibo client; the listener's outcome decides whether login
     * continues to getSiNaWeiBoInfo or the loading dialog is dismissed.
     */
    public void startClientAuth() {
        mWbApi.authorizeClient(new WbAuthListener() {
            @Override
            public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                UIUtils.showToast("微博授权成功");
                // Only a valid session moves on to the user-profile request; otherwise no request
                // is made.
                if (oauth2AccessToken.isSessionValid()) {
                    getSiNaWeiBoInfo(oauth2AccessToken.getAccessToken(), oauth2AccessToken.getUid());
                }
            }

            @Override
            public void onError(UiError uiError) {
                UIUtils.showToast("微博授权出错");
                loadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                UIUtils.showToast("微博授权取消");
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the Weibo user profile for the token and uid with a GET request. It then starts the
     * app's own third-party login, with the profile's idstr as the third-party id and "sina" as
     * the platform name.
     */
    private void getSiNaWeiBoInfo(String accessToken, String uid) {
        String url = "https://api.weibo.com/2/users/show.json?" + "access_token=" + accessToken + "&uid=" + uid;
        OkGo.get(url)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        LogUtils.e("=====新浪登录成功>>>>>>" + s);
                        try {
                            JSONObject jsnobj = new JSONObject(s);
                            // getString throws JSONException when any of the three keys is absent,
                            // which ends login with a dismissed dialog and a failure toast; idstr
                            // is the value passed on.
                            String userName = jsnobj.getString("name");
                            String userIcon = jsnobj.getString("profile_image_url");
                            String thirdId = jsnobj.getString("idstr");
                            // The helper gets the same activity and dialog, so it is the one that
                            // dismisses the dialog and finishes the activity once its own requests
                            // end.
                            ThirdLoginHttpUtils thirdLoginHttpUtils = new ThirdLoginHttpUtils(mContext, loadingDialog);
                            thirdLoginHttpUtils.getPublicKeyIdRegister(thirdId, "sina", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            UIUtils.showToast("微博登录失败");
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        LogUtils.e("=====微博登录失败>>>>>>" + e.toString());
                        loadingDialog.dismiss();
                        UIUtils.showToast("微博登录失败");
                    }
                });
    }

}
