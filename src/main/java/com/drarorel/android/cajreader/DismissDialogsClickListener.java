/*
 * On click, dismisses each toolbar popup the render has created, skipping any that are null, and
 * then finishes the activity.
 */
package com.drarorel.android.cajreader;

import android.view.View;

class DismissDialogsClickListener implements View.OnClickListener{
	final PageRender render;
	DismissDialogsClickListener(PageRender render){
		this.render = render;
	}
	@Override
	public void onClick(View v) {

		if(render.mTopToolbar != null){
			render.mTopToolbar.dismiss();
		}

		if(render.mBottomToolbar != null){
			render.mBottomToolbar.dismiss();
		}

		if(render.mPageProgressToolbar != null){
			render.mPageProgressToolbar.dismiss();
		}

		if(render.mReadModeToolbar != null){
			render.mReadModeToolbar.dismiss();
		}

		render.finish();
	}

}
