/*
 * Treats a URL as an ad when any entry of the adBlockUrl string array occurs anywhere in it, by
 * plain substring match; the first hit returns true.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;

import com.drarorel.industry.R;

/**
 * 广告过滤：url 含有 R.array.adBlockUrl 中的广告域名即为广告
 */
public class ADFilterTool {
    public static boolean hasAd(Context context, String url) {
        for (String adUrl : context.getResources().getStringArray(R.array.adBlockUrl)) {
            if (url.contains(adUrl)) {
                return true;
            }
        }
        return false;
    }
}
