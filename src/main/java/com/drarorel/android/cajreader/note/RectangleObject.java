/*
 * Models a selectable rectangle note that is read from a DOM element, written back through an
 * XmlSerializer, and drawn as an outline. load and setCenterPoint each append a rectangle to
 * rects, while draw and save only use rects.get(0), so one of them must run before draw or save.
 * Coordinates stay in their stored units; draw converts them with PointtoDP only for display.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.component.GeneralUtil;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class RectangleObject extends NoteObject {
	/**
	 * Each default stands until load finds the matching attribute; save writes all four back.
	 */
	public int m_iFillColor = -1;
	public int m_ile = 0;
	public int m_ilt = 0;
	public int m_ilw = 100;

	int x1;
	int y1;
	int x2;
	int y2;
	
	public RectangleObject(int page, int type) {
		super(page, type);
		selectable = true;
	}
	
	public void draw(Canvas canvas, Paint paint, Point pagePosition, float dpi) {
		super.draw(canvas, paint, pagePosition, dpi);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(NoteObject.PointtoDP(m_ilw, dpi));
		Rect rect = NoteObject.PointtoDP(rects.get(0), dpi);
		rect.offset(pagePosition.x, pagePosition.y);
		// sort swaps reversed corners so drawRect gets left <= right and top <= bottom, e.g. (300,
		// 200, 100, 50) becomes (100, 50, 300, 200).
		rect.sort();
		canvas.drawRect(rect, paint);
		// The selection marks use the same screen rectangle as the outline.
		drawSelection(canvas, paint, rect);
	}
	
	public void load(Node node) {
		loadProperty(node);
		NamedNodeMap attrs = node.getAttributes();
		Node attr_le = attrs.getNamedItem("LineStyle");
		if ( attr_le != null )
			m_ile = GeneralUtil.ParseInt(attr_le.getNodeValue());

		Node attr_w = attrs.getNamedItem("Width");
		if ( attr_w != null )
			m_ilw = GeneralUtil.ParseInt(attr_w.getNodeValue());

		Node attr_fc = attrs.getNamedItem("FillColor");
		if ( attr_fc != null )
			m_iFillColor = GeneralUtil.ParseInt(attr_fc.getNodeValue());

		Node attr_lt = attrs.getNamedItem("LineType");
		if (attr_lt != null)
			m_ilt = GeneralUtil.ParseInt(attr_lt.getNodeValue());

		NodeList nodeList = node.getChildNodes();
		if ( nodeList != null ) {
			int nodecount = nodeList.getLength();
			int ptindex = 0;
			// 第一个和第三个PT是矩形的对角点
			for ( int i = 0; i < nodecount; i++ ) {
				Node node_ = nodeList.item(i);
				// Only PT children advance ptindex; the second and fourth PT are passed over. With
				// fewer than three PTs, x2 and y2 keep whatever they held before, 0 for a fresh
				// object.
				if ( node_.getNodeName().equals("PT") ) {
					if ( ptindex == 0 ) {
						NamedNodeMap attrs_ = node_.getAttributes();
						Node attr_node = attrs_.getNamedItem("x");
						x1 = GeneralUtil.ParseInt(attr_node.getNodeValue());
						attr_node = attrs_.getNamedItem("y");
						y1 = GeneralUtil.ParseInt(attr_node.getNodeValue());
					} else if ( ptindex == 2 ) {
						NamedNodeMap attrs_ = node_.getAttributes();
						Node attr_node = attrs_.getNamedItem("x");
						x2 = GeneralUtil.ParseInt(attr_node.getNodeValue());
						attr_node = attrs_.getNamedItem("y");
						y2 = GeneralUtil.ParseInt(attr_node.getNodeValue());
					}
					ptindex++;
				}
			}
			// The rectangle is added even if no PT was found, and a repeated load appends another
			// one while draw and save keep using the first.
			Rect rect = new Rect(x1, y1, x2, y2);
			rects.add(rect);
		}	
	}
	
	public void save(XmlSerializer serializer) {
		saveProperty(serializer);
		try {
			serializer.attribute("", "LineStyle", Integer.toString(m_ile));
			serializer.attribute("", "Width", Integer.toString(m_ilw));
			serializer.attribute("", "LineType", Integer.toString(m_ilt));
			serializer.attribute("", "FillColor", Integer.toString(m_iFillColor));
			// Corners are written clockwise from top-left, so the first and third PT are diagonal,
			// which is what load reads back.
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
			// Serializer errors are printed and swallowed, leaving whatever tags were already
			// written.
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setCenterPoint(int x, int y) {
		// The new rectangle spans 6400 units on each side of the point, e.g. (10000, 10000) gives
		// (3600, 3600, 16400, 16400).
		int deltaX = 6400;
		int deltaY = 6400;
		Rect rect = new Rect(x - deltaX, y - deltaY, x + deltaX, y + deltaY);
		rects.add(rect);
	}
}
