/*
 * Shows how a finished tutorial challenge came out and lets the player leave or open a store link
 * for a song. onCreate binds the views, takes the sound helper from the application component,
 * reads the challenge from the launching intent, and fills in titles, totals, win text and
 * per-song circles from it. The finish handler records that the tutorial was shown and opens
 * LaunchActivity. The two buy handlers map a button tag to a question and open its iTunes URL.
 */
package net.elvarex.lyriclequiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.elvarex.common.dto.Score;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.module.ApplicationComponent;
import net.elvarex.lyriclequiz.module.Sound;

public class TutorialResultsActivity extends Activity {

    /**
     * Set only by loadChallenge from the intent extra. Every view fill in onCreate and the buy
     * handlers read it, so the launching intent must carry it.
     */
    protected ChallengeExt mChallenge;

    @Bind(R.id.results_playlist_title)
    TextView mPlaylistTitleLabel;

    @Bind(R.id.results_label_win)
    TextView mCongratsLabel;

    @Bind(R.id.results_pscore_label)
    TextView mPlayerScoreLabel;

    @Bind(R.id.results_oscore_label)
    TextView mOpponentScoreLabel;

    @Bind(R.id.results_s0_title)
    TextView mSongLabel0;

    @Bind(R.id.results_s1_title)
    TextView mSongLabel1;

    @Bind(R.id.results_s0_band)
    TextView mBandLabel0;

    @Bind(R.id.results_s1_band)
    TextView mBandLabel1;

    @Bind(R.id.tutorial_results_song0_oscore)
    ImageView mOScore0;

    @Bind(R.id.tutorial_results_song1_oscore)
    ImageView mOScore1;

    @Bind(R.id.tutorial_results_song0_pscore)
    ImageView mPScore0;

    @Bind(R.id.tutorial_results_song1_pscore)
    ImageView mPScore1;

    private Sound mSoundHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_results);
        ButterKnife.bind(this);

        ApplicationComponent appComp = ((ElvarexApplication)getApplication()).getComponent();
        mSoundHelper = appComp.getSoundHelper();

        // This must come before any use of mChallenge below. Without the extra, getParcelableExtra
        // returns null and the next line fails.
        loadChallenge(getIntent());
        mPlaylistTitleLabel.setText(mChallenge.playlist.title);

        // playerIsDefending picks the sides: when it is true the player is the defender and the
        // opponent the initiator, and the line after swaps them.
        Integer pscore = mChallenge.playerIsDefending() ? mChallenge.defender.totalScore() : mChallenge.initiator.totalScore();
        Integer oscore = !mChallenge.playerIsDefending() ? mChallenge.defender.totalScore() : mChallenge.initiator.totalScore();
        mPlayerScoreLabel.setText(pscore.toString());
        mOpponentScoreLabel.setText(oscore.toString());
        // Only a strictly higher total wins; a tie such as 3 to 3 shows "Try again".
        if (pscore > oscore) {
            mCongratsLabel.setText("You win!");
        }
        else {
            mCongratsLabel.setText("Try again");
        }

        mSongLabel0.setText(mChallenge.trial.questions.get(0).primary_descriptor);
        // Titles over 30 characters switch to a smaller size. getDimension already returns pixels,
        // which is why the unit is COMPLEX_UNIT_PX.
        if (mSongLabel0.getText().length() > 30) {
            float fontPixelSize = getResources().getDimension(R.dimen.results_song_title_font_size_small);
            mSongLabel0.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPixelSize);
        }

        // The circles take the same sides as the totals above. Player circles read pScores at 0
        // and 1 unguarded, so it must hold at least two entries. A zero-point entry shows a red
        // circle.
        List<Score> pScores = mChallenge.playerIsDefending() ? mChallenge.defender.scores : mChallenge.initiator.scores;
        List<Score> oScores = !mChallenge.playerIsDefending() ? mChallenge.defender.scores : mChallenge.initiator.scores;
        if (pScores.get(0).points == 0) {
            mPScore0.setImageResource(R.drawable.red_circle);
        }
        // The opponent list may hold fewer than two entries, so a missing entry also shows red.
        // For example, an empty list turns both opponent circles red.
        if (oScores.size() == 0 || oScores.get(0).points == 0) {
            mOScore0.setImageResource(R.drawable.red_circle);
        }

        mSongLabel1.setText(mChallenge.trial.questions.get(1).primary_descriptor);
        if (mSongLabel1.getText().length() > 30) {
            float fontPixelSize = getResources().getDimension(R.dimen.results_song_title_font_size_small);
            mSongLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontPixelSize);
        }
        if (pScores.get(1).points == 0) {
            mPScore1.setImageResource(R.drawable.red_circle);
        }
        if (oScores.size() < 2 || oScores.get(1).points == 0) {
            mOScore1.setImageResource(R.drawable.red_circle);
        }

        // questions must hold at least two entries, since both titles and both band labels read
        // indexes 0 and 1 directly.
        mBandLabel0.setText(mChallenge.trial.questions.get(0).bandName());
        mBandLabel1.setText(mChallenge.trial.questions.get(1).bandName());
    }

    private void loadChallenge(Intent intent)
    {
        mChallenge = intent.getParcelableExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA);
    }

    @OnClick(R.id.tutorial_finish_button)
    void onTutorialButtonClick() {
        // apply writes the tutorial-shown flag in the background, so the click does not wait on
        // disk. This activity is not finished, so it stays on the back stack under LaunchActivity.
        mSoundHelper.playResource(R.raw.otheruiselect);
        SharedPreferences prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(getString(R.string.pref_game_tutorial_shown), true);
        edit.apply();

        Intent launchscreen = new Intent(this, LaunchActivity.class);
        startActivity(launchscreen);
    }

    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    }


    @OnClick(R.id.results_s0_buy)
    void onBuyButtonClick0(View view)
    {
        // The view's tag must be a String of digits; for example, "0" selects the first question.
        buyOffset(Integer.parseInt((String) view.getTag()));
    }

    @OnClick(R.id.results_s1_buy)
    void onBuyButtonClick1(View view)
    {
        buyOffset(Integer.parseInt((String) view.getTag()));
    }

    private void buyOffset(int tag)
    {
        // A tag at or past the question count is ignored. For example, tag 2 with two questions
        // returns without doing anything.
        if (mChallenge.trial.questions.size() <= tag) {
            return;
        }
        // A question with no iTunes URL leaves the button with no effect.
        if (mChallenge.trial.questions.get(tag).urls.itunes != null) {
            launch(mChallenge.trial.questions.get(tag).urls.itunes);
        }
    }

    private void launch(String url)
    {
        // ACTION_VIEW with the parsed URI lets the system choose the app that handles that link,
        // such as a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

}
