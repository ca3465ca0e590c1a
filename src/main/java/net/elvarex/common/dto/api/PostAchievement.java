package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

import net.elvarex.common.dto.Achievement;

/**
 * Body of a score to record as an achievement on a playlist.
 */
public class PostAchievement {
    @SerializedName("playlist_id")
    public String mPlaylistId;

    @SerializedName("best_score")
    public int mBestScore;

    public PostAchievement(Achievement achievement) {
        this.mPlaylistId = achievement.playlist_id;
        this.mBestScore = achievement.best_score;
    }
}
