/*
 * Applies a colour picked in the AmbilWarna dialog to the render's active note, redraws that note
 * and reports it as "modify". Cancelling leaves the note untouched.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.ambilwarna.AmbilWarnaDialog;

class AmbilWarnaColorListener implements AmbilWarnaDialog.OnAmbilWarnaListener{
    final NoteToolbar1ClickListener owner;

    AmbilWarnaColorListener(NoteToolbar1ClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        // mActiveNote must still be non-null when OK is pressed, because it is read three times
        // here.
        owner.view.render.mActiveNote.setColor(color);
        owner.view.render.refreshNote(owner.view.render.mActiveNote);
        owner.view.render.reportNoteAction(owner.view.render.mActiveNote.getId(),"modify");
    }
    
    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
