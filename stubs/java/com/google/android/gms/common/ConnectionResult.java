/*
 * Plain stand-in for Google Play Services (not served by any registry; a device service that is not
 * rebuilt here): only the result code the app compares with.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
