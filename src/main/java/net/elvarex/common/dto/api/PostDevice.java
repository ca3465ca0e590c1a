package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the device registration: the device id and its push token.
 */
public class PostDevice {
    @SerializedName("device_id")
    public String mDeviceId;

    @SerializedName("push_id")
    public String mPushId;

    public PostDevice(String deviceId, String pushId) {
        this.mDeviceId = deviceId;
        this.mPushId = pushId;
    }
}
