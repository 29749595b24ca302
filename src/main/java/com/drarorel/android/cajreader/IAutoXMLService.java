/*
 * Binder interface for asking another process to build the auto XML of a document; the stub serves
 * calls and its proxy makes them. The proxy writes the interface token, then the document path and
 * the save path, and sends FIRST_CALL_TRANSACTION. onTransact checks the token, reads both strings
 * in that order, runs getAutoXML and replies with no exception and then 1 or 0.
 */
package com.drarorel.android.cajreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAutoXMLService extends IInterface {

	/**
	 * 出去单独的进程解释自动XML
	 */
	boolean getAutoXML(String cajPath, String xmlSavePath) throws RemoteException;

	abstract class AutoXMLServiceStub extends Binder implements IAutoXMLService {
		public AutoXMLServiceStub() {
			// Registering under the descriptor lets queryLocalInterface return this object to
			// callers in the same process.
			attachInterface(this, "com.drarorel.android.cajreader.IAutoXMLService");
		}

		public static IAutoXMLService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			// Callers in the same process get the object itself; others get a proxy that marshals
			// each call.
			IInterface iInterface = binder.queryLocalInterface("com.drarorel.android.cajreader.IAutoXMLService");
			if (iInterface == null || !(iInterface instanceof IAutoXMLService)) {
				return new AutoXMLServiceProxy(binder);
			} else {
				return (IAutoXMLService) iInterface;
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString("com.drarorel.android.cajreader.IAutoXMLService");
				return true;
			case FIRST_CALL_TRANSACTION:
				data.enforceInterface("com.drarorel.android.cajreader.IAutoXMLService");
				String callerpackage = data.readString();
				String savepath = data.readString();
				boolean result = getAutoXML(callerpackage, savepath);
				reply.writeNoException();
				reply.writeInt(result ? 1 : 0);
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class AutoXMLServiceProxy implements IAutoXMLService {
			private IBinder binder;

			AutoXMLServiceProxy(IBinder binder) {
				this.binder = binder;
			}

			@Override
			public boolean getAutoXML(String cajPath, String xmlSavePath) throws RemoteException {
				Parcel parcelIn = Parcel.obtain();
				Parcel parcelOut = Parcel.obtain();
				try {
					parcelIn.writeInterfaceToken("com.drarorel.android.cajreader.IAutoXMLService");
					parcelIn.writeString(cajPath);
					parcelIn.writeString(xmlSavePath);
					binder.transact(FIRST_CALL_TRANSACTION, parcelIn, parcelOut, 0);
					// Rethrows any exception the service reported, before the result is read.
					parcelOut.readException();
					return parcelOut.readInt() != 0;
				} finally {
					// Both parcels are recycled whether the call returns or throws.
					parcelOut.recycle();
					parcelIn.recycle();
				}
			}

			@Override
			public IBinder asBinder() {
				return binder;
			}
		}
	}
}
