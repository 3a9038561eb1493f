package app.phone;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the Play services phone-number hint client. The hint's intent opens the picker
 * screen (ACTION_PICK_NUMBER); the number picked comes back in EXTRA_PHONE_NUMBER of its result.
 */
public class IntentResultReader {
    public static final String ACTION_PICK_NUMBER = "com.google.android.gms.auth.api.phone.PHONE_NUMBER_HINT";
    public static final String EXTRA_PHONE_NUMBER = "phone_number_hint_result";
    private final Activity activity;

    private IntentResultReader(Activity activity) {
        this.activity = activity;
    }

    public static IntentResultReader getClient(Activity activity) {
        return new IntentResultReader(activity);
    }

    public Task<PendingIntent> getHintIntent(NumberHintRequest request) {
        Intent intent = new Intent(ACTION_PICK_NUMBER).setPackage(activity.getPackageName());
        return Tasks.forResult(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE));
    }

    public String readPhoneNumber(Intent data) {
        // Gives null when no number came back, while the Play services client throws ApiException
        // instead.
        return data.getStringExtra(EXTRA_PHONE_NUMBER);
    }
}
