/*
 * Captures a page number, tile coordinates and a page rectangle, so that showNoteToolbar2 can be
 * called with them later when the runnable runs. The values are final and fixed when the runnable
 * is built.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.pageview.PageRect;

class DrawTileRunnable implements Runnable {
    final PageRender.MyView myView;
    final int pageNum;
    final int tileX;
    final int tileY;
    final PageRect job;

    DrawTileRunnable(PageRender.MyView myView, int pageNum, int tileX, int tileY, PageRect job) {
        this.myView = myView;
        this.pageNum = pageNum;
        this.tileX = tileX;
        this.tileY = tileY;
        this.job = job;
    }

    @Override
    public void run() {
        myView.showNoteToolbar2(pageNum, tileX, tileY, job);
    }
}
