/*
 * Bottom-aligned dialog for writing a note's text. Callers must set the activity and the note
 * before showing it, because onCreateView reads both. In publish mode the publish toggle is hidden
 * and the confirm button reads text_publish. Otherwise the field starts with the note's
 * description, and toggling switches the confirm label between save and publish. showDialog can
 * fade the activity background down, and onDismiss fades it back up when dimBackground is set.
 */
package com.drarorel.android.cajreader;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drarorel.android.cajreader.note.NoteObject;
import com.drarorel.android.component.ImageTextButton;
import com.drarorel.android.component.PopupPanel;

public class WriteAnnotationDialog extends DialogFragment {
	/**
	 * Must be set through setActivity before onCreateView or toggleMode runs, because both read
	 * resources from it.
	 */
	Activity activity = null;
    boolean publishMode = false; // 只是写作发布模式
    String extraText = null;
    /**
     * Caps input through a LengthFilter and is the denominator of the counter, as in "12/200".
     */
    int maxLength = 200;
    /**
     * Static, so the last toggle state is shared by every instance and outlives a single dialog.
     */
    static private boolean publishSelected = false;
    NoteObject note = null;
    private boolean dimBackground = true;
    
    PageRender.NoteEditCallback renderCallback = null;
    
    
    /**
     * Flips the toggle's selected state, relabels the confirm button to match, stores the state in
     * publishSelected, and recomputes whether confirm is enabled.
     */
    void toggleMode(View v, ImageTextButton button, Button saveBtn, EditText editText) {
        v.setSelected(!v.isSelected());
        int id;
        if (v.isSelected()) {
            id = R.string.text_publish;
        } else {
            id = R.string.text_save;
        }
        saveBtn.setText(activity.getResources().getString(id));
        button.requestLayout();
        publishSelected = v.isSelected();
        int count = editText.length();
        // In publish mode, confirm needs at least one character. Otherwise empty text is allowed
        // only while publishing is not selected; for example, count 0 with publish selected
        // disables confirm.
        saveBtn.setEnabled(publishMode ? count>0 : 
            ((!publishSelected) || (count>0)));

    }
    
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * The fade from 1.0 to 0.6 depends on ifBG, while the fade back in onDismiss depends on
     * defaultBlack. The two flags together therefore decide whether the background ends at full
     * alpha.
     */
    public void showDialog(FragmentManager manager, String tag, boolean ifBG, boolean defaultBlack) {
        super.show(manager, tag);
        dimBackground = defaultBlack;
        if (ifBG) 
            PopupPanel.bgAlpha(this.activity, 1.0f, 0.6f);
    }
    
    public void setRenderCallback(PageRender.NoteEditCallback callback) {
    	renderCallback = callback;
    }
    
    public void setNote(NoteObject note) {
        this.note = note;
    }
    
    public void setPublishMode(boolean publishMode) {
        this.publishMode = publishMode;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with theme 0 removes the dialog frame and keeps the default theme for
        // that style.
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = 0;
        setStyle(style, theme);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the window size comes from setLayout in onStart.
        View root = inflater.inflate(R.layout.caj_write_annotation, null);
        
        View btnCancel = root.findViewById(R.id.cancel);
        
        btnCancel.setOnClickListener(new DismissClickListener(this));
        ImageTextButton publish = (ImageTextButton)root.findViewById(R.id.button2);
        Button confirm = (Button)root.findViewById(R.id.publish);
        EditText editText = (EditText)root.findViewById(R.id.editText);
        TextView txtNote = (TextView) root.findViewById(R.id.textView);
        // Reads the note's title, so setNote must have been called with a non-null note.
        txtNote.setText(note.getTitle());
        
        publish.setOnClickListener(new PublishClickListener(this, publish, confirm, editText));
        // The publish toggle starts unselected and disabled, and nothing in this method enables
        // it.
        publish.setSelected(false);
        publish.setEnabled(false);
        confirm.setText(activity.getResources().getString(R.string.text_save));
        confirm.setOnClickListener(new SaveNoteClickListener(this, editText, publish));
        TextView textCount = (TextView)root.findViewById(R.id.textView1);
        editText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(maxLength)});
        if (this.publishMode) {
            publish.setVisibility(View.GONE);
            confirm.setText(activity.getResources().getString(R.string.text_publish));
            editText.setHint(R.string.text_publish_hint1);
        } else {
            // Edit mode fills in the note's description, so the counter below starts at that
            // text's length.
            editText.setText(note.getDesc());
            confirm.setEnabled(true);
        }
        // For example, a 12-character description shows "12/200".
        textCount.setText(String.format("%d/%d", editText.getText().toString().length(), maxLength));
        editText.addTextChangedListener(new CharCountTextWatcher(this, textCount, publish, confirm));
        // Touching outside the dialog cancels it, and cancelling leads to onDismiss, which
        // restores the background.
        this.getDialog().setCanceledOnTouchOutside(true);
        
        return root;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fades the background from 0.6 back to 1.0 before the framework finishes the dismissal.
        if (dimBackground) {
            PopupPanel.bgAlpha(this.activity, 0.6f, 1.0f);
        }
        super.onDismiss(dialog);
   }
    
    @Override
    public void onStart() {
       // Fixes the window to the bottom of the screen at full display width and wrap-content
       // height, with a push-from-bottom animation, before super.onStart shows the dialog.
       Dialog dialog = getDialog();
       if (dialog != null)
       {
           DisplayMetrics displayMetrics = new DisplayMetrics();
           // Reads the display metrics through getActivity(), not through the activity field.
           Display display = getActivity().getWindowManager().getDefaultDisplay();
           display.getMetrics(displayMetrics);
           WindowManager.LayoutParams params = dialog.getWindow()
               .getAttributes();
           params.gravity = Gravity.BOTTOM;
           dialog.getWindow().setAttributes(params);
           dialog.getWindow().setWindowAnimations(R.style.ComponentAnimations_PushFromBottom);
           dialog.getWindow().setLayout(displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
       }
       super.onStart();
   }
}
