package com.google.android.gms.plus;

/** Stand-in for the sign-in service's profile API, named when the client is built. */
public final class Plus {
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
