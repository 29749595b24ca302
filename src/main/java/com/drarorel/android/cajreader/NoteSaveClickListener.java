/*
 * Saves the curve note being drawn. Curve mode always ends, but the curve is added to the notes,
 * opened for editing and the pencil window closed only when it has more than two points.
 */
package com.drarorel.android.cajreader;

import android.view.View;

import com.drarorel.android.cajreader.note.CurveObject;

class NoteSaveClickListener implements View.OnClickListener {
    private final PageRender pageRender;

    NoteSaveClickListener(PageRender pageRender) {
        this.pageRender = pageRender;
    }

    @Override
    public void onClick(View v) {
        this.pageRender.mCurveMode = false;
        // With a null curve or two or fewer points, for example a two-point stroke, nothing else
        // happens and the curve and pencil window are kept.
        if (pageRender.mCurveNote != null && pageRender.mCurveNote.getPointCount() > 2) {
            pageRender.addNoteObject(pageRender.mCurveNote);
            PageRender.MyView renderView = pageRender.mRenderView;
            CurveObject curveNote = pageRender.mCurveNote;
            renderView.editNote(curveNote, null);
            if (pageRender.mPencilWindow != null) {
                pageRender.mPencilWindow.dismiss();
                pageRender.mPencilWindow = null;
            }

            pageRender.mCurveNote = null;
        }
    }
}
