/*
 * Redraws an optional second view on every frame of a plain translate animation.
 */
package com.drarorel.android.component;

import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * TranslateAnimation that also redraws a companion view on every frame (it may be null), so a
 * view sliding beside the animated one stays in step.
 */
public class MyTranslateAnimation extends TranslateAnimation {
    private final View companion;

    public MyTranslateAnimation(float fromX, float toX, float fromY, float toY, View companion) {
        super(fromX, toX, fromY, toY);
        this.companion = companion;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // applyTransformation runs once per animation frame, so the companion is redrawn every
        // frame, after the base class has set this frame's translation.
        if (companion != null)
            companion.invalidate();
    }
}
