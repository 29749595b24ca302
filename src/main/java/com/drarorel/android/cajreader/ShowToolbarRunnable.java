/*
 * Wraps render.showToolbar in a Runnable so the call can be posted or delayed.
 */
package com.drarorel.android.cajreader;

class ShowToolbarRunnable implements Runnable {
    final PageRender.MyView myView;

    ShowToolbarRunnable(PageRender.MyView myView) {
        this.myView = myView;
    }

    @Override
    public void run() {
        myView.render.showToolbar();
    }
}
