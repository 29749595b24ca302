/*
 * Reads the framework's status_bar_height dimension by name through the Resources from UIUtils.
 */
package com.drarorel.industry.common.utils;

import android.content.res.Resources;

public class ScreenUtil {
    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight() {
        Resources resources = UIUtils.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so the height falls back to 0.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
