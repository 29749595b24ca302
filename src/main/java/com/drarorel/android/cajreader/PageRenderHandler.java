/*
 * Dispatches messages sent to the PageRender's handler by their what code, running each reaction
 * on the handler's thread. Depending on the code, it passes arg1 and arg2 to readerMessage, shows
 * the image menu or the toolbar, opens a URL, updates the render view, or closes the loading
 * dialog. Codes it does not handle fall through to the base handler.
 */
package com.drarorel.android.cajreader;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class PageRenderHandler extends Handler{
	final PageRender render;

	PageRenderHandler(PageRender render) {
		super();
		this.render = render;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:		
			render.readerMessage(msg.arg1, msg.arg2);
			break;
		case 256:
			render.mRenderView.showImageMenu((Rect) msg.obj);
			break;
		case 9:
			break;
		case 10:
			break;
		case 8:
			render.showToolbar();
			break;
		case 14:
			// A null obj becomes an empty string, so no view intent is tried when there is no URL.
			String url = (msg.obj!=null ? (String) msg.obj : "");
			if(url.length()>0){
				try {
					Intent liveIntext =new Intent(Intent.ACTION_VIEW);
					liveIntext.setData(Uri.parse(url));
					render.startActivityForResult(liveIntext, 3);					
				} catch (Exception e) {
					Log.e("Exception",e.toString());	
					Toast.makeText(render.getApplicationContext(),
							render.getResources().getString(
									R.string.text_browser_not_installed),
							Toast.LENGTH_SHORT).show();
				}
			}		
			break;
		case 15:
			render.mRenderView.updateView(msg.arg1);
			break;
		// Codes 17 and 16 both close the loading dialog. Code 17 also sets mAutoXmlAvailable to
		// false, while 16 refreshes notes with a null argument.
		case 17:
			render.mDialogFactory.hideLoading();
			Toast.makeText(render, R.string.text_build_autoxml_failed,
					Toast.LENGTH_SHORT).show();
			render.mAutoXmlAvailable = false;
			break;
		case 16:
			render.mDialogFactory.hideLoading();
			render.refreshNote(null);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
