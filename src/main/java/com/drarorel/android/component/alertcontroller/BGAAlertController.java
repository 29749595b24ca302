/*
 * Collects actions, then builds a platform AlertDialog in show(). Each action is mapped to a
 * button slot by style and order, and the listener for each slot only forwards to that action's
 * delegate.
 */
package com.drarorel.android.component.alertcontroller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Alert with a message and actions; a Cancel-style action becomes the negative button, the
 * others positive/neutral buttons. Every button closes the alert, then calls its delegate.
 */
public class BGAAlertController {
    public enum AlertControllerStyle {Alert}

    private final Activity activity;
    private final int titleRes;
    private final int messageRes;
    private final List<BGAAlertAction> actions = new ArrayList<>();
    private boolean cancelable = true;

    /** titleRes 0 means no title. */
    public BGAAlertController(Activity activity, int titleRes, int messageRes, AlertControllerStyle style) {
        this.activity = activity;
        this.titleRes = titleRes;
        this.messageRes = messageRes;
    }

    public void addAction(BGAAlertAction action) {
        actions.add(action);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        // setCancelable must be called before show(), since the flag is only read here.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(messageRes).setCancelable(cancelable);
        if (titleRes != 0)
            builder.setTitle(titleRes);
        // The first non-Cancel action takes the positive slot and later ones take the neutral
        // slot. Each slot holds one button, so with actions [OK, Cancel, Later, More], More
        // replaces Later, and a second Cancel action would replace the first.
        boolean positiveUsed = false;
        for (final BGAAlertAction action : actions) {
            DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An action with a null delegate only closes the alert.
                    if (action.delegate != null)
                        action.delegate.onClick();
                }
            };
            if (action.style == BGAAlertAction.AlertActionStyle.Cancel) {
                builder.setNegativeButton(action.titleRes, l);
            } else if (!positiveUsed) {
                builder.setPositiveButton(action.titleRes, l);
                positiveUsed = true;
            } else {
                builder.setNeutralButton(action.titleRes, l);
            }
        }
        builder.show();
    }
}
