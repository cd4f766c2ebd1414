package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' location APIs, whose services app is not on this host. The
 * fused location and the settings check are answered from Android's LocationManager through the
 * client's context, so a location set on the host reaches the app.
 */
public class LocationServices {

    public static final Object API = "LocationServices.API";

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static final SettingsApi SettingsApi = new SettingsApi();

    /** The providers that are on, leaving out the passive one, which only relays the others. */
    static List<String> enabledProviders(LocationManager manager) {
        List<String> providers = new ArrayList<>(manager.getProviders(true));
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers;
    }

    public static class FusedLocationProviderApi {

        /** The newest last known location among the providers that are on, or null. */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = client.getLocationManager();
            Location last = null;
            for (String provider : enabledProviders(manager)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            return last;
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            LocationManager manager = client.getLocationManager();
            for (String provider : enabledProviders(manager)) {
                android.location.LocationListener updates = listener::onLocationChanged;
                manager.requestLocationUpdates(provider, request.getInterval(), 0, updates, Looper.getMainLooper());
                client.addUpdates(updates);
            }
        }
    }

    public static class SettingsApi {

        /** SUCCESS when a location provider is on, else RESOLUTION_REQUIRED. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            int code = enabledProviders(client.getLocationManager()).isEmpty()
                    ? LocationSettingsStatusCodes.RESOLUTION_REQUIRED : LocationSettingsStatusCodes.SUCCESS;
            return new PendingResult<>(new LocationSettingsResult(new Status(code)));
        }
    }
}
