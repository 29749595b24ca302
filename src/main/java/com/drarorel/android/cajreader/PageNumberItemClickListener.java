/*
 * Closes the page-number popup and jumps to the tapped page. The zero-based list position becomes
 * a one-based page number, so position 0 opens page 1.
 */
package com.drarorel.android.cajreader;

import android.view.View;
import android.widget.AdapterView;

class PageNumberItemClickListener implements AdapterView.OnItemClickListener{
    final PageNumberClickListener owner;
    PageNumberItemClickListener(PageNumberClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    long id) {
        this.owner.render.mDisplayWindow.dismiss();
        this.owner.render.mRenderView.turnToPage(position + 1, 0, 0);
    }

}
