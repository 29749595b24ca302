/*
 * Writes one cookie string into the WebView cookie store for a URL, so pages loaded from that URL
 * send it.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * 功    能：WebViewUtils
 */
public class WebViewUtils {

    public void synCookies(Context context, String url, String cookie) {
        // createInstance must come before CookieSyncManager.getInstance, or getInstance throws;
        // sync then flushes the cookie.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

}
