/*
 * Stateless static helpers: heap headroom, little-endian decoding, cache keys, service lookup,
 * status-bar and cutout queries, random strings, date formatting, lenient int parsing and hiding
 * the keyboard. Nothing here holds state beyond the shared random source.
 */
package com.drarorel.android.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the reader: memory, dates, keys and window chrome.
 */
public class GeneralUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * A single shared SecureRandom serves all calls to randomString.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Heap still available to this process, in bytes. */
    public static long getAvailMem() {
        Runtime rt = Runtime.getRuntime();
        // Used heap is total minus free; headroom is the maximum minus that, including heap not
        // yet claimed from the system.
        return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
    }

    /** Reads a little-endian int, the byte order the reader engine hands out. */
    public static int byte2int(byte[] b, int off) {
        // Bytes 01 00 00 00 give 1, and 00 01 00 00 give 256. Needs four bytes from off, or it
        // throws.
        return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android versions this list only holds the calling app's own services, so other
        // apps' services are not found.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className))
                return true;
        }
        return false;
    }

    /** Lower-case hex MD5 of path, page and scale: a legal DiskLruCache key ([a-z0-9_-]{1,120}). */
    public static String getHashKey(String path, int page, int scale) {
        // Equal path, page and scale always give the same 32-character key; a change to any of
        // them gives a new one.
        String s = path + "_" + page + "_" + scale;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Fallback up to 8 hex digits; toHexString is unsigned, so a negative hash adds no
            // '-'.
            return Integer.toHexString(s.hashCode());
        }
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when the screen has a cutout; valid once the window is attached. */
    public static boolean isNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < 28)
            return false;
        // Root insets are null before the view is attached, which reads as no cutout. Before API
        // 28 the answer is always false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout != null;
    }

    /** Dark status-bar icons on a light theme, light icons on a dark one. */
    @SuppressWarnings("deprecation")
    public static void setStatusBar(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Reads the current flags so only the light-status-bar bit changes.
        int flags = decor.getSystemUiVisibility();
        if (dark)
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        else
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is drawn uniformly from 62 letters and digits; a length of 0 gives "".
        for (int i = 0; i < length; i++)
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }

    public static String getTodayString() {
        // A new formatter per call because SimpleDateFormat is not thread-safe. Times are in the
        // device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String getTodayStringTimeMillis() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    public static String TimeLongToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }

    /** Parses a decimal int; null or bad input gives 0. */
    public static int ParseInt(String s) {
        if (s == null)
            return 0;
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42; "4.2" or a value beyond int
            // range gives 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void CloseSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
