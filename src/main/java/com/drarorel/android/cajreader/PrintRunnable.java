/*
 * When run, calls printDocument on the PageRender held by the MoreMenuClickListener given at
 * construction.
 */
package com.drarorel.android.cajreader;

class PrintRunnable implements Runnable {
    final MoreMenuClickListener listener;

    PrintRunnable(MoreMenuClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.pageRender.printDocument();
    }
}
