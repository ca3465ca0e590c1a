/*
 * Shows one playlist and lets the player start a solo game, start or cancel a challenge, or buy
 * the playlist with coins. onCreate looks the playlist up in the shared CurrentPlaylists cache,
 * keyed by mItemId. setupUI then shows the unlock group, the play group or the challenge group,
 * depending on whether the playlist is unlocked and whether CurrentPlayer.Challenged is set. When
 * the cache does not have the playlist yet, setupUI posts a delayed retry on mHandler, and
 * onDestroyView cancels it. The click handlers build a ChallengeExt and launch GameActivity, or
 * post a purchase that updates the cache and calls setupUI again.
 */
package net.elvarex.lyriclequiz.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Playlist;
import net.elvarex.common.dto.PurchaseResponse;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.GooglePlayHelper;
import net.elvarex.lyriclequiz.helpers.StringHelper;
import net.elvarex.lyriclequiz.module.CurrentAchievements;
import net.elvarex.lyriclequiz.module.CurrentFriends;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;
import net.elvarex.lyriclequiz.view.PlaylistDetailAchievementView;
import net.elvarex.lyriclequiz.view.PlaylistDetailHeaderView;

public class PlaylistDetailFragment extends AbstractDetailFragment {

    private static final String TAG = PlaylistDetailFragment.class.getSimpleName();

    /**
     * Null until the cache returns the playlist for mItemId. It is filled either in onCreate or
     * later by the delayed retry in setupUI.
     */
    private Playlist mPlaylist;

    @Bind(R.id.playlist_header_container)
    View mPlaylistHeaderContainer;

    @Bind(R.id.playlist_achievement_container)
    View mPlaylistAchievementContainer;

    /**
     * Both wrappers are built in onCreateView from the bound containers, so they are only valid
     * after ButterKnife.bind has run.
     */
    PlaylistDetailHeaderView mPlaylistDetailHeaderView;
    PlaylistDetailAchievementView mPlaylistDetailAchievementView;

    @Bind(R.id.playlist_detail_featuring)
    View mFeaturingGroup;
    @Bind(R.id.playlist_featuring_textview)
    TextView mFeaturingTxt;

    @Bind(R.id.playlist_detail_buttons_group)
    View mPlayButtonsGroup;
    @Bind(R.id.playlist_detail_challenge_button)
    Button mChallengeBtn;
    @Bind(R.id.playlist_detail_play_button)
    Button mPlayNowBtn;
    @Bind(R.id.playlist_detail_challenge_group)
    View mChallengeButtonsGroup;
    @Bind(R.id.playlist_cancel_challenge_button)
    Button mCancelChallengeBtn;
    @Bind(R.id.playlist_play_challenge_button)
    Button mPlayChallengeBtn;

    @Bind(R.id.playlist_detail_unlock_group)
    View mUnlockGroup;
    @Bind(R.id.playlist_detail_unlock_text)
    TextView mPlaylistPriceTxt;
    @Bind(R.id.playlist_detail_unlock_button)
    Button mUnlockButton;

    /**
     * Runs the retries of a playlist not loaded yet; they are cancelled when the view is destroyed.
     */
    private final Handler mHandler = new Handler();

    /**
     * Runs on every return to the fragment and passes false to CurrentPlaylists.touch. The
     * purchase success path passes true instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        CurrentPlaylists.touch(this.getActivity(), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no item id was supplied. The id is narrowed to int because getByHash takes an
        // int key.
        if (mItemId != -1) {
            mPlaylist = CurrentPlaylists.getByHash((int) mItemId);
        }
    }

    /**
     * The layout is inflated with attachToRoot false because the fragment manager attaches the
     * returned root itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_playlist_detail, container, false);
        // Binding must come before the header and achievement wrappers are created, because they
        // take the bound container views.
        ButterKnife.bind(this, rootView);
        mPlaylistDetailHeaderView = new PlaylistDetailHeaderView(mPlaylistHeaderContainer);
        mPlaylistDetailAchievementView = new PlaylistDetailAchievementView(mPlaylistAchievementContainer);
        setupUI();
        return rootView;
    }

    /**
     * Passing null removes every pending callback and message. This stops a queued retry from
     * calling setupUI on views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each call refreshes every part of the screen from mPlaylist, so it can be called again after
     * a purchase or a retry.
     */
    private void setupUI() {
        if (mPlaylist == null) {
            if (mItemId != -1) {
                // Playlists may not be loaded yet; refresh and retry shortly
                CurrentPlaylists.touch(this.getActivity(), false);
                // If the playlist is still missing after 1000 ms, the rerun posts another retry.
                // It keeps retrying every second while mPlaylist is null and mItemId is not -1,
                // until the view is destroyed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPlaylist = CurrentPlaylists.getByHash((int) mItemId);
                        setupUI();
                    }
                }, 1000L);
            }
        } else {

            // Without an icon URL, no Picasso request is made and the image view keeps whatever
            // the layout gives it.
            if (mPlaylist.icon != null && mPlaylist.icon.length() > 0) {
                Picasso.with(getActivity()).load(mPlaylist.icon)
                        .placeholder(CurrentPlaylists.getRandomPlaylistIcon(getActivity()))
                        .fit()
                        .centerInside()
                        .into(mPlaylistDetailHeaderView.getPlaylistIconImg());
            }

            mPlaylistDetailHeaderView.getPlaylistTitleLbl().setText(mPlaylist.title);
            mPlaylistDetailHeaderView.getPlaylistDescriptionLbl().setText(mPlaylist.description);

            if (mPlaylist.longdesc != null && !mPlaylist.longdesc.isEmpty()) {
                mFeaturingGroup.setVisibility(View.VISIBLE);
                mFeaturingTxt.setText(mPlaylist.longdesc);
            } else {
                // INVISIBLE, rather than GONE, keeps the featuring area's space in the layout, so
                // the views below it do not move up.
                mFeaturingGroup.setVisibility(View.INVISIBLE);
            }

            // Any one of the three flags unlocks the playlist. For example, free=false,
            // purchased=false and sponsored=true still counts as unlocked.
            Boolean bUnlocked = mPlaylist.free || mPlaylist.purchased || mPlaylist.sponsored;
            if (!bUnlocked) {
                mUnlockGroup.setVisibility(View.VISIBLE);

                mPlayButtonsGroup.setVisibility(View.GONE);
                mChallengeButtonsGroup.setVisibility(View.GONE);

                mPlaylistDetailAchievementView.getAchievementIconImg().setImageResource(R.drawable.ic_lock_black_48dp);
                mPlaylistDetailAchievementView.getAchievementDescriptionLbl().setText(getString(R.string.playlist_currently_locked));

                // Both strings format the same coin_cost. StringHelper.makeSectionOfTextBold then
                // bolds the price text where it appears inside the description.
                String priceDesc = getString(R.string.unlock_playlist_100_coins, mPlaylist.coin_cost);
                String priceCoins = getString(R.string.playlist_price, mPlaylist.coin_cost);
                mPlaylistPriceTxt.setText(StringHelper.makeSectionOfTextBold(priceDesc, priceCoins));
            } else {
                mUnlockGroup.setVisibility(View.GONE);

                // A non-null Challenged means a challenge opponent is already chosen, so the
                // challenge buttons replace the plain play buttons.
                if (CurrentPlayer.Challenged == null) {
                    mPlayButtonsGroup.setVisibility(View.VISIBLE);
                    mChallengeButtonsGroup.setVisibility(View.GONE);

                } else {
                    mPlayButtonsGroup.setVisibility(View.GONE);
                    mChallengeButtonsGroup.setVisibility(View.VISIBLE);
                }

                Achievement achievement = CurrentAchievements.get(mPlaylist.id);
                if (achievement != null) {
                    mPlaylistDetailAchievementView.getAchievementIconImg().setImageResource(CurrentAchievements.getDiscIcon(achievement.level));
                    mPlaylistDetailAchievementView.getAchievementDescriptionLbl().setText(getString(R.string.playlist_detail_achievement, StringHelper.capitalize(achievement.level)));
                } else {
                    // With no achievement for this playlist, the "none" disc icon and an
                    // encouragement text are shown instead.
                    mPlaylistDetailAchievementView.getAchievementIconImg().setImageResource(CurrentAchievements.getDiscIcon("none"));
                    mPlaylistDetailAchievementView.getAchievementDescriptionLbl().setText(getString(R.string.improve_to_achieve));
                }
            }

            // Color.parseColor throws IllegalArgumentException for text it cannot parse. One bad
            // color skips the rest of the color setup but leaves the screen usable.
            try {
                if (mPlaylist.background_color != null && mPlaylist.background_color.length() > 0) {
                    mPlaylistHeaderContainer.setBackgroundColor(Color.parseColor(mPlaylist.background_color));
                }

                if (mPlaylist.text_color != null && mPlaylist.text_color.length() > 0) {
                    int txt1Color = Color.parseColor(mPlaylist.text_color);
                    // The AND keeps RGB and trims alpha, making the description fainter than the
                    // title. Example: "#000000" parses to 0xFF000000, giving 0xAA000000, which is
                    // alpha 170 of 255. A source alpha of 0x80 gives 0x80 & 0xAA = 0x80.
                    int txt2Color = txt1Color & 0xAAFFFFFF;
                    mPlaylistDetailHeaderView.getPlaylistTitleLbl().setTextColor(txt1Color);
                    mPlaylistDetailHeaderView.getPlaylistDescriptionLbl().setTextColor(txt2Color);
                }
            } catch (IllegalArgumentException e) {

                Log.w(TAG, "onCreateView: unparseable color in playlist" + mPlaylist.title);
            }
        }
    }

    /**
     * Starts a solo game: the ChallengeExt carries the playlist and the current player as
     * initiator, with no defender set.
     */
    @OnClick(R.id.playlist_detail_play_button)
    void onPlayNowButtonClick() {
        Toast.makeText(getActivity().getApplicationContext(), "Fetching " + mPlaylist.title, Toast.LENGTH_SHORT).show();

        if (mSoundHelper != null) {
            mSoundHelper.playResource(R.raw.selectchallengeorplay);
        }

        Intent game = new Intent(getActivity(), GameActivity.class);
        ChallengeExt challenge = new ChallengeExt();
        challenge.playlist = mPlaylist;
        challenge.initiator.player_id = CurrentPlayer.get(getActivity()).id;
        challenge.initiator.name = CurrentPlayer.get(getActivity()).username;
        game.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, challenge);

        startActivity(game);
    }

    /**
     * Uses the friend from CurrentFriends.get() when no opponent has been picked, then launches
     * the challenge.
     */
    @OnClick(R.id.playlist_detail_challenge_button)
    void onChallengeButtonClick() {
        if (CurrentPlayer.Challenged == null) {
            CurrentPlayer.Challenged = CurrentFriends.get();
        }

        playChallenge();
    }

    @OnClick(R.id.playlist_play_challenge_button)
    void onPlayChallengeButtonClick() {
        playChallenge();
    }

    /**
     * Shared by both challenge buttons. The null check means the defender fields below always have
     * an opponent to read from, at least one from CurrentFriends.get().
     */
    private void playChallenge() {
        if (mSoundHelper != null) {
            mSoundHelper.playResource(R.raw.selectchallengeorplay);
        }

        if (CurrentPlayer.Challenged == null) {
            CurrentPlayer.Challenged = CurrentFriends.get();
        }
        Intent game = new Intent(getActivity(), GameActivity.class);
        ChallengeExt challenge = new ChallengeExt();
        challenge.playlist = mPlaylist;
        challenge.initiator.player_id = CurrentPlayer.get(getActivity()).id;
        challenge.initiator.name = CurrentPlayer.get(getActivity()).username;
        challenge.defender.player_id = CurrentPlayer.Challenged.id;
        challenge.defender.name = CurrentPlayer.Challenged.username;
        // A null score on the defender side marks this as a new challenge to be played first by
        // the initiator.
        challenge.defender.scores = null;
        game.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, challenge);

        startActivity(game);
    }

    /**
     * Clears the challenge state both in the player and playlist modules, so later screens show
     * normal play buttons again.
     */
    @OnClick(R.id.playlist_cancel_challenge_button)
    void onCancelChallengeButtonClick() {
        CurrentPlayer.Challenged = null;
        CurrentPlaylists.Challenged = null;
        navigateHome();
    }

    /**
     * CLEAR_TOP removes the activities above an existing MainActivity in the task, and the bundle
     * opens it on the playlists section.
     */
    private void navigateHome() {
        Intent home = new Intent(getActivity(), MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(MainActivity.ARG_SELECTED_POSITION, MainActivity.SECTION_PLAYLISTS);
        home.putExtras(bundle);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home);
    }

    /**
     * Compares the local coin balance to coin_cost. For example, 150 coins against a cost of 100
     * posts the purchase, while 50 coins opens the not-enough-coins dialog.
     */
    @OnClick(R.id.playlist_detail_unlock_button)
    void onUnlockButtonClick() {
        int myCoins = CurrentPlayer.get(getActivity()).consumables.coins;
        if (myCoins >= mPlaylist.coin_cost) {
            // Disabled before the request so that repeated taps cannot post more purchases while
            // the first one is pending.
            mUnlockButton.setEnabled(false);

            if (mSoundHelper != null) {
                mSoundHelper.playResource(R.raw.buypowerup);
            }

            ApiProvider.postPurchase(getActivity(), new Response.Listener<PurchaseResponse>() {
                @Override
                public void onResponse(PurchaseResponse response) {
                    // On success, the player returned by the server replaces the cached player,
                    // and the playlist is marked purchased both in the cache and in mPlaylist.
                    // setupUI then sees it as unlocked and hides the unlock group.
                    CurrentPlayer.set(response.player, getActivity());
                    CurrentPlaylists.get(mPlaylist.id).purchased = true;
                    CurrentPlaylists.touch(getActivity(), true);
                    mPlaylist.purchased = true;
                    setupUI();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The fragment may have been detached by the time the error arrives, so every
                    // value used for the toast is checked first.
                    if (getActivity() != null && getActivity().getApplicationContext() != null && mPlaylist != null) {
                        Toast.makeText(getActivity().getApplicationContext(), "We are unable to process that purchase." + mPlaylist.title, Toast.LENGTH_SHORT).show();
                    }
                }
            }, getString(R.string.store_playlist), mPlaylist.id, CurrentPlayer.get(getActivity()));
        } else {
            new AlertDialog.Builder(getActivity())
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.common_nsf_title))
                    .setMessage(getString(R.string.common_nsf_message))
                    .setPositiveButton(getString(R.string.common_button_goto_store), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showStore();
                        }
                    })
                    .setNegativeButton(getString(R.string.common_button_no), null)
                    .show();
        }
    }

    /**
     * Leaves the coin purchase flow to GooglePlayHelper, built on the hosting activity.
     */
    private void showStore() {
        GooglePlayHelper gph = new GooglePlayHelper(getActivity());
        gph.purchaseCoinProduct();
    }
}
