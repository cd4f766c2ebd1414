package com.google.android.gms.location;

/**
 * Stand-in for Google Play services: the request of a location settings check. The stand-in's
 * check only asks whether a location provider is on.
 */
public class LocationSettingsRequest {

    public static class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
