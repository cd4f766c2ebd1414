package com.google.android.gms.location;

import android.content.Intent;

/**
 * Stand-in for Google Play services: the location states that a settings resolution hands back
 * in its result, as the boolean extra EXTRA_GPS_USABLE.
 */
public class LocationSettingsStates {

    public static final String EXTRA_GPS_USABLE = "com.google.android.gms.location.GPS_USABLE";

    private final boolean gpsUsable;

    private LocationSettingsStates(boolean gpsUsable) {
        this.gpsUsable = gpsUsable;
    }

    public static LocationSettingsStates fromIntent(Intent intent) {
        return new LocationSettingsStates(intent != null && intent.getBooleanExtra(EXTRA_GPS_USABLE, false));
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }
}
