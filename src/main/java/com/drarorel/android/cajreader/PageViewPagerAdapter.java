/*
 * Pager adapter over a fixed list of prebuilt views. Each page's key object is the view itself, so
 * instantiateItem adds the view at that position to the container and returns it, destroyItem
 * removes it, and isViewFromObject is an identity check.
 */
package com.drarorel.android.cajreader;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

class PageViewPagerAdapter extends PagerAdapter {
	final CatalogNoteDialog host;
	final ArrayList views;
	PageViewPagerAdapter(CatalogNoteDialog host, ArrayList views){
		this.host = host;
		this.views = views;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View)views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
