/*
 * Applies a theme chosen once for the app before each activity builds its views, and keeps a
 * dark-theme flag that other code can query.
 */
package com.drarorel.android.component;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the reader's plain activities: applies the theme the application chose.
 */
public class ActivityBase extends Activity {
    /**
     * Static, so one call to setThemeResource affects every later ActivityBase; 0 keeps the
     * manifest theme.
     */
    private static int themeResource = 0;
    private static boolean darkTheme = false;

    public static void setThemeResource(int themeRes, boolean dark) {
        themeResource = themeRes;
        darkTheme = dark;
    }

    public static boolean isDarkTheme() {
        return darkTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate, or views inflated during creation use the old
        // theme. Already created activities don't change.
        if (themeResource != 0)
            setTheme(themeResource);
        super.onCreate(savedInstanceState);
    }
}
