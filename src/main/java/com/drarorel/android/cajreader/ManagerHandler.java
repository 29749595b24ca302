/*
 * Handles manager messages. Code 2 triggers a download progress notification, and code 3 passes
 * the CAJObject in msg.obj to closeIfDownloaded; all other codes are ignored.
 */
package com.drarorel.android.cajreader;

import android.os.Handler;
import android.os.Message;

class ManagerHandler extends Handler{
	final CAJReaderManager manager;
	ManagerHandler(CAJReaderManager manager){
		this.manager = manager;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 2://通知下载进度
				manager.notifyDownloadProgress();
				break;
			case 3://下载完成，关闭打开的缓存
				CAJObject obj = (CAJObject) msg.obj;
				manager.closeIfDownloaded(obj);
				break;
		}
	}
}
