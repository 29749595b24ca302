/*
 * Holds one page's note objects in insertion order. drawAll paints them in that order, so later
 * objects appear on top. hitObject returns the first match in list order, which is the bottom-most
 * hit.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class NoteObjectList {

	int pageNo;
	List<NoteObject> objects = new ArrayList<NoteObject>();

	public NoteObjectList(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * Returns the first object of the given type at index pos or later. A pos equal to the size
	 * finds nothing, a larger pos returns null early, and a negative pos makes get throw.
	 */
	public NoteObject findObject(int type, int pos) {
		if (this.objects.size() < pos) {
			return null;
		}

		for (int i = pos; i < this.objects.size(); i++) {
			NoteObject obj = this.objects.get(i);
			if (obj.type == type) {
				return obj;
			}
		}

		return null;
	}

	public NoteObject hitObject(Point pt) {
		for (int i = 0; i < this.objects.size(); i++) {
			NoteObject obj = this.objects.get(i);
			if (obj.hitTest(pt)) {
				return obj;
			}
		}

		return null;
	}

	public void drawAll(Canvas canvas, Paint paint, Point scroll,
			float rateScaleSize) {
		for (int i = 0; i < objects.size(); i++) {
			NoteObject obj = objects.get(i);
			obj.draw(canvas, paint, scroll, rateScaleSize);
		}
	}

	public void addObject(NoteObject obj) {
		objects.add(obj);
	}

	public void removeObject(NoteObject obj) {
		objects.remove(obj);
	}
}
