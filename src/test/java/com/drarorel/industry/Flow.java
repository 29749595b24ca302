package com.drarorel.industry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
                try {
                    current = launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return current;
    }

    /** Settles until the condition holds (network answers arrive on the app's main thread). */
    public static boolean until(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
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

    /** The view with that id name in the showing dialog, else in the current activity. */
    public static View view(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        Dialog d = dialog();
        View v = d != null && d.getWindow() != null ? d.getWindow().getDecorView().findViewById(id) : null;
        return v != null ? v : current.findViewById(id);
    }

    public static void click(String idName) {
        View v = view(idName);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + current.getClass().getSimpleName());
        }
        v.performClick();
        settle(300);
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
