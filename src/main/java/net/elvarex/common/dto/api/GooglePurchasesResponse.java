package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

import net.elvarex.common.dto.Player;

/**
 * Answer to a Google purchase consumption: the player with the coins added.
 */
public class GooglePurchasesResponse {
    @SerializedName("player")
    public Player mPlayer;
}
