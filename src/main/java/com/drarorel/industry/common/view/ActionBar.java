/*
 * Custom title bar that inflates include_actionbar into itself, with a left icon area, a centre
 * title, a right text area and a right image area. Each setter stores its value in a field and
 * pushes it to the child view at once. initView replays those stored values, so calling setMode
 * with TEXT restores the last state. One onClick routes taps from the four areas by view id to
 * whichever caller listener is set, passing the tapped area view rather than the bar.
 */
package com.drarorel.industry.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarorel.industry.R;

public class ActionBar extends LinearLayout implements
        View.OnClickListener, View.OnKeyListener {

    /**
     * TEXT shows the text layout and wires the click listeners; MIDDLE_TWO has no branch body in
     * initView, so switching to it leaves the current views as they are.
     */
    public enum Mode {
        TEXT,// 中间文字
        MIDDLE_TWO
    }

    /**
     * onClick compares v.getId() against these, so they must stay equal to the ids of the views
     * that initView registers this bar on.
     */
    public static final int LEFT_CLICK_ID = R.id.actionbar_layout_left;
    public static final int TITLE_CLICK_ID = R.id.actionbar_tv_title;
    public static final int RIGHT_CLICK_ID = R.id.actionbar_layout_right;
    public static final int RIGHT_IMAGE_CLICK_ID = R.id.actionbar_layout_right_image;

    private LinearLayout mLayoutLeft;
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private LinearLayout mLayoutRight;
    private LinearLayout mLayoutRight_img;
    private ImageView mImageRight;
    private TextView mTvRight;
    private RelativeLayout mLayoutText;

    private OnClickListener mOnRightClickListener, mOnRightImageClickListener;
    private OnClickListener mOnLeftClickListener, mOnTitleClickListener;

    private Drawable mLeftDrawable, mRightDrawable;
    /**
     * Defaults applied by the first initView: the left and right areas are hidden but keep their
     * space (INVISIBLE), and the right image area takes no space (GONE).
     */
    private int mRightVisibility = View.INVISIBLE;
    private int mLeftVisibility = View.INVISIBLE;
    private int mRightImageVisibility = View.GONE;
    private CharSequence mTitle, mRightText;
    private Mode mMode = Mode.TEXT;

    public ActionBar(Context context) {
        this(context, null);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview nothing is inflated, and every child view field stays null.
        if (isInEditMode()) return;
        // The layout is inflated without a parent and then added with full width and wrapped
        // height, so these params are the ones that apply to it.
        addView(LayoutInflater.from(context).
                        inflate(R.layout.include_actionbar, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutText = (RelativeLayout) findViewById(R.id.actionbar_layout_text);
        mLayoutLeft = (LinearLayout) findViewById(R.id.actionbar_layout_left);
        mIvLeft = (ImageView) findViewById(R.id.actionbar_iv_left);
        mTvTitle = (TextView) findViewById(R.id.actionbar_tv_title);
        mLayoutRight = (LinearLayout) findViewById(R.id.actionbar_layout_right);
        mLayoutRight_img = (LinearLayout) findViewById(R.id.actionbar_layout_right_image);
        mImageRight = (ImageView) findViewById(R.id.actionbar_iv_right_image);
        mTvRight = (TextView) findViewById(R.id.actionbar_iv_right);
        // initView must come after the lookups above because it calls methods on every one of
        // these views.
        initView();
    }

    @Override
    public void onClick(View v) {
        // Each case passes the area view, not v's parent or this bar, to the caller's listener;
        // with no listener set a tap is ignored.
        switch (v.getId()) {
            case LEFT_CLICK_ID:
                if (mOnLeftClickListener != null)
                    mOnLeftClickListener.onClick(mLayoutLeft);
                break;
            case RIGHT_CLICK_ID:
                if (mOnRightClickListener != null) {
                    mOnRightClickListener.onClick(mLayoutRight);
                }
                break;
            case RIGHT_IMAGE_CLICK_ID:
                if (mOnRightImageClickListener != null) {
                    mOnRightImageClickListener.onClick(mLayoutRight_img);
                }
                break;
            case TITLE_CLICK_ID:
                if (mOnTitleClickListener != null) {
                    mOnTitleClickListener.onClick(mTvTitle);
                }
                break;
        }
    }

    /**
     * Always returns false, so key events are never consumed here and go on to normal handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.getRepeatCount() == 0) {

                }
                break;
        }
        return false;
    }

    private void initView() {
        switch (mMode) {
            case TEXT:
                mLayoutText.setVisibility(View.VISIBLE);
                setLeftImageDrawable(mLeftDrawable);
                setLeftVisibility(mLeftVisibility);
                setTitle(mTitle);
                setTitleClickable(false);
                setRightImageDrawable(mRightDrawable);
                setRightText(mRightText);
                setRightVisibility(mRightVisibility);
                setRightImageVisibility(mRightImageVisibility);
                // In TEXT mode the bar registers itself on all four areas each time initView runs;
                // a second registration replaces the first.
                mLayoutLeft.setOnClickListener(this);
                mTvTitle.setOnClickListener(this);
                mLayoutRight.setOnClickListener(this);
                mLayoutRight_img.setOnClickListener(this);
                break;
            case MIDDLE_TWO:
                break;
        }
    }

    /**
     * initView re-applies every stored field, so values set before a mode change survive it.
     */
    public void setMode(Mode mode) {
        mMode = mode;
        initView();
    }

    public TextView getTitleView() {
        return mTvTitle;
    }

    public ImageView getLeftView() {
        return mIvLeft;
    }

    public ImageView getRightImageView() {
        return mImageRight;
    }

    public TextView getRightView() {
        return mTvRight;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setLeftImageResource(int resId) {
        // The id is resolved through this view's resources and then stored like any other
        // drawable.
        setLeftImageDrawable(getResources().getDrawable(resId));
    }

    public void setLeftImageBitmap(Bitmap bm) {
        // Wrapping the bitmap and going through setLeftImageDrawable keeps mLeftDrawable in step
        // with the view.
        setLeftImageDrawable(new BitmapDrawable(bm));
    }

    public void setLeftImageDrawable(Drawable drawable) {
        mLeftDrawable = drawable;
        mIvLeft.setImageDrawable(mLeftDrawable);
    }

    public void setLeftVisibility(int leftVisibility) {
        // Only the three View visibility constants are accepted; any other int, such as 5, returns
        // early and the current state stays.
        if (leftVisibility != View.VISIBLE && leftVisibility != View.INVISIBLE
                && leftVisibility != View.GONE) return;
        mLeftVisibility = leftVisibility;
        mLayoutLeft.setVisibility(mLeftVisibility);
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        mTvTitle.setText(mTitle);
    }

    public void setTitleClickable(boolean clickable) {
        mTvTitle.setClickable(clickable);
    }

    public void setRightImageResource(int resId) {
        setRightImageDrawable(getResources().getDrawable(resId));
    }

    public void setRightImageBitmap(Bitmap bm) {
        setRightImageDrawable(new BitmapDrawable(bm));
    }

    public void setRightImageDrawable(Drawable drawable) {
        mRightDrawable = drawable;
        mImageRight.setImageDrawable(mRightDrawable);
    }

    public void setRightText(CharSequence rightText) {
        this.mRightText = rightText;
        mTvRight.setText(mRightText);
    }

    /**
     * Same rule as setLeftVisibility: values other than VISIBLE, INVISIBLE or GONE are ignored.
     */
    public void setRightVisibility(int rightVisibility) {
        if (rightVisibility != View.VISIBLE && rightVisibility != View.INVISIBLE
                && rightVisibility != View.GONE) return;
        mRightVisibility = rightVisibility;
        mLayoutRight.setVisibility(mRightVisibility);
    }

    /**
     * Same rule as setLeftVisibility, applied to the right image area.
     */
    public void setRightImageVisibility(int rightImageVisibility) {
        if (rightImageVisibility != View.VISIBLE && rightImageVisibility != View.INVISIBLE
                && rightImageVisibility != View.GONE) return;
        mRightImageVisibility = rightImageVisibility;
        mLayoutRight_img.setVisibility(mRightImageVisibility);
    }

    /**
     * Passing null clears the listener, after which onClick ignores taps on the left area.
     */
    public void setOnLeftClickListener(OnClickListener l) {
        mOnLeftClickListener = l;
    }

    public void setOnTitleClickListener(OnClickListener l) {
        mOnTitleClickListener = l;
    }

    public void setOnRightClickListener(OnClickListener l) {
        mOnRightClickListener = l;
    }

    public void setOnRightImageClickListener(OnClickListener l) {
        mOnRightImageClickListener = l;
    }

    public interface OnActionBarSearchListener {
        void onSearch(EditText editText);
    }

    public interface OnActionBarSearchEditListener {
        void onEdit(EditText editText);
    }
}
