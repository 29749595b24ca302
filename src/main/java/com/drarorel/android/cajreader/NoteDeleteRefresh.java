/*
 * Posted to the UI thread after a note is deleted so the note list adapter redraws.
 */
package com.drarorel.android.cajreader;

class NoteDeleteRefresh implements Runnable{
	final NoteDeleteClickListener2 owner;
	NoteDeleteRefresh(NoteDeleteClickListener2 owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.adapter.notifyDataSetInvalidated();
	}
}
