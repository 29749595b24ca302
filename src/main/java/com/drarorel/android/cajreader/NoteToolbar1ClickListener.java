/*
 * Handles the toolbar for an existing note. It dismisses the menu, then deletes, edits, recolours
 * or copies the render's active note, depending on the button id. Recolouring opens an AmbilWarna
 * dialog seeded with the note's current colour. AmbilWarnaColorListener applies the chosen colour
 * later.
 */
package com.drarorel.android.cajreader;

import android.util.Log;
import android.view.View;

import com.drarorel.android.component.ambilwarna.AmbilWarnaDialog;

class NoteToolbar1ClickListener implements View.OnClickListener {
    final PageRender.MyView view;
    NoteToolbar1ClickListener(PageRender.MyView view) {
        this.view = view;
    }
    
    
    @Override
    public void onClick(View v) {
        Log.d(this.view.render.TAG, "note_toolbar1_clicklistener "+v.getId());
        // Runs before the id check, so every button closes the menu, including ids that match no
        // branch below.
        this.view.dismissMenu();
        int id = v.getId();
        if(id == R.id.btn_delete){
            this.view.render.removeNoteObject(this.view.render.mActiveNote);
            // Cleared after removal, so later toolbar actions no longer point at the deleted note.
            this.view.render.mActiveNote = null;
        } else if(id == R.id.btn_edit){
            this.view.editNote(this.view.render.mActiveNote, null);
        } else if(id == R.id.btn_color){
            AmbilWarnaDialog ambilWarnaDialog = new AmbilWarnaDialog(this.view.render, 
                    this.view.render.mActiveNote.getColor(), 
                new AmbilWarnaColorListener(this),
                view.getResources().getString(R.string.text_ok),
                view.getResources().getString(R.string.text_cancel));
            ambilWarnaDialog.show();
        } else if(id == R.id.btn_copytext){
            // Copies the note's description text, not its title.
            this.view.render.copyTextToClipboard(this.view.render.mActiveNote.getDesc(), true);
        }
    }

}
