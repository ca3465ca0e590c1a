/*
 * Shows a challenge as a results header: playlist icon and title, both avatars and scores, the
 * opponent's name, an outcome line and colors taken from the playlist. The constructor binds the
 * views once, and after that setChallenge is the entry point. setChallenge always calls reset
 * first, so each call starts from placeholders with pending image loads cancelled, and then fills
 * in whatever the challenge provides. Remote images load through Picasso, and bundled drawables
 * are used when there is no URL. The getters hand the bound views to other code.
 */
package net.elvarex.lyriclequiz.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.common.base.Preconditions;
import com.squareup.picasso.Picasso;

import net.elvarex.common.dto.Bot;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.Avatars;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

public class GameResultsHeaderView {

    private static final String TAG = GameResultsHeaderView.class.getSimpleName();

    /**
     * Gets the playlist background color in setChallenge; like mVersusLbl, it has no getter.
     */
    @Bind(R.id.game_results_header_container)
    LinearLayout mHeaderContainer;

    @Bind(R.id.game_results_playlist_icon)
    ImageView mPlaylistIcon;

    @Bind(R.id.game_results_playlist_title)
    TextView mPlaylistTitle;

    @Bind(R.id.game_results_outcome_title)
    TextView mResultOutcome;

    @Bind(R.id.game_results_player_avatar)
    ImageView mPlayerAvatar;

    @Bind(R.id.game_results_player_name)
    TextView mPlayerName;

    @Bind(R.id.game_results_player_score)
    TextView mPlayerScore;

    @Bind(R.id.game_results_opponent_avatar)
    ImageView mOpponentAvatar;

    @Bind(R.id.game_results_opponent_name)
    TextView mOpponentName;

    @Bind(R.id.game_results_opponent_score)
    TextView mOpponentScore;

    /**
     * When its background is a GradientDrawable, setChallenge redraws that drawable's stroke in
     * the faded text color.
     */
    @Bind(R.id.game_results_versus)
    TextView mVersusLbl;

    public GameResultsHeaderView(View rootView) {
        // Fills the @Bind fields through the matching ViewBinder; every id must be present in
        // rootView or construction fails.
        ButterKnife.bind(this, rootView);
    }

    public ImageView getPlaylistIcon() {
        return mPlaylistIcon;
    }

    public TextView getPlaylistTitle() {
        return mPlaylistTitle;
    }

    public TextView getResultOutcome() {
        return mResultOutcome;
    }

    public ImageView getPlayerAvatar() {
        return mPlayerAvatar;
    }

    public TextView getPlayerName() {
        return mPlayerName;
    }

    public TextView getPlayerScore() {
        return mPlayerScore;
    }

    public ImageView getOpponentAvatar() {
        return mOpponentAvatar;
    }

    public TextView getOpponentName() {
        return mOpponentName;
    }

    public TextView getOpponentScore() {
        return mOpponentScore;
    }

    /**
     * Returns the header to a neutral state with random placeholder icons and empty texts. The
     * player name is not touched. Pending image loads of an earlier challenge are cancelled.
     */
    public void reset(@NonNull final Context context) {
        Preconditions.checkNotNull(context);

        // Cancelling first stops a Picasso request still running for an earlier challenge from
        // landing in these views after the placeholders below are set.
        Picasso.with(context).cancelRequest(mPlaylistIcon);
        Picasso.with(context).cancelRequest(mPlayerAvatar);
        Picasso.with(context).cancelRequest(mOpponentAvatar);
        // Each reset draws new random placeholders, so the icons can change from one call to the
        // next.
        mPlaylistIcon.setImageDrawable(CurrentPlaylists.getRandomPlaylistIcon(context));
        mPlaylistTitle.setText(null);
        mResultOutcome.setText(null);
        mPlayerAvatar.setImageDrawable(Avatars.getRandomAvatarIcon(context));
        mPlayerScore.setText(null);
        mOpponentAvatar.setImageDrawable(Avatars.getRandomAvatarIcon(context));
        mOpponentName.setText(null);
        mOpponentScore.setText(null);
    }

    public void setChallenge(@NonNull final Context context, @Nullable ChallengeExt challenge) {
        Preconditions.checkNotNull(context);
        // Because everything is cleared here, a null challenge leaves the header in its reset
        // state, and anything the challenge lacks, such as a playlist or title, shows a
        // placeholder rather than a value from an earlier challenge.
        reset(context);

        if (challenge != null) {
            // playlist
            if (challenge.playlist != null) {
                // A null or empty icon string skips the load and keeps reset's placeholder; the
                // placeholder passed to Picasso is a second random pick, shown while the download
                // runs.
                if (challenge.playlist.icon != null && challenge.playlist.icon.length() > 0) {
                    Picasso.with(context).load(challenge.playlist.icon)
                            .placeholder(CurrentPlaylists.getRandomPlaylistIcon(context))
                            .fit().centerInside().into(mPlaylistIcon);
                }
                if (challenge.playlist.title != null) {
                    mPlaylistTitle.setText(challenge.playlist.title);
                }
            }

            // player
            if (CurrentPlayer.get().avatar_url != null) {
                // A non-null avatar_url is used in preference to the numeric avatar. The player's
                // own picture comes from CurrentPlayer, not from the challenge.
                loadPlayerImage(context, CurrentPlayer.get().avatar_url);
            } else {
                loadPlayerImage(CurrentPlayer.get().avatar);
            }

            // When the player defends, the initiator is the opponent and the defender's total is
            // the player's score; the else branch mirrors this with the roles swapped.
            if (challenge.playerIsDefending()) {

                // set opponent
                mOpponentName.setText(challenge.initiator.name);
                mPlayerScore.setText(Integer.toString(challenge.defender.totalScore()));
                if (challenge.playerIsChallenging()) {
                    // While playerIsChallenging() is true, a waiting text takes the place of the
                    // opponent's number.
                    mOpponentScore.setText(R.string.challenge_waiting_question);
                } else {
                    mOpponentScore.setText(Integer.toString(challenge.initiator.totalScore()));
                }
                // A non-null avatar string is loaded as an image URL; otherwise the numeric
                // botFace is drawn from resources.
                if (challenge.initiator.avatar != null) {
                    loadOpponentImage(context, challenge.initiator.avatar);
                } else {
                    loadOpponentImage(challenge.initiator.botFace);
                }

            } else {

                // opponent
                mOpponentName.setText(challenge.defender.name);
                mPlayerScore.setText(Integer.toString(challenge.initiator.totalScore()));
                if (challenge.playerIsChallenging()) {
                    mOpponentScore.setText(R.string.challenge_waiting_question);
                } else {
                    mOpponentScore.setText(Integer.toString(challenge.defender.totalScore()));
                }
                if (challenge.defender.avatar != null) {
                    loadOpponentImage(context, challenge.defender.avatar);
                } else {
                    loadOpponentImage(challenge.defender.botFace);
                }
            }

            // winner/loser
            if (challenge.playerIsChallenging()) {
                // The waiting text takes priority; after that the totals decide. With initiator
                // 120 and defender 90, a defending player lost and a non-defending player won, and
                // equal totals read as a tie for either side.
                mResultOutcome.setText(R.string.challenge_waiting_for_score);
            } else if (challenge.initiator.totalScore() == challenge.defender.totalScore()) {
                mResultOutcome.setText(R.string.you_tied);
            } else if ((challenge.playerIsDefending() && challenge.initiator.totalScore() > challenge.defender.totalScore())
                    || !challenge.playerIsDefending() && challenge.initiator.totalScore() < challenge.defender.totalScore()) {

                mResultOutcome.setText(R.string.you_lost);
            } else {
                mResultOutcome.setText(R.string.you_won);
            }

            // colors
            try {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, and
                // the catch below logs it. It also skips every color step after the failing parse,
                // so a bad background color leaves the text colors unset as well.
                if (challenge.playlist != null && challenge.playlist.background_color != null && challenge.playlist.background_color.length() > 0) {
                    mHeaderContainer.setBackgroundColor(Color.parseColor(challenge.playlist.background_color));
                }
                if (challenge.playlist != null && challenge.playlist.text_color != null && challenge.playlist.text_color.length() > 0) {
                    int txt1Color = Color.parseColor(challenge.playlist.text_color);
                    // The mask keeps the RGB bits and ANDs the alpha byte with 0xAA, so an opaque
                    // 0xFF336699 becomes 0xAA336699, a fainter version for the secondary labels.
                    int txt2Color = txt1Color & 0xAAFFFFFF;
                    mPlaylistTitle.setTextColor(txt2Color);
                    mResultOutcome.setTextColor(txt1Color);
                    mPlayerScore.setTextColor(txt1Color);
                    mOpponentScore.setTextColor(txt1Color);
                    mPlayerName.setTextColor(txt2Color);
                    mOpponentName.setTextColor(txt2Color);
                    mVersusLbl.setTextColor(txt2Color);
                    // mutate() gives this view its own drawable state, so changing the stroke does
                    // not change other views that share the same background resource.
                    Drawable vsBg = mVersusLbl.getBackground().mutate();
                    if (vsBg instanceof GradientDrawable) {
                        GradientDrawable vsGd = (GradientDrawable) vsBg;
                        vsGd.setStroke(context.getResources().getDimensionPixelSize(R.dimen.interstitial_tip_box_border), txt2Color);
                        vsGd.invalidateSelf();
                    }
                }
            } catch (IllegalArgumentException ex) {
                // The parses that can throw only run inside the playlist != null checks, so
                // challenge.playlist is not null here.
                Log.w(TAG, "loadIntentGameResults: unparseable color in playlist" + challenge.playlist.title);
            }

        }
    }

    /**
     * The number goes through Bot.validAvatar and the result is used as a drawable resource id.
     * The bitmap is cleared first, and reset has already cancelled any Picasso load into this
     * view.
     */
    private void loadPlayerImage(int avatar) {
        int validAvatar = Bot.validAvatar(avatar);

        mPlayerAvatar.setImageBitmap(null);
        mPlayerAvatar.setImageResource(validAvatar);
    }

    private void loadOpponentImage(int avatar) {
        int validAvatar = Bot.validAvatar(avatar);

        mOpponentAvatar.setImageBitmap(null);
        mOpponentAvatar.setImageResource(validAvatar);
    }

    /**
     * Used when the opponent has an avatar URL; fit() makes Picasso wait until the view is
     * measured and scale the image to its size, and a random avatar shows meanwhile.
     */
    private void loadOpponentImage(@NonNull final Context context, @NonNull String avatar) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(avatar);

        Picasso.with(context).load(avatar)
                .placeholder(Avatars.getRandomAvatarIcon(context))
                .fit().centerInside().into(mOpponentAvatar);
    }

    /**
     * Unlike the opponent's image, this one uses the fixed avatar_1 drawable as its placeholder
     * instead of a random one.
     */
    private void loadPlayerImage(@NonNull final Context context, @NonNull String avatar) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(avatar);

        Picasso.with(context).load(avatar)
                .placeholder(R.drawable.avatar_1)
                .fit().centerInside().into(mPlayerAvatar);
    }

}
