/*
 * Converts the starting colour to HSV and shares that one array between three sliders and a
 * preview strip. Every slider change writes its component into the array and repaints the preview.
 * OK reports the array's current colour, and both Cancel and backing out report onCancel.
 */
package com.drarorel.android.component.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.view.View;

/**
 * Colour picker: hue, saturation and value sliders under a preview of the colour.
 */
public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onOk(AmbilWarnaDialog dialog, int color);

        void onCancel(AmbilWarnaDialog dialog);
    }

    private final AlertDialog dialog;
    /**
     * Holds hue 0–360 and saturation and value 0–1. The slider listeners and the OK handler all
     * read and write this same array.
     */
    private final float[] hsv = new float[3];

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener, String okText, String cancelText) {
        Color.colorToHSV(color, hsv);
        final View preview = new View(context);
        preview.setBackgroundColor(Color.HSVToColor(hsv));
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, so 48px at density 3. It sets the padding, and three times it sets each
        // row's height.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        // The hue slider runs in whole degrees; saturation and value are stored as 0–1 but shown
        // as 0–100.
        int[] max = {360, 100, 100};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // The scale between progress and HSV: hue 210 is progress 210, and saturation 0.5 is
            // progress 50.
            final float unit = i == 0 ? 1f : 100f;
            SeekBar bar = new SeekBar(context);
            bar.setMax(max[i]);
            bar.setProgress(Math.round(hsv[i] * unit));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The inverse of the scaling above: progress 73 on the saturation bar stores
                    // 0.73.
                    hsv[index] = progress / unit;
                    preview.setBackgroundColor(Color.HSVToColor(hsv));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        }
        // The listener is called without a null check on every path, so it must not be null.
        dialog = new AlertDialog.Builder(context).setView(root)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOk(AmbilWarnaDialog.this, Color.HSVToColor(hsv));
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(AmbilWarnaDialog.this);
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
