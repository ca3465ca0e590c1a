// Stand-in for Google Play services Nearby Connections (v1): the in-memory "air" between the GoogleApiClients of this process.
package net.elvarex.stubs.nearby;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.connection.AppMetadata;
import com.google.android.gms.nearby.connection.Connections;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Each GoogleApiClient is one endpoint (its own endpoint and device id). Advertisers are found by
 * discoverers of the same service id; a request goes to the advertiser's request listener, whose
 * accept or reject answers the requester's callback; reliable messages and disconnects go to the
 * other side's MessageListener. Every callback is posted on the main thread.
 */
public final class NearbyAir implements Connections {

    /**
     * The manifest meta-data that names the service id an app advertises under.
     */
    public static final String SERVICE_ID_KEY =
            "com.google.android.gms.nearby.connection.SERVICE_ID";

    /**
     * There is one air per process, so only GoogleApiClients in this process find each other,
     * where Play services reaches other devices on the local network.
     */
    public static final NearbyAir AIR = new NearbyAir();

    private final Map<GoogleApiClient, Endpoint> mEndpoints = new LinkedHashMap<>();
    private int mNextId = 1;

    private NearbyAir() {
    }

    /**
     * Forgets every endpoint, so a test starts from an empty air.
     */
    public void reset() {
        mEndpoints.clear();
    }

    // =============================================================================================
    // Advertising and discovery

    /**
     * Advertising as Nearby Connections v1 does it: under the service id of the app's manifest.
     */
    @Override
    public PendingResult<StartAdvertisingResult> startAdvertising(GoogleApiClient client,
                                                                  String name,
                                                                  AppMetadata appMetadata,
                                                                  long durationMillis,
                                                                  ConnectionRequestListener listener) {
        // The appMetadata argument is dropped here; Play services uses it to describe the
        // advertising app to discovering devices.
        return startAdvertising(client, manifestServiceId(client.getContext()), name,
                durationMillis, listener);
    }

    /**
     * Advertises under the given service id (an app of its own, such as the stand-in TV).
     */
    public PendingResult<StartAdvertisingResult> startAdvertising(final GoogleApiClient client,
                                                                  String serviceId, String name,
                                                                  long durationMillis,
                                                                  ConnectionRequestListener listener) {
        Endpoint endpoint = endpoint(client);
        final String localName = name != null ? name : Build.MODEL;
        int code;
        // No network check is made, so this stub never answers STATUS_NETWORK_NOT_CONNECTED, while
        // Play services v1 does when the device is not on a WiFi network.
        if (serviceId == null) {
            code = ConnectionsStatusCodes.STATUS_ERROR;
        } else if (endpoint.mAdvert != null) {
            code = ConnectionsStatusCodes.STATUS_ALREADY_ADVERTISING;
        } else {
            code = ConnectionsStatusCodes.STATUS_OK;
        }
        final Status status = new Status(code, null);
        AirResult<StartAdvertisingResult> result =
                new AirResult<StartAdvertisingResult>(new StartAdvertisingResult() {
                    @Override
                    public String getLocalEndpointName() {
                        return localName;
                    }

                    @Override
                    public Status getStatus() {
                        return status;
                    }
                });
        if (status.isSuccess()) {
            final Advert advert = new Advert(serviceId, localName, listener);
            endpoint.mAdvert = advert;
            for (Endpoint discoverer : mEndpoints.values()) {
                if (discoverer != endpoint && discoverer.mDiscovery != null
                        && discoverer.mDiscovery.mServiceId.equals(serviceId)) {
                    postFound(discoverer.mDiscovery, endpoint);
                }
            }
            if (durationMillis > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Endpoint current = mEndpoints.get(client);
                        if (current != null && current.mAdvert == advert) {
                            stopAdvertising(client);
                        }
                    }
                }, durationMillis);
            }
        }
        return result;
    }

    @Override
    public void stopAdvertising(GoogleApiClient client) {
        Endpoint endpoint = mEndpoints.get(client);
        if (endpoint == null || endpoint.mAdvert == null) {
            return;
        }
        String serviceId = endpoint.mAdvert.mServiceId;
        endpoint.mAdvert = null;
        endpoint.mRequests.clear();
        for (Endpoint discoverer : mEndpoints.values()) {
            if (discoverer.mDiscovery != null && discoverer.mDiscovery.mServiceId.equals(serviceId)) {
                final EndpointDiscoveryListener listener = discoverer.mDiscovery.mListener;
                final String endpointId = endpoint.mId;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEndpointLost(endpointId);
                    }
                });
            }
        }
    }

    @Override
    public PendingResult<Status> startDiscovery(final GoogleApiClient client, String serviceId,
                                                long durationMillis,
                                                EndpointDiscoveryListener listener) {
        Endpoint endpoint = endpoint(client);
        Status status = new Status(endpoint.mDiscovery != null
                ? ConnectionsStatusCodes.STATUS_ALREADY_DISCOVERING
                : ConnectionsStatusCodes.STATUS_OK, null);
        AirResult<Status> result = new AirResult<>(status);
        if (status.isSuccess()) {
            final Discovery discovery = new Discovery(serviceId, listener);
            endpoint.mDiscovery = discovery;
            for (Endpoint advertiser : mEndpoints.values()) {
                if (advertiser != endpoint && advertiser.mAdvert != null
                        && advertiser.mAdvert.mServiceId.equals(serviceId)) {
                    postFound(discovery, advertiser);
                }
            }
            if (durationMillis > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Endpoint current = mEndpoints.get(client);
                        if (current != null && current.mDiscovery == discovery) {
                            current.mDiscovery = null;
                        }
                    }
                }, durationMillis);
            }
        }
        return result;
    }

    @Override
    public void stopDiscovery(GoogleApiClient client, String serviceId) {
        Endpoint endpoint = mEndpoints.get(client);
        if (endpoint != null && endpoint.mDiscovery != null
                && endpoint.mDiscovery.mServiceId.equals(serviceId)) {
            endpoint.mDiscovery = null;
        }
    }

    // =============================================================================================
    // Connections

    @Override
    public PendingResult<Status> sendConnectionRequest(GoogleApiClient client, final String name,
                                                       String remoteEndpointId, final byte[] payload,
                                                       ConnectionResponseCallback callback,
                                                       MessageListener listener) {
        final Endpoint endpoint = endpoint(client);
        Endpoint advertiser = find(remoteEndpointId);
        int code;
        if (advertiser == null || advertiser.mAdvert == null) {
            code = ConnectionsStatusCodes.STATUS_ERROR;
        } else if (endpoint.mLinks.containsKey(remoteEndpointId)) {
            code = ConnectionsStatusCodes.STATUS_ALREADY_CONNECTED_TO_ENDPOINT;
        } else {
            code = ConnectionsStatusCodes.STATUS_OK;
        }
        Status status = new Status(code, null);
        AirResult<Status> result = new AirResult<>(status);
        if (status.isSuccess()) {
            advertiser.mRequests.put(endpoint.mId, new Request(endpoint, callback, listener));
            final ConnectionRequestListener requestListener = advertiser.mAdvert.mListener;
            post(new Runnable() {
                @Override
                public void run() {
                    requestListener.onConnectionRequest(endpoint.mId, endpoint.mDeviceId, name,
                            payload);
                }
            });
        }
        return result;
    }

    @Override
    public PendingResult<Status> acceptConnectionRequest(GoogleApiClient client,
                                                         String remoteEndpointId,
                                                         final byte[] payload,
                                                         MessageListener listener) {
        final Endpoint endpoint = endpoint(client);
        final Request request = endpoint.mRequests.remove(remoteEndpointId);
        AirResult<Status> result = new AirResult<>(new Status(request == null
                ? ConnectionsStatusCodes.STATUS_ERROR : ConnectionsStatusCodes.STATUS_OK, null));
        if (request != null) {
            endpoint.mLinks.put(request.mFrom.mId, listener);
            request.mFrom.mLinks.put(endpoint.mId, request.mListener);
            post(new Runnable() {
                @Override
                public void run() {
                    request.mCallback.onConnectionResponse(endpoint.mId,
                            new Status(ConnectionsStatusCodes.STATUS_OK, null), payload);
                }
            });
        }
        return result;
    }

    @Override
    public PendingResult<Status> rejectConnectionRequest(GoogleApiClient client,
                                                         String remoteEndpointId) {
        final Endpoint endpoint = endpoint(client);
        final Request request = endpoint.mRequests.remove(remoteEndpointId);
        AirResult<Status> result = new AirResult<>(new Status(request == null
                ? ConnectionsStatusCodes.STATUS_ERROR : ConnectionsStatusCodes.STATUS_OK, null));
        if (request != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    request.mCallback.onConnectionResponse(endpoint.mId,
                            new Status(ConnectionsStatusCodes.STATUS_CONNECTION_REJECTED, null),
                            null);
                }
            });
        }
        return result;
    }

    // =============================================================================================
    // Messages and disconnects

    @Override
    public void sendReliableMessage(GoogleApiClient client, String remoteEndpointId,
                                    byte[] payload) {
        final Endpoint endpoint = mEndpoints.get(client);
        Endpoint remote = find(remoteEndpointId);
        // Only a connected endpoint gets the message.
        if (endpoint == null || remote == null || !endpoint.mLinks.containsKey(remoteEndpointId)) {
            return;
        }
        final MessageListener listener = remote.mLinks.get(endpoint.mId);
        final byte[] copy = payload.clone();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onMessageReceived(endpoint.mId, copy, true);
            }
        });
    }

    @Override
    public void sendReliableMessage(GoogleApiClient client, List<String> remoteEndpointIds,
                                    byte[] payload) {
        for (String remoteEndpointId : remoteEndpointIds) {
            sendReliableMessage(client, remoteEndpointId, payload);
        }
    }

    @Override
    public void disconnectFromEndpoint(GoogleApiClient client, String remoteEndpointId) {
        final Endpoint endpoint = mEndpoints.get(client);
        if (endpoint == null || endpoint.mLinks.remove(remoteEndpointId) == null) {
            return;
        }
        Endpoint remote = find(remoteEndpointId);
        final MessageListener listener = remote == null ? null : remote.mLinks.remove(endpoint.mId);
        // Only the other side hears of it.
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDisconnected(endpoint.mId);
                }
            });
        }
    }

    @Override
    public void stopAllEndpoints(GoogleApiClient client) {
        Endpoint endpoint = mEndpoints.get(client);
        if (endpoint == null) {
            return;
        }
        stopAdvertising(client);
        endpoint.mDiscovery = null;
        for (String remoteEndpointId : new ArrayList<>(endpoint.mLinks.keySet())) {
            disconnectFromEndpoint(client, remoteEndpointId);
        }
        for (Endpoint other : mEndpoints.values()) {
            other.mRequests.remove(endpoint.mId);
        }
    }

    // =============================================================================================
    // Helpers

    private Endpoint endpoint(GoogleApiClient client) {
        Endpoint endpoint = mEndpoints.get(client);
        if (endpoint == null) {
            int id = mNextId++;
            endpoint = new Endpoint("endpoint-" + id, "device-" + id);
            mEndpoints.put(client, endpoint);
        }
        return endpoint;
    }

    private Endpoint find(String endpointId) {
        for (Endpoint endpoint : mEndpoints.values()) {
            if (endpoint.mId.equals(endpointId)) {
                return endpoint;
            }
        }
        return null;
    }

    private void postFound(final Discovery discovery, Endpoint advertiser) {
        final String endpointId = advertiser.mId;
        final String deviceId = advertiser.mDeviceId;
        final String serviceId = advertiser.mAdvert.mServiceId;
        final String endpointName = advertiser.mAdvert.mName;
        post(new Runnable() {
            @Override
            public void run() {
                discovery.mListener.onEndpointFound(endpointId, deviceId, serviceId, endpointName);
            }
        });
    }

    private static String manifestServiceId(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(SERVICE_ID_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void postDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    private static final class Endpoint {
        final String mId;
        final String mDeviceId;
        Advert mAdvert;
        Discovery mDiscovery;
        /**
         * Requests waiting for this advertiser's answer, by requester endpoint id.
         */
        final Map<String, Request> mRequests = new LinkedHashMap<>();
        /**
         * Connected endpoint ids, each with this side's listener for what that endpoint sends.
         */
        final Map<String, MessageListener> mLinks = new LinkedHashMap<>();

        Endpoint(String id, String deviceId) {
            mId = id;
            mDeviceId = deviceId;
        }
    }

    private static final class Advert {
        final String mServiceId;
        final String mName;
        final ConnectionRequestListener mListener;

        Advert(String serviceId, String name, ConnectionRequestListener listener) {
            mServiceId = serviceId;
            mName = name;
            mListener = listener;
        }
    }

    private static final class Discovery {
        final String mServiceId;
        final EndpointDiscoveryListener mListener;

        Discovery(String serviceId, EndpointDiscoveryListener listener) {
            mServiceId = serviceId;
            mListener = listener;
        }
    }

    private static final class Request {
        final Endpoint mFrom;
        final ConnectionResponseCallback mCallback;
        final MessageListener mListener;

        Request(Endpoint from, ConnectionResponseCallback callback, MessageListener listener) {
            mFrom = from;
            mCallback = callback;
            mListener = listener;
        }
    }

    /**
     * The result is known when the call is made and reaches the callback on the next turn of the
     * main thread, so a callback's timeout never runs out first.
     */
    private static final class AirResult<R extends Result> extends PendingResult<R> {
        private final R mResult;
        private ResultCallback<? super R> mCallback;
        private boolean mArrived;

        AirResult(R result) {
            mResult = result;
            post(new Runnable() {
                @Override
                public void run() {
                    mArrived = true;
                    deliver();
                }
            });
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback) {
            mCallback = callback;
            if (mArrived) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        deliver();
                    }
                });
            }
        }

        @Override
        public void setResultCallback(ResultCallback<? super R> callback, long time,
                                      TimeUnit unit) {
            // The time and unit are ignored. Play services hands the callback a timed-out status
            // when the result is late, but here the result always reaches the callback on a later
            // turn of the main thread.
            setResultCallback(callback);
        }

        private void deliver() {
            if (mCallback != null) {
                ResultCallback<? super R> callback = mCallback;
                mCallback = null;
                callback.onResult(mResult);
            }
        }
    }
}
