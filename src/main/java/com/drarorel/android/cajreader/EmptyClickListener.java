/*
 * Dialog button handler that takes no action when pressed, for buttons that need a listener but no
 * work.
 */
package com.drarorel.android.cajreader;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener{
	final PageRender render;
	EmptyClickListener(PageRender render){
		this.render = render;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//do nothing
	}
}
