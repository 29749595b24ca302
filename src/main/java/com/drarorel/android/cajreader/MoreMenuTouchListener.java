/*
 * Closes the more menu when a touch lands outside its window and consumes that event; any other
 * touch returns false so normal handling goes on.
 */
package com.drarorel.android.cajreader;

import android.view.MotionEvent;
import android.view.View;

class MoreMenuTouchListener implements View.OnTouchListener {
    final PageRender pageRender;

    MoreMenuTouchListener(PageRender pageRender) {
        this.pageRender = pageRender;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            pageRender.closeMoreMenu();
            return true;
        }

        return false;
    }
}
