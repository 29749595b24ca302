/*
 * A bookmark shown as the shared static icon in a 3200-unit square whose top-left corner is the
 * stored point. load builds the square from the first non-whitespace PT child, and save writes its
 * left and top back. draw scales the first rect with PointtoDP and offsets it by p.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.WhitespaceFilteredNodeList;
import com.drarorel.android.component.GeneralUtil;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class Bookmark extends NoteObject
{

	public static Bitmap icon = null;

	public Bookmark(int id, int nType)
	{
		super( id, nType);
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point p, float scale)
	{
		super.draw(canvas, paint, p, scale);
		// With no rect, only the base drawing happens.
		if (rects.size() > 0) {
			Rect r = PointtoDP(rects.get(0), scale);
			r.offset(p.x, p.y);
			if (icon != null)
				canvas.drawBitmap(icon, null, r, paint);
		}
	}

	@Override
	public void load(Node n)
	{
		loadProperty(n);
		WhitespaceFilteredNodeList nodelist = new WhitespaceFilteredNodeList(n.getChildNodes());
		n = nodelist.item(0);

		if (n == null)
			return;

		if (n.getNodeName().equals("PT")){
			NamedNodeMap loc = n.getAttributes();

			int x = GeneralUtil.ParseInt(loc.getNamedItem("x").getNodeValue());
			int y = GeneralUtil.ParseInt(loc.getNamedItem("y").getNodeValue());

			// the stored point is the top-left corner of the icon box
			Rect r = new Rect(x,y, x + 3200, y + 3200);
			// Example: x=100, y=200 gives (100, 200, 3300, 3400), and save writes back 100, 200.
			rects.add(r);
		}
	}
	
	@Override
	public void save(XmlSerializer xmlserializer)
	{
		
		saveProperty(xmlserializer);

		try
		{
			// Without a rect, only the properties are written and no PT element is emitted.
			if(rects.size() > 0)
			{
				xmlserializer.startTag("", "PT");
				xmlserializer.attribute("", "x", Integer.toString(rects.get(0).left));
				xmlserializer.attribute("", "y", Integer.toString(rects.get(0).top));
				xmlserializer.endTag("", "PT");
			}
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

}
