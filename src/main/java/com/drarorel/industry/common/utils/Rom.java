/*
 * Detects MIUI by reading a system property through reflection on the hidden SystemProperties
 * class.
 */
package com.drarorel.industry.common.utils;

public class Rom {
    /**
     * 是否是小米系统：系统属性 ro.miui.ui.version.name 有值
     */
    public static boolean isMiui() {
        try {
            Object name = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
            // A null or empty value means the property is unset, which is read as not MIUI.
            return name != null && !name.toString().isEmpty();
        } catch (Exception e) {
            // Any reflection failure, such as the class or method being unavailable, also gives
            // false.
            return false;
        }
    }
}
