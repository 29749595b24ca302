/*
 * Opens the tapped note through the dialog's note callback, passing the row position; taps do
 * nothing while no callback is set.
 */
package com.drarorel.android.cajreader;

import android.view.View;
import android.widget.AdapterView;

class NoteItemClickListener implements AdapterView.OnItemClickListener{
	final CatalogNoteDialog host;
	NoteItemClickListener(CatalogNoteDialog host){
		this.host = host;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(null != host.noteCallback){
			host.noteCallback.openNote(position);
		}
	}
}
