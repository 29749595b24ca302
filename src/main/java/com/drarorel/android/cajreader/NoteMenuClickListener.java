/*
 * Handles the popup menu for the active note: delete, edit, recolour, or copy its text. Every item
 * works on render.mActiveNote, which must be non-null for edit, colour and copy, since those call
 * its methods.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.ambilwarna.AmbilWarnaDialog;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;

class NoteMenuClickListener implements OptionMenuView.OnOptionMenuClickListener {
    final PageRender.MyView myView;

    NoteMenuClickListener(PageRender.MyView myView) {
        this.myView = myView;
    }

    @Override
    public boolean onOptionMenuClick(int position, OptionMenu menu) {
        int id = menu.getId();

        if (id == R.id.btn_delete) {
            myView.render.removeNoteObject(myView.render.mActiveNote);
            // Cleared after removal so that no later menu item acts on the removed note.
            myView.render.mActiveNote = null;
        } else if (id == R.id.btn_edit) {
            myView.editNote(myView.render.mActiveNote, new NoteSavedListener(this));
        } else if (id == R.id.btn_color) {

            // The picker opens on the note's current colour; the chosen colour goes to
            // ColorPickListener.
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(myView.render,
                    myView.render.mActiveNote.getColor(), new ColorPickListener(this),
                    myView.getResources().getString(R.string.text_ok),
                    myView.getResources().getString(R.string.text_cancel));
            dialog.show();
        } else if (id == R.id.btn_copytext) {
            myView.render.copyTextToClipboard(myView.render.mActiveNote.getDesc(), true);
        }

        // True is returned for every item, matched or not.
        return true;
    }
}
