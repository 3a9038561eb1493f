/*
 * Tests the binder helpers in one process. A proxy calls a BinderStub through its IBinder, and the
 * stub answers only callers that write its own interface descriptor. MainHandler must run posted
 * work on the looper it was given.
 */
package binder.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderTest {
    static class Echo extends BinderStub {
        Echo() {
            super("test.Echo");
        }

        @Override
        protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
            // Writes the no-exception marker ahead of the payload. The proxy's readString then
            // yields the echo, so transact has already read past that marker.
            reply.writeNoException();
            reply.writeString("echo:" + data.readString());
            return true;
        }
    }

    static class EchoProxy extends RemoteInterfaceProxy {
        EchoProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        String echo(String text) throws RemoteException {
            Parcel request = obtainRequestParcel();
            request.writeString(text);
            Parcel reply = transact(1, request);
            String answer = reply.readString();
            reply.recycle();
            return answer;
        }
    }

    @Test
    public void callsCarryTheInterfaceToken() throws Exception {
        Echo echo = new Echo();
        assertEquals("echo:hi", new EchoProxy(echo, "test.Echo").echo("hi"));
        try {
            // A proxy whose descriptor differs from the stub's is refused with a
            // SecurityException.
            new EchoProxy(echo, "other.Echo").echo("hi");
            fail("another token was accepted");
        } catch (SecurityException expected) {
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // INTERFACE_TRANSACTION is the platform's descriptor query, so the reply holds
        // "test.Echo".
        echo.transact(IBinder.INTERFACE_TRANSACTION, data, reply, 0);
        assertEquals("test.Echo", reply.readString());
    }

    @Test
    public void mainHandlerRunsOnItsLooper() {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        // A one-element array lets the lambda record the looper it ran on.
        Looper[] ran = new Looper[1];
        new MainHandler(thread.getLooper()).post(() -> ran[0] = Looper.myLooper());
        // idle runs the queued task now, before the assertion.
        shadowOf(thread.getLooper()).idle();
        assertEquals(thread.getLooper(), ran[0]);
        thread.quit();
    }
}
