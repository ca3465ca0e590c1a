// Stand-in for Google Play services Nearby Connections: AppMetadata, the apps an advertisement names.
package com.google.android.gms.nearby.connection;

import java.util.List;

public final class AppMetadata {

    private final List<AppIdentifier> mAppIdentifiers;

    public AppMetadata(List<AppIdentifier> appIdentifiers) {
        mAppIdentifiers = appIdentifiers;
    }
}
