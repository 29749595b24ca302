/*
 * Draws the note as one horizontal line per stored rectangle, each converted with PointtoDP and
 * shifted by the page position.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class HorizontalLineObject extends NoteObject {
	public HorizontalLineObject(int page, int type) {
		super(page, type);
	}
	
	public void draw(Canvas canvas, Paint paint, Point pagePosition, float dpi) {
		super.draw(canvas, paint, pagePosition, dpi);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);

		for (int i = 0; i < rects.size(); i++) {
			Rect rect = rects.get(i);
			rect = NoteObject.PointtoDP(rect, dpi);
			rect.offset(pagePosition.x, pagePosition.y);
			// The line sits at the integer vertical midpoint, e.g. top 100 and bottom 131 give y
			// 115.
			canvas.drawLine(rect.left, rect.centerY(), rect.right, rect.centerY(), paint);
		}
	}
}
