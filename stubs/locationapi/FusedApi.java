package locationapi;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' fused location: the last known location and the updates come from
 * the gps and network providers of Android's LocationManager.
 */
public class FusedApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    public Location lastLocation(GoogleApiClient client) {
        LocationManager manager = LocationApis.locationManager(client);
        for (String provider : PROVIDERS) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    public void requestUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = LocationApis.locationManager(client);
        android.location.LocationListener forward = listener::onLocationChanged;
        listeners.put(listener, forward);
        for (String provider : PROVIDERS) {
            if (manager.isProviderEnabled(provider)) {
                // Only the interval is used, and only providers enabled at this moment are asked.
                // The fused provider also follows the request's priority and displacement.
                manager.requestLocationUpdates(provider, request.getInterval(), 0f, forward, Looper.getMainLooper());
            }
        }
    }

    public void removeUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            LocationApis.locationManager(client).removeUpdates(forward);
        }
    }
}
