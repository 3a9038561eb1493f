/*
 * Handler subclass whose constructors pass a looper, and optionally a callback, straight to
 * Handler.
 */
package binder.ipc;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
    }

    public MainHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
