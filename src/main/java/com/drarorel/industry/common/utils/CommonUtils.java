/*
 * Reports whether external storage is mounted with read-write access.
 */
package com.drarorel.industry.common.utils;

import android.os.Environment;

public class CommonUtils {

    /**
     * 是否存在sd卡
     */
    public static boolean sdCardOk() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
