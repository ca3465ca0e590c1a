package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import net.elvarex.common.dto.Player;

/**
 * Body of a purchase paid with coins: the product code, the buyer and, for a playlist, its id.
 */
public class PostPurchase {
    @SerializedName("product")
    public String mProduct;

    @SerializedName("player_id")
    public UUID mPlayerId;

    @SerializedName("playlist_id")
    public String mPlaylistId;

    public PostPurchase(String product, Player player, String playlist_id) {
        this.mProduct = product;
        this.mPlayerId = player.id;
        this.mPlaylistId = playlist_id;
    }
}
