/*
 * Gets one device location through a Google API client and passes it as JSON to
 * JsBridge.sendLocationCallback. startLocationUpdates reconnects the client, builds a
 * high-accuracy request and checks location settings. connectIfPermitted either reconnects or
 * requests permission. Each connection reaches ClientCallbacks.onConnected. That method reports
 * the last known location, reports disabled services, or requests live updates under a ten-second
 * timeout. It reports nothing until the settings callback has set resolved.
 */
package location.gps;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.Priority;

import locationapi.FusedApi;
import locationapi.GoogleApiClient;
import locationapi.LocationApis;
import com.google.android.gms.location.LocationListener;
import locationapi.SettingsResult;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.FileChooserHandler;

import app.core.AppCore;

import app.bridge.AppHelper;

import com.google.android.gms.common.api.ResultCallback;

public class LocationTracker {
	private Activity activity;
	private ClientCallbacks listener;
	private LocationRequest request;
	private GoogleApiClient client;
	/**
	 * Set false when a run starts and true once the settings check answers; onConnected returns
	 * early while it is false.
	 */
	private boolean resolved = false;

	public LocationTracker(Activity activity) {
		this.activity = activity;
		this.listener = new LocationTracker.ClientCallbacks();
		this.client = (new GoogleApiClient.Builder(this.activity)).addConnectionCallbacks(listener)
			.addOnConnectionFailedListener(listener).addApi(LocationServices.API).build();
	}

	public void startLocationUpdates() {
		this.resolved = false;

		// A client that is already connected or connecting is disconnected and connected again, so
		// onConnected fires afresh for this run.
		if(!client.isConnected() && !client.isConnecting()) {
			client.connect();
		} else {
			client.disconnect();
			client.connect();
		}

		request = LocationRequest.create();
		request.setPriority(Priority.PRIORITY_HIGH_ACCURACY);
		// Updates are wanted every 6000 ms but are accepted as often as every 1000 ms.
		request.setInterval(6000L);
		request.setFastestInterval(1000L);
		LocationSettingsRequest.Builder builder = (new LocationSettingsRequest.Builder())
			.addLocationRequest(request);
		builder.setAlwaysShow(true);
		LocationApis.settingsApi.checkLocationSettings(client, builder.build()).setCallback(new ResultCallback<SettingsResult>() {
			@Override
			public void onResult(SettingsResult result) {
				Status status = result.getStatus();

				LocationTracker.this.resolved = true;

				// Only RESOLUTION_REQUIRED is acted on. The settings dialog opens only when the
				// cancelLocationServiceSetting preference equals the string false; a null or other
				// value skips it. A failed launch reports serviceDisabled.
				if(status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
					try {
						if("false".equals(AppHelper.getPreference("cancelLocationServiceSetting"))) {
							status.startResolutionForResult(LocationTracker.this.activity, FileChooserHandler.locationRequestCode);
						}
					} catch(IntentSender.SendIntentException e) {
						LocationTracker.this.listener.sendResult("serviceDisabled");
					}
				}
			}
		});
	}

	/**
	 * With either location permission, the client is reconnected the same way as in
	 * startLocationUpdates. Otherwise permission is requested with the key ACCESSLOCATION and the
	 * client is left alone.
	 */
	public void connectIfPermitted() {
		if(AppCore.hasPermission("android.permission.ACCESS_FINE_LOCATION")
			|| AppCore.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
			if(!client.isConnected() && !client.isConnecting()) {
				client.connect();
			} else {
				client.disconnect();
				client.connect();
			}
		} else {
			AppCore.requestPermission("ACCESSLOCATION");
		}
	}

	/**
	 * One instance acts as connection, failure and location listener. It holds the last location
	 * read and the pending timeout handler.
	 */
	private class ClientCallbacks implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
		Location location;
		android.os.Handler timeoutHandler = null;

		/**
		 * Cancels any pending timeout first, so a sent result is not followed by a late
		 * locationErr. The success case reads location, so it must only be sent when location is
		 * non-null. Any other status, including the empty string, maps to Connection error.
		 */
		private void sendResult(String status) {
			JSONObject result = new JSONObject();
			cancelTimeout();

			try {
				switch(status) {
					case "success":
						result.put("status", "success");
						result.put("latitude", location.getLatitude());
						result.put("longitude", location.getLongitude());
						break;
					case "serviceDisabled":
						result.put("status", "error");
						result.put("msg", "Location Services are disabled");
						break;
					case "locationErr":
						result.put("status", "error");
						result.put("msg", "Not able to get location");
						break;
					default:
						result.put("status", "error");
						result.put("msg", "Connection error");
				}

				app.db.JsBridge.sendLocationCallback(result);
			} catch(JSONException e) {
			}
		}

		// Gives up on the location request after ten seconds.
		private void startTimeout() {
			// The timeout is posted to the looper of the thread that calls startTimeout, so the
			// check runs on that thread.
			timeoutHandler = new android.os.Handler(Looper.myLooper());
			timeoutHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// After 10000 ms updates stop. An error is sent only if no location has been
					// stored by then.
					LocationApis.fusedApi.removeUpdates(LocationTracker.this.client, LocationTracker.this.listener);

					if(location == null) {
						sendResult("locationErr");
					}
				}
			}, 10000L);
		}

		private void cancelTimeout() {
			if(timeoutHandler != null) {
				timeoutHandler.removeCallbacksAndMessages(null);
				timeoutHandler = null;
			}
		}

		@Override
		public void onConnected(@Nullable Bundle bundle) {
			// With neither permission the method returns without any report.
			if(ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
				&& ContextCompat.checkSelfPermission(activity,
				"android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED)
				return;

			FusedApi api = LocationApis.fusedApi;
			// Stored before the resolved check, so the timeout and later calls see the latest
			// value.
			this.location = api.lastLocation(client);

			if(!resolved) {
				return;
			}

			if(location != null) {
				api.removeUpdates(client, listener);
				sendResult("success");
			} else {
				LocationManager manager = (LocationManager) activity.getSystemService(
					Context.LOCATION_SERVICE);
				// With neither the gps nor the network provider enabled, the run ends as
				// serviceDisabled. Otherwise live updates are requested and the timeout is
				// started.
				if(!manager.isProviderEnabled("gps")
					&& !manager.isProviderEnabled("network")) {
					api.removeUpdates(client, listener);
					sendResult("serviceDisabled");
				} else {
					api.requestUpdates(client, request, listener);
					startTimeout();
				}
			}
		}

		@Override
		public void onConnectionSuspended(int i) {
		}

		@Override
		public void onConnectionFailed(@NonNull com.google.android.gms.common.ConnectionResult connectionResult) {
			JSONObject result = new JSONObject();
			// An empty status goes through sendResult's default branch, which builds the
			// Connection error payload and cancels any timeout.
			sendResult("");
			app.db.JsBridge.sendLocationCallback(result);
			System.out.print("connected failed");
		}

		@Override
		public void onLocationChanged(Location newLocation) {
			// A null update ends the run with locationErr and stops updates.
			if(newLocation == null) {
				sendResult("locationErr");
				LocationApis.fusedApi.removeUpdates(client, listener);
				return;
			}

			// The new location is not read here. Reconnecting makes onConnected fetch the last
			// known location again.
			if(!client.isConnected() && !client.isConnecting()) {
				client.connect();
			} else {
				client.disconnect();
				client.connect();
			}
		}
	}
}
