// Stand-in for Google Play services Nearby Connections: AppIdentifier, an app (package name) named in an advertisement.
package com.google.android.gms.nearby.connection;

public final class AppIdentifier {

    private final String mIdentifier;

    public AppIdentifier(String identifier) {
        mIdentifier = identifier;
    }
}
