/*
 * Sharing hook. Constructing any subclass makes it the shared instance. The can-share checks are
 * separate from the overloaded share calls, which take a URL, bitmap, notes object or file.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

/**
 * Sharing hook the app supplies: the last one created is the instance (null when none).
 */
public abstract class ShareListener {
    public enum SHARE_TO {WECHAT, MOMENTS, WEIBO, QQ, QQSPACE, AUTO}

    private static ShareListener instance;
    /**
     * The chosen target belongs to each listener object, starts as AUTO, and is not used by any
     * shown code.
     */
    private SHARE_TO shareTo = SHARE_TO.AUTO;

    public ShareListener() {
        instance = this;
    }

    public static ShareListener getInstance() {
        return instance;
    }

    public SHARE_TO getShareTo() {
        return shareTo;
    }

    public void setShareTo(SHARE_TO shareTo) {
        this.shareTo = shareTo;
    }

    public abstract boolean canShareNote(String fileId);

    public abstract boolean canShareFile(String fileId);

    public abstract boolean canShareImage(String fileId);

    public abstract boolean canShare(String md5);

    public abstract boolean share(Activity activity, View anchor, String url, String md5);

    public abstract boolean share(Activity activity, View anchor, Bitmap bitmap, String md5);

    public abstract boolean share(Activity activity, View anchor, Object notes, String md5);

    public abstract boolean share(Activity activity, View anchor, File file, String md5);
}
