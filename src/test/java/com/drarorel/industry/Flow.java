package com.drarorel.industry;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarorel.industry.common.Constants;
import com.drarorel.industry.common.utils.RsaHelper;
import com.drarorel.industry.common.utils.SelfSharedPreferences;
import com.drarorel.industry.common.view.SuperSwipeRefreshLayout;

import download.dbcontrol.FileHelper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test support shared by the tests and the Host: starts the stand-in API server once per JVM and
 * points the app at it, and drives the app as the device would (each activity the app starts is
 * created from the app's own intent).
 */
public final class Flow {
    public static Activity current;
    /** Every intent the app started, in order. */
    public static final List<Intent> started = new ArrayList<>();
    /** The stand-in server, when this class started it. */
    public static stubserver.Server server;

    private Flow() {
    }

    /** Starts the stand-in server (once per JVM) and sets the property Constants reads. */
    public static String api() {
        if (System.getProperty("industry.api") == null) {
            try {
                server = stubserver.Server.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("industry.api", server.baseUrl());
        }
        return System.getProperty("industry.api");
    }

    /** A test's own call to the stand-in server (setup and checks), as the user of that token if any. */
    public static String call(String url, RequestBody body, String token) {
        Request.Builder b = new Request.Builder().url(url);
        if (token != null) {
            b.header("Authorization", "Custom " + Base64.getEncoder().encodeToString(
                    ("{\"LoginToken\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8)));
        }
        try (Response r = new OkHttpClient().newCall(body == null ? b.build() : b.post(body).build()).execute()) {
            return r.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Registers a fresh user on the stand-in server and keeps its session as the app's login does;
     * returns the server's answer (UserId, LoginToken, UserName, IdenId).
     */
    public static JSONObject signIn() throws Exception {
        JSONObject key = new JSONObject(call(Constants.URL_CNKI_PUBLICKEY, null, null));
        String name = "u" + UUID.randomUUID().toString().substring(0, 8);
        JSONObject s = new JSONObject(call(Constants.URL_REGISTER, new FormBody.Builder().add("Account", name)
                .add("Password", RsaHelper.encrypt("Pass1234", key.getString("PublicKey")))
                .add("EMail", name + "@mail.example").build(), null));
        SelfSharedPreferences p = SelfSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
        p.Save("publicKey", key.getString("PublicKey"));
        p.Save("privateKeyId", key.getString("PrivateKeyId"));
        p.Save("Account", name);
        p.Save("IdenId", s.getString("IdenId"));
        p.Save("loginToken", s.getString("LoginToken"));
        p.Save("userId", s.getInt("UserId"));
        FileHelper.setUserID(s.getInt("UserId") + "", RuntimeEnvironment.getApplication());
        return s.put("UserName", name);
    }

    /** External storage mounted and the storage permissions granted, as the user allowed them. */
    public static void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the action; returns the status the app ended the process with (System.exit), else null. */
    public static Integer exitStatus(Runnable action) {
        class Exit extends SecurityException {
            final int status;

            Exit(int status) {
                this.status = status;
            }
        }
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            return null;
        } catch (Exit e) {
            return e.status;
        } finally {
            System.setSecurityManager(old);
        }
    }

    /** Starts the app's activity from that intent, as the device would. */
    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        current = a;
        return a;
    }

    /** Runs the main looper for the given time of the app's clock, following started activities. */
    @SuppressWarnings("unchecked")
    public static Activity settle(long millis) {
        for (long t = 0; t <= millis; t += 100) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Robolectric hands the started intents back newest first.
            List<Intent> batch = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                batch.add(0, next);
            }
            for (Intent intent : batch) {
                started.add(intent);
                if (intent.getComponent() == null) {
                    continue; // a system screen (chooser, permission request): recorded only
                }
                try {
                    current = launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return current;
    }

    /**
     * Settles until the condition holds (network answers arrive on the app's main thread). A loaded
     * machine gets three times the time given before it counts as not holding.
     */
    public static boolean until(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + 3 * maxMillis;
        while (System.currentTimeMillis() < end) {
            settle(100);
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return done.getAsBoolean();
    }

    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * The view with that id name in the showing dialog, else in the current activity; when it is
     * on a page not yet shown, the pages are swiped on to it, as a person would.
     */
    public static View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog d = dialog();
        View v = d != null && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
        v = v != null ? v : shown(current.getWindow().getDecorView(), id);
        v = v != null ? v : current.findViewById(id);
        ViewPager pager = v == null ? pager(current.getWindow().getDecorView()) : null;
        while (v == null && pager != null && pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            shadowOf(Looper.getMainLooper()).idle();
            v = current.findViewById(id);
        }
        return v;
    }

    /** The first view with that id that a person can see (ids repeat in list rows). */
    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ViewPager pager(View v) {
        if (v instanceof ViewPager && v.isShown()) {
            return (ViewPager) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ViewPager p = pager(((ViewGroup) v).getChildAt(i));
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** Taps the view; a view in a list row taps that row. */
    public static void click(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + current.getClass().getSimpleName());
        }
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        settle(300);
    }

    /** Releases a pull on that refresh layout past its bar, as a finger does (the request starts, nothing settles). */
    public static void pulled(View layout) {
        ((SuperSwipeRefreshLayout) layout).setRefreshing(true);
        ((SuperSwipeRefreshLayout.OnPullRefreshListener) field(layout, "mPullListener")).onRefresh();
    }

    /** Whether that refresh layout still shows its refreshing or loading bar. */
    public static boolean spinning(View layout) {
        return (Boolean) field(layout, "mRefreshing") || (Boolean) field(layout, "mLoadMore");
    }

    private static Object field(View layout, String name) {
        try {
            java.lang.reflect.Field f = SuperSwipeRefreshLayout.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views of the showing dialog, else of the current activity. */
    public static List<String> texts() {
        List<String> out = new ArrayList<>();
        Dialog d = dialog();
        collect(d != null ? d.getWindow().getDecorView() : current.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
