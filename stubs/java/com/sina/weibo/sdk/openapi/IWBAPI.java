// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.openapi.IWBAPI: sign-in and sharing through the Weibo app.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void setLoggerEnable(boolean enable);

    void shareMessage(WeiboMultiMessage message, boolean clientOnly);

    void authorizeClient(WbAuthListener listener);

    void authorizeCallback(int requestCode, int resultCode, Intent data);
}
