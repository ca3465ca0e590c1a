// Stand-in for Google Play services: ConnectionResult, the reason a GoogleApiClient failed to connect (the in-process stand-in never fails).
package com.google.android.gms.common;

public class ConnectionResult {
}
