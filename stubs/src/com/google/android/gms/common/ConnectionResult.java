package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common). Only the
 * status code the app compares against.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
