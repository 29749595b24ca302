/*
 * Closes the render's toolbar, passing false, and then calls showMoreMenu with the tapped view, in
 * that order.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final PageRender render;
    ToolbarClickListener(PageRender render) {
        this.render = render;
    }
    
    
    @Override
    public void onClick(View v) {
        render.closeToolbar(false);
        render.showMoreMenu(v);
    }

}
