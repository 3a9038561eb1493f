/*
 * Base class for a local Binder service object. The constructor registers it under its descriptor.
 * onTransact sends system codes to Binder, checks the interface token on user codes, and passes
 * the rest to onCustomTransact.
 */
package binder.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {
	protected BinderStub(String descriptor) {
		attachInterface(this, descriptor);
	}

	// Codes above the last user transaction go to Binder first; user codes must carry this interface's token.
    @Override final public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if(code > Binder.LAST_CALL_TRANSACTION) {
			if(super.onTransact(code, data, reply, flags)) {
				return true;
			}
		} else {
			// Throws if the caller's token does not match, before any payload is read.
			data.enforceInterface(getInterfaceDescriptor());
		}
		return onCustomTransact(code, data, reply, flags);
	}

	@Override final public IBinder asBinder() {
		return this;
	}

	protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		return false;
	}
}
