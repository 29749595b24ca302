/*
 * Runs the app end to end like a device would, reporting and capturing wherever the given taps
 * lead. The launcher activity is resolved from the manifest rather than named, and is driven only
 * through Flow, with a 6 s settle after launch and after each tap. It then prints the screen's
 * class, dialog and texts, and renders whichever window is on top into a PNG.
 */
package com.drarorel.industry;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host (the device's part, no more): starts the stand-in server, launches the manifest's
 * MAIN/LAUNCHER activity, runs the app's own flow, applies the taps given as view-id names in
 * -Dtaps=a,b,c, then prints where it ends and writes target/screen.png.
 * Run: mvn -q test -Dtest=Host -Dtaps=txt_agreement
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        // Calling api() first makes the server available before anything in the app asks for it.
        System.out.println("API server: " + Flow.api());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // Naming the component explicitly gives the launched activity an intent like the one a
        // device launcher sends.
        main.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        // The class is loaded from the resolved name, so the launcher activity can change in the
        // manifest without touching this code.
        Flow.launch((Class<Activity>) Class.forName(ri.activityInfo.name), main);
        Flow.settle(6000);
        // With no taps property the default "" splits into one empty entry, which is skipped.
        // Names are trimmed, so "a, b" works.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                System.out.println("tap " + tap.trim());
                Flow.click(tap.trim());
                Flow.settle(6000);
            }
        }
        Dialog d = Flow.dialog();
        System.out.println("activity: " + Flow.current.getClass().getName());
        System.out.println("dialog: " + (d == null ? "none" : d.getClass().getName()));
        System.out.println("texts: " + Flow.texts());
        // A showing dialog's window is drawn instead of the activity, matching what the printed
        // texts describe.
        View root = d != null ? d.getWindow().getDecorView() : Flow.current.getWindow().getDecorView();
        // Each side is at least 1 pixel, because Bitmap.createBitmap rejects zero width or height.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The relative path resolves against the working directory of the test run.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
