/*
 * Posted to the UI thread so the catalog adapter redraws its rows after the selection changes.
 */
package com.drarorel.android.cajreader;

class CatalogAdapterRefresh implements Runnable{
	final CatalogItemClickListener owner;
	CatalogAdapterRefresh(CatalogItemClickListener owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.catalog.notifyDataSetInvalidated();
	}
}
