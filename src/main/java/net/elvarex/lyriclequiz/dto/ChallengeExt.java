/*
 * Wraps a server Challenge so it can pass between Android components as a Parcelable, and answers
 * questions about the current player's role in it. The copy constructor takes a plain Challenge's
 * fields. When no playlist came with it, it looks one up in CurrentPlaylists by the trial's
 * playlist_id and falls back to a placeholder playlist. playerWon, playerIsDefending and
 * playerIsChallenging compare the initiator and defender against the player held by CurrentPlayer.
 */
package net.elvarex.lyriclequiz.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

import net.elvarex.common.dto.Challenge;
import net.elvarex.common.dto.Opponent;
import net.elvarex.common.dto.Playlist;
import net.elvarex.common.dto.Trial;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

public class ChallengeExt extends Challenge implements Parcelable {

    /**
     * Intent extra keys; AchievementDetailFragment puts a ChallengeExt under
     * CHALLENGE_INTENT_EXTRA when starting GameActivity.
     */
    public static final String
        CHALLENGE_INTENT_EXTRA = "challenge",
        CHALLENGE_INTENT_TRIALPAY = "trialpay";

    /**
     * Leaves every field at null; unlike the copy constructor it adds no placeholder playlist.
     */
    public ChallengeExt() { }

    /**
     * Field assignment copies references, so the opponents, trial and playlist objects are shared
     * with the source challenge.
     */
    public ChallengeExt(Challenge source) {
        super();

        this.initiator = source.initiator;
        this.defender = source.defender;
        this.id = source.id;
        this.status = source.status;
        this.initiated = source.initiated;
        this.accepted = source.accepted;
        this.trial = source.trial;
        this.playlist = source.playlist;

        // look up the playlist by the trial's playlist_id when none was supplied
        if(this.playlist == null && CurrentPlaylists.list() != null && trial != null && trial.playlist_id != null) {
            // The loop has no break, so when several playlists share the id the last match is
            // kept.
            for(Playlist possible : CurrentPlaylists.list()) {
                if (possible.id.equals(this.trial.playlist_id)) {
                    this.playlist = possible;
                }
            }
        }

        // if no matching playlist could be found, make a tombstone to prevent a NPE
        if(playlist == null) {
            // Placeholder so later code can read playlist fields without null checks; its id and
            // texts mark it as not a real playlist.
            playlist = new Playlist("fakeid", "unknown",
                    "error retrieving playlist data", null,
                    false, false, false, false,
                    null, null, null, null,
                    null, null, 0, 0, 0, null);
        }
    }

    /**
     * The given player is defending when they are not the initiator.
     */
    private boolean playerIsDefending(UUID playerId) {
        return (initiator != null && !this.initiator.player_id.equals(playerId));
    }

    /**
     * A tie makes initiatorWon false, which flips to true for the defender. So equal scores count as a
     * win for the defender and a loss for the initiator.
     */
    public boolean playerWon() {
        boolean initiatorWon;

        // Strictly greater, so with scores 10 and 10 initiatorWon is false.
        initiatorWon = (initiator.totalScore() > defender.totalScore());

        return (playerIsDefending()) ? !initiatorWon : initiatorWon;
    }

    public boolean playerIsDefending() {
        // With no current player the answer is true, as if the player were defending.
        return (CurrentPlayer.get() != null) ? playerIsDefending(CurrentPlayer.get().id) : true;
    }

    public boolean playerIsChallenging() {
        // True when CurrentPlayer.Challenged is set, or when the defender's scores are null.
        return (CurrentPlayer.Challenged != null || defender.scores == null);
    }


    // Parcelable implementation

    public static final Parcelable.Creator<ChallengeExt> CREATOR
            = new Parcelable.Creator<ChallengeExt>() {
        // Required by Parcelable; delegates to the Parcel constructor.
        public ChallengeExt createFromParcel(Parcel in) {
            return new ChallengeExt(in);
        }

        public ChallengeExt[] newArray(int size) {
            return new ChallengeExt[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        // This order is the parcel format: the Parcel constructor reads id, status, initiated,
        // accepted, initiator, defender, playlist and trial in exactly this order, so any change
        // must be made in both places. id must be set because it is written through toString.
        out.writeString(this.id.toString());
        out.writeString(this.status);
        out.writeString(this.initiated);
        out.writeString(this.accepted);
        out.writeValue(this.initiator);
        out.writeValue(this.defender);
        out.writeValue(this.playlist);
        out.writeValue(this.trial);
    }

    public ChallengeExt(Parcel in) {
        // Rebuilds the UUID from its string form; this path does no playlist lookup, so playlist
        // is whatever was written, possibly null.
        this.id = UUID.fromString(in.readString());
        this.status = in.readString();
        this.initiated = in.readString();
        this.accepted = in.readString();
        // Class loaders let Parcel rebuild the app's own types; each value is cast to the type
        // written in that slot.
        this.initiator = (Opponent) in.readValue(Opponent.class.getClassLoader());
        this.defender = (Opponent) in.readValue(Opponent.class.getClassLoader());
        this.playlist = (Playlist) in.readValue(Playlist.class.getClassLoader());
        this.trial = (Trial) in.readValue(Trial.class.getClassLoader());
    }
}
