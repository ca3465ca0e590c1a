package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a finished game against a bot: the player's total first, then the bot's.
 */
public class PostScores {
    @SerializedName("player_score")
    public int mPlayerScore;

    @SerializedName("bot_score")
    public int mBotScore;

    public PostScores(int playerScore, int botScore) {
        this.mPlayerScore = playerScore;
        this.mBotScore = botScore;
    }
}
