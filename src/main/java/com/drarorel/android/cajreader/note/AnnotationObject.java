/*
 * A selectable note shown as a bitmap icon inside a square box centred on a stored point. load
 * reads the first non-whitespace child PT element and builds a 4800-unit square around it, and
 * save writes that box's centre back as PT, so a load followed by a save keeps the same point.
 * draw scales the first rect to screen units with PointtoDP, shifts it by p, paints the shared
 * static icon and adds a dashed blue outline while selected.
 */
package com.drarorel.android.cajreader.note;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.WhitespaceFilteredNodeList;
import com.drarorel.android.component.GeneralUtil;

import java.io.IOException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlSerializer;

public class AnnotationObject extends NoteObject
{

	/**
	 * Shared by every instance; while null, only the base drawing and the selection outline
	 * appear.
	 */
	public static Bitmap icon = null;
	

	public AnnotationObject(int id, int nType)
	{
		super( id, nType);
		selectable = true;
		
		
	}

	@Override
	public void draw(Canvas canvas, Paint paint, Point p, float scale)
	{
		super.draw(canvas, paint, p, scale);
		if (rects == null || rects.size() < 1)
			return;

		Rect r = PointtoDP(rects.get(0), scale);
		r.offset(p.x, p.y);

		if (icon != null)
			canvas.drawBitmap(icon, null, r, paint);

		if (selected)
		{
			paint.setColor(Color.BLUE);
			paint.setStyle(Style.STROKE);

			float[] pts =
			{ 10, 5, 8, 5 };

			// Dashes repeat as 10 drawn, 5 skipped, 8 drawn, 5 skipped.
			paint.setPathEffect(new DashPathEffect(pts, 0));
			paint.setStrokeWidth(1);

			// Grows the box by 10 pixels on each side so the outline sits around the icon instead
			// of over it.
			r.inset(-10, -10);
			canvas.drawRect(r, paint);
			// The paint is shared with later drawing, so the dash effect must be cleared here.
			paint.setPathEffect(null);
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

		if(n.getNodeName().equals("PT"))
		{
			NamedNodeMap loc = n.getAttributes();

			// Both the x and y attributes must be present.
			int x = GeneralUtil.ParseInt(loc.getNamedItem("x").getNodeValue());
			int y = GeneralUtil.ParseInt(loc.getNamedItem("y").getNodeValue());
			
			// the stored point is the center of the icon box
			Rect r = new Rect(x - 2400 , y - 2400 , x + 2400, y + 2400);
			// Example: x=10000, y=5000 gives the box (7600, 2600, 12400, 7400), whose centre save
			// writes back as 10000, 5000.
			rects.add(r);
		}
	}
	

	@Override
	public int resizeBoxHitTest(int x, int y, float f){
		
		// Needs at least one rect; a hit anywhere inside the scaled box returns 8, and anything
		// else returns -1.
		if(PointtoDP(rects.get(0), f).contains(x, y))
		{
			return 8;
		}
		return -1;
	}
	
	@Override
	public void save(XmlSerializer xmlserializer)
	{
		
		saveProperty(xmlserializer);

		if (rects == null || rects.size() < 1)
			return;

		try
		{
			xmlserializer.startTag("", "PT");
			xmlserializer.attribute("", "x", Integer.toString(rects.get(0).centerX()));
			xmlserializer.attribute("", "y", Integer.toString(rects.get(0).centerY()));
			xmlserializer.endTag("", "PT");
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
	
	@Override
	public void setCenterPoint(int x,int y){
		Rect r = new Rect(x - 2400 , y - 2400 , x + 2400, y + 2400);
		
		// Appends, and only the first rect is drawn, saved or hit-tested.
		rects.add(r);
	}
}
