/*
 * A seek bar that paints an optional caption, centred horizontally on the thumb, in extra space
 * reserved above the track.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * SeekBar that draws a label, e.g. "5/10", above its thumb.
 */
public class SeekBarEx extends SeekBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public SeekBarEx(Context context) {
        this(context, null);
    }

    public SeekBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // The top padding grows by 1.5 times the caption size to leave room for it: 12sp at
        // density 2 is 24px of text and 36px of extra padding.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (paint.getTextSize() * 1.5f), getPaddingRight(), getPaddingBottom());
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null)
            return;
        // Thumb bounds are drawn shifted by paddingLeft minus the thumb offset, so the same shift
        // maps the thumb centre into view coordinates.
        float x = getPaddingLeft() - getThumbOffset() + (getThumb() != null ? getThumb().getBounds().centerX() : 0);
        // The baseline at y equal to the text size keeps the caption inside the added top padding.
        canvas.drawText(text, x, paint.getTextSize(), paint);
    }
}
