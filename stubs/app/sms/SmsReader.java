package app.sms;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the Play services SMS retriever. startRetriever starts listening; an SMS that
 * reaches the phone while it listens (receive) is broadcast to the app as the retriever does, once.
 */
public class SmsReader {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    private static boolean listening;
    private final Context context;

    private SmsReader(Context context) {
        this.context = context;
    }

    public static SmsReader getClient(Context context) {
        return new SmsReader(context);
    }

    public Task<Void> startRetriever() {
        listening = true;
        return Tasks.forResult(null);
    }

    /** An SMS reaches the phone; the retriever hands it to the app if it is listening. */
    public static void receive(Context context, String message) {
        if (listening) {
            listening = false;
            // This broadcast carries no EXTRA_STATUS, unlike the SMS retriever's, and listening
            // here never times out.
            Intent intent = new Intent(SMS_RETRIEVED_ACTION);
            intent.putExtra(EXTRA_SMS_MESSAGE, message);
            context.sendBroadcast(intent);
        }
    }
}
