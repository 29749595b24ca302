/*
 * Draws and persists an ellipse outline inscribed in the first rectangle of the inherited rects
 * list. load reads the opposite corners from the first and third PT children. save writes all four
 * corners in the order top-left, top-right, bottom-right, bottom-left, so load can read them back.
 * setCenterPoint appends a square around a point. fillColor is loaded and saved but not used by
 * draw.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.drarorel.android.component.GeneralUtil;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class EllipseObject extends NoteObject {

	public int lineStyle = 0;
	public int lineType = 0;
	public int width = 100;
	public int fillColor = Color.WHITE;
	/**
	 * Scratch corners filled by load before being packed into a Rect.
	 */
	int top, left, bottom, right;

	public EllipseObject(int type, int color) {
		super(type, color);
		selectable = true;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point scroll,
			float rateScaleSize) {
		super.draw(canvas, paint, scroll, rateScaleSize);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(PointtoDP(width, rateScaleSize));
		// Only the first rectangle is drawn, so rects must be non-empty before draw is called.
		RectF rect = new RectF(PointtoDP(rects.get(0), rateScaleSize));
		rect.offset(scroll.x, scroll.y);
		// sort() swaps edges so that left <= right and top <= bottom, giving drawArc a valid oval
		// even if the stored corners are reversed.
		rect.sort();
		// A 360-degree sweep with useCenter false strokes the full outline without radius lines.
		canvas.drawArc(rect, 0, 360, false, paint);
		if (selected) {
			Rect rect2 = new Rect();
			// The selection frame needs integer edges, so the float rect is rounded.
			rect.round(rect2);
			drawSelection(canvas, paint, rect2);
		}
	}

	@Override
	public void load(Node node) {

		loadProperty(node);
		NamedNodeMap attributes = node.getAttributes();
		Node attr = attributes.getNamedItem("LineStyle");
		if (attr != null)
			lineStyle = GeneralUtil.ParseInt(attr.getNodeValue());
		attr = attributes.getNamedItem("Width");
		if (attr != null)
			width = GeneralUtil.ParseInt(attr.getNodeValue());
		attr = attributes.getNamedItem("FillColor");
		if (attr != null)
			fillColor = GeneralUtil.ParseInt(attr.getNodeValue());
		attr = attributes.getNamedItem("LineType");
		if (attr != null)
			lineType = GeneralUtil.ParseInt(attr.getNodeValue());

		String nodeName;
		NodeList childs = node.getChildNodes();
		if (childs != null) {

			int count = childs.getLength();
			int n = 0;
			for (int i = 0; i < count; i++) // loop through all retrieved
											// objects
			{
				Node child = childs.item(i);
				nodeName = child.getNodeName();
				if (nodeName.equals("PT")) {
					// n counts only PT elements, so text nodes do not shift the indices. PT 0 is
					// top-left and PT 2 is bottom-right, matching save's order, and points 1 and 3
					// are ignored.
					if (n == 0) {
						NamedNodeMap attrs = child.getAttributes();
						attr = attrs.getNamedItem("x");
						left = GeneralUtil.ParseInt(attr.getNodeValue());
						attr = attrs.getNamedItem("y");
						top = GeneralUtil.ParseInt(attr.getNodeValue());
					} else if (n == 2) {
						NamedNodeMap attrs = child.getAttributes();
						attr = attrs.getNamedItem("x");
						right = GeneralUtil.ParseInt(attr.getNodeValue());
						attr = attrs.getNamedItem("y");
						bottom = GeneralUtil.ParseInt(attr.getNodeValue());
					}
					n++;
				}
			}
			
			// A corner missing from the input keeps its previous field value, which is 0 on a
			// fresh object.
			Rect rect = new Rect(left, top, right, bottom);
			rects.add(rect);
		}
	}

	@Override
	public void save(XmlSerializer serializer) {
		saveProperty(serializer);
		try {
			serializer.attribute("", "LineStyle", Integer.toString(lineStyle));
			serializer.attribute("", "Width", Integer.toString(width));
			serializer.attribute("", "LineType", Integer.toString(lineType));
			serializer.attribute("", "FillColor", Integer.toString(fillColor));

			Rect rect = rects.get(0);
			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(rect.left));
			serializer.attribute("", "y", Integer.toString(rect.top));
			serializer.endTag("", "PT");
			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(rect.right));
			serializer.attribute("", "y", Integer.toString(rect.top));
			serializer.endTag("", "PT");
			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(rect.right));
			serializer.attribute("", "y", Integer.toString(rect.bottom));
			serializer.endTag("", "PT");
			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(rect.left));
			serializer.attribute("", "y", Integer.toString(rect.bottom));
			serializer.endTag("", "PT");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setCenterPoint(int x, int y) {
		// The square spans 6400 units on each side. For example, center (10000,10000) gives
		// (3600,3600,16400,16400). It is appended, so if a rect already exists, draw still uses
		// the earlier one.
		rects.add(new Rect(x - 6400, y - 6400, x + 6400, y + 6400));
	}
}
