/*
 * Shows one song of a finished game as a row: the Question's title and artist, a score circle for
 * the player and one for the opponent, and a buy button that opens the song's link. The
 * constructor binds the row's views through ButterKnife, so it needs an inflated row that holds
 * all five ids. setQuestion fills the text and the setScores overloads colour the circles. reset
 * returns the row to empty text and blue circles, and setQuestion calls it first, so a reused row
 * keeps no stale song.
 */
package net.elvarex.lyriclequiz.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Preconditions;

import net.elvarex.common.dto.Question;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.helpers.FlurryEvents;

public class GameResultsSongViewItem {
    /**
     * Kept for the buy click, which reads the question's URLs; while it is null the click does
     * nothing.
     */
    protected Question mQuestion;
    @Bind(R.id.game_results_song_buy)       ImageView mBuySongBtn;
    @Bind(R.id.game_results_song_title)     TextView  mSongTitle;
    @Bind(R.id.game_results_song_artist)    TextView  mSongArtist;
    @Bind(R.id.game_results_song_pscore)    ImageView mPlayerScoreIcon;
    @Bind(R.id.game_results_song_oscore)    ImageView mOpponentScoreIcon;

    /**
     * Used only to start the browser activity; the constructor rejects null.
     */
    private final Context mContext;

    //~ Getters ///////////////////////////////////////////////////////////////////////////////////

    public ImageView getBuySongBtn() {
        return mBuySongBtn;
    }

    public TextView getSongTitle() {
        return mSongTitle;
    }

    public TextView getSongArtist() {
        return mSongArtist;
    }

    public ImageView getPlayerScoreIcon() {
        return mPlayerScoreIcon;
    }

    public ImageView getOpponentScoreIcon() {
        return mOpponentScoreIcon;
    }

    //~ Constructors //////////////////////////////////////////////////////////////////////////////

    public GameResultsSongViewItem(@NonNull Context context, View view) {
        // Throws NullPointerException here, at construction, rather than later on the first buy
        // click.
        Preconditions.checkNotNull(context);
        mContext = context;
        ButterKnife.bind(this, view);
    }

    //~ Public Methods ////////////////////////////////////////////////////////////////////////////

    public void setQuestion(@Nullable Question question) {
        mQuestion = question;
        // Clearing first means a null question leaves an empty row instead of the previous song's
        // text.
        reset();
        if (null != mQuestion) {
            mSongArtist.setText(mQuestion.bandName());
            mSongTitle.setText(mQuestion.primary_descriptor);
        }
    }

    /**
     * Player circle is green for any positive score and red for zero or below, while the opponent
     * circle goes back to neutral blue. Example: pScore 0 gives red and blue.
     */
    public void setScores(int pScore) {
        mPlayerScoreIcon.setImageResource(pScore > 0 ? R.drawable.green_circle : R.drawable.red_circle);
        mOpponentScoreIcon.setImageResource(R.drawable.blue_circle);
    }

    /**
     * Each circle follows its own score by the same rule. Example: (3, 0) gives a green player
     * circle and a red opponent circle.
     */
    public void setScores(int pScore, int oScore) {
        mPlayerScoreIcon.setImageResource(pScore > 0 ? R.drawable.green_circle : R.drawable.red_circle);
        mOpponentScoreIcon.setImageResource(oScore > 0 ? R.drawable.green_circle : R.drawable.red_circle);
    }

    public void reset() {
        mSongArtist.setText(null);
        mSongTitle.setText(null);
        mPlayerScoreIcon.setImageResource(R.drawable.blue_circle);
        mOpponentScoreIcon.setImageResource(R.drawable.blue_circle);
    }

    //~ Events ////////////////////////////////////////////////////////////////////////////////////

    @OnClick(R.id.game_results_song_buy)
    void onBuyBtnClicked() {
        // Needs a non-empty link: a null question, urls, link or an empty string all make the
        // click do nothing.
        if (null != mQuestion && null != mQuestion.urls && null != mQuestion.urls.itunes
                && mQuestion.urls.itunes.length() != 0) {
            String itunesUrl = mQuestion.urls.itunes;
            if (!itunesUrl.toLowerCase().matches("^\\w+://.*")) {
                itunesUrl = "http://" + itunesUrl;
            }
            // The event carries the final URL, scheme included, and is posted before the activity
            // starts.
            FlurryEvents.postEvent(
                    "SONG",
                    itunesUrl
            );
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(itunesUrl));
            mContext.startActivity(browserIntent);
        }
    }
}
