/*
 * A dialog built in code: a progress wheel and a white message inside a padded, coloured box.
 */
package com.drarorel.android.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning wheel with a message beside or under it.
 */
public class LoadingDialog extends Dialog {
    /** Where the message goes relative to the wheel. */
    public enum TEXT_ALIGNMENT {BOTTOM, RIGHT}

    public LoadingDialog(Context context, String message, TEXT_ALIGNMENT alignment, boolean dim) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        // BOTTOM stacks the message under the wheel, and any other value puts it to the right.
        root.setOrientation(alignment == TEXT_ALIGNMENT.BOTTOM ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // 16dp in pixels, so 48px at density 3, with half of that, 24px, around the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xcc000000);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
        text.setText(message);
        root.addView(text);
        setContentView(root);
        // The window's own background is made transparent so only the box's colour shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With dim false the activity behind stays at full brightness.
        if (!dim)
            getWindow().setDimAmount(0f);
    }
}
