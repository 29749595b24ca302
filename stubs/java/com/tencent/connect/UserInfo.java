// Stand-in for the Tencent QQ SDK's com.tencent.connect.UserInfo. Without a QQ session there is
// no profile to fetch, so the request reports cancel.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onCancel();
    }
}
