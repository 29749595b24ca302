// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.WBAPIFactory. There is no Weibo
// app here: a sign-in reports cancel at once, a share is not sent, and nothing grants a session.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            @Override
            public void registerApp(Context context, AuthInfo authInfo) {
            }

            @Override
            public void setLoggerEnable(boolean enable) {
            }

            @Override
            public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
            }

            @Override
            public void authorizeClient(WbAuthListener listener) {
                // The cancel reaches the listener on the calling thread before authorizeClient
                // returns; the SDK answers only after the Weibo app reports back.
                listener.onCancel();
            }

            @Override
            public void authorizeCallback(int requestCode, int resultCode, Intent data) {
            }
        };
    }
}
