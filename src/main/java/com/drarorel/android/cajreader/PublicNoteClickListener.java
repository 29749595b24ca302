/*
 * Click handler that opens the public note dialog through the shared PublicNoteListener instance.
 * It passes the render, getRenderParent(), the file id and null.
 */
package com.drarorel.android.cajreader;

import android.view.View;

import com.drarorel.android.component.listener.PublicNoteListener;

class PublicNoteClickListener implements View.OnClickListener{
	final PageRender render;

	PublicNoteClickListener(PageRender render) {
		this.render = render;
	}
	
	@Override
	public void onClick(View v) {//show public note view dialog
		PublicNoteListener.getInstance().show(render, render.getRenderParent(), render.mFileId, null);
	}
}
