/*
 * Abstract bridge from the component widgets to the host reader. Every constructor call stores the
 * new object as the shared instance, so getInstance returns the most recently created subclass
 * object, or null before any exists.
 */
package com.drarorel.android.component;

import android.view.View;

/**
 * The reader manager as the component widgets see it; the last one created is the instance.
 */
public abstract class Manager {
    private static Manager instance;

    public Manager() {
        instance = this;
    }

    public static Manager getInstance() {
        return instance;
    }

    public abstract int[] getTopToolbarResid(boolean night);

    public abstract int[] getBottomToolbarResid(boolean night);

    public abstract int[] getBottomToolbarResid1(boolean night);

    public abstract int[] getBottomToolbarResid2(boolean night);

    public abstract int[] getMoreMenuResid(boolean night);

    public abstract void setStatus(View view);
}
