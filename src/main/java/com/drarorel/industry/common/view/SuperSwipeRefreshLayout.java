/*
 * Lays out three children. The target is the first child that is neither bar, and the header and
 * footer TextViews sit just above and just below it, all shifted by mOffset. Touch handling turns
 * vertical finger movement at the target's edges into mOffset, at half the finger's distance and
 * capped at two bar heights. moveTo then relabels the bars and requests a layout. A release past
 * one bar height parks the layout in the refreshing or loading state, which blocks new drags until
 * the caller clears it.
 */
package com.drarorel.industry.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorel.industry.common.utils.UIUtils;

/**
 * Wraps one scrolling child: pulling down at its top shows the header and, past the header
 * height, calls onRefresh; pushing up at its bottom shows the footer and calls onLoadMore.
 * The caller ends each with setRefreshing(false) / setLoadMore(false).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * Callbacks of the pull-down gesture; only onRefresh must be implemented, the others report
     * progress while the finger moves.
     */
    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * Receives mOffset in px on each move of a pull, from 1 up to twice the bar height.
         */
        default void onPullDistance(int distance) {
        }

        /**
         * True once the pull has reached the bar height, meaning a release now starts a refresh.
         */
        default void onPullEnable(boolean enable) {
        }
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        /**
         * Receives the push distance as a positive number of px, up to twice the bar height.
         */
        default void onPushDistance(int distance) {
        }

        default void onPushEnable(boolean enable) {
        }
    }

    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * Height of both bars, 50 dp in px; also the release threshold and the offset at which the
     * layout rests while refreshing or loading.
     */
    private final int mBarHeight;
    private final int mTouchSlop;
    private OnPullRefreshListener mPullListener;
    private OnPushLoadMoreListener mPushListener;
    /**
     * While either is true, startDrag refuses new drags, so the parked offset stays until the
     * caller clears the flag.
     */
    private boolean mRefreshing, mLoadMore;
    /**
     * When false the target stays at the top and only the bars move over it.
     */
    private boolean mTargetScrollWithLayout = true;
    /** Positive while pulling down, negative while pushing up. */
    private int mOffset;
    /**
     * Y of the last ACTION_DOWN; move distances are measured from here, not from the point where
     * the slop was crossed.
     */
    private float mDownY;
    /**
     * Set once a drag starts and cleared on ACTION_DOWN or release; it lets onTouchEvent skip
     * startDrag for the rest of the gesture.
     */
    private boolean mDragging;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = UIUtils.dip2px(50);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = createBar(context);
        mFooter = createBar(context);
        // Header and footer are added in the constructor, so children inflated later come after
        // them; getTarget skips both bars by identity.
        addView(mHeader);
        addView(mFooter);
        // Gives the bars their idle labels before the first layout.
        updateText();
    }

    private TextView createBar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        return bar;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mPullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mPushListener = listener;
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public boolean isTargetScrollWithLayout() {
        return mTargetScrollWithLayout;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Parks the header fully shown while refreshing; passing false returns the offset to 0.
        moveTo(refreshing ? mBarHeight : 0);
    }

    public void setLoadMore(boolean loadMore) {
        mLoadMore = loadMore;
        moveTo(loadMore ? -mBarHeight : 0);
    }

    /**
     * Returns the first child that is not a bar, or null when only the two bars exist.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /**
     * Every offset change goes through here, so the bar labels and layout positions always match
     * mOffset.
     */
    private void moveTo(int offset) {
        mOffset = offset;
        updateText();
        requestLayout();
    }

    private void updateText() {
        // Refreshing wins, then the offset decides. E.g. with a 150 px bar, an offset of 160 shows
        // 松开刷新 and 100 shows 下拉刷新.
        mHeader.setText(mRefreshing ? "正在刷新..." : mOffset >= mBarHeight ? "松开刷新" : "下拉刷新");
        mFooter.setText(mLoadMore ? "正在加载..." : -mOffset >= mBarHeight ? "松开加载更多" : "上拉加载更多");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default ViewGroup measure takes the size from the parent's specs; the children are
        // then measured against that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        View target = getTarget();
        if (target != null) {
            // The target fills the whole layout; the bars lie outside its bounds and only come
            // into view through mOffset.
            target.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        int bar = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
        mHeader.measure(width, bar);
        mFooter.measure(width, bar);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View target = getTarget();
        if (target != null) {
            int top = mTargetScrollWithLayout ? mOffset : 0;
            target.layout(0, top, width, top + height);
        }
        // The header's bottom edge follows mOffset: at 0 it sits entirely above the top, and at
        // mBarHeight it is fully visible.
        mHeader.layout(0, mOffset - mBarHeight, width, mOffset);
        // The footer's top sits at height + mOffset, so an offset of -mBarHeight brings it fully
        // into view at the bottom.
        mFooter.layout(0, height + mOffset, width, height + mOffset + mBarHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts once a drag starts, so the target stops receiving the gesture and
        // onTouchEvent takes over.
        return startDrag(ev);
    }

    /**
     * Starts a drag once the finger has moved past the touch slop towards an edge the target
     * cannot scroll past.
     */
    private boolean startDrag(MotionEvent ev) {
        View target = getTarget();
        // No drag starts while a refresh or load runs, so the parked offset is not disturbed.
        if (target == null || mRefreshing || mLoadMore) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Measured from the down point, so slop and direction apply to the whole movement so
            // far.
            float dy = ev.getY() - mDownY;
            // A pull needs a listener and a target already at its top, where
            // canScrollVertically(-1) is false; a push needs a listener and a target already at
            // its bottom.
            mDragging = (dy > mTouchSlop && mPullListener != null && !target.canScrollVertically(-1))
                    || (dy < -mTouchSlop && mPushListener != null && !target.canScrollVertically(1));
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Handles touches the target did not consume: startDrag then runs here from the down event
        // on, and returning true keeps the rest of the gesture coming even without a drag.
        if (!mDragging && !startDrag(ev)) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance: a 200 px pull gives an offset of 100, capped at twice
                // the bar height.
                int distance = (int) ((ev.getY() - mDownY) / 2);
                if (mPullListener != null && distance > 0) {
                    moveTo(Math.min(distance, mBarHeight * 2));
                    mPullListener.onPullDistance(mOffset);
                    mPullListener.onPullEnable(mOffset >= mBarHeight);
                } else if (mPushListener != null && distance < 0) {
                    moveTo(Math.max(distance, -mBarHeight * 2));
                    mPushListener.onPushDistance(-mOffset);
                    mPushListener.onPushEnable(-mOffset >= mBarHeight);
                } else {
                    // A finger moved back past the down point, or towards an edge with no
                    // listener, resets the offset.
                    moveTo(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // ACTION_CANCEL counts as a release. At least one bar height triggers the refresh
                // or the load; anything less slides the bars away.
                if (mOffset >= mBarHeight) {
                    setRefreshing(true);
                    mPullListener.onRefresh();
                } else if (-mOffset >= mBarHeight) {
                    setLoadMore(true);
                    mPushListener.onLoadMore();
                } else {
                    moveTo(0);
                }
                break;
        }
        return true;
    }
}
