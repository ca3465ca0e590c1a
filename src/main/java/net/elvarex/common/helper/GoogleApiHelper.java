/*
 * Wraps one GoogleApiClient bound to the Nearby Connections API and turns its callbacks into
 * events for registered listeners. The same object plays both roles. As advertiser it accepts
 * incoming requests up to MAX_NUMBER_REMOTE_CLIENTS. As discoverer it tracks found endpoints and
 * sends connection requests. It keeps three sets: clients connected to this device, services this
 * device connected to, and services seen during discovery. Play Services callbacks and async
 * results go through private dispatch methods that log, write mState where needed, and call a
 * snapshot of the matching listener set. The advertising, discovery, request and messaging calls
 * all use the client, so connectNearbyApi should reach onConnected (state READY) first.
 */
package net.elvarex.common.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.AppIdentifier;
import com.google.android.gms.nearby.connection.AppMetadata;
import com.google.android.gms.nearby.connection.Connections;
import com.google.android.gms.nearby.connection.ConnectionsStatusCodes;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elvarex.common.R;
import net.elvarex.common.application.ForApplication;
import net.elvarex.common.dto.RemoteClient;
import net.elvarex.common.dto.RemoteService;

/**
 * The main Nearby Connections API helper class.
 * 管理和 Google Play Services API 的连接,managePlay Services APIS
 * 监听来自当前设备的连接,listen for incoming requests
 * 使用回调函数,对外暴露事件
 */
@Singleton
public class GoogleApiHelper implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        Connections.ConnectionRequestListener,
        Connections.MessageListener,
        Connections.EndpointDiscoveryListener {

    // =============================================================================================
    // 基本的常量属性
    //
    private static final String TAG = GoogleApiHelper.class.getSimpleName();

    /**
     * 最大的连接的 Remote Clients Set size
     */
    public static final int MAX_NUMBER_REMOTE_CLIENTS = 8;

    /**
     * Advertising and discovery timeouts are in milliseconds (30000 = 30 s) and are passed
     * straight to the Nearby start calls.
     */
    private static final long TIMEOUT_ADVERTISE = 30000L;
    private static final long TIMEOUT_DISCOVER = 30000L;
    /**
     * Upper wait, in milliseconds, for the result callbacks of sendConnectionRequest,
     * acceptConnectionRequest and rejectConnectionRequest.
     */
    private static final long TIMEOUT_CONNECT = 5000L;

    // =============================================================================================
    // 基本的链接状态常量属性
    // 一般手机: (自己的手机)--需要设置为--> Advertiser 没有连接前,是 Idle --> ready --> advertising
    //          (要连接的手机)--要去连接别人--> Discoverer 连接别人的时候 Idle --> ready --> discovering
    public static final int STATE_IDLE = 1023;
    /**
     * The state values only need to be distinct; READY is set after Play Services connects and
     * after any stop call or failed start.
     */
    public static final int STATE_READY = 1024;
    /**
     * Set only when a startAdvertising result reports success.
     */
    public static final int STATE_ADVERTISING = 1025;
    /**
     * Set only when a startDiscovery result reports success.
     */
    public static final int STATE_DISCOVERING = 1026;

    // =============================================================================================
    // 需要的成员列表

    private int mState = STATE_IDLE;

    /**
     * With SOURCE retention this only lets lint check arguments at compile time; nothing is
     * checked at runtime, and flag = false means the values are not combined as bits.
     */
    @IntDef(flag = false, value = {
            STATE_READY,
            STATE_IDLE,
            STATE_ADVERTISING,
            STATE_DISCOVERING}
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface NearbyConnectionState {
    }

    // Play API Objects 需要的引用
    // 主要是用来去连接操作 Play API
    private GoogleApiClient mGoogleApiClient;
    /**
     * Injected application context, used for string resources, the package name and the
     * connectivity service.
     */
    private Context mContext;

    /**
     * 当前的客户端手机的连接器.
     * 也就是说连接我的手机。我的手机可能是服务器客户端
     */
    private Set<RemoteClient> mConnectedRemoteClients;

    /**
     * 当前客户端手机需要连接到的手机.
     * 也就是说对于其他用户来说,我现在需要连接别人的手机
     */
    private Set<RemoteService> mConnectedRemoteServices;


    /**
     * 当前客户端手机看到了的并且想要连接到的
     */
    private Set<RemoteService> mAvailableRemoteServices;


    // =============================================================================================
    // Google api helper callback

    private Set<GoogleApiHelperCallbacks> mGoogleApiHelperCallbacks = Sets.newHashSet();
    /**
     * Each listener set is guarded by synchronizing on the set itself in its register, unregister
     * and collect methods; being a HashSet, registering the same listener twice keeps one entry
     * and call order is unspecified.
     */
    private Set<ConnectionCallbacks> mConnectionCallbacks = Sets.newHashSet();
    private Set<MessageCallbacks> mMessageCallbacks = Sets.newHashSet();
    private Set<AdvertisingCallbacks> mAdvertisingCallbacks = Sets.newHashSet();
    private Set<DiscoveryCallbacks> mDiscoveryCallbacks = Sets.newHashSet();

    // =============================================================================================
    // 构造函数

    @Inject
    public GoogleApiHelper(@ForApplication Context context) {
        // 固定的获得 Context 对象的方式
        mContext = context;

        // 下面是看看链接状态
        mConnectedRemoteClients = Sets.newHashSet();
        // Services are held apart from clients so handleConnectionResponse, onMessageReceived and
        // onDisconnected can tell which side of a link an endpoint id belongs to.
        mConnectedRemoteServices = Sets.newHashSet();
        // Filled by onEndpointFound and emptied only entry by entry in onEndpointLost;
        // stopDiscovery and stopAllEndpoints leave it as it is.
        mAvailableRemoteServices = Sets.newHashSet();

        // 根据 Context 对象创建 Google api client
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Nearby.CONNECTIONS_API)
                .build();
    }


    // =============================================================================================
    // Getters

    public int getNearbyConnectionState() {
        // Returns the value last written by dispatchUpdateViewVisibility; it is not read back from
        // Play Services.
        return mState;
    }

    public ImmutableList<RemoteService> getAvailableRemoteServices() {
        // copyOf takes a snapshot, so later changes to the set do not show up in the returned
        // list.
        return ImmutableList.copyOf(mAvailableRemoteServices);
    }

    public ImmutableList<RemoteClient> getConnectedRemoteClients() {
        return ImmutableList.copyOf(mConnectedRemoteClients);
    }

    public ImmutableList<RemoteService> getConnectedRemoteServices() {
        return ImmutableList.copyOf(mConnectedRemoteServices);
    }

    // 在可用的服务器中(连接到当前手机上)寻找一个服务端点
    @Nullable
    public RemoteService findAvailableRemoteService(final String endpointId) {
        // Collections2.filter returns a lazy view, so the predicate runs while Iterables.get walks
        // it below.
        Collection<RemoteService> finderCollection =
                Collections2.filter(mAvailableRemoteServices, new Predicate<RemoteService>() {
                    @Override
                    public boolean apply(RemoteService input) {
                        // Endpoint ids are compared ignoring case, so "AbC" finds an entry stored
                        // as "abc".
                        return input.getEndpointId().equalsIgnoreCase(endpointId);
                    }
                });
        RemoteService finderRemoteService = null;
        // An empty view makes Iterables.get throw, and catching it turns "no match" into a null
        // return instead of an exception for callers.
        try {
            // 取第一个匹配项,没有匹配时抛出 IndexOutOfBoundsException
            finderRemoteService = Iterables.get(finderCollection, 0);
        } catch (IndexOutOfBoundsException e) {
            // not found
            Log.d(TAG, "findAvailableRemoteService:" + endpointId + ": couldn't find matching endpoint!");
        }
        // Null when nothing matched; if two ids differ only in case, the first in the set's
        // iteration order wins.
        return finderRemoteService;
    }

    // 在已连接的客户端中寻找一个服务端点
    @Nullable
    public RemoteClient findConnectedRemoteClient(final String endpointId) {
        // Same lookup as findAvailableRemoteService, run over the clients connected to this
        // device.
        Collection<RemoteClient> remoteClients = Collections2.filter(mConnectedRemoteClients, new Predicate<RemoteClient>() {
            @Override
            public boolean apply(RemoteClient input) {
                return input.getEndpointId().equalsIgnoreCase(endpointId);
            }
        });
        RemoteClient remoteClient = null;
        try {
            remoteClient = Iterables.get(remoteClients, 0);
        } catch (IndexOutOfBoundsException e) {
            // not found
            Log.d(TAG, "findConnectedRemoteClient:" + endpointId + ": couldn't find matching endpoint!");
        }
        return remoteClient;
    }

    // 在已连接到某个服务端点中寻找一个服务端点
    @Nullable
    public RemoteService findConnectedRemoteService(final String endpointId) {
        // Same lookup again, run over the services this device connected to; onMessageReceived and
        // onDisconnected use it together with findConnectedRemoteClient.
        Collection<RemoteService> remoteServices = Collections2.filter(mConnectedRemoteServices, new Predicate<RemoteService>() {
            @Override
            public boolean apply(RemoteService input) {
                return input.getEndpointId().equalsIgnoreCase(endpointId);
            }
        });
        RemoteService remoteService = null;
        try {
            remoteService = Iterables.get(remoteServices, 0);
        } catch (IndexOutOfBoundsException e) {
            // not found
            Log.d(TAG, "findConnectedRemoteService:" + endpointId + ": couldn't find matching endpoint!");
        }

        return remoteService;
    }

    // =============================================================================================
    // 各种链接状态的判断

    public boolean hasConnectedNearbyApi() {
        // Result is also sent to listeners through the debug log.
        boolean nearbyApi = mGoogleApiClient.hasConnectedApi(Nearby.CONNECTIONS_API);
        dispatchDebugLog("hasNearbyApi: " + Boolean.toString(nearbyApi));
        return nearbyApi;
    }

    public void connectNearbyApi() {
        dispatchDebugLog("connectNearbyApi");
        // Connecting is asynchronous; the outcome arrives in onConnected (state READY) or
        // onConnectionFailed (state IDLE).
        mGoogleApiClient.connect();
    }

    public void disconnectNearbyApi() {
        dispatchDebugLog("disconnectNearbyApi");
        // Endpoint sets and mState are not touched by this call.
        mGoogleApiClient.disconnect();
    }

    public void reconnectNearbyApi() {
        dispatchDebugLog("reconnectNearbyApi");
        // The new outcome again comes through onConnected or onConnectionFailed.
        mGoogleApiClient.reconnect();
    }

    // 因为我们可以多个客户端连接到我们的服务端点
    // 所以我们可以根据 endpoint 选择特定的 disconnect 某个客户端
    public void disconnectFromEndpoint(RemoteClient remoteClient) {
        // No listener event is sent for a disconnect started from this side.
        dispatchDebugLog("disconnectFromEndpoint:" + remoteClient.getEndpointId());
        Nearby.Connections.disconnectFromEndpoint(mGoogleApiClient, remoteClient.getEndpointId());
        // Only the other side hears onDisconnected, so the endpoint is dropped here.
        mConnectedRemoteClients.remove(remoteClient);
        // The argument may be a RemoteService, the subtype handleConnectionResponse files
        // separately, so it is removed from both sets and the set that does not hold it is
        // unchanged.
        mConnectedRemoteServices.remove(remoteClient);
    }

    // 关闭所有的端点连接
    public void stopAllEndpoints() {
        dispatchDebugLog("stopAllEndpoints");
        // Discovered services in mAvailableRemoteServices are kept, so a later request can still
        // pick one of them.
        Nearby.Connections.stopAllEndpoints(mGoogleApiClient);
        // Advertising, discovery and every connection end here, with no callback for this side.
        mConnectedRemoteClients.clear();
        mConnectedRemoteServices.clear();
        // State returns to READY even if nothing was running.
        dispatchUpdateViewVisibility(STATE_READY);
    }

    private boolean isConnectedToNetwork() {
        // Only the Wi-Fi network type is checked; a null NetworkInfo counts as not connected, and
        // a network still connecting counts as connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnectedOrConnecting();
    }

    public boolean isConnected() {
        return mGoogleApiClient.isConnected();
    }

    public boolean isConnecting() {
        return mGoogleApiClient.isConnecting();
    }

    // =============================================================================================
    // public 链接操作

    /**
     * 目前的,此设备是一个 advertiser
     */
    public void startAdvertising() {
        // Uses the 30 s default and a null advertised name.
        startAdvertising(TIMEOUT_ADVERTISE, null);
    }

    /**
     * @param advTimeout   当前的 advertise 有效时间
     * @param advNameParam 广播的 advertiser 名称
     */
    public void startAdvertising(long advTimeout, @Nullable String advNameParam) {
        dispatchDebugLog("startAdvertising");

        // Without Wi-Fi a synthetic result is dispatched so advertising listeners still get one
        // onStartAdvertisingResult per call; this path sends no state change, so mState keeps its
        // previous value.
        if (!isConnectedToNetwork()) {
            dispatchDebugLog("startAdvertising: not connected to WiFi network.");
            // 这里需要自己手动的去调用所有的回调方法
            dispatchStartAdvertisingResult(new Connections.StartAdvertisingResult() {
                @Override
                public String getLocalEndpointName() {
                    // The synthetic result reports the service id string resource as its local
                    // endpoint name.
                    return mContext.getString(R.string.common_service_id);
                }

                @Override
                public Status getStatus() {
                    return new Status(ConnectionsStatusCodes.STATUS_NETWORK_NOT_CONNECTED,
                            "startAdvertising: not connected to WiFi network.");
                }
            });
        } else {
            List<AppIdentifier> appIdentifierList = new ArrayList<>();
            appIdentifierList.add(new AppIdentifier(mContext.getPackageName()));
            // The metadata lists only this app's package name.
            AppMetadata appMetadata = new AppMetadata(appIdentifierList);
            // Passing this as the request listener routes incoming requests to
            // onConnectionRequest.
            PendingResult<Connections.StartAdvertisingResult> pendingResult =
                    Nearby.Connections.startAdvertising(
                            mGoogleApiClient,
                            advNameParam,
                            appMetadata,
                            advTimeout,
                            this);

            pendingResult.setResultCallback(new ResultCallback<Connections.StartAdvertisingResult>() {
                @Override
                public void onResult(Connections.StartAdvertisingResult result) {
                    // Listeners get the raw result before the state change below, so
                    // onStartAdvertisingResult runs before onUpdateViewVisibility.
                    dispatchStartAdvertisingResult(result);
                    // 首先先查看是否获得了想要的结果
                    if (result.getStatus().isSuccess()) {
                        dispatchDebugLog("startAdvertising:onResult: SUCCESS");
                        // 设置当前的 顶层 View 的状态
                        dispatchUpdateViewVisibility(STATE_ADVERTISING);
                    } else {
                        dispatchDebugLog("startAdvertising:onResult: FAILURE ");

                        // 已经在 advertising 时不改变状态
                        if (result.getStatus().getStatusCode() == ConnectionsStatusCodes.STATUS_ALREADY_ADVERTISING) {
                            dispatchDebugLog("STATUS_ALREADY_ADVERTISING");
                        } else {
                            dispatchUpdateViewVisibility(STATE_READY);
                        }
                    }
                }
            });
        }
    }

    public void stopAdvertising() {
        dispatchDebugLog("stopAdvertising");
        // Stop advertising if you do not wish to accept other devices into your app.
        Nearby.Connections.stopAdvertising(mGoogleApiClient);
        // State is set to READY without waiting for any result from the stop call.
        dispatchUpdateViewVisibility(STATE_READY);
    }


    /**
     * 目前这台设备是一个 discoverer
     */
    public void startDiscovery() {
        // Uses the 30 s default.
        startDiscovery(TIMEOUT_DISCOVER);
    }

    /**
     * 开始 discover nearby device
     *
     * @param time 应用将要决定 discovery mode 保持多久
     */
    public void startDiscovery(long time) {
        dispatchDebugLog("startDiscovery");

        // Same Wi-Fi short-circuit as startAdvertising: a synthetic failure Status goes to
        // discovery listeners and mState is left unchanged.
        if (!isConnectedToNetwork()) {
            dispatchDebugLog("startDiscovery: not connected to WiFi network.");
            // 这里需要自己手动的去调用所有的回调方法
            dispatchStartDiscoveryResult(new Status(ConnectionsStatusCodes.STATUS_NETWORK_NOT_CONNECTED,
                    "startDiscovery: not connected to WiFi network."));
        } else {
            // stopDiscovery reads the same resource, so both calls name the same service id.
            String serviceId = mContext.getString(R.string.common_service_id);
            // Passing this as discovery listener routes found and lost endpoints to
            // onEndpointFound and onEndpointLost.
            PendingResult<Status> pendingResult =
                    Nearby.Connections.startDiscovery(
                            mGoogleApiClient,
                            serviceId,
                            time,
                            this);

            pendingResult.setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    // Raw status first, then the state change, as in startAdvertising.
                    dispatchStartDiscoveryResult(status);
                    if (status.isSuccess()) {
                        dispatchDebugLog("startDiscovery:onResult: SUCCESS");
                        dispatchUpdateViewVisibility(STATE_DISCOVERING);
                    } else {
                        dispatchDebugLog("startDiscovery:onResult: FAILURE");
                        int statusCode = status.getStatusCode();
                        // Repeating startDiscovery while discovering keeps state DISCOVERING; any
                        // other failure resets to READY.
                        if (statusCode == ConnectionsStatusCodes.STATUS_ALREADY_DISCOVERING) {
                            dispatchDebugLog("STATUS_ALREADY_DISCOVERING");
                        } else {
                            dispatchUpdateViewVisibility(STATE_READY);
                        }
                    }
                }
            });
        }
    }

    public void stopDiscovery() {
        dispatchDebugLog("stopDiscovery");
        String serviceId = mContext.getString(R.string.common_service_id);
        // Found services stay in mAvailableRemoteServices after discovery stops.
        Nearby.Connections.stopDiscovery(mGoogleApiClient, serviceId);
        dispatchUpdateViewVisibility(STATE_READY);
    }

    // =============================================================================================
    // 消息处理

    /**
     * 发送消息给在 connect list 的设备
     *
     * @param remoteClients 需要连接的所有的 connected endpoint ID
     */
    public void sendMessage(List<RemoteClient> remoteClients, String message) {
        // Only endpoint ids are sent; an empty input list is passed through to the library as an
        // empty list.
        List<String> endpointList = Lists.newArrayList();
        // 而我们只需要前面的 endpointId 即可
        for (RemoteClient remoteClient : remoteClients) {
            endpointList.add(remoteClient.getEndpointId());
        }
        dispatchDebugLog("sendMessage:" + endpointList + ":" + message);
        // getBytes uses the platform default charset, the same one onMessageReceived uses with new
        // String, so text round-trips between devices using the same charset.
        Nearby.Connections.sendReliableMessage(mGoogleApiClient, endpointList, message.getBytes());
    }

    /**
     * @param remoteClient 需要连接到的 connected endpoint ID
     */
    public void sendMessage(RemoteClient remoteClient, String message) {
        // 当前客户端的手机endpointId
        String endpointId = remoteClient.getEndpointId();
        dispatchDebugLog("sendMessage:" + endpointId + ":" + message);
        // Single-endpoint form of the reliable send; nothing here checks that the id is in a
        // connected set.
        Nearby.Connections.sendReliableMessage(mGoogleApiClient, endpointId, message.getBytes());
    }

    // =============================================================================================
    // 各种请求操作 nearby api helper

    /**
     * @param remoteClient 连接请求的 endpoint connection
     * @param name         本机在请求中使用的名称
     */
    public void sendConnectionRequest(final RemoteClient remoteClient,
                                      String name) {
        // 客户端发送链接请求给服务端
        String remoteEndpointId = remoteClient.getEndpointId();
        String remoteEndpointName = remoteClient.getEndpointName();
        dispatchDebugLog("sendConnectionRequest:" + remoteEndpointId + ":" + remoteEndpointName);

        // Null when called through the one-argument overload.
        String localEndpointName = name;
        // 请求不附带数据
        final byte[] myPayload = null;
        // Passing this as message listener routes later messages from that endpoint to
        // onMessageReceived.
        Nearby.Connections.sendConnectionRequest(
                mGoogleApiClient, localEndpointName, remoteEndpointId,
                myPayload, new Connections.ConnectionResponseCallback() {
                    // 链接响应回调函数,参数告诉我们当前发的链接结果
                    @Override
                    public void onConnectionResponse(String remoteEndpointId, Status status, byte[] bytes) {
                        // The endpoint id given here is ignored in favour of the captured
                        // remoteClient, so the object the caller passed is the one filed and
                        // dispatched.
                        handleConnectionResponse(remoteClient, status, bytes);
                    }
                }, this
        ).setResultCallback(
                        new ResultCallback<Status>() {
                            // A successful send result does nothing here, since the outcome comes
                            // from onConnectionResponse; a failure, or the 5 s wait running out,
                            // is reported the same way with a null payload.
                            @Override
                            public void onResult(Status status) {
                                // 请求本身失败时,同样作为链接响应处理
                                if (!status.isSuccess()) {
                                    // Request Failed !!!
                                    handleConnectionResponse(remoteClient, status, myPayload);
                                }
                            }
                        },
                        TIMEOUT_CONNECT,
                        TimeUnit.MILLISECONDS);
    }

    /**
     * 发送一个不带名称的链接请求给 service
     */
    public void sendConnectionRequest(RemoteClient remoteClient) {
        // Sends the request with a null local name.
        sendConnectionRequest(remoteClient, null);
    }

    /**
     * Both the response callback and a failed send result arrive here, so listeners get one
     * onConnectionRequestResponse per outcome, on success and on failure.
     */
    private void handleConnectionResponse(RemoteClient remoteClient, Status status, byte[] bytes) {
        // 8003: 已经连接到该端点,同样视为成功
        if (status.isSuccess() || (status.getStatusCode() == ConnectionsStatusCodes.STATUS_ALREADY_CONNECTED_TO_ENDPOINT)) {
            dispatchDebugLog("onConnectionResponse: " + remoteClient.getEndpointId() + " SUCCESS");

            // 当前的客户端链接和他的状态
            if (remoteClient instanceof RemoteService) {
                // Objects built from discovery are RemoteService, so they go to the services set;
                // a plain RemoteClient goes to the clients set.
                RemoteService remoteService = (RemoteService) remoteClient;
                mConnectedRemoteServices.add(remoteService);
            } else {
                mConnectedRemoteClients.add(remoteClient);
            }
        } else {
            dispatchDebugLog("onConnectionResponse: " + remoteClient.getEndpointId() + " FAILURE");
        }
        // 把链接响应从 service 传递过来
        // 在客户端 discoverer 时
        dispatchConnectionRequestResponse(remoteClient, status, bytes);
    }


    // =============================================================================================
    // 基本的链接到 google play api 的 call back 回调

    @Override
    public void onConnected(Bundle bundle) {
        // State is set before dispatchConnected, so a listener reading getNearbyConnectionState
        // inside onConnected already sees READY.
        dispatchDebugLog("onConnected");
        dispatchUpdateViewVisibility(STATE_READY);
        // 将通过 addApi 方法链接到 Google play API 的连接状态发送出去
        dispatchConnected(bundle);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        dispatchDebugLog("onConnectionSuspended: " + cause);
        // Listeners are told of the IDLE state and the cause before reconnect starts; the endpoint
        // sets are not cleared.
        dispatchUpdateViewVisibility(STATE_IDLE);
        // 将通过 addApi 方法链接到 Google play API 的连接状态发送出去,然后重新连接
        dispatchConnectionSuspended(cause);
        mGoogleApiClient.reconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        dispatchDebugLog("onConnectionFailed: " + connectionResult);
        // No retry is made here; listeners receive the ConnectionResult and decide.
        dispatchUpdateViewVisibility(STATE_IDLE);
        // 将通过 addApi 方法链接到 Google play API 的连接状态发送出去
        dispatchConnectionFailed(connectionResult);
    }

    // =============================================================================================
    // 服务端,advertise 回调方法

    // 当advertiser 看到 discoverer 想要连接到本机时的回调方法
    @Override
    public void onConnectionRequest(String remoteEndpointId, String remoteDeviceId, String remoteEndpointName, byte[] connectionRequest) {
        dispatchDebugLog("onConnectionRequest:" + remoteEndpointId + ":" + remoteEndpointName);

        // A fresh RemoteClient is built per request; later lookups find it by endpoint id through
        // the find methods.
        final RemoteClient remoteClient = new RemoteClient(remoteEndpointId, remoteDeviceId,
                remoteEndpointName);
        // The incoming request bytes are sent back in acceptConnectionRequest and passed on to
        // listeners.
        final byte[] payload = connectionRequest;

        // 当前服务端不满负载
        if (mConnectedRemoteClients.size() < MAX_NUMBER_REMOTE_CLIENTS) {
            // 接受添加到 CONNECTED STATE
            Nearby.Connections.acceptConnectionRequest(mGoogleApiClient, remoteEndpointId, payload, this)
                    .setResultCallback(
                            new ResultCallback<Status>() {
                                // The cap counts only mConnectedRemoteClients, and that set grows
                                // only when an accept result succeeds, so requests still waiting
                                // on their accept result are not counted.
                                @Override
                                public void onResult(Status status) {
                                    if (status.isSuccess()) {
                                        // Connection established.
                                        dispatchDebugLog("acceptConnectionRequest: SUCCESS");
                                        // The client is added before listeners are called, so
                                        // getConnectedRemoteClients already includes it inside
                                        // onAcceptConnectionRequestResult.
                                        mConnectedRemoteClients.add(remoteClient);
                                    } else {
                                        // Connection failed.
                                        dispatchDebugLog("acceptConnectionRequest: FAILURE");
                                    }
                                    // Listeners hear the result on both success and failure,
                                    // including the status produced when the 5 s wait runs out.
                                    dispatchAcceptConnectionRequestResult(remoteClient, payload, status);
                                }
                            }, TIMEOUT_CONNECT, TimeUnit.MILLISECONDS);
        } else {
            // 当前服务端满负载了
            Nearby.Connections.rejectConnectionRequest(mGoogleApiClient, remoteEndpointId)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            // Listeners get the reject outcome with the original request bytes;
                            // nothing is added to any set.
                            dispatchRejectConnectionRequestResult(remoteClient, payload, status);
                        }
                    }, TIMEOUT_CONNECT, TimeUnit.MILLISECONDS);
        }
    }

    // 收到已连接端点发来的消息,优先按已连接的服务端查找
    @Override
    public void onMessageReceived(String remoteEndpointId, byte[] payload, boolean isReliable) {
        // The payload is decoded with the default charset for the log and again for each dispatch
        // below.
        dispatchDebugLog("onMessageReceived:" + remoteEndpointId + ":" + new String(payload));
        RemoteClient remoteClient = findConnectedRemoteClient(remoteEndpointId);
        RemoteService remoteService = findConnectedRemoteService(remoteEndpointId);

        // When the same id is in both sets the service match wins, so each message is dispatched
        // once.
        if (remoteService != null) {
            dispatchMessageReceived(remoteService, new String(payload), isReliable);
        } else if (remoteClient != null) {
            dispatchMessageReceived(remoteClient, new String(payload), isReliable);
        } else {
            // Messages from ids in neither set reach no message listener, only the debug log.
            dispatchDebugLog("onMessageReceived:" + remoteEndpointId + ": couldn't find matching client!");
        }
    }

    @Override
    public void onDisconnected(String endpointId) {
        dispatchDebugLog("onEndpointDisconnected:" + endpointId);
        // Both sets are searched because a link may have been made from either side.
        RemoteClient remoteClient = findConnectedRemoteClient(endpointId);
        RemoteService remoteService = findConnectedRemoteService(endpointId);

        // Listeners get the client-set match, which is null when the id is only in the services
        // set or in neither.
        dispatchDisconnected(remoteClient);

        if (remoteService != null) {
            // As in onMessageReceived the service entry takes priority; if the id were in both
            // sets only the service would be removed.
            mConnectedRemoteServices.remove(remoteService);
        } else if (remoteClient != null) {
            mConnectedRemoteClients.remove(remoteClient);
        } else {
            dispatchDebugLog("onEndpointDisconnected:"+endpointId+": couldn't find matching client!");
        }
    }

    // =============================================================================================
    // Discoverer 监听 asv 的回调

    @Override
    public void onEndpointFound(String endpointId, String deviceId, String serviceId, String endpointName) {
        dispatchDebugLog("onEndpointFound:" + endpointId + ":" + endpointName);

        // Listeners are called on each found callback, even when the set already held an equal
        // entry.
        RemoteService remoteService = new RemoteService(endpointId,deviceId,serviceId,endpointName);
        mAvailableRemoteServices.add(remoteService);
        dispatchEndpointFound(remoteService);
    }

    @Override
    public void onEndpointLost(String endpointId) {
        dispatchDebugLog("onEndpointLost:" + endpointId);

        // Lookup ignores case, as in findAvailableRemoteService.
        RemoteService remoteService = findAvailableRemoteService(endpointId);

        if (remoteService != null) {
            mAvailableRemoteServices.remove(remoteService);
            // Listeners are called only for ids that were in the available set.
            dispatchEndpointLost(remoteService);
        } else {
            dispatchDebugLog("onEndpointLost:"+endpointId+": couldn't find matching service!");
        }
    }


    // =============================================================================================
    // Register & Unregister Callbacks & collect all callbacks

    // 其实原理是一样的
    public void registerGoogleApiHelperCallbacks(GoogleApiHelperCallbacks googleApiHelperCallbacks) {
        // Same pattern for every listener kind: add under the set's own lock, remove under it, and
        // snapshot it for dispatch.
        synchronized (mGoogleApiHelperCallbacks) {
            mGoogleApiHelperCallbacks.add(googleApiHelperCallbacks);
        }
    }

    public void unregisterGoogleApiHelperCallbacks(GoogleApiHelperCallbacks googleApiHelperCallbacks) {
        synchronized (mGoogleApiHelperCallbacks) {
            mGoogleApiHelperCallbacks.remove(googleApiHelperCallbacks);
        }
    }

    /**
     * Returns null rather than an empty array when no listener is registered, which is why each
     * dispatch method checks for null.
     */
    private Object[] collectGoogleApiHelperCallbacks() {
        final Object[] googleApiHelperCallbacks;

        synchronized (mGoogleApiHelperCallbacks) {
            if (mGoogleApiHelperCallbacks.size() > 0) {
                // toArray copies under the lock and the caller loops outside it, so a listener
                // that registers or unregisters during its callback affects only the next
                // dispatch.
                googleApiHelperCallbacks = mGoogleApiHelperCallbacks.toArray();
            } else {
                googleApiHelperCallbacks = null;
            }
        }
        return googleApiHelperCallbacks;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
        synchronized (mConnectionCallbacks) {
            mConnectionCallbacks.add(connectionCallbacks);
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
        synchronized (mConnectionCallbacks) {
            mConnectionCallbacks.remove(connectionCallbacks);
        }
    }

    /**
     * Snapshot used by the request-response, accept, reject and disconnect dispatches.
     */
    private Object[] collectConnectionCallbacks() {
        final Object[] connectionCallbacks;

        synchronized (mConnectionCallbacks) {
            if (mConnectionCallbacks.size() > 0) {
                connectionCallbacks = mConnectionCallbacks.toArray();
            } else {
                connectionCallbacks = null;
            }
        }
        return connectionCallbacks;
    }

    public void registerMessageCallbacks(MessageCallbacks messageCallbacks) {
        synchronized (mMessageCallbacks) {
            mMessageCallbacks.add(messageCallbacks);
        }
    }

    public void unregisterMessageCallbacks(MessageCallbacks messageCallbacks) {
        synchronized (mMessageCallbacks) {
            mMessageCallbacks.remove(messageCallbacks);
        }
    }

    /**
     * Snapshot used only by dispatchMessageReceived.
     */
    private Object[] collectMessageCallbacks() {
        final Object[] messageCallbacks;

        synchronized (mMessageCallbacks) {
            if (mMessageCallbacks.size() > 0) {
                messageCallbacks = mMessageCallbacks.toArray();
            } else {
                messageCallbacks = null;
            }
        }
        return messageCallbacks;
    }

    public void registerAdvertisingCallbacks(AdvertisingCallbacks advertisingCallbacks) {
        synchronized (mAdvertisingCallbacks) {
            mAdvertisingCallbacks.add(advertisingCallbacks);
        }
    }

    public void unregisterAdvertisingCallbacks(AdvertisingCallbacks advertisingCallbacks) {
        synchronized (mAdvertisingCallbacks) {
            mAdvertisingCallbacks.remove(advertisingCallbacks);
        }
    }

    /**
     * Snapshot used only by dispatchStartAdvertisingResult.
     */
    private Object[] collectAdvertisingCallbacks() {
        final Object[] advertisingCallbacks;

        synchronized (mAdvertisingCallbacks) {
            if (mAdvertisingCallbacks.size() > 0) {
                advertisingCallbacks = mAdvertisingCallbacks.toArray();
            } else {
                advertisingCallbacks = null;
            }
        }
        return advertisingCallbacks;
    }

    public void registerDiscoveryCallbacks(DiscoveryCallbacks discoveryCallbacks) {
        synchronized (mDiscoveryCallbacks) {
            mDiscoveryCallbacks.add(discoveryCallbacks);
        }
    }

    public void unregisterDiscoveryCallbacks(DiscoveryCallbacks discoveryCallbacks) {
        synchronized (mDiscoveryCallbacks) {
            mDiscoveryCallbacks.remove(discoveryCallbacks);
        }
    }

    /**
     * Snapshot used by the start-discovery result and the found and lost dispatches.
     */
    private Object[] collectDiscoveryCallbacks() {
        final Object[] discoveryCallbacks;

        synchronized (mDiscoveryCallbacks) {
            if (mDiscoveryCallbacks.size() > 0) {
                discoveryCallbacks = mDiscoveryCallbacks.toArray();
            } else {
                discoveryCallbacks = null;
            }
        }
        return discoveryCallbacks;
    }

    // =============================================================================================
    // Dispatch Callbacks

    private void dispatchDebugLog(String message) {
        // 	Sends the given message and tag to the log at the DEBUG level.
        Log.d(TAG, message);

        // 通知所有的订阅或者处理事件的对象
        Object[] googleApiHelperCallbacks = collectGoogleApiHelperCallbacks();
        // Each debug message goes to logcat and to onDebugLog of every helper listener in the
        // snapshot.
        if (googleApiHelperCallbacks != null) {
            for (int i = 0; i < googleApiHelperCallbacks.length; i++) {
                ((GoogleApiHelperCallbacks) googleApiHelperCallbacks[i]).onDebugLog(message);
            }
        }
    }

    private void dispatchUpdateViewVisibility(@NearbyConnectionState int state) {
        // The only write to mState after initialization; it happens before listeners run, so they
        // can read the new state through the getter.
        mState = state;
        Object[] googleApiHelperCallbacks = collectGoogleApiHelperCallbacks();
        if (googleApiHelperCallbacks != null) {
            for (int i = 0; i < googleApiHelperCallbacks.length; i++) {
                ((GoogleApiHelperCallbacks) googleApiHelperCallbacks[i]).onUpdateViewVisibility(state);
            }
        }
    }

    /**
     * Receives both library results and the synthetic no-Wi-Fi result.
     */
    private void dispatchStartAdvertisingResult(
            Connections.StartAdvertisingResult result) {
        Object[] advertisingCallbacks = collectAdvertisingCallbacks();
        if (advertisingCallbacks != null) {
            for (int i = 0; i < advertisingCallbacks.length; i++) {
                ((AdvertisingCallbacks) advertisingCallbacks[i]).onStartAdvertisingResult(result);
            }
        }
    }

    private void dispatchStartDiscoveryResult(Status status) {
        Object[] discoveryCallbacks = collectDiscoveryCallbacks();
        if (discoveryCallbacks != null) {
            for (int i = 0; i < discoveryCallbacks.length; i++) {
                ((DiscoveryCallbacks) discoveryCallbacks[i]).onStartDiscoveryResult(status);
            }
        }
    }


    /**
     * The dispatch takes payload before status, but the callback receives status before payload.
     */
    private void dispatchAcceptConnectionRequestResult(RemoteClient remoteClient, byte[] payload,
                                                       Status status) {
        Object[] connectionCallbacks = collectConnectionCallbacks();
        if (connectionCallbacks != null) {
            for (int i = 0; i < connectionCallbacks.length; i++) {
                ((ConnectionCallbacks) connectionCallbacks[i])
                        .onAcceptConnectionRequestResult(remoteClient, status, payload);
            }
        }
    }

    /**
     * Same argument reordering as the accept dispatch.
     */
    private void dispatchRejectConnectionRequestResult(RemoteClient remoteClient, byte[] payload,
                                                       Status status) {
        Object[] connectionCallbacks = collectConnectionCallbacks();
        if (connectionCallbacks != null) {
            for (int i = 0; i < connectionCallbacks.length; i++) {
                ((ConnectionCallbacks) connectionCallbacks[i])
                        .onRejectConnectionRequestResult(remoteClient, status, payload);
            }
        }
    }

    /**
     * remoteClient may be a RemoteService when the id matched the services set.
     */
    private void dispatchMessageReceived(RemoteClient remoteClient, String message, boolean isReliable) {
        Object[] messageCallbacks = collectMessageCallbacks();
        if (messageCallbacks != null) {
            for (int i = 0; i < messageCallbacks.length; i++) {
                ((MessageCallbacks) messageCallbacks[i])
                        .onMessageReceived(remoteClient, message, isReliable);
            }
        }
    }

    /**
     * remoteClient may be null, as onDisconnected passes the client-set match unchecked.
     */
    private void dispatchDisconnected(RemoteClient remoteClient) {
        Object[] connectionCallbacks = collectConnectionCallbacks();
        if (connectionCallbacks != null) {
            for (int i = 0; i < connectionCallbacks.length; i++) {
                ((ConnectionCallbacks) connectionCallbacks[i]).onEndpointDisconnected(
                        remoteClient);
            }
        }
    }

    /**
     * Handle connection update.
     */
    private void dispatchConnected(Bundle connectionHint) {
        // Runs after mState has been set to READY in onConnected.
        Object[] googleApiHelperCallbacks = collectGoogleApiHelperCallbacks();
        if (googleApiHelperCallbacks != null) {
            for (int i = 0; i < googleApiHelperCallbacks.length; i++) {
                ((GoogleApiHelperCallbacks) googleApiHelperCallbacks[i]).onConnected(connectionHint);
            }
        }
    }

    /**
     * Handle connection update.
     */
    private void dispatchConnectionSuspended(int cause) {
        // Runs after mState has been set to IDLE and before reconnect starts.
        Object[] googleApiHelperCallbacks = collectGoogleApiHelperCallbacks();
        if (googleApiHelperCallbacks != null) {
            for (int i = 0; i < googleApiHelperCallbacks.length; i++) {
                ((GoogleApiHelperCallbacks) googleApiHelperCallbacks[i]).onConnectionSuspended(cause);
            }
        }
    }

    /**
     * Handle connection update.
     */
    private void dispatchConnectionFailed(ConnectionResult connectionResult) {
        // Runs after mState has been set to IDLE; nothing here retries.
        Object[] googleApiHelperCallbacks = collectGoogleApiHelperCallbacks();
        if (googleApiHelperCallbacks != null) {
            for (int i = 0; i < googleApiHelperCallbacks.length; i++) {
                ((GoogleApiHelperCallbacks) googleApiHelperCallbacks[i]).onConnectionFailed(connectionResult);
            }
        }
    }

    /**
     * 更新发现一个新的服务
     */
    private void dispatchEndpointFound(RemoteService remoteService) {
        // Called after the service was added to mAvailableRemoteServices.
        Object[] discoveryCallbacks = collectDiscoveryCallbacks();
        if (discoveryCallbacks != null) {
            for (int i = 0; i < discoveryCallbacks.length; i++) {
                ((DiscoveryCallbacks) discoveryCallbacks[i]).onEndpointFound(remoteService);
            }
        }
    }

    /**
     * 更新失去一个可用的服务
     */
    private void dispatchEndpointLost(RemoteService remoteService) {
        // Called after the service was removed from mAvailableRemoteServices.
        Object[] discoveryCallbacks = collectDiscoveryCallbacks();
        if (discoveryCallbacks != null) {
            for (int i = 0; i < discoveryCallbacks.length; i++) {
                ((DiscoveryCallbacks) discoveryCallbacks[i]).onEndpointLost(remoteService);
            }
        }
    }

    private void dispatchConnectionRequestResponse(RemoteClient remoteClient,
                                                   Status status,
                                                   byte[] bytes) {
        // Reached from handleConnectionResponse for both successful and failed requests.
        Object[] connectionCallbacks = collectConnectionCallbacks();
        if (connectionCallbacks != null) {
            for (int i = 0; i < connectionCallbacks.length; i++) {
                ((ConnectionCallbacks) connectionCallbacks[i])
                        .onConnectionRequestResponse(remoteClient, status, bytes);
            }
        }
    }

    // =============================================================================================
    // Callback Interfaces

    public interface GoogleApiHelperCallbacks {

        /**
         * Receives each message passed to dispatchDebugLog, after it is written to logcat.
         */
        void onDebugLog(String message);

        /**
         * Called on every state write, even when the value does not change, such as READY again
         * after a second stopAdvertising.
         */
        void onUpdateViewVisibility(@NearbyConnectionState int state);

        /**
         * Called once Play Services connects; mState is already READY.
         */
        void onConnected(Bundle connectionHint);

        /**
         * The cause comes straight from Play Services; the helper calls reconnect right after this
         * returns.
         */
        void onConnectionSuspended(int cause);

        /**
         * mState is already IDLE when this runs.
         */
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public interface ConnectionCallbacks {

        /**
         * Bytes are the peer's response payload, or null when the request itself failed or its 5 s
         * wait ran out.
         */
        void onConnectionRequestResponse(RemoteClient remoteClient, Status status,
                                         byte[] connectionRequestResponse);

        /**
         * On success the client is already in the connected set; the bytes are the incoming
         * request payload.
         */
        void onAcceptConnectionRequestResult(RemoteClient remoteClient, Status status,
                                             byte[] connectionRequest);

        /**
         * Called when the cap of connected clients was reached and the request was turned down.
         */
        void onRejectConnectionRequestResult(RemoteClient remoteClient, Status status,
                                             byte[] connectionRequest);

        /**
         * The argument can be null; see onDisconnected.
         */
        void onEndpointDisconnected(RemoteClient remoteClient);
    }

    public interface MessageCallbacks {

        /**
         * The message is already decoded to a String with the default charset.
         */
        void onMessageReceived(RemoteClient remoteClient, String message, boolean isReliable);
    }

    public interface AdvertisingCallbacks {

        /**
         * May carry the synthetic network-not-connected status when Wi-Fi is off.
         */
        void onStartAdvertisingResult(Connections.StartAdvertisingResult result);
    }

    public interface DiscoveryCallbacks {

        /**
         * May be the synthetic network-not-connected status when Wi-Fi is off.
         */
        void onStartDiscoveryResult(Status status);

        /**
         * Called on every found endpoint, including repeats of an id already seen.
         */
        void onEndpointFound(RemoteService remoteService);

        /**
         * Called only for ids that were in the available set.
         */
        void onEndpointLost(RemoteService remoteService);
    }
}
