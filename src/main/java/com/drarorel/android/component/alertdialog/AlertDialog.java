/*
 * Wraps the platform AlertDialog.Builder, exposing only a title, a message and positive and
 * negative buttons given as resource ids.
 */
package com.drarorel.android.component.alertdialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The component's alert dialog: a title, a message and up to two buttons.
 */
public class AlertDialog {

    public static class Builder {
        /**
         * Each setter forwards to this builder and returns this so calls chain.
         */
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(int titleRes) {
            builder.setTitle(titleRes);
            return this;
        }

        public Builder setMessage(int messageRes) {
            builder.setMessage(messageRes);
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textRes, listener);
            return this;
        }

        /** A null listener just closes the dialog. */
        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textRes, listener);
            return this;
        }

        public void show() {
            // Each call builds and shows a new dialog from the current settings.
            builder.show();
        }
    }
}
