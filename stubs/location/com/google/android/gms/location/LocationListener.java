package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Google Play services: receives the locations that the host's LocationManager
 * reports.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
