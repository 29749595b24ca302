/*
 * Holds one page rectangle so that showNoteToolbarAt can be called with it later, whenever this
 * runnable is run, for example after being posted.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.pageview.PageRect;

class DrawJobRunnable implements Runnable {
    final PageRender.MyView myView;
    final PageRect job;

    DrawJobRunnable(PageRender.MyView myView, PageRect job) {
        this.myView = myView;
        this.job = job;
    }

    @Override
    public void run() {
        myView.showNoteToolbarAt(job);
    }
}
