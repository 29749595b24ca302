/*
 * Every message goes out at error level under the single tag Industry, whatever its real severity.
 */
package com.drarorel.industry.common.utils;

import android.util.Log;

import com.drarorel.industry.BuildConfig;

/**
 * 日志工具：只在 debug 构建中输出
 */
public class LogUtils {
    private static final String TAG = "Industry";

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, msg);
        }
    }
}
