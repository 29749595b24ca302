/*
 * Receives the result of deleting a note's public copy; both success and failure are ignored, so
 * the outcome changes nothing here.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.listener.PublicNoteListener;

class DeleteResultListener implements PublicNoteListener.OnResultListener {
    final SaveNoteClickListener owner;

    DeleteResultListener(SaveNoteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void success() {

    }

    @Override
    public void failed() {

    }
}
