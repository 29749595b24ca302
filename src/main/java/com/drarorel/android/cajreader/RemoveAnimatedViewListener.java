/*
 * Handles the end of an animation: the active tile view is removed, mActiveTile is set to null and
 * animating is reset to false. Start and repeat events are ignored.
 */
package com.drarorel.android.cajreader;

import android.view.animation.Animation;

class RemoveAnimatedViewListener implements Animation.AnimationListener {
    final PageRender.MyView myView;

    RemoveAnimatedViewListener(PageRender.MyView myView) {
        this.myView = myView;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        myView.removeView(myView.mActiveTile);
        myView.mActiveTile = null;
        myView.animating = false;
    }
}
