/*
 * Edit callback for notes edited from the note list. It reports a modify action for the note's id,
 * then invalidates the list's adapter on the UI thread so the changed note shows.
 */
package com.drarorel.android.cajreader;

import android.widget.BaseAdapter;

import com.drarorel.android.cajreader.note.NoteObject;

class NoteModifiedListener implements PageRender.NoteEditCallback{
	final NoteListListener listener;
	final BaseAdapter adapter;
	NoteModifiedListener(NoteListListener listener, BaseAdapter adapter){
		this.listener = listener;
		this.adapter = adapter;
	}
	@Override
	public void onNoteModified(NoteObject note) {
		listener.render.reportNoteAction(note.getId(), "modify");
		listener.render.runOnUiThread(new NoteEditRefresh(this));
	}
}
