/*
 * Keeps at most one loading dialog per activity, creating a new one on every show.
 */
package com.drarorel.android.component.dialog;

import android.app.Activity;

/**
 * Shows and hides the one loading dialog of an activity.
 */
public class DialogFactory {
    private final Activity activity;
    private LoadingDialog loading;

    public DialogFactory(Activity activity) {
        this.activity = activity;
    }

    public void showLoading(String message, LoadingDialog.TEXT_ALIGNMENT alignment, boolean cancelable,
                            boolean cancelOnTouchOutside, boolean dim) {
        // Any earlier dialog is dismissed first, so repeated calls never stack dialogs.
        hideLoading();
        loading = new LoadingDialog(activity, message, alignment, dim);
        loading.setCancelable(cancelable);
        loading.setCanceledOnTouchOutside(cancelOnTouchOutside);
        loading.show();
    }

    public void hideLoading() {
        // Dismiss only applies while the dialog is showing; the reference is always cleared so the
        // next show starts fresh.
        if (loading != null) {
            if (loading.isShowing())
                loading.dismiss();
            loading = null;
        }
    }
}
