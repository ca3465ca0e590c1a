/*
 * Shows one challenge between the player and an opponent. The screen holds the playlist header
 * with its icon, text and colours, the player's achievement for that playlist, the opponent's
 * avatar, name and score, and a result or invitation line. onCreate resolves the challenge from
 * the cache by item id. onCreateView fills the views from it and picks which buttons stay visible.
 * Those buttons either start GameActivity with the challenge or cancel it through ApiProvider; a
 * successful cancel updates the cache and, after a delay, returns to the challenges section of
 * MainActivity.
 */
package net.elvarex.lyriclequiz.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Bot;
import net.elvarex.common.dto.Challenge;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.Avatars;
import net.elvarex.lyriclequiz.helpers.StringHelper;
import net.elvarex.lyriclequiz.module.CurrentAchievements;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;
import net.elvarex.lyriclequiz.view.PlaylistDetailAchievementView;
import net.elvarex.lyriclequiz.view.PlaylistDetailHeaderView;

/**
 * A fragment representing a single Challenge detail screen.
 */
public class ChallengeDetailFragment extends AbstractDetailFragment {

    private static final String TAG = ChallengeDetailFragment.class.getSimpleName();

    /**
     * Helper wrappers over the two bound containers, rebuilt in every onCreateView because each
     * inflation produces new containers.
     */
    PlaylistDetailHeaderView mPlaylistDetailHeaderView;
    PlaylistDetailAchievementView mPlaylistDetailAchievementView;

    @Bind(R.id.playlist_header_container)
    View mPlaylistHeaderContainer;

    @Bind(R.id.playlist_achievement_container)
    View mPlaylistAchievementContainer;

    @Bind(R.id.challenge_opponent_avatar)
    ImageView mOpponentAvatar;

    @Bind(R.id.challenge_opponent_name)
    TextView mOpponentName;

    @Bind(R.id.challenge_player_playlist)
    TextView mChallengePlaylistLbl;

    @Bind(R.id.challenge_opponent_score)
    TextView mOpponentScore;

    @Bind(R.id.challenge_cancel)
    Button mChallengeCancelBtn;

    @Bind(R.id.challenge_accept)
    Button mChallengeAcceptBtn;

    /**
     * Stays null when no item id was given or its challenge is not cached; onCreateView then leaves
     * the views unfilled and hides both buttons, so the click handlers do not run.
     */
    private ChallengeExt mChallenge;

    /**
     * Runs the delayed return to MainActivity after a cancel; cancelled in onDestroy.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks that no item was chosen. A challenge no longer cached (cancelled here just
        // before a rotation) leaves mChallenge null too.
        Challenge challenge = mItemId != -1 ? CurrentChallenges.getByHash((int) mItemId) : null;
        if (challenge != null) {
            // Wrapped in ChallengeExt, which provides playerIsDefending and is the object passed
            // as an extra to GameActivity.
            mChallenge = new ChallengeExt(challenge);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_challenge_detail, container, false);
        // Binding comes before the helper views are built, because they take the bound containers.
        ButterKnife.bind(this, rootView);

        mPlaylistDetailHeaderView = new PlaylistDetailHeaderView(mPlaylistHeaderContainer);
        mPlaylistDetailAchievementView = new PlaylistDetailAchievementView(mPlaylistAchievementContainer);

        if (mChallenge != null && mChallenge.playlist != null) {

            // A missing or empty icon URL skips Picasso entirely, so no placeholder is loaded
            // either and the icon view keeps what the layout gives it.
            if (mChallenge.playlist.icon != null && mChallenge.playlist.icon.length() > 0) {
                // The placeholder comes from CurrentPlaylists.getRandomPlaylistIcon until the
                // download lands; fit with centerInside scales the image to the view's bounds
                // without cropping.
                Picasso.with(getActivity()).load(mChallenge.playlist.icon)
                    .placeholder(CurrentPlaylists.getRandomPlaylistIcon(getActivity()))
                        .fit()
                        .centerInside()
                        .into(mPlaylistDetailHeaderView.getPlaylistIconImg());
            }

            mPlaylistDetailHeaderView.getPlaylistTitleLbl().setText(mChallenge.playlist.title);
            mPlaylistDetailHeaderView.getPlaylistDescriptionLbl().setText(mChallenge.playlist.description);

            // Set the achievement icon and details
            Achievement achievement = CurrentAchievements.get(mChallenge.playlist.id);
            // A playlist with no cached achievement, or one without a level, keeps the achievement
            // row's layout defaults.
            if (achievement != null && achievement.level != null) {

                mPlaylistDetailAchievementView.getAchievementIconImg()
                .setImageResource(CurrentAchievements.getDiscIcon(achievement.level));

                mPlaylistDetailAchievementView.getAchievementDescriptionLbl()
                .setText(getString(R.string.playlist_detail_achievement,
                        StringHelper.capitalize(achievement.level)));
            }

            // The opponent is the initiator when the player defends and the defender otherwise; an
            // avatar URL takes precedence over the bundled bot face.
            if (mChallenge.playerIsDefending() && mChallenge.initiator != null) {

                if (mChallenge.initiator.avatar != null) {
                    showAvatar(mChallenge.initiator.avatar, getActivity());
                } else {
                    showAvatar(mChallenge.initiator.botFace);
                }

            } else if (!mChallenge.playerIsDefending() && mChallenge.defender != null) {

                if (mChallenge.defender.avatar != null) {
                    showAvatar(mChallenge.defender.avatar, getActivity());
                } else {
                    showAvatar(mChallenge.defender.botFace);
                }
            }

            // Status is compared against the completed constant ignoring case; any other value
            // takes the invitation branch below.
            if (mChallenge.status.equalsIgnoreCase(CurrentChallenges.CHALLENGE_COMPLETED)) {

                if (mChallenge.playerIsDefending()) {
                    mOpponentName.setText(mChallenge.initiator.name);
                    // final_score takes the player's total first and the opponent's second, which
                    // is why the argument order flips with the player's role.
                    mOpponentScore.setText(getString(R.string.final_score,
                            mChallenge.defender.totalScore(),
                            mChallenge.initiator.totalScore()));

                } else {
                    mOpponentName.setText(mChallenge.defender.name);
                    mOpponentScore.setText(getString(R.string.final_score,
                            mChallenge.initiator.totalScore(),
                            mChallenge.defender.totalScore()));
                }

                // A tie is checked first. For example, with the player defending, initiator 12 and
                // defender 9 give the defeated-you line; with the player initiating, the same
                // totals fall through to the you-defeated line.
                if (mChallenge.initiator.totalScore() == mChallenge.defender.totalScore()) {
                    mChallengePlaylistLbl.setText(getString(R.string.challenge_player_tied_you, mChallenge.playlist.title));

                } else if ((mChallenge.playerIsDefending() && mChallenge.initiator.totalScore() > mChallenge.defender.totalScore())
                                || (!mChallenge.playerIsDefending() && mChallenge.initiator.totalScore() < mChallenge.defender.totalScore())) {
                    // player is defending and initiator has higher score than this player
                    // or
                    // player is not defending and initiator has lower score than this player
                    mChallengePlaylistLbl.setText(getString(R.string.challenge_player_defeated_you, mChallenge.playlist.title));

                } else {
                    mChallengePlaylistLbl.setText(getString(R.string.challenge_you_defeated_player, mChallenge.playlist.title));
                }

                // A finished challenge can be neither accepted nor cancelled.
                mChallengeAcceptBtn.setVisibility(View.GONE);
                mChallengeCancelBtn.setVisibility(View.GONE);

            } else {

                // In both roles, the initiator's total is shown as the score to beat.
                mOpponentScore.setText(getString(R.string.score_to_beat, mChallenge.initiator.totalScore()));

                if (mChallenge.playerIsDefending()) {
                    mOpponentName.setText(mChallenge.initiator.name);
                    mChallengePlaylistLbl.setText(getString(R.string.challenge_player_challenged_you, mChallenge.playlist.title));
                    // The defender can only accept the invitation.
                    mChallengeCancelBtn.setVisibility(View.GONE);

                } else {
                    mOpponentName.setText(mChallenge.defender.name);
                    mChallengePlaylistLbl.setText(getString(R.string.challenge_you_challenged_player, mChallenge.playlist.title));
                    // The initiator can only cancel while waiting for the opponent.
                    mChallengeAcceptBtn.setVisibility(View.GONE);
                }
            }

            /*
             * Paint the layout with the playlist's colors
             * in case of error log the problem and move on
             */
            try {
                // Color.parseColor throws IllegalArgumentException on a string it cannot read, and
                // the catch then skips any colour steps not yet applied while the rest of the
                // screen stays filled.
                if (mChallenge.playlist.background_color != null
                        && mChallenge.playlist.background_color.length() > 0) {
                    mPlaylistHeaderContainer.setBackgroundColor(Color.parseColor(mChallenge.playlist.background_color));
                }
                if (mChallenge.playlist.text_color != null
                        && mChallenge.playlist.text_color.length() > 0) {
                    int txt1Color = Color.parseColor(mChallenge.playlist.text_color);
                    // Keeps the red, green and blue bits and ANDs the alpha byte with 0xAA, so an
                    // opaque 0xFF alpha becomes 0xAA (170 of 255) and a half-transparent 0x80
                    // stays 0x80, dimming the description relative to the title.
                    int txt2Color = txt1Color & 0xAAFFFFFF;

                    mPlaylistDetailHeaderView.getPlaylistTitleLbl().setTextColor(txt1Color);
                    mPlaylistDetailHeaderView.getPlaylistDescriptionLbl().setTextColor(txt2Color);
                }

            } catch (IllegalArgumentException e) {
                // Logs and moves on, so a bad colour string leaves the remaining header colours at
                // their layout values.
                Log.w(TAG, "onCreateView: unparseable color in playlist" + mChallenge.playlist.title);
            }

        } else {
            // Without a challenge and its playlist there is nothing to accept or cancel.
            mChallengeAcceptBtn.setVisibility(View.GONE);
            mChallengeCancelBtn.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable on this handler, which here is only the
        // delayed intent from goSlow.
        mHandler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.challenge_accept)
    void onPlayNowButtonClick() {
        Toast.makeText(getActivity(), "Fetching " + mChallenge.playlist.title,
                Toast.LENGTH_SHORT).show();

        Intent game = new Intent(getActivity(), GameActivity.class);
        // GameActivity reads the challenge back from the CHALLENGE_INTENT_EXTRA key.
        game.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, mChallenge);
        startActivity(game);
    }

    @OnClick(R.id.challenge_cancel)
    void onCancelButtonClick() {
        // The request carries mChallenge. Only on success is the challenge removed from the cache
        // by id and the cache updated through the activity; a failure leaves it in place.
        ApiProvider.cancelChallenge(getActivity(),
                new Response.Listener<JsonObject>() {

                    @Override
                    public void onResponse(JsonObject response) {

                        CurrentChallenges.kill(mChallenge.id);
                        CurrentChallenges.update(getActivity());
                        Toast.makeText(getActivity(),
                                net.elvarex.lyriclequiz.R.string.toast_challenge_cancelled,
                                Toast.LENGTH_SHORT).show();
                        // The cancel toast shows on this screen for the two-second delay before
                        // the challenges section opens.
                        goSlow(MainActivity.SECTION_CHALLENGES);
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The challenge stays cached and the screen stays open, so the cancel can
                        // be tried again.
                        Toast.makeText(getActivity(),
                                net.elvarex.lyriclequiz.R.string.error_cancelling_challenge,
                                Toast.LENGTH_SHORT).show();
                    }

                }, mChallenge);
    }

    /**
     * After 2000 ms this opens MainActivity with the drawer position under
     * "selected_navigation_drawer_position". FLAG_ACTIVITY_CLEAR_TOP finishes any activities above
     * an existing MainActivity in the task. It does not fire once this fragment is destroyed
     * (the screen was left or rotated), since getActivity() is used.
     */
    private void goSlow(final int dest) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // Built when the runnable fires, not when it is posted, so getActivity() is read
                // at that moment.
                Intent homeScreen = new Intent(getActivity(), MainActivity.class);

                Bundle position = new Bundle();
                position.putInt(MainActivity.ARG_SELECTED_POSITION, dest);
                homeScreen.putExtras(position);
                homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeScreen);
            }
        }, 2000);

    }

    /**
     * Shows a bundled bot face; the bot's drawable id goes through Bot.validAvatar before
     * being used as a resource.
     */
    private void showAvatar(int avatar) {
        mOpponentAvatar.setImageResource(Bot.validAvatar(avatar));
    }

    /**
     * Loads the avatar URL, showing a placeholder from Avatars.getRandomAvatarIcon until the image
     * arrives, scaled to fit without cropping.
     */
    private void showAvatar(String avatar, Context context) {
        Picasso.with(context)
                .load(avatar)
                .placeholder(Avatars.getRandomAvatarIcon(context))
                .fit()
                .centerInside()
                .into(mOpponentAvatar);

    }
}
