/*
 * Optional comment hook. Constructing any subclass makes it the shared instance, and isEnable
 * reports whether one exists yet.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;

/**
 * Comment hook the app may supply; creating one enables the reader's comment button.
 */
public abstract class CommentListener {
    private static CommentListener instance;

    public CommentListener() {
        instance = this;
    }

    public static boolean isEnable() {
        return instance != null;
    }

    public static CommentListener getInstance() {
        return instance;
    }

    public abstract boolean canComment(String fileId);

    public abstract void comment(Activity activity, String fileId);
}
