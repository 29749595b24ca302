/*
 * Receives the outcome of posting a note as a question; neither callback does anything, so the
 * result is not reported here.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.listener.PublicNoteListener;

class QuestionResultListener implements PublicNoteListener.OnResultListener {
    final SaveNoteClickListener owner;

    QuestionResultListener(SaveNoteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void success() {

    }

    @Override
    public void failed() {

    }
}
