/*
 * Action for the cancel button of the publish confirmation alert; clicking it does nothing, so the
 * mode stays as it was.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.component.alertcontroller.BGAAlertAction;

class EmptyAlertDelegate implements BGAAlertAction.Delegate {
    final PublishClickListener owner;

    EmptyAlertDelegate(PublishClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick() {

    }
}
