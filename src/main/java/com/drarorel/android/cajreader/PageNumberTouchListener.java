/*
 * On a touch outside the page-number popup, dismisses the popup, clears the render's reference to
 * it, and consumes the event. Any other touch returns false and reaches the popup normally.
 */
package com.drarorel.android.cajreader;

import android.view.MotionEvent;
import android.view.View;

class PageNumberTouchListener implements View.OnTouchListener 
{
    final PageNumberClickListener owner;

    PageNumberTouchListener(PageNumberClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            owner.render.mDisplayWindow.dismiss();
            owner.render.mDisplayWindow = null;
            return true;
        }
        return false;
    }
}
