/*
 * Handles the option-menu popup with the same note actions as the selection toolbar. Highlight,
 * underline and strikethrough call addNoteObject with types 1, 3 and 2, copy places the
 * selection's text on the clipboard, and dictionary looks that text up. Any note created opens in
 * the note editor. Unlike the toolbar handler, this one never dismisses the menu itself.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.component.listener.DictionaryListener;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;

class OptionMenuClickListener implements OptionMenuView.OnOptionMenuClickListener {
    final PageRender.MyView view;

    OptionMenuClickListener(PageRender.MyView view) {
        this.view = view;
    }
    
    
    @Override
    public boolean onOptionMenuClick(int position, OptionMenu menu) {
        NoteObject newNote = null;
        int id = menu.getId();

        if (id == R.id.btn_highlight) {
            newNote = this.view.render.addNoteObject(1);
        } else if (id == R.id.btn_underline) {
            newNote = this.view.render.addNoteObject(3);
        } else if (id == R.id.btn_strikethrough) {
            newNote = this.view.render.addNoteObject(2);
        } else if (id == R.id.btn_copy) {
            this.view.render.copyTextToClipboard(this.view.render.mSelectTextObject.getDesc(), true);
        } else if (id == R.id.btn_dictionary) {
            // Uses the shared DictionaryListener singleton, passing the render as the first
            // argument and null as the second.
            DictionaryListener dl = DictionaryListener.getInstance();
            dl.explain(this.view.render, null, this.view.render.mSelectTextObject.getDesc());
        }

        if (newNote != null) {
            this.view.editNote(newNote, null);
        }

        // Returns true for every id, whether or not it matched a branch.
        return true;
    }

}
