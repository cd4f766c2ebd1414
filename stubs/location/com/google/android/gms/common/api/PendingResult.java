package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services: a result that the stand-in has already worked out, handed
 * to the callback when it is set.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
