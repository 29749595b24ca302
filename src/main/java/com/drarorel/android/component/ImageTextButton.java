/*
 * Builds a vertical, centred, clickable button from an icon and an optional single-line label,
 * both filled from XML attributes in the constructor. setEnabled passes the enabled state to both
 * children. setBadgeText stores a count that dispatchDraw paints on top after the children are
 * drawn.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Toolbar button: an icon over a label (android:src, android:text, android:textColor,
 * android:textSize), with selected/enabled states passed to both and an optional count badge.
 */
public class ImageTextButton extends LinearLayout {
    /**
     * The constructor reads these by position (0 size, 1 colour, 2 drawable, 3 text), so
     * reordering or inserting entries changes what each read returns.
     */
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.src, android.R.attr.text};
    private final ImageView image;
    private final TextView label;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badge = 0;

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setWillNotDraw(false);
        image = new ImageView(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Without android:textSize the label gets 80% of TextView's default pixel size, so a 40px
        // default gives 32px.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(0, label.getTextSize() * 0.8f));
        ColorStateList colors = a.getColorStateList(1);
        // The fallback list is matched in order, so a disabled button takes the first colour even
        // when it is selected; the empty last set matches every other state.
        label.setTextColor(colors != null ? colors : new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}},
                new int[]{Color.GRAY, 0xff1e88e5, 0xff333333}));
        image.setImageDrawable(a.getDrawable(2));
        CharSequence text = a.getText(3);
        a.recycle();
        label.setText(text);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Without android:text only the icon is added, but the label still exists and still sets
        // the badge size.
        if (text != null)
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        badgePaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // ViewGroup.setEnabled does not reach children, so both are set here, and the image is
        // also faded to 40% alpha when disabled.
        super.setEnabled(enabled);
        image.setEnabled(enabled);
        label.setEnabled(enabled);
        image.setAlpha(enabled ? 1f : 0.4f);
    }

    /** Shows a count in a red dot at the top right; 0 hides it. */
    public void setBadgeText(int count) {
        badge = count;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (badge <= 0)
            return;
        // The radius is 80% of the label text size: 32px text gives r 25.6, with the centre 26.6px
        // from the top and right edges. Zero or negative counts return above.
        float r = label.getTextSize() * 0.8f;
        float cx = getWidth() - r - 1, cy = r + 1;
        badgePaint.setColor(Color.RED);
        canvas.drawCircle(cx, cy, r, badgePaint);
        badgePaint.setColor(Color.WHITE);
        badgePaint.setTextSize(r * 1.2f);
        // Counts over 99 show as 99+, and the baseline is lowered by 0.4r so the digits sit near
        // the circle's centre.
        canvas.drawText(badge > 99 ? "99+" : String.valueOf(badge), cx, cy + r * 0.4f, badgePaint);
    }
}
