package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new player: the id the app chose, the name and the avatar.
 */
public class PostCreatePlayer {
    @SerializedName("id")
    public String mUserId;

    @SerializedName("username")
    public String mUserName;

    @SerializedName("avatar")
    public int mAvatar;

    @SerializedName("avatar_url")
    public String mAvatarUrl;

    public PostCreatePlayer(String userId, String userName, int avatar, String avatar_url) {
        this.mUserId = userId;
        this.mUserName = userName;
        this.mAvatar = avatar;
        this.mAvatarUrl = avatar_url;
    }
}
