package com.drarorel.industry;

import com.drarorel.industry.common.utils.KeepSharedPreferences;
import com.drarorel.industry.common.utils.SelfSharedPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: the stand-in server is up, the flow record is empty, and the app's
 * preference singletons (which keep the first Context's preferences for the life of the process)
 * are dropped, so each test starts from the fresh preferences Robolectric gives it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    @Before
    public void upServer() {
        Flow.api();
        Flow.started.clear();
        Flow.current = null;
        for (Class<?> c : new Class<?>[]{KeepSharedPreferences.class, SelfSharedPreferences.class}) {
            try {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
