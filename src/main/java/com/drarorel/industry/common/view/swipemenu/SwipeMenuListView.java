/*
 * Wraps the caller's adapter so every row is a MenuRow: the adapter's view plus a button strip
 * laid out past its right edge, which the row reveals by scrolling its own content sideways.
 * onTouchEvent tracks one touched row per gesture. Once a move is past the touch slop and more
 * horizontal than vertical, it cancels the list's own handling and drives that row's scrollX,
 * clamped between 0 and the menu width. At most one row stays open: mOpenRow is closed when
 * another row is touched and forgotten when its view is recycled.
 */
package com.drarorel.industry.common.view.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView whose rows slide left under the finger to reveal the buttons the SwipeMenuCreator
 * builds; a row opens when dragged past half of its menu, and a button tap reports
 * (position, menu, index) and closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    /**
     * scrollX of the touched row at ACTION_DOWN, so dragging an already open row continues from
     * its open position.
     */
    private int mStartScroll;
    private boolean mSwiping;
    /**
     * mTouchRow is the row under the current gesture and mOpenRow the one left open by the last
     * swipe; both are views, so recycling can give them another position.
     */
    private MenuRow mTouchRow, mOpenRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only rows built after this call get menus, because MenuRow runs the creator in its
     * constructor.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Any open row belongs to the old data, so it is forgotten.
        mOpenRow = null;
        // The wrapper forwards everything except getView, including observer registration, so the
        // caller's notifyDataSetChanged still reaches the list.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // This getView only ever returns MenuRows, so a recycled view can be cast; its
                // inner content is offered to the caller's adapter for reuse.
                MenuRow row = (MenuRow) convertView;
                View content = adapter.getView(position, row == null ? null : row.content, parent);
                // A new row is built when there is none to reuse or when the adapter returned a
                // view other than the one offered, so the menu always wraps the view actually
                // shown.
                if (row == null || row.content != content) {
                    row = new MenuRow(getContext(), content);
                }
                // Rebound to another position, this row no longer shows the open item, so the open
                // state is dropped.
                if (row == mOpenRow) {
                    mOpenRow = null;
                }
                row.position = position;
                // Rebound rows always start closed.
                row.scrollTo(0, 0);
                return row;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                // pointToPosition gives INVALID_POSITION (-1) outside any row; getChildAt returns
                // null for an out-of-range index, so mTouchRow becomes null, as it does for views
                // that are not MenuRows.
                View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
                // Touching anywhere but the open row closes it at once, before any move.
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.scrollTo(0, 0);
                    mOpenRow = null;
                }
                mStartScroll = mTouchRow == null ? 0 : mTouchRow.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = mDownX - ev.getX();
                // Starts a swipe only on a row with a menu, once the finger passes the slop
                // sideways and moves more sideways than vertically. E.g. with slop 16, dx 20 and
                // dy 8 start it, while dx 20 and dy 25 leave the list to scroll.
                if (!mSwiping && mTouchRow != null && mTouchRow.menuWidth > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // The list forgets the press, so neither a click nor a scroll follows.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    // dx is positive when moving left, so scroll grows from mStartScroll and is
                    // clamped to 0..menuWidth. E.g. with menuWidth 300, an open row (300) dragged
                    // right by 120 px gives 180.
                    int scroll = (int) Math.max(0, Math.min(mTouchRow.menuWidth, mStartScroll + dx));
                    mTouchRow.scrollTo(scroll, 0);
                    // Consumes the move so the list does not scroll along with the row.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    // Snaps open only past half the menu: with a menu width of 300, 151 opens and
                    // 150 closes.
                    boolean open = mTouchRow.getScrollX() > mTouchRow.menuWidth / 2;
                    mTouchRow.scrollTo(open ? mTouchRow.menuWidth : 0, 0);
                    mOpenRow = open ? mTouchRow : null;
                    return true;
                }
                break;
        }
        // Anything outside a swipe keeps the list's normal scrolling and item clicks.
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's view with the menu buttons laid out just beyond its right edge.
     */
    private class MenuRow extends ViewGroup {
        final View content;
        final LinearLayout menuView;
        final SwipeMenu menu = new SwipeMenu();
        /**
         * Adapter position last bound by getView; the button listener reads it at click time, so a
         * recycled row reports its current item.
         */
        int position;
        /**
         * Sum of the item widths in px; 0 means no menu, and the row never swipes.
         */
        int menuWidth;

        MenuRow(Context context, View content) {
            super(context);
            this.content = content;
            addView(content);
            if (mMenuCreator != null) {
                // Each row gets its own SwipeMenu from the creator, and that same instance is
                // passed back on clicks.
                mMenuCreator.create(menu);
            }
            menuView = new LinearLayout(context);
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.title);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                button.setTextColor(item.titleColor);
                button.setBackground(item.background);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this row before reporting, so the listener sees it closed; the
                        // listener's return value is not used.
                        scrollTo(0, 0);
                        mOpenRow = null;
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                menuWidth += item.width;
            }
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The content gets the full row width and its own height rule; the row takes the
            // content's height, and the menu strip is made to match it.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, b - t);
            // The strip starts at the right edge, outside the row's bounds; scrollTo(menuWidth)
            // brings exactly all of it into view.
            menuView.layout(width, 0, width + menuWidth, b - t);
        }
    }
}
