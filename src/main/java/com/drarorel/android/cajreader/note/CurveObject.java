/*
 * Stores and renders a freehand ink note made of one or more strokes, each a list of points in
 * note units. Points arrive through addPoint into an in-progress stroke, and finishCurve commits
 * that stroke to the saved list. Every added point also widens a running bounding box, which
 * bounds and hitTest then use. draw joins consecutive points of committed strokes and the
 * in-progress stroke with straight segments. load rebuilds strokes from "curve" elements, while
 * save writes only committed strokes.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.drarorel.android.component.GeneralUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class CurveObject extends NoteObject {

	public int lineStyle = 0;
	public int lineType = 0;
	public int width = 300;
	/**
	 * Counts points in committed strokes only; getPointCount adds the in-progress stroke on top.
	 */
	private int pointCount = 0;
	private ArrayList<Point> currentCurve;
	private ArrayList<ArrayList<Point>> curves;

	/**
	 * Starts at the MAX/MIN sentinels so the first addPoint sets all four edges; with no points,
	 * bounds() returns an inverted rectangle built from these sentinels.
	 */
	private int minX, minY, maxX, maxY;

	public CurveObject() {
		super(7, Color.RED);
		currentCurve = new ArrayList<Point>();
		curves = new ArrayList<ArrayList<Point>>();
		selectable = true;

		minX = minY = Integer.MAX_VALUE;
		maxX = maxY = Integer.MIN_VALUE;
	}

	public CurveObject(int type, int color) {
		super(type, color);
		currentCurve = new ArrayList<Point>();
		curves = new ArrayList<ArrayList<Point>>();
		selectable = true;

		minX = minY = Integer.MAX_VALUE;
		maxX = maxY = Integer.MIN_VALUE;
	}

	/**
	 * Only "PT" children are read, so whitespace text nodes are skipped; each PT must carry both x
	 * and y, since getNamedItem returns null for a missing attribute and the chained getNodeValue
	 * would then throw.
	 */
	private void loadPoints(NodeList nodes) {
		if (nodes == null)
			return;
		int count = nodes.getLength();
		int x, y;
		Node node;
		String nodeName;
		for (int i = 0; i < count; i++) // loop through all retrieved objects
		{
			node = nodes.item(i);
			nodeName = node.getNodeName();
			if (nodeName.equals("PT")) {
				NamedNodeMap attributes = node.getAttributes();
				x = GeneralUtil.ParseInt(attributes.getNamedItem("x")
						.getNodeValue());
				y = GeneralUtil.ParseInt(attributes.getNamedItem("y")
						.getNodeValue());
				addPoint(new Point(x, y));
			}
		}
	}

	/**
	 * A stroke needs at least two points to become a segment, so a single tap is dropped here,
	 * though its point has already widened the bounds. A fresh list is created instead of clearing
	 * the old one because the committed stroke is stored by reference.
	 */
	public void finishCurve() {
		if (currentCurve.size() >= 2) {
			curves.add(currentCurve);
			pointCount += currentCurve.size();
		}
		currentCurve = new ArrayList<Point>();
	}

	/**
	 * The bounding box only ever grows; removing or dropping strokes never shrinks it.
	 */
	public void addPoint(Point pt) {
		currentCurve.add(pt);
		if (pt.x < this.minX)
			minX = pt.x;
		if (pt.y < this.minY)
			minY = pt.y;
		if (pt.x > this.maxX)
			maxX = pt.x;
		if (pt.y > this.maxY)
			maxY = pt.y;
	}

	public int getPointCount() {
		return pointCount + currentCurve.size();
	}

	@Override
	public void sort() {

	}

	@Override
	public void setCenterPoint(int x, int y) {

	}

	@Override
	public Rect bounds() {
		Rect rect = new Rect();
		// Rect.set does not reorder edges, so the result depends on min/max having been updated by
		// at least one addPoint.
		rect.set(minX, minY, maxX, maxY);
		Log.d("CurveObject", "Bound:" + rect.toShortString());
		return rect;
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point scroll,
			float rateScaleSize) {
		super.draw(canvas, paint, scroll, rateScaleSize);
		Log.d("CurveObject", "draw:" + currentCurve.size());
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		// Stroke width is scaled by the same rate as coordinates, so lines thicken when zoomed in.
		paint.setStrokeWidth(PointtoDP(width, rateScaleSize));

		Point pt1, pt2;
		// Committed strokes hold at least two points, so get(0) is safe and a stroke of n points
		// yields n-1 segments. For example, 3 points draw 2 lines.
		for (ArrayList<Point> ps : curves) {
			pt1 = ps.get(0);
			int left = PointtoDP(pt1.x, rateScaleSize) + scroll.x;
			int top = PointtoDP(pt1.y, rateScaleSize) + scroll.y;
			for (int i = 1; i < ps.size(); i++) {
				pt2 = ps.get(i);
				int right = PointtoDP(pt2.x, rateScaleSize) + scroll.x;
				int bottom = PointtoDP(pt2.y, rateScaleSize) + scroll.y;
				canvas.drawLine(left, top, right, bottom, paint);
				// Each segment's end becomes the next start, keeping the polyline continuous.
				left = right;
				top = bottom;
			}
		}

		// draw current curve
		if (currentCurve.size() >= 2) {
			pt1 = currentCurve.get(0);
			int left = PointtoDP(pt1.x, rateScaleSize) + scroll.x;
			int top = PointtoDP(pt1.y, rateScaleSize) + scroll.y;
			for (int i = 1; i < currentCurve.size(); i++) {
				pt2 = currentCurve.get(i);
				int right = PointtoDP(pt2.x, rateScaleSize) + scroll.x;
				int bottom = PointtoDP(pt2.y, rateScaleSize) + scroll.y;
				canvas.drawLine(left, top, right, bottom, paint);
				left = right;
				top = bottom;
			}
		}
	}

	@Override
	public boolean hitTest(Point pos) {
		// Any position inside the bounding box counts as a hit, even far from the ink itself; pos
		// must use the same note units as the stored points.
		Rect rect = bounds();
		if (rect.contains(pos.x, pos.y))
			return true;
		return false;
	}

	@Override
	public void moveOrResize(int handle, int dx, int dy) {
		
	}

	@Override
	public void load(Node node) {
		// Attributes absent from the node keep their field defaults.
		loadProperty(node);
		String nodeName;
		NodeList childs;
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

		childs = node.getChildNodes();
		if (childs != null) {
			int count = childs.getLength();
			for (int i = 0; i < count; i++) // loop through all retrieved
											// objects
			{
				Node child = childs.item(i);
				nodeName = child.getNodeName();
				// Each curve element becomes one stroke, and finishCurve discards any curve with
				// fewer than two PT children.
				if (nodeName.equals("curve")) {
					loadPoints(child.getChildNodes());
					finishCurve();
				}
			}
		}
	}

	@Override
	public void save(XmlSerializer serializer) {
		// XmlSerializer accepts attributes only while the element's start tag is still open, so
		// these must come before the first child startTag.
		saveProperty(serializer);
		try {
			serializer.attribute("", "LineStyle", Integer.toString(lineStyle));
			serializer.attribute("", "Width", Integer.toString(width));
			serializer.attribute("", "LineType", Integer.toString(lineType));

			// The in-progress stroke is not written, so call finishCurve first to keep it.
			for (ArrayList<Point> curve : curves) {
				serializer.startTag("", "curve");
				for (Point pt : curve) {
					serializer.startTag("", "PT");
					serializer.attribute("", "x", Integer.toString(pt.x));
					serializer.attribute("", "y", Integer.toString(pt.y));
					serializer.endTag("", "PT");
				}
				serializer.endTag("", "curve");
			}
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
		return -1;
	}
}
