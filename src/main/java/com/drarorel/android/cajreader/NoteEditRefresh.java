/*
 * Posted to the UI thread after a note edit so the note list adapter redraws.
 */
package com.drarorel.android.cajreader;

class NoteEditRefresh implements Runnable{
	final NoteModifiedListener owner;
	NoteEditRefresh(NoteModifiedListener owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.adapter.notifyDataSetInvalidated();
	}
}
