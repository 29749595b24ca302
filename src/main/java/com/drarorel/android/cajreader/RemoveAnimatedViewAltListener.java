/*
 * Handles the end of an animation by removing the active tile from the page view, clearing the
 * reference and resetting the animating flag. Start and repeat events are ignored.
 */
package com.drarorel.android.cajreader;

import android.view.animation.Animation;

class RemoveAnimatedViewAltListener implements Animation.AnimationListener {
    final PageRender.MyView myView;

    RemoveAnimatedViewAltListener(PageRender.MyView myView) {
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
