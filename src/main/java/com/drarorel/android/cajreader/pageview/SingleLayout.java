/*
 * Lays out only the current page, centred on a content area at least as big as the screen, and
 * zeroes every other PageRect. Visible-page tracking therefore always reports just the current
 * page. onPress and onMove switch pages by relaying out and scrolling immediately.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Rect;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.ShapeBase;

import java.util.List;

/**
 * Single-page mode: only the current page is laid out, centred on the screen.
 */
public class SingleLayout extends ShapeBase {

	@Override
	public void draw(PageRender r) {
		// With no valid current page the previous layout and offset stay untouched.
		if (r.mCurPage < 1 || r.mCurPage > r.pageSizes.size())
			return;
		PageSize ps = r.pageSizes.get(r.mCurPage - 1);
		float s = ContinuousLayout.computeScale(r, ps.a, ps.b);
		int w = ContinuousLayout.toPx(ps.a, s, r.deviceDPI);
		int h = ContinuousLayout.toPx(ps.b, s, r.deviceDPI);
		Rect screen = r.getBounds();
		// Content grows past the screen only when the page plus margins is larger. Otherwise the
		// page sits in the middle, e.g. a 900 px page on a 1080 px screen starts at x = 90.
		int width = Math.max(w + 2 * r.PageMarge.a, screen.width());
		int height = Math.max(h + 2 * r.PageMarge.b, screen.height());
		// Other pages get empty rects, so hit tests miss them and addTile skips them. All rects
		// get the same scale.
		for (int i = 0; i < r.pageRects.size(); i++) {
			PageRect pr = r.pageRects.get(i);
			if (i == r.mCurPage - 1)
				pr.set((width - w) / 2, (height - h) / 2, (width - w) / 2 + w, (height - h) / 2 + h);
			else
				pr.set(0, 0, 0, 0);
			pr.f = s;
			pr.g = s * r.deviceDPI;
		}
		offset.a = width;
		offset.b = height;
	}

	@Override
	public void onTap(PageRender r, int x, int scrollY) {
		// Top, last and current are the same page, whatever the scroll position.
		r.mTopPage = r.mCurPage;
		r.mLastPage = r.mCurPage;
	}

	@Override
	public void collectPoints(PageRender r, Rect exclude, List<PageTile> tiles) {
		// At most one tile; none when the current page is out of range.
		ContinuousLayout.addTile(r, r.mCurPage, tiles);
	}

	/**
	 * Shows page, scrolled to its top or to point x,y (px inside the page), and lays its tile out
	 * at once: turnToPage reads the new tile right after.
	 */
	@Override
	public void onPress(PageRender r, int page, int x, int y) {
		if (page < 1 || page > r.pageSizes.size())
			return;
		r.mCurPage = page;
		// Layout runs before reading the rect, so the scroll target uses the new page's position
		// and scale.
		draw(r);
		PageRect pr = r.pageRects.get(page - 1);
		// Unlike continuous mode, x of -1 scrolls to the left edge instead of keeping the old
		// horizontal offset.
		int sx = x == -1 ? 0 : Math.max(0, pr.c() + x - r.getBounds().width() / 2);
		int sy = y == -1 ? 0 : Math.max(0, pr.b + y - r.PageMarge.b);
		r.scrollRectToVisibleQuick(new Rect(sx, sy, sx, sy));
		// Tiles and layout are recomputed at once, not on the next pass.
		r.getMyview().layoutTiledView();
		r.getMyview().recalcLayout();
	}

	@Override
	public void onMove(PageRender r, int page, int x, int y) {
		onPress(r, page, x, y);
	}
}
