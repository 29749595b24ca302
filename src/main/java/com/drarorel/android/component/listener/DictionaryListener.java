/*
 * Optional dictionary hook. Constructing any subclass makes it the shared instance, and isEnable
 * reports whether one has been created.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

/**
 * Dictionary hook the app may supply; creating one adds the dictionary item to the text menu.
 */
public abstract class DictionaryListener {
    private static DictionaryListener instance;

    public DictionaryListener() {
        instance = this;
    }

    public static boolean isEnable() {
        return instance != null;
    }

    public static DictionaryListener getInstance() {
        return instance;
    }

    public abstract void explain(Activity activity, View anchor, String word);
}
