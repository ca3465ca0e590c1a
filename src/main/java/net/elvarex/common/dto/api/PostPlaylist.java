package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

import net.elvarex.common.dto.Playlist;

/**
 * Message to the TV with the playlist the host picked.
 */
public class PostPlaylist {
    @SerializedName("playlist")
    public Playlist mPlaylist;

    public PostPlaylist(Playlist playlist) {
        this.mPlaylist = playlist;
    }
}
