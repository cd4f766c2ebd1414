package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (not on this host): why a GoogleApiClient could not connect.
 * The stand-in client answers from Android's LocationManager and never fails to connect.
 */
public class ConnectionResult {

    private final String errorMessage;

    public ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
