/*
 * True only when NetUtil reports a connected WiFi network.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;

public class NetworkUtils {
    public static boolean isWiFiConnected(Context context) {
        return NetUtil.getNetWorkState(context) == NetUtil.NETWORK_WIFI;
    }
}
