/*
 * Drives the action area below the results header: Facebook share content, the challenge and
 * play-again buttons, and a playlist banner ad. setChallenge stores the challenge that the three
 * click handlers read later, and sets the share text, button visibility and ad from it. When the
 * challenge or its playlist is null, it falls back to reset. Each handler starts an activity
 * through the context given to the constructor.
 */
package net.elvarex.lyriclequiz.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.squareup.picasso.Picasso;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.FlurryEvents;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

public class GameResultsMiddleView {

    @Bind(R.id.game_results_challenge_button)
    Button mChallengeBtn;

    @Bind(R.id.game_results_play_button)
    Button mPlayAgainBtn;

    @Bind(R.id.game_results_share_button)
    ShareButton mFbShareButton;

    @Bind(R.id.game_results_banner_ad)
    ImageView mBannerAd;


    private final Context mContext;
    /**
     * Read by every click handler; while it is null, each handler returns without doing anything.
     */
    protected ChallengeExt mChallenge;

    public GameResultsMiddleView(@NonNull Context context, View rootView) {
        Preconditions.checkNotNull(context);

        mContext = context;
        ButterKnife.bind(this, rootView);
    }


    public Button getChallengeBtn() {
        return mChallengeBtn;
    }

    public Button getPlayAgainBtn() {
        return mPlayAgainBtn;
    }

    public ShareButton getFbShareButton() {
        return mFbShareButton;
    }

    public ImageView getBannerAd() {
        return mBannerAd;
    }

    public void setChallenge(@Nullable ChallengeExt challenge) {
        mChallenge = challenge;

        // share content, buttons and ad
        if (mChallenge != null && mChallenge.playlist != null) {

            // Takes the player's own total the same way the header does: the defender's when
            // defending, otherwise the initiator's. It is then turned into a string for the share
            // message.
            Integer pscore = mChallenge.playerIsDefending() ? mChallenge.defender.totalScore() : mChallenge.initiator.totalScore();
            ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(mContext.getString(R.string.elvarex_base_url)))
                            .setContentTitle(mContext.getString(R.string.facebook_share_default_title))
                            .setContentDescription(mContext.getString(R.string.facebook_share_custom_msg, pscore.toString(), mChallenge.playlist.title))
                            .build();
            mFbShareButton.setShareContent(content);

            // a defending player doesn't need these buttons
            if (mChallenge.playerIsDefending()) {
                mPlayAgainBtn.setVisibility(View.GONE);
                mChallengeBtn.setVisibility(View.GONE);
            } else {
                mPlayAgainBtn.setVisibility(View.VISIBLE);
                mChallengeBtn.setVisibility(View.VISIBLE);
            }


            // Only the image is checked here, so an ad with an image but no url is still shown,
            // and onBannerAdClicked ignores taps on it.
            if (mChallenge.playlist.ad != null && mChallenge.playlist.ad.image != null) {
                Picasso.with(mContext).load(mChallenge.playlist.ad.image)
                        .placeholder(R.drawable.banner_ad)
                        .fit().centerInside().into(mBannerAd);
                mBannerAd.setVisibility(View.VISIBLE);
            } else {
                mBannerAd.setVisibility(View.GONE);
            }

        } else {
            reset();
        }
    }

    /**
     * Cancels a pending ad download so it cannot replace the bundled banner, then restores the
     * default banner and the generic share text. Button visibility stays as the last setChallenge
     * left it.
     */
    public void reset() {
        Picasso.with(mContext).cancelRequest(mBannerAd);
        mBannerAd.setImageResource(R.drawable.banner_ad);
        mBannerAd.setVisibility(View.VISIBLE);

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(mContext.getString(R.string.elvarex_base_url)))
                .setContentTitle(mContext.getString(R.string.facebook_share_default_title))
                .setContentDescription(mContext.getString(R.string.facebook_share_default_msg))
                .build();
        mFbShareButton.setShareContent(content);

    }

    @OnClick(R.id.game_results_challenge_button)
    void onChallengeButtonClick() {
        if (mChallenge != null) {
            // The playlist is passed on through the static CurrentPlaylists.Challenged field, not
            // through the intent extras.
            CurrentPlaylists.Challenged = mChallenge.playlist;

            // create main intent
            Intent homeScreen = new Intent(mContext, MainActivity.class);
            Bundle position = new Bundle();
            position.putInt(MainActivity.ARG_SELECTED_POSITION, MainActivity.SECTION_FRIENDS); // item number in MainActivity
            homeScreen.putExtras(position);
            // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing MainActivity in the
            // task are finished, rather than a new MainActivity being stacked on top of them.
            homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(homeScreen);
        }
    }

    @OnClick(R.id.game_results_play_button)
    void onPlayAgainClick() {
        if (mChallenge != null) {
            // Builds a new ChallengeExt from the stored one, then clears trial, sets status to
            // active and empties both score lists, so the game opens with the same playlist and
            // players but no recorded scores.
            ChallengeExt challenge = new ChallengeExt(mChallenge);
            challenge.trial = null;
            challenge.status = CurrentChallenges.CHALLENGE_ACTIVE; // reset status
            challenge.initiator.scores = Lists.newArrayList();
            challenge.defender.scores = Lists.newArrayList();

            Intent game = new Intent(mContext, GameActivity.class);
            game.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, challenge);
            mContext.startActivity(game);
        }
    }

    @OnClick(R.id.game_results_banner_ad)
    void onBannerAdClicked() {
        if (   mChallenge != null
            && mChallenge.playlist != null
            && mChallenge.playlist.ad != null
            && mChallenge.playlist.ad.url != null
            && mChallenge.playlist.ad.url.length() != 0) {

            // make sure url has a schema
            String url = mChallenge.playlist.ad.url;
            if (!url.toLowerCase().matches("^\\w+://.*")) {
                url = "http://" + url;
            }

            // analytics
            FlurryEvents.postEvent("AD", url);

            // url action
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW lets the system choose an app for the url; startActivity throws
            // ActivityNotFoundException when no app can handle it.
            intent.setData(Uri.parse(url));
            mContext.startActivity(intent);
        }
    }
}
