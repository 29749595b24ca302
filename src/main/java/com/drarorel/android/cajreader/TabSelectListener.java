/*
 * Keeps the view pager in step with the tab strip: selecting a tab shows the pager page at the
 * same position, while reselecting the current tab does nothing.
 */
package com.drarorel.android.cajreader;

import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.component.tablayout.listener.OnTabSelectListener;

class TabSelectListener implements OnTabSelectListener {
	final CatalogNoteDialog host;
	final ViewPager pager;
	TabSelectListener(CatalogNoteDialog host, ViewPager pager){
		this.host = host;
		this.pager = pager;
	}
	@Override
	public void onTabReselect(int position) {
		//目前无意义,切换了同一个tab,不需要响应 
	}
	
	@Override
	public void onTabSelect(int position) {
		pager.setCurrentItem(position);
	}
}
