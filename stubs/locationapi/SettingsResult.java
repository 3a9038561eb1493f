package locationapi;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' location settings result: the status of the check and whether the
 * gps and network providers are on. The check answers at once, so setCallback calls back now.
 */
public class SettingsResult implements Result {
    private final Status status;
    private final boolean[] states;

    SettingsResult(Status status, boolean[] states) {
        this.status = status;
        this.states = states;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public boolean[] getStates() {
        return states;
    }

    public void setCallback(ResultCallback<SettingsResult> callback) {
        callback.onResult(this);
    }
}
