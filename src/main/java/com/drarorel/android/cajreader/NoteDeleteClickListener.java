/*
 * Discards the curve note being drawn: it leaves curve mode, dismisses and drops the pencil window
 * if one is shown, and refreshes the note view without adding the curve to the notes.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class NoteDeleteClickListener implements View.OnClickListener {
    private final PageRender pageRender;

    NoteDeleteClickListener(PageRender pageRender) {
        this.pageRender = pageRender;
    }

    @Override
    public void onClick(View v) {
        this.pageRender.mCurveMode = false;

        if (this.pageRender.mPencilWindow != null) {
            this.pageRender.mPencilWindow.dismiss();
            this.pageRender.mPencilWindow = null;
        }

        // The curve is passed here before the field is cleared, so refreshNoteView still receives
        // it.
        pageRender.refreshNoteView(pageRender.mCurveNote);
        this.pageRender.mCurveNote = null;
    }
}
