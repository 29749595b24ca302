/*
 * Mirrors the pager's selected page onto the tab bar and stores it in a static field shared with
 * CatalogNoteDialog, so later dialogs can start on that tab.
 */
package com.drarorel.android.cajreader;

import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.component.tablayout.SegmentTabLayout;

/**
 * Keeps the tab bar in step with swipes of the pager and remembers the tab for the next dialog.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final CatalogNoteDialog host;
	final SegmentTabLayout tabs;

	PageChangeListener(CatalogNoteDialog host, SegmentTabLayout tabs) {
		this.host = host;
		this.tabs = tabs;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Pager positions and tab indices must match one to one for this to pick the right tab.
		tabs.setCurrentTab(position);
		// Static, so the value outlives this dialog and its listener.
		CatalogNoteDialog.selectedTab = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
