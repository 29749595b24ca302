/*
 * Lets the user reorder a grid by long press and drag. dispatchTouchEvent records the coordinates
 * of every touch event before the grid handles it, so the long-press handler, onTouchEvent and
 * dispatchDraw all use the latest finger position. A long press switches the host into edit mode
 * and snapshots the pressed cell into dragBitmap; while that bitmap is non-null, onTouchEvent
 * consumes every event and dispatchDraw paints it under the finger. Lifting over another cell
 * calls exchange; subclasses override it and startEditMode for other adapters and screens.
 */
package com.drarorel.industry.order.orderView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.drarorel.industry.order.PeriodicalMoreActivity;
import com.drarorel.industry.order.adapter.PeriodicalDragAdapter;

/**
 * Grid of my subscriptions of one type. A long press enters the edit mode of PeriodicalMoreActivity
 * and picks the cell up; dragging moves a copy of it and dropping it on another cell moves the item
 * there. Taps still go to the OnItemClickListener.
 */
public class OrderDragGridView extends CanAddInListViewGridView implements AdapterView.OnItemLongClickListener {
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private int downX, downY, offsetX, offsetY;

    public OrderDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(this);
    }

    /** Shows the delete marks and the finish/cancel buttons of the host screen. */
    protected void startEditMode() {
        // Precondition: the adapter is a PeriodicalDragAdapter, or this cast throws
        // ClassCastException.
        PeriodicalDragAdapter adapter = (PeriodicalDragAdapter) getAdapter();
        adapter.setIsCancel(true);
        adapter.notifyDataSetChanged();
        PeriodicalMoreActivity.img_search.setVisibility(View.GONE);
        PeriodicalMoreActivity.imgBack.setVisibility(View.GONE);
        PeriodicalMoreActivity.txt_finish.setVisibility(View.VISIBLE);
        PeriodicalMoreActivity.txtCancel.setVisibility(View.VISIBLE);
    }

    protected void exchange(int from, int to) {
        ((PeriodicalDragAdapter) getAdapter()).exchange(from, to);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        startEditMode();
        dragPosition = position;
        // Math.max(1, ...) keeps the size positive, since createBitmap throws for a zero width or
        // height.
        dragBitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        // Remembers where inside the cell the finger grabbed it, so the snapshot is drawn with
        // that point under the finger instead of its top-left corner.
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        // Keeps scrolling parents from taking the gesture during the drag; it is released again on
        // up or cancel.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        downX = (int) ev.getX();
        downY = (int) ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drop cell is the one under the last recorded point; a cancel ends the drag
                // without moving anything.
                int dropPosition = pointToPosition(downX, downY);
                dragBitmap = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                if (ev.getAction() == MotionEvent.ACTION_UP && dropPosition != INVALID_POSITION && dropPosition != dragPosition) {
                    exchange(dragPosition, dropPosition);
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, downX - offsetX, downY - offsetY, null);
        }
    }
}
