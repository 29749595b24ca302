/*
 * Keeps a count of typed characters against the maximum under the annotation input. In publish
 * mode it also enables the confirm button only while the text is not empty; outside publish mode
 * it does this only while the text button is selected.
 */
package com.drarorel.android.cajreader;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import com.drarorel.android.component.ImageTextButton;

class CharCountTextWatcher implements TextWatcher {
    final WriteAnnotationDialog dialog;
    final TextView countView;
    final ImageTextButton textButton;
    final Button confirmButton;

    CharCountTextWatcher(WriteAnnotationDialog dialog, TextView countView, ImageTextButton textButton, Button confirmButton) {
        this.dialog = dialog;
        this.countView = countView;
        this.textButton = textButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Counts char units; for example, "abc" with maxLength 200 shows "3/200".
        int count = editable.toString().length();
        countView.setText(String.format("%d/%d", count, dialog.maxLength));

        if (dialog.publishMode) {
            confirmButton.setEnabled(count > 0);
        } else {
            // When the text button is not selected, the confirm button keeps the state it already
            // had.
            if (textButton.isSelected()) {
                confirmButton.setEnabled(count > 0);
            }
        }
    }
}
