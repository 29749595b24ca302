/*
 * When the text-note popup closes, clears the view's selection if one is still marked
 * (mSelectedFlag not -1) and drops the view's popup reference, the same steps as
 * PopupDismissListener.
 */
package com.drarorel.android.cajreader;

import android.util.Log;
import android.widget.PopupWindow;

class TextNotePopupDismissListener implements PopupWindow.OnDismissListener
{
    final PageRender.MyView view;
    TextNotePopupDismissListener(PageRender.MyView view) {
        this.view = view;
    }
    @Override
    public void onDismiss() {
        Log.d(this.view.render.TAG, "text_note_popup_dismissListener");
        if (this.view.mSelectedFlag != -1) {
            this.view.clearSelection();
        }
        this.view.mPopupMenu = null;
    }
}
