/*
 * Sends GET requests through OkGo from a lazily created singleton, attaching a "Custom"
 * Authorization header to each one. The header is built from a built-in key pair when no userId is
 * stored, and from the login token and the user's own keys otherwise.
 */
package com.drarorel.industry.common.utils;

import android.app.Activity;
import android.content.Context;

import com.drarorel.industry.AppApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import okhttp3.Call;
import okhttp3.Response;

public class OkGoUtils {

    /**
     * Created once with double-checked locking; the Activity from the first call is kept as its
     * context.
     */
    private static OkGoUtils instance;
    private Context context;
    private HttpHeaders mHeaders = new HttpHeaders();

    public OkGoUtils(Context context) {
        this.context = context;
    }

    public static OkGoUtils getInstance(Activity context) {
        if (instance == null) {
            synchronized (OkGoUtils.class) {
                if (instance == null) {
                    instance = new OkGoUtils(context);
                }
            }
        }
        return instance;
    }

    public void okGoGet(String url,HttpParams params){
        // The headers object is shared across calls, so it is cleared first to keep an earlier
        // Authorization value from being sent again.
        mHeaders.clear();
        // When no userId is stored, a null token is passed together with the built-in private key
        // id and public key.
        if (null == SelfSharedPreferences.getInstance(AppApplication.getContext()).Read("userId")) {
            mHeaders.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(null, AuthorizationUtils.privateKeyId, RsaHelper.publicKey));
        } else {
            mHeaders.put("Authorization", "Custom " + AuthorizationUtils.getAuthorization(UIUtils.getLoginToken(), UIUtils.getPrivateKeyId(), UIUtils.getPublicKey()));
        }
        OkGo.get(url)
                .headers(mHeaders)
                .params(params)
                .execute(new StringCallback() {
                    // The success callback is empty, so the response body is discarded.
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                    }
                });
    }
}
