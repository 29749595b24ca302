/*
 * Timer tick that, while any objects are open, counts ticks and sends message 2 to the manager's
 * handler on every fourth one, then resets the count to zero.
 */
package com.drarorel.android.cajreader;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask{
	final CAJReaderManager manager;
	ProgressTimerTask(CAJReaderManager manager){
		this.manager = manager;
	}
	@Override
	public void run() {
		if(manager.openedObjects.size() > 0){
			manager.counter++;
			
			//通知下载进度
			if(manager.counter >= 4){
				manager.messageHandler.sendEmptyMessage(2);
				manager.counter = 0;
			}
		}
	}
}
