/*
 * Gives every Robolectric test of the app the same setup and teardown, and subclasses inherit
 * both. Before each test it calls Flow.api(), clears Flow's record of started intents and its
 * current activity, and nulls a set of static fields by reflection. After each test it waits for
 * okhttp calls and main-looper work that are still pending.
 */
package com.drarorel.industry;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarorel.industry.common.utils.BookViewUtils;
import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.ReaderUtils;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.order.search.SearchDataKeeper;
import com.lzy.okgo.OkGo;

import download.DownLoadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: the stand-in server is up, the flow record is empty, and the app's
 * singletons (which keep the first Context, its preferences and its subscribers for the life of
 * the process) are dropped, so each test starts from the fresh Application Robolectric gives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    @Before
    public void upServer() {
        Flow.api();
        Flow.started.clear();
        Flow.current = null;
        // The fields are looked up by name. A renamed field makes drop throw, which fails the
        // setup of every test.
        drop(KeepSharedPreferences.class, "instance");
        drop(SelfSharedPreferences.class, "instance");
        drop(SearchDataKeeper.class, "instance");
        drop(DownLoadService.class, "downLoadManager");
        drop(ReaderUtils.class, "readerUtils");
        drop(BookViewUtils.class, "bookViewUtils");
        drop(EventBus.class, "defaultInstance");
    }

    /**
     * Lets the app's requests still on their way answer within this test: an answer that okhttp's
     * thread posts after the test has ended would run in the next test's setup, before Robolectric
     * has made its Application.
     */
    @After
    public void drainRequests() throws InterruptedException {
        okhttp3.Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The loop polls for up to 10000 ms. When that time runs out it returns without failing
        // the test.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (requests.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
            // Running the posted main-looper tasks can start new calls, so the loop checks both
            // conditions again before it can stop.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Only works on static fields, because the field is read and set on a null receiver. A failed
     * lookup or access is rethrown unchecked, so the test setup fails.
     */
    private static void drop(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
