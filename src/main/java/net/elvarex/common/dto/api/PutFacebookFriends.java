package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the friends update: the Facebook ids of the player's Facebook friends.
 */
public class PutFacebookFriends {
    @SerializedName("facebook_ids")
    public List<String> mFacebookIds;

    public PutFacebookFriends(List<String> fbFriends) {
        this.mFacebookIds = fbFriends;
    }
}
