/*
 * Runnable that scrolls a list view to the position held in a shared AtomicInteger, read when it
 * runs rather than when it is posted.
 */
package com.drarorel.android.cajreader;

import android.widget.ListView;

import java.util.concurrent.atomic.AtomicInteger;

class ListSelectionRunnable implements Runnable{
	final CatalogNoteDialog host;
	final ListView listView;
	final AtomicInteger position;

	ListSelectionRunnable(CatalogNoteDialog host, ListView listView, AtomicInteger position){
		this.host = host;
		this.listView = listView;
		this.position = position;
	}
	@Override
	public void run() {
		listView.setSelection(position.get());
	}
}
