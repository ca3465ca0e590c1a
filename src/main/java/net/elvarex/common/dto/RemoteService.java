package net.elvarex.common.dto;

/**
 * A remote endpoint that advertises an Elvarex service, such as a TV hosting a game.
 */
public class RemoteService extends RemoteClient {
    protected String mServiceId;

    public RemoteService(String endpointId, String deviceId, String serviceId, String endpointName) {
        super(endpointId, deviceId, endpointName);
        this.mServiceId = serviceId;
    }
}
