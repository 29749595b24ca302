/*
 * Lays out every page in one vertical column and tracks which pages the scroll position shows.
 * draw computes each PageRect, and onTap scans those rects to set the first, last and current
 * page. collectPoints then turns those pages into tiles, and onMove scrolls to a page. Because
 * onTap stops at the first page below the screen, it relies on draw having placed the pages top to
 * bottom.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.ShapeBase;

import java.util.List;

/**
 * Continuous mode: all pages stacked top to bottom, centred, PageMarge px apart, all at one scale.
 */
public class ContinuousLayout extends ShapeBase {

	/**
	 * Scale for a page of pw x ph page units under the render's ScaleMode, set on the render
	 * (capped by PageRender.maxScale) and returned.
	 */
	static float computeScale(PageRender r, int pw, int ph) {
		Rect screen = r.getBounds();
		// Scale at which the page's width fills the screen minus both margins. With a 1080 px
		// screen, margin 10, width 61200 and 320 dpi: 1060·7200/(61200·320) ≈ 0.39, and toPx gives
		// back 1060 px.
		float fitW = (screen.width() - 2 * r.PageMarge.a) * 7200f / ((float) pw * r.deviceDPI);
		float fitH = (screen.height() - 2 * r.PageMarge.b) * 7200f / ((float) ph * r.deviceDPI);
		float s;
		switch (r.ScaleMode) {
			case NUMBER:
				s = r.mScale;
				break;
			case REALSIZE:
				s = 1;
				break;
			case FITWIDTH2: // the double-tap zoom: twice fit width
				s = fitW * 2;
				break;
			case FITPAGE:
			case AUTOFITPAGE:
			case AUTOFIT:
				s = Math.min(fitW, fitH);
				break;
			default:
				s = fitW;
		}
		// The scale is read back from the render after setScale, so callers get the capped value
		// rather than s.
		r.setScale(s);
		return r.mScale;
	}

	static int toPx(int units, float scale, int dpi) {
		// Page units are 1/7200 inch: units·scale gives inches·7200 at that zoom, and ·dpi/7200
		// gives pixels. The result is truncated toward zero.
		return (int) (units * scale * dpi / 7200);
	}

	/** Adds the tile showing the whole of page p. */
	static void addTile(PageRender r, int p, List<PageTile> tiles) {
		// Out-of-range or zero-sized pages add no tile. SingleLayout uses this to skip pages it
		// has zeroed.
		if (p < 1 || p > r.pageRects.size())
			return;
		PageRect pr = r.pageRects.get(p - 1);
		PageTile t = new PageTile();
		t.page = p;
		t.origin.set(pr.left, pr.b);
		t.width = pr.right - pr.left;
		t.height = pr.c - pr.b;
		t.scale = pr.f;
		if (t.width > 0 && t.height > 0)
			tiles.add(t);
	}

	@Override
	public void draw(PageRender r) {
		// Scale comes from the largest page, so every page shares it and smaller pages come out
		// narrower.
		float s = computeScale(r, r.mMaxPageWidth, r.mMaxPageHeight);
		int mx = r.PageMarge.a, my = r.PageMarge.b;
		// Content is at least as wide as the screen, so pages narrower than the screen are centred
		// within it.
		int width = Math.max(toPx(r.mMaxPageWidth, s, r.deviceDPI) + 2 * mx, r.getBounds().width());
		int y = my;
		// Bounded by both lists, so a size without a rect, or a rect without a size, is left as
		// is.
		for (int i = 0; i < r.pageSizes.size() && i < r.pageRects.size(); i++) {
			PageSize ps = r.pageSizes.get(i);
			int w = toPx(ps.a, s, r.deviceDPI), h = toPx(ps.b, s, r.deviceDPI);
			PageRect pr = r.pageRects.get(i);
			// Pages go one under another, each preceded by a vertical margin. pr.g caches
			// scale·dpi for converting units to px.
			pr.set((width - w) / 2, y, (width - w) / 2 + w, y + h);
			pr.f = s;
			pr.g = s * r.deviceDPI;
			y += h + my;
		}
		// offset holds the full content size. The height includes the margin after the last page.
		offset.a = width;
		offset.b = y;
	}

	/**
	 * Finds the visible pages. The current page stays while it is wholly on screen (so a page
	 * just jumped to keeps its number), else it becomes the one showing most.
	 */
	@Override
	public void onTap(PageRender r, int x, int scrollY) {
		int bottom = scrollY + r.getBounds().height();
		int first = 0, last = 0, cur = 0, best = -1;
		// Example: scroll 1000 and screen 1920 give a bottom of 2920. A page spanning 900–2000
		// shows 1000 px, and the next one, at 2010–3110, shows 910 px, so the first becomes
		// current.
		for (int i = 0; i < r.pageRects.size(); i++) {
			PageRect pr = r.pageRects.get(i);
			if (pr.c <= scrollY)
				continue;
			// Pages lie in ascending order, so once a page starts below the screen, all later
			// pages do too.
			if (pr.b >= bottom)
				break;
			if (first == 0)
				first = i + 1;
			last = i + 1;
			// Overlap of the page with the window [scrollY, bottom); the largest overlap wins, and
			// ties go to the earlier page.
			int visible = Math.min(pr.c, bottom) - Math.max(pr.b, scrollY);
			if (visible > best) {
				best = visible;
				cur = i + 1;
			}
		}
		// When nothing is visible the previous top, last and current pages are kept.
		if (first == 0)
			return;
		// mCurPage is kept when its whole height is inside the window, even if another page shows
		// more pixels.
		if (r.mCurPage >= first && r.mCurPage <= last && r.pageRects.get(r.mCurPage - 1).b >= scrollY
				&& r.pageRects.get(r.mCurPage - 1).c <= bottom)
			cur = r.mCurPage;
		r.mTopPage = first;
		r.mLastPage = last;
		r.mCurPage = cur;
	}

	@Override
	public void collectPoints(PageRender r, Rect exclude, List<PageTile> tiles) {
		for (int p = r.mTopPage; p <= r.mLastPage; p++)
			addTile(r, p, tiles);
	}

	@Override
	public void onPress(PageRender r, int page, int x, int y) {
		onMove(r, page, x, y);
	}

	/** Scrolls page to the top of the screen, or point x,y (px inside the page) into view. */
	@Override
	public void onMove(PageRender r, int page, int x, int y) {
		if (page < 1 || page > r.pageRects.size())
			return;
		PageRect pr = r.pageRects.get(page - 1);
		Point cur = r.contentOffset();
		// x of -1 keeps the present horizontal scroll; otherwise that point of the page is centred
		// horizontally, clamped at 0.
		int sx = x == -1 ? cur.x : Math.max(0, pr.left + x - r.getBounds().width() / 2);
		// The page top, or its point y, lands one margin below the screen top, clamped at 0.
		int sy = Math.max(0, pr.b + (y == -1 ? 0 : y) - r.PageMarge.b);
		// Set before scrolling, so onTap's wholly-visible rule can keep this page current.
		r.mCurPage = page;
		r.scrollRectToVisibleQuick(new Rect(sx, sy, sx, sy));
	}
}
