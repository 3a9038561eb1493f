package locationapi;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;

/**
 * Stand-in for Play services' location APIs: the fused location and the settings check answer
 * from Android's LocationManager.
 */
public final class LocationApis {
    public static final SettingsApi settingsApi = new SettingsApi();
    public static final FusedApi fusedApi = new FusedApi();

    private LocationApis() {
    }

    static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The settings check: with no provider on it answers status 6, resolved in the location settings screen. */
    public static final class SettingsApi {
        /**
         * The request is ignored, and any provider being on gives SUCCESS. The Play services check
         * instead tests what the request's location requests need.
         */
        public SettingsResult checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager manager = locationManager(client);
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Status status;
            if (gps || network) {
                status = new Status(LocationSettingsStatusCodes.SUCCESS);
            } else {
                Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "RESOLUTION_REQUIRED",
                        PendingIntent.getActivity(client.getContext(), 0, settings, PendingIntent.FLAG_IMMUTABLE));
            }
            return new SettingsResult(status);
        }
    }
}
