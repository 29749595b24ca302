/*
 * Carries out page view updates on its own Looper thread, chosen by message code. Code 0 refreshes
 * the page given in arg1, 1 clears a range of the image cache and 2 lays out the tiled view again;
 * other codes are ignored. RenderThread sends code 0 once a page image is ready.
 */
package com.drarorel.android.cajreader;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RenderHandler extends Handler {
    final PageRender.MyView myView;

    /**
     * The Handler constructor without a Looper binds to the Looper of the thread that builds it,
     * so this must be created on a thread that has one.
     */
    RenderHandler(PageRender.MyView myView) {
        this.myView = myView;
    }

    @Override
    public void handleMessage(final Message msg) {
        Log.d(myView.render.TAG, "handle update Message=" + msg.what);
        switch (msg.what) {
            case 0:
                myView.updateView(msg.arg1);
                break;
            case 1:
                myView.clearImageCacheRange();
                break;
            case 2:
                myView.layoutTiledView();
                break;
            default:
                break;
        }
    }
}
