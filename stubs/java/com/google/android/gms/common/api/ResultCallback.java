package com.google.android.gms.common.api;

/** Stand-in for the sign-in service's result callback. */
public interface ResultCallback<R> {
    void onResult(R result);
}
