// Stand-in for Google Play services Nearby Connections: ConnectionsStatusCodes, the status codes the stand-in answers with, and the one GoogleApiHelper reports when WiFi is missing.
package com.google.android.gms.nearby.connection;

public final class ConnectionsStatusCodes {

    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 13;
    public static final int STATUS_NETWORK_NOT_CONNECTED = 8000;
    public static final int STATUS_ALREADY_ADVERTISING = 8001;
    public static final int STATUS_ALREADY_DISCOVERING = 8002;
    public static final int STATUS_ALREADY_CONNECTED_TO_ENDPOINT = 8003;
    public static final int STATUS_CONNECTION_REJECTED = 8004;

    private ConnectionsStatusCodes() {
    }
}
