/*
 * Edit callback used from the note menu: after a note is modified, it redraws that note on the
 * page and reports a modify action for its id.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.note.NoteObject;

class NoteSavedListener implements PageRender.NoteEditCallback {
	final NoteMenuClickListener owner;
	NoteSavedListener(NoteMenuClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onNoteModified(NoteObject note) {
		owner.myView.render.refreshNote(note);
		owner.myView.render.reportNoteAction(note.getId(), "modify");
	}
}
