/*
 * Draws the note as one line per stored rectangle, each converted with PointtoDP and shifted by
 * the page position before drawing.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class UnderlineObject extends NoteObject {
	public UnderlineObject(int page, int type) {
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
			// The line follows the rectangle's bottom edge from left to right, so it sits under
			// the area the rectangle covers.
			canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
		}
	}
}
