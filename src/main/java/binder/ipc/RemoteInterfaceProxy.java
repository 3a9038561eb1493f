/*
 * Client side of a Binder interface. obtainRequestParcel starts a request with the interface
 * token, and transact sends it and returns the reply, which the caller then owns and must recycle.
 */
package binder.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteInterfaceProxy implements IInterface {
    private final IBinder binder;
	private final String descriptor;

    protected final Parcel transact(int code, Parcel request) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, request, reply, 0);
            // Rethrows any exception the remote side wrote into the reply. A RuntimeException also
            // recycles the reply, and the request is recycled on every path.
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return reply;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    protected RemoteInterfaceProxy(IBinder binder, String descriptor) {
        this.binder = binder;
		this.descriptor = descriptor;
    }

    @Override final public IBinder asBinder() {
        return binder;
    }
}
