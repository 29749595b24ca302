// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken. The stand-in SDK
// never signs anyone in, so a token never holds a session.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

    public boolean isSessionValid() {
        return false;
    }

    public String getAccessToken() {
        // Always null, while the SDK returns the token it holds.
        return null;
    }

    public String getUid() {
        return null;
    }
}
