// Stand-in for the Tencent QQ SDK's com.tencent.tauth.Tencent. There is no QQ app here: a login
// reports cancel at once and no session is ever held.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onCancel();
        return 0;
    }

    /** No session is kept, so the id and token handed back by the app are not stored. */
    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Reports cancel for any result without reading the intent, whereas the QQ SDK parses the
        // app's reply and may call onComplete.
        if (listener != null) listener.onCancel();
        return listener != null;
    }
}
