/*
 * Shows a single-choice wheel in a popup that covers the whole screen and reports the chosen index
 * through OnWheelViewClick. The confirm button dismisses the popup and passes the wheel's current
 * item to the callback. The cancel button and a release above the option container only dismiss
 * it.
 */
package com.drarorel.industry.order.timePicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.industry.R;
import com.drarorel.industry.order.timePicker.adapter.ArrayWheelAdapter;
import com.drarorel.industry.order.timePicker.lib.WheelView;

import java.util.ArrayList;

public class Util {
    /**
     * Called on confirm with the confirm view and the selected index into the list given to
     * alertBottomWheelOption.
     */
    public interface OnWheelViewClick {
        void onClick(View view, int postion);
    }

    /**
     * 屏幕底部出现滚轮选择(单选)
     *
     * @param context 上下文
     * @param title 标题
     * @param list 要选择的数据项
     * @param click2 确定后回调，传入选中项的位置
     */
    public static void alertBottomWheelOption(Context context,String title,
                                              ArrayList<?> list,
                                              final OnWheelViewClick click2) {
        final PopupWindow popupWindow=new PopupWindow();
        View view = LayoutInflater.from(context).inflate(
                R.layout.order_paper_bottom_wheel_option, null);
        TextView cancel = (TextView) view.findViewById(R.id.btnSubmit);
        TextView yearAndMonth = (TextView) view.findViewById(R.id.yearAndMonth);
        yearAndMonth.setText(title);
        final WheelView wv_option = (WheelView) view.findViewById(R.id.wv_option);
        // The wheel shows list in order, so the reported index maps straight back into it; with
        // cyclic off, scrolling stops at the first and last items.
        wv_option.setAdapter(new ArrayWheelAdapter<>(list ));
        wv_option.setCyclic(false);
        wv_option.setTextSize(16f);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The index is read from the wheel after dismissing, and the callback receives the
                // confirm view, not the wheel.
                click2.onClick(v,wv_option.getCurrentItem());
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A release whose y lies above the container's top edge dismisses the popup; returning
        // true consumes every touch that reaches the root view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View container = v.findViewById(R.id.ll_container);
                int top = container.getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if ((int) event.getY() < top) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });

        popupWindow.setContentView(view);// 设置弹出的窗口的view
        popupWindow.setOutsideTouchable(true);
        // Focusable lets the popup receive key events, such as back, while it is shown.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Full-screen size, centred with zero offsets, so the area above the option container can
        // catch taps.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // context must be an Activity or this cast throws; the popup is anchored to the first
        // child of the activity's content view.
        View rootview = ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).getChildAt(0);
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
    }
}
