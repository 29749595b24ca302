/*
 * Runs the auto XML request on its own thread. It reports the outcome to the render's UI handler
 * as message 16 on success or 17 on failure.
 */
package com.drarorel.android.cajreader;

class AutoXmlThread extends Thread{
	final AutoXmlClickListener owner;
	AutoXmlThread(AutoXmlClickListener owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		if(CAJReaderManager.Instance().getAutoXML(owner.render.getApplicationContext(), owner.render.mCajObject.getPathName(), owner.render.mAutoXmlPath)){
			owner.render.mUiHandler.sendEmptyMessage(16);
		}else{
			owner.render.mUiHandler.sendEmptyMessage(17);
		}
	}
}
