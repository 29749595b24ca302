/*
 * Fills each rectangle in rects with the note color using MULTIPLY blending. MULTIPLY tints a
 * white background toward the color and leaves dark content dark.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class HighlightObject extends NoteObject {

	public HighlightObject(int type, int color) {
		super(type, color);
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point scroll,
			float rateScaleSize) {
		super.draw(canvas, paint, scroll, rateScaleSize);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		for (int i = 0; i < rects.size(); i++) {
			Rect rect = PointtoDP(rects.get(i), rateScaleSize);
			rect.offset(scroll.x, scroll.y);
			canvas.drawRect(rect, paint);
		}
		// The paint is shared with other objects' draw calls, so the blend mode must be cleared
		// here.
		paint.setXfermode(null);
	}
}
