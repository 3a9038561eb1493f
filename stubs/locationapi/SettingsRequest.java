package locationapi;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' location settings request: the location requests to check.
 */
public class SettingsRequest {
    public final List<LocationRequest> requests;
    public final boolean alwaysShow;

    private SettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
    }

    public static class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public Builder addRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public Builder setAlwaysShow(boolean show) {
            alwaysShow = show;
            return this;
        }

        public SettingsRequest build() {
            return new SettingsRequest(requests, alwaysShow);
        }
    }
}
