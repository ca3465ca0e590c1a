// Stand-in for Google Play services Nearby Connections (v1): Connections, the calls and listeners GoogleApiHelper uses.
package com.google.android.gms.nearby.connection;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Unlike the Play services interface, this one declares no unreliable messaging and no getters for
 * the local endpoint or device id.
 */
public interface Connections {

    PendingResult<StartAdvertisingResult> startAdvertising(GoogleApiClient client, String name,
                                                           AppMetadata appMetadata, long durationMillis,
                                                           ConnectionRequestListener listener);

    void stopAdvertising(GoogleApiClient client);

    PendingResult<Status> startDiscovery(GoogleApiClient client, String serviceId,
                                         long durationMillis, EndpointDiscoveryListener listener);

    void stopDiscovery(GoogleApiClient client, String serviceId);

    PendingResult<Status> sendConnectionRequest(GoogleApiClient client, String name,
                                                String remoteEndpointId, byte[] payload,
                                                ConnectionResponseCallback callback,
                                                MessageListener listener);

    PendingResult<Status> acceptConnectionRequest(GoogleApiClient client, String remoteEndpointId,
                                                  byte[] payload, MessageListener listener);

    PendingResult<Status> rejectConnectionRequest(GoogleApiClient client, String remoteEndpointId);

    void sendReliableMessage(GoogleApiClient client, String remoteEndpointId, byte[] payload);

    void sendReliableMessage(GoogleApiClient client, List<String> remoteEndpointIds, byte[] payload);

    void disconnectFromEndpoint(GoogleApiClient client, String remoteEndpointId);

    void stopAllEndpoints(GoogleApiClient client);

    interface StartAdvertisingResult extends Result {

        String getLocalEndpointName();
    }

    interface ConnectionRequestListener {

        void onConnectionRequest(String remoteEndpointId, String remoteDeviceId,
                                 String remoteEndpointName, byte[] payload);
    }

    interface ConnectionResponseCallback {

        void onConnectionResponse(String remoteEndpointId, Status status, byte[] payload);
    }

    interface MessageListener {

        void onMessageReceived(String remoteEndpointId, byte[] payload, boolean isReliable);

        void onDisconnected(String remoteEndpointId);
    }

    interface EndpointDiscoveryListener {

        void onEndpointFound(String endpointId, String deviceId, String serviceId,
                             String endpointName);

        void onEndpointLost(String endpointId);
    }
}
