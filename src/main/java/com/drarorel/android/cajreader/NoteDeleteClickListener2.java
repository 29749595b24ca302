/*
 * Confirm button handler for deleting a note. It looks up the note at the stored index in the
 * render's note list, removes it, then invalidates the adapter on the UI thread.
 */
package com.drarorel.android.cajreader;

import android.content.DialogInterface;
import android.widget.BaseAdapter;

import com.drarorel.android.cajreader.note.NoteObject;

class NoteDeleteClickListener2 implements DialogInterface.OnClickListener{
	final NoteListListener listener;
	final int index;
	final BaseAdapter adapter;
	NoteDeleteClickListener2(NoteListListener listener, int index, BaseAdapter adapter){
		this.listener = listener;
		this.index = index;
		this.adapter = adapter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The index was captured when the dialog opened, so the note list must not have changed
		// since then.
		NoteObject note = listener.render.getNote1().get(index);
		listener.render.removeNoteObject(note);
		listener.render.runOnUiThread(new NoteDeleteRefresh(this));
	}
}
