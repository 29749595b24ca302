/*
 * When the selection popup closes, clears any selection the view still marks (mSelectedFlag not
 * -1) and drops the view's popup reference.
 */
package com.drarorel.android.cajreader;

import android.util.Log;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener
{
    final PageRender.MyView view;
    PopupDismissListener(PageRender.MyView view) {
        this.view = view;
    }
    @Override
    public void onDismiss() {
        Log.d(this.view.render.TAG, "onDismiss");
        if (this.view.mSelectedFlag != -1) {
            this.view.clearSelection();
        }
        this.view.mPopupMenu = null;
    }
}
