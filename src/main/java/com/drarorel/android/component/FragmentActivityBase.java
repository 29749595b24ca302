/*
 * Applies an app-wide theme resource to each FragmentActivity subclass before creation, with 0
 * keeping the manifest theme.
 */
package com.drarorel.android.component;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * FragmentActivity that applies the theme the application chose.
 */
public class FragmentActivityBase extends FragmentActivity {
    private static int themeResource = 0;

    public static void setThemeResource(int themeRes) {
        themeResource = themeRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme precedes super.onCreate, so fragments and views inflated during creation get
        // the new theme.
        if (themeResource != 0)
            setTheme(themeResource);
        super.onCreate(savedInstanceState);
    }
}
