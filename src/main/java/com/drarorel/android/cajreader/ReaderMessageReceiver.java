/*
 * Routes reader messages. Handle-based messages are resolved to their CAJObject and passed to the
 * page render only when that object is the one currently open; path-based messages are only
 * logged.
 */
package com.drarorel.android.cajreader;

import android.util.Log;

class ReaderMessageReceiver implements  ReaderMessageObj.ReaderMessageListener{
	final CAJReaderManager manager;
	ReaderMessageReceiver(CAJReaderManager manager){
		this.manager = manager;
	}
	@Override
	public void onReaderMessage(int message_id, long obj_id, int param2) {
		//根据message id将消息给推到相应的CAJRender上
		Log.d("CAJReaderManager","onReaderMessage");
		CAJObject obj = manager.getObjectByHandle(obj_id);
		if(obj != null){
			//将消息给推到opened cajtpage view上
			if(manager.curOpenedObject == obj){
				PageRender.ReaderMessage(message_id, param2);
			}
			
			//将下载状态改变的消息也推送到监听者上
			if(8 == message_id && null != obj.getOpenListener() && !obj.isSendComplleteMessage()){
				obj.setSendCompleteMessaeg();
				obj.getOpenListener().onDownloadComplete(obj);
			}
		}
	}
	@Override
	public void onReaderMessage(int message_id, String obj_path) {
		Log.d("CAJReaderManager","onReaderMessage1");
	}
}
