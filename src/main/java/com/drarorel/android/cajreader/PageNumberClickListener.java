/*
 * Opens a page-jump popup when the page-number control is tapped. It builds a list labelled 1 to
 * mPageCount, highlights the current page, and shows the list in a focusable PopupWindow. The
 * window is stored on the render as mDisplayWindow so the item and touch listeners can close it.
 * The popup is sized to fit above the tapped view and aligned to the right of the bottom toolbar.
 * Picking an item goes through PageNumberItemClickListener, and a touch outside goes through
 * PageNumberTouchListener.
 */
package com.drarorel.android.cajreader;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.drarorel.android.cajreader.pageview.PageNumberAdapter;

class PageNumberClickListener implements View.OnClickListener {
    final PageRender render;
    PageNumberClickListener(PageRender render) {
        this.render = render;
    }
    
    @Override
    public void onClick(View v) {
        ContextThemeWrapper context = this.render;
        
        ListView list = new ListView(context);
        
        
        // Labels are one-based: mPageCount 3 gives "1", "2" and "3", so list position i stands for
        // page i + 1.
        String[] values = new String[this.render.mPageCount];
        for(int i = 0; i < this.render.mPageCount;i ++){
            values[i] = Integer.toString(i+1);
        }
        
        PageNumberAdapter adapter = new
            PageNumberAdapter(context, values, this.render.mPageCount);
        
        list.setAdapter(adapter);
        list.setOnItemClickListener(new PageNumberItemClickListener(this));
        list.setBackgroundColor(Color.BLACK);
        // mCurPage is one-based, so page 5 selects position 4.
        adapter.setSelectedPosition(this.render.mCurPage-1);
        adapter.notifyDataSetChanged();
        
        this.render.mDisplayWindow = new PopupWindow(context);
        this.render.mDisplayWindow.setAnimationStyle(R.drawable.fade_out);
        this.render.mDisplayWindow.setBackgroundDrawable(new BitmapDrawable());
        this.render.mDisplayWindow.setTouchable(true);
        this.render.mDisplayWindow.setFocusable(true);
        this.render.mDisplayWindow.setOutsideTouchable(true);

        this.render.mDisplayWindow.setTouchInterceptor(new PageNumberTouchListener(this));
        this.render.mDisplayWindow.setWidth(context.getResources().getDimensionPixelSize(R.dimen.page_num_window_width));
        // WRAP_CONTENT is replaced further down by the measured height of the list.
        this.render.mDisplayWindow.setHeight(LayoutParams.WRAP_CONTENT);
        
        this.render.mDisplayWindow.setContentView(list);
        
        // Right-aligned to the bottom toolbar with a 20 px margin. The list is measured against
        // the space above the view, so the popup ends 20 px above the view.
        int x = this.render.mBottomToolbar.getWidth() - this.render.mDisplayWindow.getWidth() - 20;
        // Screen coordinates of the tapped view. Only the top edge, index 1, drives the height and
        // y; index 0 is only logged.
        int[] screenLocation = new int[2];
        v.getLocationOnScreen(screenLocation);
        // For example, with the view's top at 1500 px, the list may measure up to 1480 px, and a
        // 900 px list puts the popup's top at 1500 - 900 - 20 = 580. Math.max keeps the measure
        // spec from going negative when the view sits within 20 px of the screen top.
        list.measure(
                View.MeasureSpec.makeMeasureSpec(this.render.mDisplayWindow.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(Math.max(0, screenLocation[1] - 20), View.MeasureSpec.AT_MOST));
        this.render.mDisplayWindow.setHeight(list.getMeasuredHeight());
        int y = screenLocation[1] - this.render.mDisplayWindow.getHeight() - 20;
        
        Log.d(this.render.TAG, "location="+screenLocation[0]+","+screenLocation[1] + ", x=" + x + ",y=" + y);
        
        // NO_GRAVITY means x and y are offsets from the top-left corner of the window behind the
        // render parent.
        this.render.mDisplayWindow.showAtLocation(
                this.render.getRenderParent(),
                Gravity.NO_GRAVITY, x, y);

    }

}
