package net.elvarex.lyriclequiz.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.squareup.picasso.Picasso;

import net.elvarex.common.dto.Bot;
import net.elvarex.common.dto.Challenge;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.Avatars;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

/**
 * Holds the views of one challenge row. The views are bound once, and setChallenge refills them,
 * so the same row can be filled with another challenge or cleared with null.
 */
public class ChallengeListViewItem {

    @Bind(R.id.challenge_detail_avatar_icon) ImageView mPlayerIconImg;
    @Bind(R.id.challenge_list_challenger_title) TextView mChallengerLbl;
    @Bind(R.id.challenge_list_playlist_title) TextView mPlaylistTitleLbl;
    @Bind(R.id.challenge_list_date_title) TextView mDateLbl;
    @Bind(R.id.challenge_detail_playlist_icon) ImageView mPlaylistIconImg;

    private ChallengeExt mChallenge;

    public ChallengeListViewItem(View challengeView) {
        // Every annotated view must exist in challengeView, or binding fails here rather than at
        // first use.
        ButterKnife.bind(this, challengeView);
    }

    /**
     * Get challenger icon image
     * @return image
     */
    public ImageView getPlayerIconImg() {
        return mPlayerIconImg;
    }

    /**
     * Set challenger icon image resource id, invalidate view
     * @param resource id
     */
    public void setPlayerIconImageResource(int resource) {
        // After unbind this field is null, so this setter then does nothing instead of throwing.
        if (mPlayerIconImg != null) {
            mPlayerIconImg.setImageResource(resource);
            mPlayerIconImg.invalidate();
        }
    }

    /**
     * Get challengerLbl
     * @return text
     */
    public TextView getChallengerLbl() { return mChallengerLbl; }

    /**
     * set challengerLbl text
     * @param description
     */
    public void setChallengerLblText(String description) {
        if (mChallengerLbl != null) {
            mChallengerLbl.setText(description);
        }
    }

    /**
     * Get playlistTitlelLbl
     * @return Textview
     */
    public TextView getPlaylistTitleLbl() {
        return mPlaylistTitleLbl;
    }

    /**
     * Set playlist title text
     * @param title
     */
    public void setPlaylistTitleLblText(String title) {
        if (mPlaylistTitleLbl != null) {
            mPlaylistTitleLbl.setText(title);
        }
    }

    /**
     * Get dateLbl
     * @return Textview
     */
    public TextView getDateLbl() { return mDateLbl;}

    /**
     * Set dateLbl text
     * @param description
     */
    public void setDateLblText(String description) {
        if (mDateLbl != null) {
            mDateLbl.setText(description);
        }
    }

    /**
     * Get playlist icon image
     * @return icon
     */
    public ImageView getPlaylistIconImg() {
        return mPlaylistIconImg;
    }

    /**
     * Set challenge playlist icon image resource id
     * @param resource id
     */
    public void setPlaylistIconImageResource(int resource) {
        if (mPlaylistIconImg != null) {
            mPlaylistIconImg.setImageResource(resource);
            mPlaylistIconImg.invalidate();
        }
    }

    public Challenge getChallenge() { return mChallenge; }

    /**
     * If challenge is null, clear, otherwise populate
     * @param context context
     * @param challenge dto
     */
    public void setChallenge(@NonNull Context context, @Nullable Challenge challenge) {

        // Make sure context is not null
        Preconditions.checkNotNull(context);
        // A reused row may still wait for the previous challenge's images; they must not land here.
        Picasso.with(context).cancelRequest(mPlayerIconImg);
        Picasso.with(context).cancelRequest(mPlaylistIconImg);

        // if challenge is null, clear all fields
        if (challenge == null) {
            mChallenge = null;
            // Resource id 0 clears the image, so a reused row shows no leftover icon.
            setPlayerIconImageResource(0);
            setChallengerLblText(null);
            setPlaylistTitleLblText(null);
            setDateLblText(null);
            // This dereferences mDateLbl directly, so clearing requires the views to still be
            // bound.
            mDateLbl.setVisibility(View.GONE);
            setPlaylistIconImageResource(0);

        // challenge exists
        } else {
            // convert to ChallengeExt dto
            mChallenge = new ChallengeExt(challenge);
            // Challenge complete => challenge results
            if (mChallenge.status.equalsIgnoreCase(CurrentChallenges.CHALLENGE_COMPLETED)) {
                // Set opponent name (initiator if player is defending, otherwise defender)
                if (mChallenge.playerIsDefending()) {
                    setChallengerLblText(mChallenge.initiator.name);
                } else {
                    setChallengerLblText(mChallenge.defender.name);
                }
                // Set challenge completed date
                if (mChallenge.accepted != null && !mChallenge.accepted.isEmpty()) {
                    setDateLblText(mChallenge.accepted);
                    mDateLbl.setVisibility(View.VISIBLE);
                }
                // set player tied results
                if (mChallenge.initiator.totalScore() == mChallenge.defender.totalScore()) {
                    setPlaylistTitleLblText(context.getString(R.string.challenge_player_tied_you, mChallenge.playlist.title));
                    // set player defeated results
                } else if ((mChallenge.playerIsDefending() && mChallenge.initiator.totalScore() >
                        mChallenge.defender.totalScore()) || (!mChallenge.playerIsDefending() &&
                        mChallenge.initiator.totalScore() < mChallenge.defender.totalScore())) {
                    setPlaylistTitleLblText(context.getString(R.string.challenge_player_defeated_you,
                            mChallenge.playlist.title));
                    // set player beaten results
                } else {
                    setPlaylistTitleLblText(context.getString(R.string.challenge_you_defeated_player, mChallenge.playlist.title));
                }
                // Challenge incomplete => invitation or waiting for results
            } else {
                // if player is defending
                if (mChallenge.playerIsDefending()) {
                    // Set name of challenger
                    setChallengerLblText(mChallenge.initiator.name);
                    // Set title message to challenged
                    setPlaylistTitleLblText(context.getString(R.string.challenge_player_challenged_you, mChallenge.playlist.title));
                } else { // player is challenger
                    // Set name of opponent
                    setChallengerLblText(mChallenge.defender.name);
                    // Set title message to sent invitation
                    setPlaylistTitleLblText(context.getString(R.string.challenge_you_challenged_player, mChallenge.playlist.title));
                }
                // Set challenge date
                if (mChallenge.initiated != null && !mChallenge.initiated.isEmpty()) {
                    setDateLblText(mChallenge.initiated);
                    mDateLbl.setVisibility(View.VISIBLE);
                }
            }

            // Set opponent avatar icon, falling back to bot face
            if (mChallenge.playerIsDefending() && mChallenge.initiator != null) {
                // A remote avatar string takes precedence. botFace is used only when avatar is
                // null.
                if (mChallenge.initiator.avatar != null) {
                    showAvatar(mChallenge.initiator.avatar, context);
                } else {
                    showAvatar(mChallenge.initiator.botFace);
                }
            } else if (!mChallenge.playerIsDefending() && mChallenge.defender != null) {
                if (mChallenge.defender.avatar != null) {
                    showAvatar(mChallenge.defender.avatar, context);
                } else {
                    showAvatar(mChallenge.defender.botFace);
                }
            }


            // Load playlist icon
            if (mChallenge.playlist != null && mChallenge.playlist.icon != null &&
                    mChallenge.playlist.icon.length() > 0) {
                // The placeholder shows until the download finishes. fit() waits until the view
                // has been measured.
                Picasso.with(context).load(mChallenge.playlist.icon)
                        .placeholder(CurrentPlaylists.getRandomPlaylistIcon(context))
                        .fit().centerInside()
                        .into(mPlaylistIconImg);
            } else {
                // Without an icon the row shows the layout's own image, as a new row does.
                setPlaylistIconImageResource(R.drawable.genre_dj);
            }
        }
    }

    private void showAvatar(int avatar) {
        // Bot.validAvatar is applied to the bot's drawable id before it is displayed.
        setPlayerIconImageResource(Bot.validAvatar(avatar));
    }

    private void showAvatar(String avatar, Context context) {
        // Picasso loads asynchronously. A newer request into the same view replaces a pending one;
        // setChallenge cancels it when the view gets no new request.
        Picasso.with(context).load(avatar)
                .placeholder(Avatars.getRandomAvatarIcon(context))
                .fit().centerInside()
                .into(mPlayerIconImg);
    }
}
