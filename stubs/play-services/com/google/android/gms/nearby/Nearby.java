// Stand-in for Google Play services: Nearby, the entry point to Nearby Connections, carried in memory inside the process.
package com.google.android.gms.nearby;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.nearby.connection.Connections;

import net.elvarex.stubs.nearby.NearbyAir;

public final class Nearby {

    public static final Api CONNECTIONS_API = new Api();

    public static final Connections Connections = NearbyAir.AIR;

    private Nearby() {
    }
}
