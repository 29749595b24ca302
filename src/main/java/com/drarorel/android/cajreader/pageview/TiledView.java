/*
 * A View that shows one page tile: onDraw fetches the tile's bitmap from myView and draws it with
 * the page's notes, selected text and in-progress curve on top, or a white placeholder with a
 * loading frame while the bitmap is missing. setViewPages sets the tile and precomputes pageRect
 * and the icon's clipRect, and layoutView places the view and starts the frame timer. A static
 * counter caps live timers at 3 across all instances; drawPage and close cancel this view's timer
 * and decrement it.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;

import com.drarorel.android.cajreader.HighlightNote;
import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.PixmapObject;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.cajreader.note.NoteObjectList;

import java.util.Timer;

public class TiledView extends View {
	Paint paint = new Paint();
	
	PageTile topPageObject = null;
	PageTile secondPageObject = null;
	/**
	 * Requires setViewPages to have set a tile first.
	 */
	public int getTopPage() { return topPageObject.page; }
	public PageTile getTopPageObject(){return topPageObject;}

	Rect pageRect = new Rect(); // 根据topPageObject得到的矩形位置
	Rect clipRect = new Rect(); // 加载动画图标的位置
	
	Bitmap cachedBitmap = null;
	
	PageRender pageRender;
	PageRender.MyView myView;
	
	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (topPageObject == null) return;

		PixmapObject pageImage = myView.getPageImage(topPageObject.page, topPageObject.scale, 1);
		if (pageImage == null || pageImage.getBitmap() == null)
		{
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			canvas.drawRect(5, 5, getWidth() - 5, getHeight() - 5, paint);
			
			int i = loadingFrameIndex;
			// Indices outside 0 to 11 draw only the white box.
			if (i>=0 && i<12)
			{
				canvas.drawBitmap(loadingFrames[i], null, clipRect, paint); // 在屏幕中间的一个矩形显示一个动画
			}
		}
		else
		{
			drawPage(pageImage.getBitmap(), canvas);
		}
	}

	int iconHalfSize;
	Handler handler = new TileHandler(this);
	// 画页面图像，然后画注释、选中的文本和曲线
	private void drawPage(Bitmap bitmap, Canvas canvas) {
		// 取消动画
		if (animationTimer != null) {
			activeTimerCount--;
			animationTimer.cancel();
			animationTimer = null;
		}

		try {
			// The bitmap is scaled into pageRect; a RuntimeException from the draw is ignored so
			// the overlays still draw.
			canvas.drawBitmap(bitmap, null, pageRect, paint); // 一张图片
		} catch (RuntimeException ex) {
		}
		
		// Overlays draw after the page in this order, so later ones sit on top; each gets scale
		// times device DPI, e.g. 1.5 x 160 = 240.
		if(myView.canShowNote())
		{
			NoteObjectList noteObjectList = myView.getPageObjects(topPageObject.page, false);
			if(noteObjectList != null) 
				noteObjectList.drawAll(canvas, paint, topPageObject.position, topPageObject.scale * myView.getDeviceDPI());
		}

		HighlightNote textObject = pageRender.getSelectTextObject(topPageObject.page);

		if(textObject != null)
			textObject.draw(canvas, paint, topPageObject.position, topPageObject.scale * myView.getDeviceDPI());
		
		NoteObject newObject = myView.getCurveObject(topPageObject.page);
		if(newObject != null) {
			newObject.draw(canvas, paint, topPageObject.position, topPageObject.scale * myView.getDeviceDPI());
		}
	}

	public void setViewPages(PageTile object, PageTile third) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int bottomBarH = 0; //底部栏
		int screenHeight = dm.heightPixels - bottomBarH;
		int screenWidth = dm.widthPixels;
		topPageObject = object;
		secondPageObject = third;
		if (topPageObject != null) {
			// This changes the tile's own position, so passing the same tile twice shifts it by
			// 10.
			topPageObject.position.x += 5; // 页面留白5
			topPageObject.position.y += 5;
			
			pageRect.set(topPageObject.position.x, topPageObject.position.y,
					topPageObject.position.x + topPageObject.width,
					topPageObject.position.y + topPageObject.height);
			
			int iWidth = Math.min(screenWidth, topPageObject.width);
			int iHeight = Math.min(screenHeight, topPageObject.height);
			
			// A temporary box from the tile's origin to the screen-clamped size, then shrunk to an
			// icon square at its centre, e.g. origin (5, 5), size 720 x 1000 and half size 24 give
			// (338, 478, 386, 526).
			clipRect.set(topPageObject.position.x, topPageObject.position.y, 
					iWidth, iHeight);
			
			clipRect.set(clipRect.centerX() - iconHalfSize, clipRect.centerY() - iconHalfSize, 
					clipRect.centerX() + iconHalfSize, clipRect.centerY() + iconHalfSize);
		}
	}
	
	int loadingFrameIndex = 0;
	Timer animationTimer = null;
	/**
	 * Shared by all TiledView instances; incremented only in layoutView and decremented when a
	 * timer is cancelled.
	 */
	static int activeTimerCount;
	public void layoutView(int left, int top, int right, int bottom) {
		loadingFrameIndex = 0;
		// Bounds grow by 5 px on every side, and the frame index was reset above so the animation
		// restarts.
		layout(left - 5, top - 5, right + 5, bottom + 5);
		setVisibility(View.VISIBLE); // 显示该view
		// A new timer starts only if this view has none and fewer than 3 run in total; it first
		// fires after 1000 ms, then every 200 ms.
		if (animationTimer == null && activeTimerCount < 3){
			activeTimerCount++;
			animationTimer = new Timer();
			animationTimer.schedule(new TileTimerTask(this), 1000, 200);
		}
	}
	
	/**
	 * Decoded once by the first render-bound constructor and shared by every instance.
	 */
	static Bitmap[] loadingFrames;
	public TiledView(Context context) {
		super(context);
	}

	public TiledView(Context context, PageRender render) {
		super(context);
		pageRender = render;
		// Only this constructor sets pageRender and myView, which onDraw and drawPage call.
		myView = pageRender.getMyview();
		setBackgroundResource(R.drawable.view_frame);
		Resources res = getResources();
		paint.setAntiAlias(true);
		if (loadingFrames == null) {
			loadingFrames = new Bitmap[12];
			loadingFrames[0] = BitmapFactory.decodeResource(res, R.drawable.blue_loading0);
			loadingFrames[1] = BitmapFactory.decodeResource(res, R.drawable.blue_loading1);
			loadingFrames[2] = BitmapFactory.decodeResource(res, R.drawable.blue_loading2);
			loadingFrames[3] = BitmapFactory.decodeResource(res, R.drawable.blue_loading3);
			loadingFrames[4] = BitmapFactory.decodeResource(res, R.drawable.blue_loading4);
			loadingFrames[5] = BitmapFactory.decodeResource(res, R.drawable.blue_loading5);
			loadingFrames[6] = BitmapFactory.decodeResource(res, R.drawable.blue_loading6);
			loadingFrames[7] = BitmapFactory.decodeResource(res, R.drawable.blue_loading7);
			loadingFrames[8] = BitmapFactory.decodeResource(res, R.drawable.blue_loading8);
			loadingFrames[9] = BitmapFactory.decodeResource(res, R.drawable.blue_loading9);
			loadingFrames[10] = BitmapFactory.decodeResource(res, R.drawable.blue_loading10);
			loadingFrames[11] = BitmapFactory.decodeResource(res, R.drawable.blue_loading11);
		}
		// Half of the icon_size dimension in pixels, used to size clipRect.
		iconHalfSize = (int)res.getDimensionPixelSize(R.dimen.icon_size)/2;
	}
	
	public void close() {
		if (animationTimer != null) {
			activeTimerCount--;
			animationTimer.cancel();
			animationTimer = null;
			cachedBitmap = null;
		}
	}
}
