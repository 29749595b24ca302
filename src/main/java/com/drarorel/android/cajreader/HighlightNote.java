/*
 * Draws a text highlight as colored rectangles over the page, with a drag handle at the start of
 * the first rectangle and another at the end of the last, and hit-tests those two handles. The
 * rectangles are held by NoteObject; they are converted with PointtoDP at the current zoom and
 * shifted by the scroll offset before drawing. The handle drawables are static and shared by every
 * instance, so loadHandles must run before any call to draw.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.drarorel.android.cajreader.note.NoteObject;

public class HighlightNote extends NoteObject
{
	private static Drawable leftHandle;
    private static Drawable rightHandle;
    
	private int selectedHandle;
	
	public HighlightNote(){
		super(11, Color.argb(255, 0, 179, 255));
	}
	
	/**
	 * Loads both drawables only once; later calls find leftHandle already set and do nothing.
	 */
	public static void loadHandles(Context context)
    {
        if (leftHandle == null)
        {
            leftHandle = context.getResources().getDrawable(
                    R.drawable.caj_read_left);
            rightHandle = context.getResources().getDrawable(
                    R.drawable.caj_read_right);
        }
    }
	
	/**
	 * Returns 0 for a touch in the square of side textSelectAnchorHitTestWidth just above-left of
	 * the first rectangle's top-left corner, 1 for the square just below-right of the last
	 * rectangle's bottom-right corner, and -1 otherwise. For example, with width 20 and a first
	 * rect at left 100, top 50, the start box covers x 80..99 and y 30..49.
	 */
	public int hitTest2(int x,int y,float zoom)
    {
        Rect rect = NoteObject.PointtoDP(rects.get(0),zoom);

        Rect rt= new Rect();
        rt.top= rect.top-ResourceConfig.textSelectAnchorHitTestWidth;
        rt.bottom = rect.top;
        rt.left = rect.left - ResourceConfig.textSelectAnchorHitTestWidth;
        rt.right = rect.left;
        if (rt.contains(x, y))
            return 0;
        // With a single rectangle, the end handle is tested at the opposite corner of that same
        // rectangle.
        if (rects.size() > 1){
            rect = NoteObject.PointtoDP(rects.get(rects.size()-1),zoom);
        }
        rt.bottom= rect.bottom+ResourceConfig.textSelectAnchorHitTestWidth;
        rt.top = rect.bottom;
        rt.right = rect.right + ResourceConfig.textSelectAnchorHitTestWidth;
        rt.left= rect.right;
        if (rt.contains(x, y))
            return 1;
        return -1;

    }
	
	 public Point getEndPoint(){
	    	return new Point(rects.get(rects.size()-1).right,rects.get(rects.size()-1).bottom);
	 }
	 
	 public void setSelectedHandle(int i){
		 selectedHandle = i;
	 }
	 
	 public Point getStartPoint(){
	    	return new Point(rects.get(0).left,rects.get(0).top);
	 }
	 
	 @Override
	 public void draw(Canvas canvas, Paint paint, Point scrollPoint,
				float zoom){
		 super.draw(canvas, paint, scrollPoint, zoom);
		 
		 paint.setColor(this.color);
		 paint.setStyle(Paint.Style.FILL);
		 // MULTIPLY blends the highlight color with the page pixels beneath it instead of covering
		 // them. The xfermode is cleared afterwards so the passed-in paint is left without it for
		 // later drawing.
		 paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		 Rect rt;
		 for (int i = 0; i < rects.size(); i++)
		 {
			 rt = NoteObject.PointtoDP(rects.get(i), zoom);
			 rt.offset(scrollPoint.x, scrollPoint.y);
			 canvas.drawRect(rt, paint);
		 }
		 paint.setXfermode(null);
		 
		 // With an anchor width of 40, w1 is 20 and w2 is 10. The start handle then spans from 20
		 // px left to 10 px right of the first rect's left edge and stands 40 px tall directly
		 // above its top.
		 int w1 = ResourceConfig.textSelectAnchorWidth / 2;
		 int w2 = ResourceConfig.textSelectAnchorWidth / 4;
		 
		 rt = NoteObject.PointtoDP(rects.get(0), zoom);
		 rt.offset(scrollPoint.x, scrollPoint.y);
		 Rect r1 = new Rect(rt);
		 r1.right = r1.left + w2;
		 r1.left = r1.left - w1;
		 r1.bottom = r1.top;
		 r1.top = r1.bottom - ResourceConfig.textSelectAnchorWidth;
		 
		 leftHandle.setBounds(r1);
		 leftHandle.draw(canvas);
		 
		 if (rects.size() > 1)
		 {
		     rt = NoteObject.PointtoDP(rects.get(rects.size() - 1), zoom);
		     rt.offset(scrollPoint.x, scrollPoint.y);
		 }
		 
		 // The end handle mirrors the start handle: it runs from w2 left to w1 right of the last
		 // rect's right edge and hangs below its bottom.
		 r1 = new Rect(rt);
		 r1.left = r1.right - w2;
		 r1.right = r1.right + w1;
		 r1.top = r1.bottom;
		 r1.bottom = r1.top + ResourceConfig.textSelectAnchorWidth;
		 
		 rightHandle.setBounds(r1);
		 rightHandle.draw(canvas);
	 }
}
