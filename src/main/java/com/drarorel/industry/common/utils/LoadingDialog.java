/*
 * Builds, without showing it, a Dialog that holds a spinner above a message, laid out in code
 * inside a vertical LinearLayout.
 */
package com.drarorel.industry.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorel.industry.R;

/**
 * 加载中对话框：转圈加提示文字，由调用者 show()/dismiss()
 */
public class LoadingDialog {
    public static Dialog createLoadingDialog(Context context, String msg) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp converted by UIUtils.dip2px and applied on all sides.
        int padding = UIUtils.dip2px(20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(msg);
        layout.addView(textView);
        Dialog dialog = new Dialog(context, R.style.Theme_Custom_Dialog);
        // Touches outside don't close it, but the back key still cancels, because cancelable is
        // left at its default.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        return dialog;
    }
}
