/*
 * A horizontal ProgressBar fixed to a 0–100 range that paints the current progress value, with a
 * percent sign, centred over the bar.
 */
package com.drarorel.industry.collection.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal download progress bar (0-100) that draws its percent in the middle.
 */
public class BGAProgressBar extends ProgressBar {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BGAProgressBar(Context context) {
        this(context, null);
    }

    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 10 sp: scaledDensity follows the user's font size setting.
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ascent is negative, so this baseline centres the glyph box vertically; e.g. height 40,
        // ascent -10, descent 3 gives (40 + 10 - 3) / 2 = 23.5.
        canvas.drawText(getProgress() + "%", getWidth() / 2f,
                (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}
