/*
 * Applies an app-wide theme resource to each AppCompatActivity subclass before creation, with 0
 * keeping the manifest theme.
 */
package com.drarorel.android.component;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompatActivity that applies the theme the application chose.
 */
public class AppCompatActivityBase extends AppCompatActivity {
    private static int themeResource = 0;

    public static void setThemeResource(int themeRes) {
        themeResource = themeRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes before super.onCreate so the new theme is in effect when the AppCompat window is
        // set up.
        if (themeResource != 0)
            setTheme(themeResource);
        super.onCreate(savedInstanceState);
    }
}
