/*
 * Passes double taps and confirmed single taps from a gesture detector to the page view, each with
 * its touch coordinates.
 */
package com.drarorel.android.cajreader;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapGestureListener implements GestureDetector.OnDoubleTapListener {
    final PageRender.MyView myView;

    DoubleTapGestureListener(PageRender.MyView myView) {
        this.myView = myView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        myView.doubleTap(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Do nothing
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // mIgnoreTap swallows exactly one confirmed single tap and then resets, so the next tap
        // reaches onClick again.
        if (myView.mIgnoreTap) {
            myView.mIgnoreTap = false;
        } else {
            myView.onClick(e.getX(), e.getY());
        }
        return true;
    }
}
