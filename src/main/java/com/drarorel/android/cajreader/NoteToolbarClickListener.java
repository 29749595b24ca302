/*
 * Handles the toolbar shown over a text selection. Highlight, underline and strikethrough call
 * addNoteObject with types 1, 3 and 2 respectively. Copy puts the selection's description text on
 * the clipboard. The menu is dismissed after the action, and any note that was created opens
 * straight away in the note editor.
 */
package com.drarorel.android.cajreader;

import android.util.Log;
import android.view.View;

import com.drarorel.android.cajreader.note.NoteObject;

class NoteToolbarClickListener implements View.OnClickListener {
    final PageRender.MyView view;
    NoteToolbarClickListener(PageRender.MyView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Log.d(this.view.render.TAG, "note_toolbar_clicklistener "+ v.getId());
        NoteObject newNote = null;
        int id = v.getId();
        if (id == R.id.btn_highlight) {
            newNote = this.view.render.addNoteObject(1);
        } else if(id == R.id.btn_underline) {
            newNote = this.view.render.addNoteObject(3);
        } else if(id == R.id.btn_strikethrough){
            newNote = this.view.render.addNoteObject(2);
        } else if(id == R.id.btn_copy) {
            this.view.render.copyTextToClipboard(this.view.render.mSelectTextObject.getDesc(), true);
        }
        this.view.dismissMenu();
        // addNoteObject may return null, and copy creates no note, so the editor opens only when a
        // note exists.
        if (newNote != null) {
            this.view.editNote(newNote, null);
        }        
    }

}
