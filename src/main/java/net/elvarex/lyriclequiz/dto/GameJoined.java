package net.elvarex.lyriclequiz.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Whether joining a game succeeded and whether this player is the host.
 */
public class GameJoined {

    /**
     * Gson maps the JSON keys "success" and "host" onto these fields.
     */
    @SerializedName("success")
    public boolean mSuccess;
    @SerializedName("host")
    public boolean mHost = false;

    public GameJoined(boolean success, boolean host)   {
        mSuccess = success;
        mHost = host;
    }
}
