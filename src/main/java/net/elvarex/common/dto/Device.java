/*
 * Binds a device's player id, API token and device id to their JSON keys; @Expose keeps all three
 * when Gson is set to skip unexposed fields.
 */
package net.elvarex.common.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Device {
	@Expose
	@SerializedName("player_id")
	public String anonymousUserId;

	@Expose
	@SerializedName("api_token")
	public String apiToken;

	@Expose
	@SerializedName("device_id")
	public String id;	
}
