/*
 * Saves the typed text into the dialog's note. When the public note service is enabled, it then
 * posts the note as a question in publish mode; otherwise it publishes or deletes the note's
 * public copy depending on the text button. Outside publish mode the render callback is told that
 * the note changed. The dialog is dismissed in every case.
 */
package com.drarorel.android.cajreader;

import android.view.View;
import android.widget.EditText;

import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.listener.PublicNoteListener;

class SaveNoteClickListener implements View.OnClickListener {
    final WriteAnnotationDialog dialog;
    final EditText input;
    final ImageTextButton textButton;

    SaveNoteClickListener(WriteAnnotationDialog dialog, final EditText input, ImageTextButton textButton) {
        this.dialog = dialog;
        this.input = input;
        this.textButton = textButton;
    }

    @Override
    public void onClick(View v) {
        // Set first so that each service call below sends the new text.
        dialog.note.setDesc(input.getText().toString());
        if (dialog.publishMode) {
            if (PublicNoteListener.isEnable()) {
                PublicNoteListener.getInstance().putQuestion(dialog.activity, dialog.extraText, dialog.note, new QuestionResultListener(this));
            }
        } else {
            // A selected text button publishes the note; an unselected one asks the service to
            // delete it.
            if (textButton.isSelected()) {
                if (PublicNoteListener.isEnable()) {
                    PublicNoteListener.getInstance().publish(dialog.activity, dialog.extraText, dialog.note, new PublishResultListener(this));
                }
            } else {
                if (PublicNoteListener.isEnable()) {
                    PublicNoteListener.getInstance().delete(dialog.extraText, dialog.note, new DeleteResultListener(this));
                }
            }
            // Runs even when the service is disabled, so outside publish mode the local change is
            // always reported.
            if (dialog.renderCallback != null) {
                dialog.renderCallback.onNoteModified(dialog.note);
            }
        }
        dialog.dismiss();
    }
}
