/*
 * Handles a dialog button press by showing a please-wait loading indicator on the page render,
 * then starting an AutoXmlThread so the auto XML work runs off the UI thread.
 */
package com.drarorel.android.cajreader;

import android.content.DialogInterface;

import com.drarorel.android.component.dialog.LoadingDialog;

class AutoXmlClickListener implements DialogInterface.OnClickListener{
	final PageRender render;
	AutoXmlClickListener(PageRender render){
		this.render = render;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		render.mDialogFactory.showLoading(render.getResources().getString(R.string.text_please_wait), LoadingDialog.TEXT_ALIGNMENT.BOTTOM, false,false,false);
		AutoXmlThread thread = new AutoXmlThread(this);
		thread.start();
	}
}
