/*
 * Turns a Challenge into a request body: the id, the initiator and the defender pass over as they
 * are, the playlist gives only its id, and the trial's questions are reduced to their ids in trial
 * order.
 */
package net.elvarex.common.dto.api;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.UUID;

import net.elvarex.common.dto.Challenge;
import net.elvarex.common.dto.Opponent;
import net.elvarex.common.dto.Question;

/**
 * Body of a new or completed challenge. The questions travel as ids only; the trial must be set.
 */
public class PostChallenge {
    @SerializedName("id")
    public UUID mId;

    @SerializedName("playlist_id")
    public String mPlaylistId;

    @SerializedName("question_ids")
    public List<String> mQuestionIds;

    @SerializedName("initiator")
    public Opponent mInitiator;

    @SerializedName("defender")
    public Opponent mDefender;

    public PostChallenge(Challenge challenge) {
        this.mId = challenge.id;
        // challenge.playlist, challenge.trial and its question list must all be non-null, or this
        // constructor throws NullPointerException.
        this.mPlaylistId = challenge.playlist.id;
        // Questions q1 and q2 give ["q1","q2"]; no questions give an empty list, not null.
        this.mQuestionIds = Lists.newArrayList();
        for (Question question : challenge.trial.questions) {
            this.mQuestionIds.add(question.id);
        }
        this.mInitiator = challenge.initiator;
        this.mDefender = challenge.defender;
    }
}
