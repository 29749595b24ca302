/*
 * Fades the whole activity window, used to dim or undim it.
 */
package com.drarorel.android.component;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims or restores the activity behind a panel.
 */
public class PopupPanel {
    /** Animates the activity window's alpha from one value to the other. */
    public static void bgAlpha(final Activity activity, float from, float to) {
        // A null activity does nothing.
        if (activity == null)
            return;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The attributes are read, changed and then set back on each update, because
                // setAttributes is what applies them to the window. For example, bgAlpha(a, 1f,
                // 0.5f) dims the window over 300 ms.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = (Float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }
}
