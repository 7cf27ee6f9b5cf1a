package com.google.android.gms.common.api;

/** Stand-in for the sign-in service's call status. */
public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
