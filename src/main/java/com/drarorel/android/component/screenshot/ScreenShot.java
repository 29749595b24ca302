/*
 * Combines three steps that callers run in turn. createScreenShot lays a full-size overlay whose
 * DrawView reports each dragged rectangle to a Handler. shoot copies that region of the activity's
 * drawn view into a bitmap. savePicture writes a bitmap to a PNG file.
 */
package com.drarorel.android.component.screenshot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Region screenshots: a full-screen overlay to drag out a rectangle, and the capture itself.
 */
public class ScreenShot {
    /** Message sent to the handler when a region is chosen; obj is the Rect. */
    public static final int MSG_REGION_SELECTED = 256;

    /** Captures the part l,t,r,b of the activity's window; null if it is empty. */
    public static Bitmap shoot(Activity activity, int l, int t, int r, int b) {
        // Captures by drawing the decor view into a bitmap, so only what that view draws is
        // included. A view not yet laid out gives null.
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0)
            return null;
        Rect clip = new Rect(l, t, r, b);
        // sort swaps reversed edges, so 300,200,100,400 becomes 100,200,300,400.
        clip.sort();
        // The region is clipped to the decor's bounds; a region wholly outside them, or one that
        // is clipped to nothing, gives null.
        if (!clip.intersect(0, 0, decor.getWidth(), decor.getHeight()) || clip.isEmpty())
            return null;
        Bitmap full = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(full));
        Bitmap part = Bitmap.createBitmap(full, clip.left, clip.top, clip.width(), clip.height());
        // createBitmap can return the same bitmap when the region covers the whole view, so the
        // full copy is recycled only when it differs.
        if (part != full)
            full.recycle();
        return part;
    }

    /** Shows the selection overlay over parent; each finished drag is sent to handler. */
    public static ScreenShotWrap createScreenShot(Activity activity, View parent, Handler handler, Point screen) {
        // The window size comes from the caller's point, and the window is placed at 0,0 over
        // parent with clipping off. The returned wrap is how the caller later reaches the window,
        // for example to dismiss it.
        DrawView view = new DrawView(activity, handler);
        PopupWindow window = new PopupWindow(view, screen.x, screen.y);
        window.setClippingEnabled(false);
        window.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        return new ScreenShotWrap(window, view);
    }

    /**
     * Missing parent folders are created first. The result is the one compress returns, or false
     * on an IOException, and the stream is closed on every path.
     */
    public static boolean savePicture(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists())
            dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is ignored for PNG because it is lossless.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the overlay window and its view together, as createScreenShot makes them.
     */
    public static class ScreenShotWrap {
        private final PopupWindow window;
        private final DrawView drawView;

        ScreenShotWrap(PopupWindow window, DrawView drawView) {
            this.window = window;
            this.drawView = drawView;
        }

        public PopupWindow getScreenShotWindow() {
            return window;
        }

        public DrawView getDrawView() {
            return drawView;
        }
    }

    /** Dims the screen except the rectangle being dragged out. */
    public static class DrawView extends View {
        /**
         * Each region is posted to this handler as it is finished, so the receiving thread decides
         * what to capture.
         */
        private final Handler handler;
        private final Rect bound = new Rect();
        private final Paint paint = new Paint();
        /**
         * The point where the current drag began, kept from down to up.
         */
        private int startX, startY;

        DrawView(Context context, Handler handler) {
            super(context);
            this.handler = handler;
        }

        /** The chosen region in screen coordinates. */
        public Rect getBound() {
            return new Rect(bound);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true for every event keeps the whole gesture in this view, and every event
            // triggers a redraw.
            int x = (int) event.getX(), y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = x;
                    startY = y;
                    // A new touch clears the old region, so a tap without moving never reports
                    // anything.
                    bound.setEmpty();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Min and max give a normalized rectangle whatever the drag direction: down at
                    // 300,400 and up at 100,500 gives 100,400,300,500.
                    bound.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                    break;
                case MotionEvent.ACTION_UP:
                    bound.set(Math.min(startX, x), Math.min(startY, y), Math.max(startX, x), Math.max(startY, y));
                    // The handler receives a copy, so later drags do not change a region already
                    // sent.
                    if (!bound.isEmpty())
                        handler.obtainMessage(MSG_REGION_SELECTED, new Rect(bound)).sendToTarget();
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x80000000);
            int w = getWidth(), h = getHeight();
            // The four strips around the region are shaded and the region itself is left clear.
            // With an empty bound at 0,0,0,0 the second strip covers the whole view, so the full
            // screen is shaded before any drag.
            canvas.drawRect(0, 0, w, bound.top, paint);
            canvas.drawRect(0, bound.bottom, w, h, paint);
            canvas.drawRect(0, bound.top, bound.left, bound.bottom, paint);
            canvas.drawRect(bound.right, bound.top, w, bound.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(bound, paint);
        }
    }
}
