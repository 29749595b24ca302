/*
 * Shows a short, centred toast whose whole view is one image. createToastConfig hands out a single
 * lazily created instance, and each ToastShow call builds a new Toast from the image resource.
 */
package com.drarorel.industry.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * 自定义吐司：居中显示一张提示图片（emptypage_* 图片本身带文字）
 */
public class ToastCommom {
    private static ToastCommom toastCommom;
    private Toast toast;

    public static ToastCommom createToastConfig() {
        if (toastCommom == null) {
            toastCommom = new ToastCommom();
        }
        return toastCommom;
    }

    public void ToastShow(Context context, ViewGroup root, String title, String text, int imageRes) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageRes);
        // The application context ties the toast to the app rather than to a screen; the Toast in
        // the field is replaced, not cancelled, so quick calls queue up.
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(imageView);
        toast.show();
    }
}
