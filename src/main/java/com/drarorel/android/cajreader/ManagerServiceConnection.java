/*
 * Keeps the manager's auto XML service reference in step with the binding: on connect it wraps the
 * binder via asInterface, and on disconnect it resets the reference to null.
 */
package com.drarorel.android.cajreader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ManagerServiceConnection  implements ServiceConnection{
	final CAJReaderManager manager;
	ManagerServiceConnection(CAJReaderManager manager){
		this.manager = manager;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		manager.autoXMLBinder = IAutoXMLService.AutoXMLServiceStub.asInterface(service);
	}
	@Override
	public void onServiceDisconnected(ComponentName name) {
		manager.autoXMLBinder = null;
	}
}
