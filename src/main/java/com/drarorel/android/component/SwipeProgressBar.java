/*
 * Draws a half-width segment sweeping left to right every 1500 ms while started. A startTime of 0
 * means stopped, and each drawn frame schedules the next one.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin indeterminate bar: while started, a coloured segment sweeps across it.
 */
public class SwipeProgressBar extends View {
    private static final long CYCLE = 1500;
    private final Paint paint = new Paint();
    private long startTime = 0;

    public SwipeProgressBar(Context context) {
        this(context, null);
    }

    public SwipeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff1e88e5);
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void stop() {
        startTime = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime == 0)
            return;
        int w = getWidth();
        // The fraction of the current cycle: 750 ms in gives 0.5.
        float f = ((SystemClock.uptimeMillis() - startTime) % CYCLE) / (float) CYCLE;
        // left runs from -0.5w to w. At f 0.5 it is 0.25w, so the segment spans 0.25w to 0.75w; at
        // f 0 it is clamped away to nothing.
        float left = (f * 1.5f - 0.5f) * w;
        canvas.drawRect(Math.max(0, left), 0, Math.min(w, left + w / 2f), getHeight(), paint);
        // The redraw chain ends on the first frame after stop resets startTime to 0.
        postInvalidateOnAnimation();
    }
}
