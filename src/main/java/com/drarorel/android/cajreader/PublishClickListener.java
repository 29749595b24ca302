/*
 * Handles a click on the publish toggle of the annotation dialog. When the button is selected, the
 * public note service is enabled and the note is already published under the dialog's extra text,
 * it asks for confirmation first. Otherwise it toggles the dialog's mode at once. In both cases
 * the toggle itself is dialog.toggleMode with the same controls.
 */
package com.drarorel.android.cajreader;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.alertcontroller.BGAAlertAction;
import com.drarorel.android.component.alertcontroller.BGAAlertController;
import com.drarorel.android.component.listener.PublicNoteListener;

class PublishClickListener implements View.OnClickListener {
    final WriteAnnotationDialog dialog;
    final ImageTextButton textButton;
    final Button confirmButton;
    final EditText input;

    PublishClickListener(WriteAnnotationDialog dialog, final ImageTextButton textButton, Button confirmButton, EditText input) {
        this.dialog = dialog;
        this.textButton = textButton;
        this.confirmButton = confirmButton;
        this.input = input;
    }

    @Override
    public void onClick(final View view) {
        // A button that is not selected never triggers the prompt, and neither does a disabled
        // service.
        if (view.isSelected() && PublicNoteListener.isEnable()) {
            boolean published = PublicNoteListener.getInstance().isPublished(dialog.extraText, dialog.note.getId());
            if (published) {
                BGAAlertController alert = new BGAAlertController(dialog.activity, 0,
                        R.string.text_publish_private_prompt, BGAAlertController.AlertControllerStyle.Alert);
                alert.addAction(new BGAAlertAction(R.string.text_cancel,
                        BGAAlertAction.AlertActionStyle.Cancel, new EmptyAlertDelegate(this)));
                alert.addAction(new BGAAlertAction(R.string.text_change,
                        BGAAlertAction.AlertActionStyle.Default, new ChangeConfirmAlertDelegate(this, view)));
                alert.setCancelable(true);
                alert.show();
                // Returning here hands the toggle to ChangeConfirmAlertDelegate, so it happens
                // only if Change is chosen; Cancel leaves the mode unchanged.
                return;
            }
        }
        dialog.toggleMode(view, textButton, confirmButton, input);
    }
}
