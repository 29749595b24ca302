/*
 * Turns a choice in the add-shape popup menu into an action on the page render at the last touch
 * point. Shapes go through addTypedNote with a type code and a label, an annotation note is added
 * and then opened for editing, and the pencil item switches to curve drawing.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.component.popupview.OptionMenu;
import com.drarorel.android.component.popupview.OptionMenuView;

class AddShapeMenuClickListener implements OptionMenuView.OnOptionMenuClickListener {
    final PageRender.MyView myView;

    AddShapeMenuClickListener(PageRender.MyView myView) {
        this.myView = myView;
    }

    @Override
    public boolean onOptionMenuClick(int position, OptionMenu menu) {
        int id = menu.getId();

        // Select text only marks the touch as handled, and only when the render is not in auto XML
        // mode; otherwise this item does nothing.
        if (id == R.id.btn_select_text) {
            if (!myView.render.mAutoXmlMode) {
                myView.actionDownHandled = true;
            }
        } else if (id == R.id.btn_add_ellipse) {
            myView.render.addTypedNote(myView.render.mHitPage, myView.mTouchX, myView.mTouchY, 10, myView.render.getResources().getString(R.string.text_ellipse));
        } else if (id == R.id.btn_add_rectangle) {
            myView.render.addTypedNote(myView.render.mHitPage, myView.mTouchX, myView.mTouchY, 9, myView.render.getResources().getString(R.string.text_rectangle));
        } else if (id == R.id.btn_add_annotation) {
            // Unlike the typed shapes, the new annotation opens in the editor at once, with no
            // save listener passed.
            NoteObject note = myView.render.addAnnotationNote(myView.render.mHitPage, myView.mTouchX, myView.mTouchY);
            myView.editNote(note, null);
        } else if (id == R.id.btn_add_line) {
            myView.render.addTypedNote(myView.render.mHitPage, myView.mTouchX, myView.mTouchY, 4, myView.render.getResources().getString(R.string.text_line));
        } else if (id == R.id.btn_pencil) {
            myView.render.startCurveMode();
        }

        // True is returned for every item, including an id that matches no branch.
        return true;
    }
}
