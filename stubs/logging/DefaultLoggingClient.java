package logging;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import app.signin.ApiOptions;

/**
 * Stand-in for the Play services telemetry logging client: with no Play services app to send to,
 * it writes the data to the phone's log.
 */
public class DefaultLoggingClient implements TelemetryLoggingClient {
    public final ApiOptions options;

    public DefaultLoggingClient(Context context, ApiOptions options) {
        this.options = options;
    }

    @Override
    public Task<Void> log(TelemetryData data) {
        Log.i("TelemetryLogging", String.valueOf(data));
        return Tasks.forResult(null);
    }

    /** Keys come from the Play services connection, which does not exist here. */
    @Override
    public ApiKey<TelemetryLoggingOptions> getApiKey() {
        return null;
    }
}
