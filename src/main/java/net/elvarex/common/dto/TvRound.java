package net.elvarex.common.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One round of a TV game as the TV announces it: its number (0 for the first) and the answer
 * choices of its question.
 */
public class TvRound {
    @SerializedName("number")
    public int mNumber;

    @SerializedName("answers")
    public List<Answer> mAnswers;
}
