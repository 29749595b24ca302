/*
 * Closes the annotation dialog when its view is clicked; the typed text is not saved.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final WriteAnnotationDialog dialog;

    DismissClickListener(WriteAnnotationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
