/*
 * Value object naming a remote client by endpoint name, endpoint id and device id. equals and
 * hashCode both use all three fields through null-safe Guava helpers, so it works as a map key;
 * the protected constructor and fields let subclasses fill the values themselves.
 */
package net.elvarex.common.dto;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

/**
 * Class containing information about a remote Elvarex client.
 */
public class RemoteClient {
    protected String mEndpointName;

    protected String mEndpointId;
    
    protected String mDeviceId;
    
    /**
     * Arguments come in the order endpoint id, device id, endpoint name, which differs from the
     * field and toString order.
     */
    public RemoteClient (String endpointId, String deviceId, String endpointName) {
    	this.mDeviceId = deviceId;
    	this.mEndpointId = endpointId;
    	this.mEndpointName = endpointName;
    }
    
    protected RemoteClient (){
    }
    
    public String getEndpointName() {
        return mEndpointName;
    }

    public String getEndpointId() {
        return mEndpointId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mEndpointName, mEndpointId, mDeviceId);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof lets a subclass instance equal a RemoteClient with the same three values.
        if (obj == null || !(obj instanceof RemoteClient)) {
            return false;
        }
        RemoteClient other = (RemoteClient) obj;
        return Objects.equal(mEndpointName, other.mEndpointName)
                && Objects.equal(mEndpointId, other.mEndpointId)
                && Objects.equal(mDeviceId, other.mDeviceId);
    }

    @Override
    public String toString() {
        // Produces text such as RemoteClient{lounge, ep1, dev7}, using the runtime class's simple
        // name.
        return MoreObjects.toStringHelper(this)
                .addValue(mEndpointName)
                .addValue(mEndpointId)
                .addValue(mDeviceId)
                .toString();
    }

}
