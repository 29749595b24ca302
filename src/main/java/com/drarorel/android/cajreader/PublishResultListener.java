/*
 * Receives the outcome of publishing a note to the public service; neither success nor failure has
 * any effect on the dialog or the note.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.listener.PublicNoteListener;

class PublishResultListener implements PublicNoteListener.OnResultListener {
    final SaveNoteClickListener owner;

    PublishResultListener(SaveNoteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void success() {

    }

    @Override
    public void failed() {

    }
}
