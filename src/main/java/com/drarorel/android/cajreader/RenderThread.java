/*
 * A background worker that renders page images. It takes jobs from the page view's queue, draws
 * each one with getPageCGImage, adds each successful result to the cache queue and sends message 0
 * with the page number through handler1. When no job is found it waits on mJobMonitor until
 * notified. Setting stop_thread ends the loop at its next check.
 */
package com.drarorel.android.cajreader;

import android.os.Message;
import android.util.Log;

import com.drarorel.android.cajreader.pageview.CachedPage;

class RenderThread extends Thread {
    final PageRender.MyView myView;

    RenderThread(PageRender.MyView myView) {
        this.myView = myView;
    }

    @Override
    public void run() {
        for (;;) {
            if (myView.stop_thread)
                return;

            // stop_thread is checked again before and after the render call, because rendering can
            // take a long time and the view may be stopping in the meantime.
            final CachedPage job = myView.getNextJob();
            if (job != null) {
                if (myView.stop_thread) {
                    return;
                }
                job.pixmap = myView.getPageCGImage(job.page, job.scale, job.fullPage);

                if (myView.stop_thread) {
                    return;
                }
                // A null pixmap means the render produced nothing; the job is not cached and no
                // update is sent.
                PixmapObject img = job.pixmap;
                if (img != null) {
                    Log.d(myView.render.TAG, "getPageCGImage " + job.page + " true");
                    // The job is added to the cache before the update message for its page goes
                    // out.
                    myView.mCacheQueue.addObject(job);
                    {
                        final Message msg = myView.handler1.obtainMessage();
                        msg.what = 0;
                        msg.arg1 = job.page;
                        myView.handler1.sendMessage(msg);
                    }
                } else {
                    Log.d(myView.render.TAG, "getPageCGImage " + job.page + " false");
                }
                // Goes straight back for the next job without waiting.
                continue;
            }

            // The queue is checked again under mJobLock, taken before mJobMonitor as producers
            // do, so a job queued since getNextJob is not missed.
            myView.mJobLock.lock();
            synchronized(myView.mJobMonitor) {
                boolean empty = myView.mJobQueue.isEmpty();
                // mJobLock is released while the monitor is still held, so a producer that takes
                // the lock next still blocks on mJobMonitor until wait releases it, and its notify
                // then wakes this thread.
                myView.mJobLock.unlock();
                try {
                    if (empty)
                        myView.mJobMonitor.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
