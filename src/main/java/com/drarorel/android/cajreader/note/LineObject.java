/*
 * Represents a straight segment between a start and an end point in note units. It can be dragged
 * by either endpoint handle or moved as a whole. bounds and hitTest pad a flat line, and hitTest
 * also pads a short one, so it has a usable area. resizeBoxHitTest turns a scaled position into
 * handle code 0 (start), 1 (end) or 8 (body), or -1 for a miss, and moveOrResize applies a drag
 * for those same codes. load and save use two PT children, start first.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.ResourceConfig;
import com.drarorel.android.component.GeneralUtil;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class LineObject extends NoteObject {

	public int lineStyle = 0;
	public int lineType = 0;
	public int width = 100;
	int startX, startY, endX, endY;

	public LineObject(int type, int color) {
		super(type, color);
		selectable = true;
	}

	@Override
	public void sort() {
	}

	@Override
	public void setCenterPoint(int x, int y) {
		startX = x - 6400;
		startY = y;
		endX = x + 6400;
		endY = y;
	}

	/**
	 * A vertical or horizontal line would give a zero-width box, so it is widened by 1000 on each
	 * side. For example, a vertical line at x=5000 from y 100 to 900 gives (4000,100,6000,900).
	 */
	@Override
	public Rect bounds() {
		Rect rect = new Rect();
		if (startX == endX) {
			rect.left = startX - 1000;
			rect.top = Math.min(startY, endY);
			rect.right = startX + 1000;
			rect.bottom = Math.max(startY, endY);
		} else if (startY == endY) {
			rect.top = startY - 1000;
			rect.left = Math.min(startX, endX);
			rect.bottom = startY + 1000;
			rect.right = Math.max(startX, endX);
		} else {
			rect.left = Math.min(startX, endX);
			rect.right = Math.max(startX, endX);
			rect.top = Math.min(startY, endY);
			rect.bottom = Math.max(startY, endY);
		}
		return rect;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point scroll,
			float rateScaleSize) {
		super.draw(canvas, paint, scroll, rateScaleSize);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(PointtoDP(width, rateScaleSize));

		// Endpoints are scaled to screen units and shifted by the scroll offset.
		int left = PointtoDP(startX, rateScaleSize) + scroll.x;
		int top = PointtoDP(startY, rateScaleSize) + scroll.y;
		int right = PointtoDP(endX, rateScaleSize) + scroll.x;
		int bottom = PointtoDP(endY, rateScaleSize) + scroll.y;
		canvas.drawLine(left, top, right, bottom, paint);

		if (selected) {
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			Path path = new Path();
			// Selection handles sit on both endpoints, which are the spots resizeBoxHitTest checks
			// for codes 0 and 1.
			drawHandle(path, left, top, 0);
			drawHandle(path, right, bottom, 0);
			canvas.drawPath(path, paint);
		}
	}

	@Override
	public boolean hitTest(Point pos) {
		Rect rect = new Rect();
		// Padding here is 2000, twice the padding in bounds, so the touch target is larger than
		// the reported bounds.
		int size = 2000;
		if (startX == endX) {
			rect.left = startX - size;
			rect.top = Math.min(startY, endY);
			rect.right = startX + size;
			rect.bottom = Math.max(startY, endY);
		} else if (startY == endY) {
			rect.top = startY - size;
			rect.left = Math.min(startX, endX);
			rect.bottom = startY + size;
			rect.right = Math.max(startX, endX);
		} else {
			rect.left = Math.min(startX, endX);
			rect.right = Math.max(startX, endX);
			rect.top = Math.min(startY, endY);
			rect.bottom = Math.max(startY, endY);

			// A diagonal box is grown symmetrically to at least 4000 per side. For example, width
			// 1000 gives diff 1500, so left moves by -1500 and right by +1500, making the width
			// 4000.
			if (rect.width() < size * 2) {
				int diff = (int) (size - rect.width() / 2);
				rect.left -= diff;
				rect.right += diff;
			}

			if (rect.height() < size * 2) {
				int diff = (int) (size - rect.height() / 2);
				rect.top -= diff;
				rect.bottom += diff;

			}
		}

		if (rect.contains(pos.x, pos.y))
			return true;
		return false;
	}

	@Override
	public void moveOrResize(int handle, int dx, int dy) {
		// Codes other than 0, 1 and 8 are ignored, and dx and dy are in note units.
		switch (handle) {
		case 0:
			this.startX += dx;
			this.startY += dy;
			break;
		case 1:
			this.endX += dx;
			this.endY += dy;
			break;
		case 8:
			this.startX += dx;
			this.endX += dx;
			this.startY += dy;
			this.endY += dy;
			break;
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
		attr = attributes.getNamedItem("LineType");
		if (attr != null)
			lineType = GeneralUtil.ParseInt(attr.getNodeValue());

		String nodeName;
		NodeList childs = node.getChildNodes();
		if (childs != null) {

			int count = childs.getLength();
			// n counts only PT elements; the first becomes the start, the second the end, and any
			// later ones are ignored.
			int n = 0;
			for (int i = 0; i < count; i++) // loop through all retrieved
											// objects
			{
				Node child = childs.item(i);
				nodeName = child.getNodeName();
				if (nodeName.equals("PT")) {
					if (n == 0) {
						NamedNodeMap attrs = child.getAttributes();
						attr = attrs.getNamedItem("x");
						startX = GeneralUtil.ParseInt(attr.getNodeValue());
						attr = attrs.getNamedItem("y");
						startY = GeneralUtil.ParseInt(attr.getNodeValue());
					} else if (n == 1) {
						NamedNodeMap attrs = child.getAttributes();
						attr = attrs.getNamedItem("x");
						endX = GeneralUtil.ParseInt(attr.getNodeValue());
						attr = attrs.getNamedItem("y");
						endY = GeneralUtil.ParseInt(attr.getNodeValue());
					}
					n++;
				}
			}
		}
	}

	@Override
	public void save(XmlSerializer serializer) {
		saveProperty(serializer);
		try {
			serializer.attribute("", "LineStyle", Integer.toString(lineStyle));
			serializer.attribute("", "Width", Integer.toString(width));
			serializer.attribute("", "LineType", Integer.toString(lineType));

			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(startX));
			serializer.attribute("", "y", Integer.toString(startY));
			serializer.endTag("", "PT");

			serializer.startTag("", "PT");
			serializer.attribute("", "x", Integer.toString(endX));
			serializer.attribute("", "y", Integer.toString(endY));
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
	public int resizeBoxHitTest(int x, int y, float rateScaleSize) {
		// Halved so the box extends half its width on each side of the endpoint.
		int boxWidth = ResourceConfig.resizeBoxWidth;
		boxWidth /= 2;

		// No scroll offset is added, so x and y must already be in scaled but unscrolled space.
		int px = PointtoDP(this.startX, rateScaleSize);
		int py = PointtoDP(this.startY, rateScaleSize);
		Rect rcScreen = new Rect();
		rcScreen.set(px - boxWidth, py - boxWidth, px + boxWidth, py + boxWidth);
		// The start is checked first, so when both endpoint boxes overlap, the start handle wins.
		if (rcScreen.contains(x, y)) {
			return 0;
		}

		px = PointtoDP(this.endX, rateScaleSize);
		py = PointtoDP(this.endY, rateScaleSize);
		rcScreen.set(px - boxWidth, py - boxWidth, px + boxWidth, py + boxWidth);
		if (rcScreen.contains(x, y)) {
			return 1;
		}

		// Converts back to note units so hitTest can compare against the stored endpoints.
		Point pt = new Point(NoteObject.DPtoPoint(x, rateScaleSize),
				NoteObject.DPtoPoint(y, rateScaleSize));
		if (hitTest(pt)) {
			return 8;
		}
		return -1;
	}
}
