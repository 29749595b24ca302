/*
 * Runs the change action of the publish confirmation alert. It does the same toggleMode call the
 * publish button makes when no prompt is needed, using the view and controls its owner saved.
 */
package com.drarorel.android.cajreader;

import android.view.View;

import com.drarorel.android.component.alertcontroller.BGAAlertAction;

class ChangeConfirmAlertDelegate implements BGAAlertAction.Delegate {
    final PublishClickListener owner;
    final View view;

    ChangeConfirmAlertDelegate(PublishClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick() {
        owner.dialog.toggleMode(view, owner.textButton, owner.confirmButton, owner.input);
    }
}
