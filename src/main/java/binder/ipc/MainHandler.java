package binder.ipc;

import android.os.Handler;
import android.os.Looper;

/**
 * Binds to the looper passed in, which need not be the main one.
 */
public class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
        Looper.getMainLooper();
    }

    public MainHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
        Looper.getMainLooper();
    }
}
