package locationapi;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' location settings result: the status of the check. The check
 * answers at once, so setCallback calls back now.
 */
public class SettingsResult implements Result {
    private final Status status;

    SettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void setCallback(ResultCallback<SettingsResult> callback) {
        callback.onResult(this);
    }
}
