/*
 * Receives the color picker result. On OK it sets the color of the render's active note, redraws
 * that note and reports a modify action for its id; cancel changes nothing.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.ambilwarna.AmbilWarnaDialog;

class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener{
	final NoteMenuClickListener owner;
	ColorPickListener(NoteMenuClickListener owner){
		this.owner = owner;
	}
	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
		//do nothing and close dialog
	}
	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		owner.myView.render.mActiveNote.setColor(color);
		owner.myView.render.refreshNote(owner.myView.render.mActiveNote);
		owner.myView.render.reportNoteAction(owner.myView.render.mActiveNote.getId(), "modify");
	}
}
