package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

import net.elvarex.common.dto.Consumables;
import net.elvarex.common.dto.Player;

/**
 * Body of a player update: name, avatar and the consumables as the app holds them.
 */
public class PutPlayer {
    @SerializedName("username")
    public String mUserName;

    @SerializedName("avatar")
    public int mAvatar;

    @SerializedName("avatar_url")
    public String mAvatarUrl;

    @SerializedName("consumables")
    public Consumables mConsumables;

    public PutPlayer(Player player) {
        this.mUserName = player.username;
        this.mAvatar = player.avatar;
        this.mAvatarUrl = player.avatar_url;
        this.mConsumables = player.consumables;
    }
}
