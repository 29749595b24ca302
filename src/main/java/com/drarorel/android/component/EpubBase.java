/*
 * Abstract EPUB engine through which the reader opens, checks and closes books, makes thumbnails
 * and builds intents to show them. A concrete engine registers itself through this constructor.
 */
package com.drarorel.android.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * The EPUB engine as the reader sees it; the engine's constructor makes it the instance.
 */
public abstract class EpubBase {
    private static EpubBase instance;

    public EpubBase() {
        // The last engine constructed wins. getInstance returns null until some subclass has been
        // created.
        instance = this;
    }

    public static EpubBase getInstance() {
        return instance;
    }

    public abstract void init(Context context, List<String> fontDirs, int logLevel);

    public abstract void setKey(byte[] key);

    public abstract void enableDefaultHyperlinkColor(boolean enable);

    /** Opens a book; null on failure. */
    public abstract Object open(String path);

    public abstract void close(Object book);

    public abstract boolean bookIsOk(Object book);

    public abstract int getRightsErrorCode(Object book);

    public abstract boolean createThumbnail(String path, int width, int height, String key);

    public abstract Intent newIntent(Activity activity, Object book, String notePath);

    public abstract Intent newIntentEx(Activity activity, Object book, String notePath, String yFile, Object extra);
}
