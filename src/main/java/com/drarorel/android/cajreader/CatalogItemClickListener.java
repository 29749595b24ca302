/*
 * Reacts to a tap on a catalog row by marking that entry as selected in the adapter, asking the
 * callback to open it, and refreshing the list on the UI thread.
 */
package com.drarorel.android.cajreader;

import android.view.View;
import android.widget.AdapterView;

import com.drarorel.android.cajreader.pageview.CatalogAdapter;

class CatalogItemClickListener implements AdapterView.OnItemClickListener{
	final CatalogNoteDialog host;
	final CatalogAdapter catalog;

	CatalogItemClickListener(CatalogNoteDialog host, CatalogAdapter catalog){
		this.host = host;
		this.catalog = catalog;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored until a catalog callback is set; the row position indexes the
		// callback's catalog list directly.
		if(null != host.catalogCallback){
			catalog.setSelectedRange(host.catalogCallback.getCatalog().get(position));
			host.catalogCallback.openCatalogItem(position);
			host.activity.runOnUiThread(new CatalogAdapterRefresh(this));
		}
	}
}
