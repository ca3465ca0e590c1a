package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

import net.elvarex.common.dto.Question;

/**
 * Message to the TV with one question of the game.
 */
public class PostQuestion {
    @SerializedName("question")
    public Question mQuestion;

    public PostQuestion(Question question) {
        this.mQuestion = question;
    }
}
