/*
 * A LinearLayout that watches touches before its children get them, turning horizontal drags and
 * flings into SwipeListener calls and pinches into scale factors for view1. onInterceptTouchEvent
 * runs the drag check on every event, then lets view1 claim the event, then takes over two-finger
 * gestures so they reach onTouchEvent, where the scale and fling detectors run. view1 must be
 * assigned before touch events arrive, since both handlers call it without a null check.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

import com.drarorel.android.cajreader.PageRender;

public class MyLinearLayout extends LinearLayout {
    public MyLinearLayout(Context context) {
        super(context);
        initDetectors(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetectors(context);
    }
    private void initDetectors(Context context){
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }
    public static String TAG = "MyLinearLayout";

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onInterceptTouchEvent "+ev.getAction() +" Pointer="+ev.getPointerCount());
        onTouch1(ev);
        // If view1 consumes the event, intercepting keeps the children from seeing the rest of the
        // gesture.
        if(view1.touchEvent(ev))
            return true;

        switch (ev.getAction()& MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A second finger on down or move hands the gesture to this layout, so pinches
                // reach scaleDetector rather than a child.
                if(ev.getPointerCount()==2){
                    onTouchEvent(ev);
                    return true;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }
    public boolean onTouch1(MotionEvent event) {
        // Switches on the raw action, so pointer-down and pointer-up events match no case and
        // return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                swipeFired = false;
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                if (swipeFired) {
                    return true;
                }
                lastX = event.getX();
                // Positive means the finger moved left: down at 200 and now at 170 gives 30, which
                // fires swipeLeft.
                float deltaX = downX - lastX;
                // Fires once per drag, on the first move beyond 20 px from the down point.
                if (Math.abs(deltaX) > 20) {
                    swipeFired = true;
                    if (deltaX < 0) {
                        if (mListener != null) {
                            mListener.swipeRight();
                            return true;
                        }
                    }
                    if (deltaX > 0) {
                        if (mListener != null) {
                            mListener.swipeLeft();
                            return true;
                        }
                    }
                    // Reached when no listener is set; swipeFired is already true, so the drag
                    // fires nothing more.
                    return true;
                } else {
                    Log.i(TAG, "Swipe was only " + Math.abs(deltaX) + " long, need at least 20");
                    return false; // We don't consume the event
                }
            }
        }
        return false;
    }

    public PageRender.MyView view1 ;
    ScaleGestureDetector.OnScaleGestureListener scaleListener= new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        float scale;
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Ratio of spans, e.g. 300 to 330 px gives 1.1. Returning false leaves the detector's
            // previous span unchanged, so the ratio is measured against the span where the pinch
            // began.
            scale = detector.getCurrentSpan()/detector.getPreviousSpan();
            view1.onScale(scale);
            return false;
        }
    };
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d(TAG, "onTouchEvent " + ev.getAction());

        // view1 gets first refusal; only events it declines feed the two detectors.
        if( view1.touchEvent(ev)) {
            return true;
        }
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        // Always true, so this layout keeps receiving the rest of the gesture.
        return true;
    }
    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            boolean result = false;
            if ((e1 != null) && (e2 != null)) {
                float e1x = e1.getX();
                float e1y = e1.getY();

                float e2x = e2.getX();
                float e2y = e2.getY();

                float dx = e2x - e1x;
                float dy = e2y - e1y;

                float MIN_DISTANCE = 100;
                // A fling counts only if mostly horizontal, longer than 100 px and faster than 100
                // px per second, e.g. dx 150, dy 40, velocityX 800 calls swipeRight.
                if (Math.abs(dx) > Math.abs(dy)
                        && Math.abs(dx) > MIN_DISTANCE
                        && Math.abs(velocityX) > MIN_DISTANCE) {

                    if (dx > 0) {
                        mListener.swipeRight();

                    } else {
                        mListener.swipeLeft();
                    }
                    result = true;
                }
            }
            return result;
        }
    }
    private
    float lastX, downX;
    private boolean swipeFired;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    public SwipeListener mListener = null;

    public interface SwipeListener {
        public void swipeRight();
        public void swipeLeft();

    }
}
