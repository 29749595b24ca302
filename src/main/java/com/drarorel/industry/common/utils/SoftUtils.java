/*
 * Static helpers over InputMethodManager that show, hide or toggle the soft keyboard and report
 * whether it appears to be up; each looks the service up from the context or activity it is given.
 */
package com.drarorel.industry.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftUtils {

    /**
     * Toggles the keyboard: it is shown when hidden and hidden when shown, with HIDE_NOT_ALWAYS as
     * the hide flag.
     */
    public static void showInputMethodPicker(Context context) {
        InputMethodManager inputeMethod = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputeMethod.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void openKeybord(EditText mEditText, Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both a request aimed at this view and a window-wide forced toggle are issued.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void closeKeybord(EditText mEditText, Context ctx) {
        InputMethodManager imm = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Returns true when the decor view exists, the input method manager is active and the window
     * has a focused view; this is inferred from focus, not read from the keyboard itself.
     */
    public static boolean isSoftInputShow(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputmanger.isActive()
                    && activity.getWindow().getCurrentFocus() != null) {
                return true;
            }
        }
        return false;
    }

    public static void closeKeyboard(Activity mActivity) {
        // peekDecorView returns null before the window content is created, in which case nothing
        // is hidden.
        View view = mActivity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
