/*
 * Runs one quiz game of up to five song questions: a word cloud is revealed gradually while a
 * countdown runs, the player picks one of four answers, and points for the player and an opponent
 * are written into a challenge record. onCreate binds views, then starts a background task whose
 * worker waits on a latch released by the cloud view's first layout pass, so the cloud is normally
 * sized before onPostLoadGameData runs. Timers drive each round: the game timer fills the progress
 * bar and reveals words until an answer or a timeout, then a post-answer timer moves on through
 * reset and the interstitial overlay, or to displayGameResults after the last question. Power-ups
 * pause the clock, disable two wrong answers or reveal the whole cloud, drawing on the current
 * player's consumable counts. Handlers and timer callbacks share state through fields and volatile
 * flags.
 */
package net.elvarex.lyriclequiz.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flurry.android.FlurryAgent;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.elvarex.common.dto.Opponent;
import net.elvarex.common.dto.Score;
import net.elvarex.game.helper.CountDownTimerPausable;
import net.elvarex.game.view.TagCloud;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.FlurryEvents;
import net.elvarex.lyriclequiz.module.ApplicationComponent;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.Sound;

/**
 * Contains core game code independent of final operational mode
 */
public class GameBaseActivity extends Activity {

    private static final String TAG = GameBaseActivity.class.getSimpleName();
    private static final float WORD_CLOUD_BOOST_FACTOR = 1.25f;
    private static final int WORD_CLOUD_BOOST = 3;

    /**
     * AVE_BOT_DIFFICULTY is the default bot difficulty and also caps the lower bound of the bot's
     * points in getBotScore.
     */
    static final int AVE_BOT_DIFFICULTY = 80;
    static final int MAX_BOT_DIFFICULTY = 100;
    /**
     * Smallest cell size handed to the cloud; the layout listener rounds the cloud's larger side
     * up to this value times a power of two.
     */
    static final int CLOUD_MIN_RESOLUTION = 4;
    /**
     * getPlayerScore combines MIN, GRACE and MAX so that a correct answer is worth between 25 and
     * 100 points.
     */
    static final int MIN_POINTS_PER_SONG = 20;
    static final int GRACE_POINTS_PER_SONG = 5;
    static final int MAX_POINTS_PER_SONG = 100;
    static final int MAX_NUM_WORD_CLOUD_TERMS = 40;
    static final int PHRASE_WEIGHT = 25;
    static final int NUM_ANSWER_CHOICES = 4;
    /**
     * The game ends after the question at index NUM_SONGS_PER_GAME - 1, and the bot's total is
     * capped at MAX_POINTS_PER_SONG times this count, which is 500.
     */
    static final int NUM_SONGS_PER_GAME = 5;
    /**
     * Progress bar maximum; each tick sets progress to round(100 × elapsed fraction).
     */
    static final int GAME_PROGRESS_MAX = 100;

    // Delay before proceeding to next question once an answer has been made
    static final long POST_ANSWER_DELAY_MILLIS = 3000;

    // Duration of game play for a question
    static final long GAME_DURATION_MILLIS = 20000;

    // Interval between 'ticks' in the main game timer
    static final long GAME_UPDATE_INTERVAL_MILLIS = 20;

    // Report pause time to user at this granularity
    static final long PAUSE_UPDATE_INTERVAL_MILLIS = 1000;

    // Time to stop clock
    static final long STOP_CLOCK_DELAY_MILLIS = 5000;

    // Score keeping of the two players in this challenge round
    protected int mCurrentPlayerPoints = 0;
    /**
     * Carries the current question's id and answer; updatePlayersScores overwrites only its points
     * and copies id and answer into a fresh Score for the challenge lists.
     */
    protected Score mCurrentPlayerScore = new Score();
    protected int mCurrentOpponentPoints = 0;

    /**
     * Must be set before the first answer or timeout, because scoring, the bot and error reporting
     * all dereference it.
     */
    protected ChallengeExt mChallenge;

    // Tip or fact list
    protected List<String> mTips;

    /**
     * One generator is shared by the bot, the half-choices power-up and the tip picker.
     */
    protected final Random mRandom = new Random();

    // Questions counter is part of model and both tracks question progress and is index to questions list
    protected int mCurrentSong = -1;

    // Index into answer choice button for correct answer
    protected int mCorrectAnswerButton = -1;

    /**
     * Count of words placed in the cloud for this question; each tick reveals
     * round(mNumPlacedWords × elapsed fraction) of them, and reset sets it back to 0.
     */
    protected int mNumPlacedWords = 0;

    // Allows timers to coordinate with activity life cycle
    protected boolean mIsSuspended = false;

    /**
     * Percent chance per question that the bot scores at all; see getBotScore for the points it
     * gets.
     */
    protected int mBotDifficulty = AVE_BOT_DIFFICULTY;

    // Timer that tracks the total game time
    protected GameProgressDownTimer mGameProgressDownTimer = new GameProgressDownTimer(GAME_DURATION_MILLIS, GAME_UPDATE_INTERVAL_MILLIS);

    // Timer to manage post answer display times
    protected CountDownTimerPausable mPostAnswerTimer;

    // Timer to manage time length for the stop clock power up
    protected CountDownTimerPausable mStopClockTimer;

    /**
     * Written by click handlers and timer callbacks; each flag keeps its power-up from being
     * applied twice at once, and reset clears all of them for the next question.
     */
    protected volatile boolean mStopClockInEffect;
    protected volatile boolean mHalfChoicesInEffect;
    protected volatile boolean mInstantCloudInEffect;

    protected volatile boolean mIsGameRunning;  // True while game clock is running and awaiting answer from player


    // Threading and game data load synchronization
    protected CountDownLatch mStartSignal;
    /**
     * Created along with the activity, so it posts to the main thread; reset drops every callback
     * and message still queued on it.
     */
    protected Handler mGameHandler = new Handler();

    @Bind(R.id.game_word_cloud)         TagCloud mWordCloudView;

    @Bind(R.id.hud_p_title_label)       TextView mPlaylistName;
    @Bind(R.id.hud_p_description_label) TextView mPlaylistDescription;
    @Bind(R.id.hud_p_icon_img)          ImageView mPlaylistIcon;

    @Bind(R.id.game_interstitial_playlist_icon) ImageView mInterstitialPlayistIcon;

    @Bind(R.id.opponent_name_label)     TextView mOpponentName;
    @Bind(R.id.opponent_icon_img)       ImageView mOpponentIcon;
    @Bind(R.id.interstitial_opponent_avatar)  ImageView mOpponentInterstitialIcon;
    @Bind(R.id.opponent_score_label)    TextView mOpponentScore;

    @Bind(R.id.player_name_label)       TextView mPlayerName;
    @Bind(R.id.player_icon_img)         ImageView mPlayerIcon;
    @Bind(R.id.interstitial_player_avatar)    ImageView mPlayerInterstitialIcon;
    @Bind(R.id.player_score_label)      TextView mPlayerScore;

    @Bind(R.id.choice_0) Button mChoice0;
    @Bind(R.id.choice_1) Button mChoice1;
    @Bind(R.id.choice_2) Button mChoice2;
    @Bind(R.id.choice_3) Button mChoice3;
    /**
     * Filled in onCreate in choice order, so index i holds choice_i; mCorrectAnswerButton and the
     * indexOf in testAnswerChoice depend on that order.
     */
    protected final List<Button> mChoicesButtons = Lists.newArrayList();

    @Bind(R.id.game_timer_bar)              ProgressBar mGameProgressBar;

    /**
     * Ignored while a stop clock is already running or when no charges are left. Otherwise it
     * spends one charge and pauses the game timer for STOP_CLOCK_DELAY_MILLIS (5 s). The button
     * stays enabled while charges remain, so it can be used again in the same question once those
     * 5 s have passed.
     */
    @OnClick(R.id.game_powerup_clockstopper) public void onStopClockClicked() { // click listener
        if(!mStopClockInEffect && CurrentPlayer.get(this).consumables != null && CurrentPlayer.get(this).consumables.pu_stop_clock > 0) {
            // The count is decremented on the player object CurrentPlayer hands back, and the
            // label below is refreshed from that same object.
            CurrentPlayer.get(this).consumables.pu_stop_clock--;
            mSoundHelper.playResource(R.raw.usepowerup);
            if (mGameProgressDownTimer != null) {
                mGameProgressDownTimer.pause();
            }
            mStopClockInEffect = true;
            // The button is dimmed to 30% alpha only once the last charge is spent.
            if(CurrentPlayer.get(this).consumables.pu_stop_clock == 0) {
                mPowerupClockStopper.setEnabled(false);
                mPowerupClockStopper.setAlpha(0.3f);
            }
            mCountClockStopperLbl.setText(Integer.toString(CurrentPlayer.get(this).consumables.pu_stop_clock));
            // Any earlier stop-clock timer is cancelled so that only one can call start on the
            // game timer.
            if (mStopClockTimer != null) {
                mStopClockTimer.cancel();
            }
            // Ticks every second but does nothing on a tick; only the finish matters.
            mStopClockTimer = new CountDownTimerPausable(STOP_CLOCK_DELAY_MILLIS, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Cleared first, so that reset or a later answer sees no stop clock left to
                    // cancel.
                    mStopClockTimer = null;
                    if(!mIsSuspended) {  // else deal with this later
                        if(mGameProgressDownTimer != null) {
                            mGameProgressDownTimer.start();
                        }
                    }
                    mStopClockInEffect = false;
                }
            };
            // While suspended, the timer is built but not started, and mStopClockInEffect stays
            // true.
            if(!mIsSuspended) {
                mStopClockTimer.start();
            }
        }
    }

    @Bind(R.id.game_count_halfchoices)  TextView mCountHalfChoicesLbl;
    @Bind(R.id.game_count_instantcloud) TextView mCountInstantCloudLbl;
    @Bind(R.id.game_count_clockstopper) TextView mCountClockStopperLbl;

    @OnClick(R.id.game_powerup_halfchoices) public void onHalfChoicesClicked() { // click listener
        // Only while the round runs: after the answer every choice is disabled, and the loop
        // below would find none to take.
        if(mIsGameRunning && !mHalfChoicesInEffect && CurrentPlayer.get(this).consumables != null && CurrentPlayer.get(this).consumables.pu_half_choices > 0) {
            CurrentPlayer.get(this).consumables.pu_half_choices--;
            mHalfChoicesInEffect = true;
            mSoundHelper.playResource(R.raw.usepowerup);
            // With four buttons, two wrong choices are removed. The loop keeps drawing indices,
            // skipping the correct one and any already disabled; for example, with the correct
            // answer at 1, the draws 1, 3, 3, 0 disable 3 and then 0.
            int randSize = mChoicesButtons.size();
            int choicesRemaining = randSize / 2;
            while(choicesRemaining > 0) {
                int choice = mRandom.nextInt(randSize);  // pick a random choice button to eliminate
                if (choice != mCorrectAnswerButton) {
                    Button button = mChoicesButtons.get(choice);
                    if (button.isEnabled()) {  // test for button already processed
                        button.setEnabled(false);
                        button.setBackgroundResource(R.drawable.button_border_disabled);
                        choicesRemaining--;
                    }
                }
            }
            // The button stays disabled for the rest of the question whatever charges remain;
            // reset re-enables it while the count is above zero.
            mPowerupHalfChoices.setEnabled(false);
            mPowerupHalfChoices.setAlpha(0.3f);
            mCountHalfChoicesLbl.setText(Integer.toString(CurrentPlayer.get(this).consumables.pu_half_choices));
        }
    }
    @OnClick(R.id.game_powerup_instantcloud) public void onInstantCloudClicked() { // click listener
        if(!mInstantCloudInEffect && CurrentPlayer.get(this).consumables != null && CurrentPlayer.get(this).consumables.pu_instant_cloud > 0) {
            CurrentPlayer.get(this).consumables.pu_instant_cloud--;
            mSoundHelper.playResource(R.raw.usepowerup);
            // drawWords with no count shows the whole cloud; the flag set below stops ticks from
            // redrawing a partial cloud over it.
            mWordCloudView.drawWords(); // unveil the cloud
            mInstantCloudInEffect = true;
            mPowerupInstantCloud.setEnabled(false);
            mPowerupInstantCloud.setAlpha(0.3f);
            mCountInstantCloudLbl.setText(Integer.toString(CurrentPlayer.get(this).consumables.pu_instant_cloud));
        }
    }

    @Bind(R.id.game_powerup_clockstopper)   ImageButton mPowerupClockStopper;
    @Bind(R.id.game_powerup_halfchoices)    ImageButton mPowerupHalfChoices;
    @Bind(R.id.game_powerup_instantcloud)   ImageButton mPowerupInstantCloud;

    // Overlay controls
    @Bind(R.id.interstitial_layer)          LinearLayout mInterstitialLayer;

    @Bind(R.id.interstitial_player_name)    TextView mInterstitialPlayerName;
    @Bind(R.id.interstitial_player_score)  TextView mInterstitialPlayerScore;

    @Bind(R.id.interstitial_opponent_name)   TextView mInterstitialOpponentName;
    @Bind(R.id.interstitial_opponent_score)  TextView mInterstitialOpponentScore;
    @Bind(R.id.game_interstitial_playlist_title)         TextView mInterstitialPlaylistTitle;
    @Bind(R.id.game_interstitial_step_number)               TextView mInterstitialStepNumber;
    @Bind(R.id.interstitial_tip_detail)                  TextView mInterstitialTip;
    @Bind(R.id.interstitial_versus)                         TextView mInterstitialVersus;
    @Bind(R.id.timer_text_view)                           TextView mInterstitialTimerTextView;
    @Bind(R.id.timer_progress_bar)                          ProgressBar mInterstitialTimerProgressBar;
    @Bind(R.id.interstitial_timer_container)              View mInterstitialTimerContainer;
    @Bind(R.id.game_interstitial_banner_ad)                 ImageView mInterstitialBannerAd;

    private Sound mSoundHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // Views must be bound right after setContentView, because every later step reads bound
        // fields.
        ButterKnife.bind(this);  // bind views

        ApplicationComponent appComp = ((ElvarexApplication)getApplication()).getComponent();
        mSoundHelper = appComp.getSoundHelper();

        // Tips are loaded once here; showInterstitial picks one at random, so the array must not
        // be empty.
        mTips = Arrays.asList(getResources().getStringArray(R.array.tips_list));

        mGameProgressBar.setMax(GAME_PROGRESS_MAX);

        // Controller for the Word Cloud display and animation
        mWordCloudView.setBackground(Color.WHITE);
        mWordCloudView.setBoost(WORD_CLOUD_BOOST);
        mWordCloudView.setBoostFactor(WORD_CLOUD_BOOST_FACTOR);
        mWordCloudView.setFontSize(getResources().getDimensionPixelSize(R.dimen.cloud_max_font_size),
                                        getResources().getDimensionPixelSize(R.dimen.cloud_min_font_size));
        mWordCloudView.setWordPadding(getResources().getDimension(R.dimen.cloud_word_padding));

        mChoicesButtons.add(mChoice0);
        mChoicesButtons.add(mChoice1);
        mChoicesButtons.add(mChoice2);
        mChoicesButtons.add(mChoice3);

        // The latch is created before the task starts, because doInBackground waits on it.
        mStartSignal = new CountDownLatch(1);
        new GameStartAsyncTask().execute();
        // The listener removes itself on its first call, so sizing runs once; the API check
        // selects removeGlobalOnLayoutListener on releases before Jelly Bean, where the newer
        // method name is not available.
        mWordCloudView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override @SuppressLint("NewApi")
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mWordCloudView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mWordCloudView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // Rounds the larger side up to CLOUD_MIN_RESOLUTION times a power of two; for
                // example, 720×1280 gives 1280/4 = 320, log2 ≈ 8.32, which rounds up to 9, so 2^9
                // × 4 = 2048.
                Point size = new Point(mWordCloudView.getWidth(), mWordCloudView.getHeight());
                int maxSize = size.x > size.y ? size.x : size.y;
                double val = (double) maxSize/(double) CLOUD_MIN_RESOLUTION;
                val = Math.log(val) / Math.log(2);
                val = Math.ceil(val);
                maxSize = (int)(Math.pow(2,val)*((double)CLOUD_MIN_RESOLUTION));
                mWordCloudView.setAccuracyAndMaxSize(CLOUD_MIN_RESOLUTION, maxSize);

                // Released only after the cloud is sized, so the background task can move on.
                mStartSignal.countDown();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opens the Flurry analytics session with the key from string resources; onStop closes it.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Base Methods to be shared between game modes.
     */

    protected void setAnswerChoiceButtonsEnabled(boolean b) {
        for(Button btn :mChoicesButtons) {
            btn.setEnabled(b);
        }
    }

    /**
     * Changes only the enabled state and leaves alpha as it was.
     */
    protected void setPowerUpButtonsEnabled(boolean b) {
        mPowerupClockStopper.setEnabled(b);
        mPowerupHalfChoices.setEnabled(b);
        mPowerupInstantCloud.setEnabled(b);
    }

    /**
     * Any index outside 0..3, such as the -1 that reset leaves, is reported as a Flurry error
     * event instead of being highlighted; that event reads the question at mCurrentSong, so that
     * index must be valid.
     */
    protected void displayCorrectAnswer(int buttonIdx) {
        if(buttonIdx >= 0 && buttonIdx < NUM_ANSWER_CHOICES) {
            mChoicesButtons.get(buttonIdx).setBackgroundResource(R.drawable.win_pressed_button);
        }
        else {
            FlurryEvents.postEvent(FlurryEvents.ERROR, mChallenge.playlist.title + " " + mChallenge.trial.questions.get(mCurrentSong).primary_descriptor + " bad answer data");
        }
    }

    /**
     * The tapped button turns green when its position in mChoicesButtons equals
     * mCorrectAnswerButton, and red otherwise.
     */
    protected boolean testAnswerChoice(View button) {
        boolean isAnswerCorrect = false;
        if(mChoicesButtons.indexOf(button) == mCorrectAnswerButton) {
            button.setBackgroundResource(R.drawable.win_pressed_button);
            isAnswerCorrect = true;
        }
        else {
            button.setBackgroundResource(R.drawable.lose_pressed_button);
        }
        return (isAnswerCorrect);
    }

    /**
     * Ends the question on a tap: it stops the clocks, locks the choices, shows the result, scores
     * both sides and, after POST_ANSWER_DELAY_MILLIS (3 s), moves on to the next question or the
     * results.
     */
    @OnClick({R.id.choice_0,
              R.id.choice_1,
              R.id.choice_2,
              R.id.choice_3}) public void onAnswerChoiceClicked(View button) { // click listener
        float progressRatio = 1.0f;

        if (mGameProgressDownTimer != null) {
            // The elapsed fraction sets the score: with 20000 ms in total and 15000 left the ratio
            // is 0.25, and a correct answer then earns 80 points. If there is no game timer, the
            // ratio stays 1.0 and a correct answer earns 25.
            long millisUntilFinished = mGameProgressDownTimer.getMillisRemaining();
            long millisInFuture = mGameProgressDownTimer.getMillisInFuture();
            progressRatio = (float)(millisInFuture - millisUntilFinished) / (float)millisInFuture;
            mGameProgressDownTimer.cancel();
            mIsGameRunning = false;
        }
        // A running stop clock would otherwise restart the game clock when it ends.
        if (mStopClockTimer != null) {
            // Cancels only the stop clock; it is not set to null here, and reset cancels it again.
            mStopClockTimer.cancel();
        }

        // Choices are locked before scoring, so a second tap on another choice cannot be counted.
        setAnswerChoiceButtonsEnabled(false);
        // The correct choice is highlighted first and testAnswerChoice then recolours the tapped
        // one, so a wrong tap shows red beside the green correct answer.
        displayCorrectAnswer(mCorrectAnswerButton);

        boolean isCorrectAnswer = testAnswerChoice(button);

        int soundResourceId;
        if(isCorrectAnswer) {
            soundResourceId = R.raw.correct;
        }
        else {
            soundResourceId = R.raw.incorrect;
        }
        mSoundHelper.playResource(soundResourceId);

        updatePlayersScores(isCorrectAnswer, progressRatio);

        // Start post answer countdown to next question
        if(mPostAnswerTimer != null) {
            // Replaces any pending post-answer timer, so the game advances only once.
            mPostAnswerTimer.cancel();
        }
        mPostAnswerTimer = new CountDownTimerPausable(POST_ANSWER_DELAY_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                mPostAnswerTimer = null;
                // mCurrentSong is 0-based, so index 4 is the fifth question.
                if(mCurrentSong == NUM_SONGS_PER_GAME -1) {
                    displayGameResults();
                }
                else {
                    loadNextSong();
                }
            }
        };
        if(!mIsSuspended) { mPostAnswerTimer.start(); }  // else deal with this later
    }

    /**
     * Matching uses a fixed English locale, so the result does not change with the device locale.
     * "chunkfive", "chunkfive.ttf" and any unknown name all give Chunkfive.ttf. value must not be
     * null, and each call builds a new Typeface from the assets.
     */
    protected Typeface getFontTypeface(String value) {
        String fontFileName = "fonts/";
        switch(value.toLowerCase(Locale.ENGLISH)) {
            case "chunk":                   fontFileName += "Chunk.ttf"; break;
            case "chunkfive":
            case "chunkfive.ttf":           fontFileName += "Chunkfive.ttf"; break;
            case "junction":                fontFileName += "Junction.ttf"; break;
            case "marker felt":             fontFileName += "Marker Felt.ttf"; break;
            case "knewave":                 fontFileName += "Knewave.ttf"; break;
            case "goudy bookletter":        fontFileName += "Goudy Bookletter.ttf"; break;
            default:                        fontFileName += "Chunkfive.ttf"; break;
        }
        return(Typeface.createFromAsset(getResources().getAssets(), fontFileName));
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
     * which gives the order: counts shown, data loaded, layout awaited, game started.
     */
    protected class GameStartAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            onPreLoadGameData();
        }

        @Override
        protected Void doInBackground(Void... params) {
            loadGameData();
            try {
                // The boolean await returns is ignored, so after 3 s the task goes on to
                // onPostLoadGameData even if the layout pass has not yet released the latch.
                mStartSignal.await(3000, TimeUnit.MILLISECONDS);  // wait for the word cloud layout
            }
            catch (InterruptedException e) {
                Log.w(TAG, "Load game data task was interrupted:", e);
            }
            return (null);
        }

        @Override
        protected void onPostExecute(Void result) {
            onPostLoadGameData();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // No progress updates needed
        }
    }

    /**
     * Prepares views and flags for a new question and is called from loadNextSong before the
     * overlay is shown. The stop-clock button is left as it is, since it is only disabled when its
     * charges reach zero.
     */
    public void reset() {
        // A null token removes every pending callback and message on this handler.
        mGameHandler.removeCallbacksAndMessages(null);

        // -1 stands for "no correct answer yet" until the next question sets one.
        mCorrectAnswerButton = -1;
        for(Button btn : mChoicesButtons) {
            btn.setText("");
            btn.setBackgroundResource(R.drawable.game_choice_button);
        }
        setAnswerChoiceButtonsEnabled(true);

        mNumPlacedWords = 0;
        mWordCloudView.reset();

        mInstantCloudInEffect = false;
        if (mStopClockTimer != null) {
            mStopClockTimer.cancel();
        }
        mStopClockInEffect = false;
        mHalfChoicesInEffect = false;
        mIsGameRunning = false;

        // Power-ups that were disabled by use in the last question come back only while their
        // charges remain.
        if(CurrentPlayer.get(this).consumables.pu_half_choices > 0) {
            mPowerupHalfChoices.setEnabled(true);
            mPowerupHalfChoices.setAlpha(1.0f);
        }
        if(CurrentPlayer.get(this).consumables.pu_instant_cloud > 0) {
            mPowerupInstantCloud.setEnabled(true);
            mPowerupInstantCloud.setAlpha(1.0f);
        }
        mGameProgressBar.setProgress(0);
        // A fresh timer for the next round
        mGameProgressDownTimer = new GameProgressDownTimer(GAME_DURATION_MILLIS,
                GAME_UPDATE_INTERVAL_MILLIS);
    }

    /**
     * Shows the remaining counts and disables and dims each power-up that has no charges, before
     * the game begins.
     */
    protected void onPreLoadGameData() {
        // Note: Executed inside UI thread
        mCountClockStopperLbl.setText(Integer.toString(CurrentPlayer.get(this).consumables.pu_stop_clock));
        mCountHalfChoicesLbl.setText(Integer.toString(CurrentPlayer.get(this).consumables.pu_half_choices));
        mCountInstantCloudLbl.setText(Integer.toString(CurrentPlayer.get(this).consumables.pu_instant_cloud));
        if(CurrentPlayer.get(this).consumables.pu_stop_clock == 0) {
            mPowerupClockStopper.setEnabled(false);
            mPowerupClockStopper.setAlpha(0.3f);
        }
        if(CurrentPlayer.get(this).consumables.pu_half_choices == 0) {
            mPowerupHalfChoices.setEnabled(false);
            mPowerupHalfChoices.setAlpha(0.3f);
        }
        if(CurrentPlayer.get(this).consumables.pu_instant_cloud == 0) {
            mPowerupInstantCloud.setEnabled(false);
            mPowerupInstantCloud.setAlpha(0.3f);
        }

    }

    /**
     * Empty in this class; it runs on the worker thread before the latch wait, so any code here
     * must not touch views.
     */
    protected void loadGameData() {
        // Called on background thread
    }

    /**
     * Empty in this class; it runs on the UI thread after loading and the layout wait.
     */
    protected void onPostLoadGameData() {
        // Note: Executed inside UI thread
    }

    /**
     * Hides the overlay and shows the cloud, then sets mIsGameRunning so that ticks draw words and
     * half choices can be used, and starts the game timer unless the activity is suspended.
     */
    protected void startGameRound() {
        displayNextSongLoading(false);
        mIsGameRunning = true;
        if(!mIsSuspended && mGameProgressDownTimer != null) {
           mGameProgressDownTimer.start();
        }
    }

    /**
     * Adds this question's points to both totals and refreshes the labels. When the player is
     * defending, only the player's entry goes into the defender list; otherwise the player's entry
     * goes to the initiator and the opponent's to the defender. mChallenge.defender.scores must be
     * non-null.
     */
    protected void updatePlayersScores(boolean isAnswerCorrect, float progressRatio) {
        int answerPoints = getPlayerScore(isAnswerCorrect, progressRatio);
        mCurrentPlayerScore.points = answerPoints;

        // The initiator is created here if missing, before getBotScore below reads its scores.
        if(mChallenge.initiator == null) {
            mChallenge.initiator = new Opponent();
        }
        if(mChallenge.initiator.scores == null) {
            mChallenge.initiator.scores = Lists.newArrayList();
        }
        mCurrentPlayerPoints += answerPoints;
        mPlayerScore.setText(Integer.toString(mCurrentPlayerPoints));

        // The opponent scores on every call, including a timeout.
        int oppAnswerPoints = getBotScore();
        mCurrentOpponentPoints += oppAnswerPoints;

        // When CurrentPlayer.Challenged is set, the opponent's label is left unchanged and the
        // recorded opponent points are 0.
        if(CurrentPlayer.Challenged == null) {
            mOpponentScore.setText(Integer.toString(mCurrentOpponentPoints));
        }

        Score playerListScore = new Score();
        playerListScore.question_id = mCurrentPlayerScore.question_id;
        playerListScore.points = answerPoints;
        playerListScore.answer = mCurrentPlayerScore.answer;

        if(mChallenge.playerIsDefending()) {
            mChallenge.defender.scores.add(playerListScore);
        }
        else {
            mChallenge.initiator.scores.add(playerListScore);
            // Against a challenged player the opponent gets a zero score for now

            Score oppListScore = new Score();
            oppListScore.points = CurrentPlayer.Challenged == null ? oppAnswerPoints : 0;
            oppListScore.question_id = mCurrentPlayerScore.question_id;
            mChallenge.defender.scores.add(oppListScore);
        }
    }

    /**
     * Advances the question index, from -1 to 0 on the first call. With a two-question trial, the
     * call that reaches index 2 opens TutorialResultsActivity with the challenge attached instead
     * of loading a question.
     */
    protected void loadNextSong() {
        mCurrentSong++;
        if(mCurrentSong > 1 && mChallenge.trial.questions.size() == 2) {
            Intent resultsScreen = new Intent(this, TutorialResultsActivity.class);
            resultsScreen.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, mChallenge);  // attach the data model to the extra
            startActivity(resultsScreen);
        }
        else {
            // reset runs before the overlay appears, so buttons and cloud are cleared while the
            // overlay covers them.
            reset();
            displayNextSongLoading(true);
        }
    }

    /**
     * With true, refreshes the overlay and shows it only while mCurrentSong points at an existing
     * question; with false, hides it.
     */
    protected void displayNextSongLoading(boolean visible) {
        if(visible) {
            if(mChallenge != null && mChallenge.trial != null && mChallenge.trial.questions != null && mChallenge.trial.questions.size() > 2) {
            }
            updateOverlay();
            if(mCurrentSong < mChallenge.trial.questions.size()) {
                showInterstitial(true);
            }
        }
        else {
            showInterstitial(false);
        }
    }

    /**
     * Overlay and cloud always get opposite visibility; INVISIBLE keeps their space in the layout.
     * A fresh random tip is picked each time the overlay is shown.
     */
    private void showInterstitial(boolean isSet) {

        if(isSet) {
            mInterstitialTip.setText(mTips.get(mRandom.nextInt(mTips.size())));
        }
        mInterstitialLayer.setVisibility(isSet ? View.VISIBLE : View.INVISIBLE);
        mWordCloudView.setVisibility(isSet ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateOverlay() {
        // Shows a 1-based step against the total: index 0 is shown as 1 of 5.
        mInterstitialStepNumber.setText(getString(R.string.step_counter, (mCurrentSong + 1), NUM_SONGS_PER_GAME));
        mInterstitialPlayerScore.setText(Integer.toString(mCurrentPlayerPoints));
        if(CurrentPlayer.Challenged == null) {
            mInterstitialOpponentScore.setText(Integer.toString(mCurrentOpponentPoints));
        }
    }

    protected void displayGameResults() {
        //All derived classes should implement
    }

    protected int getPlayerScore(boolean isAnswerCorrect, float timeRatio) {
        int playerScore = 0;
        if(isAnswerCorrect) {
            //Give at least MIN points plus progress time factored, plus GRACE points, capped at MAX points
            int basePoints = Math.max(Math.round(100 * (1 - timeRatio)), MIN_POINTS_PER_SONG);
            playerScore = Math.min(basePoints + GRACE_POINTS_PER_SONG, MAX_POINTS_PER_SONG);
        }
        return(playerScore);
    }

    /**
     * When the player is defending, returns the initiator's recorded points at this index, or 0 if
     * that list is shorter; otherwise simulates a bot.
     */
    protected int getBotScore() {
        int botPoints = 0;
        // Did we accept a challenge, then we draw points from the database for the challenger
        if(mChallenge.playerIsDefending()) {
            if(mChallenge.initiator.scores.size() > mCurrentSong) {
                botPoints = mChallenge.initiator.scores.get(mCurrentSong).points;
            }
        }
        else {
            // With the default difficulty of 80, the bot scores on 80% of questions.
            if(mRandom.nextInt(100) < mBotDifficulty) { // Bot plays at certain difficulty level
                // Bot 'chooses' the correct answer if within his ability range
                int lowerBoundMid = Math.min(mBotDifficulty, AVE_BOT_DIFFICULTY);
                int botRandRange = MAX_BOT_DIFFICULTY - lowerBoundMid;
                //Not more than 100
                botPoints = Math.min(mRandom.nextInt(botRandRange) + lowerBoundMid + 1, MAX_POINTS_PER_SONG);
                // Keeps the bot's total at or below 500: with 450 already scored and 90 drawn, it
                // gets 50.
                if(mCurrentOpponentPoints + botPoints > (MAX_POINTS_PER_SONG * NUM_SONGS_PER_GAME)) {
                    botPoints = (MAX_POINTS_PER_SONG * NUM_SONGS_PER_GAME) - mCurrentOpponentPoints;
                }
            }
        }
        return(botPoints);
    }

    /**
     * Ticks every 20 ms over 20 s.
     */
    protected class GameProgressDownTimer extends CountDownTimerPausable {

        public GameProgressDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks that arrive after the round has stopped running change nothing.
            if(mIsGameRunning) {
                long millisInFuture = getMillisInFuture();
                float ratio = (float) (millisInFuture - millisUntilFinished) / (float) millisInFuture;

                mGameProgressBar.setProgress(Math.round(GAME_PROGRESS_MAX * ratio));

                if(!mInstantCloudInEffect) {
                    // For example, a ratio of 0.5 with 30 placed words draws 15.
                    mWordCloudView.drawWords(Math.round(mNumPlacedWords * ratio));
                }
            }
        }

        /**
         * A timeout counts as a wrong answer at the full ratio: the player gets 0 while the bot
         * still scores. The correct answer is shown and the same 3 s post-answer timer follows.
         */
        @Override
        public void onFinish() {
            mIsGameRunning = false;
            setAnswerChoiceButtonsEnabled(false);
            displayCorrectAnswer(mCorrectAnswerButton);
            updatePlayersScores(false, 1.0f);

            // Start post answer countdown to next question
            if (mPostAnswerTimer != null) {
                mPostAnswerTimer.cancel();
            }
            mPostAnswerTimer = new CountDownTimerPausable(POST_ANSWER_DELAY_MILLIS, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    mPostAnswerTimer = null;
                    if (mCurrentSong == NUM_SONGS_PER_GAME - 1) {
                        displayGameResults();
                    }
                    else {
                        loadNextSong();
                    }
                }
            };
            if(!mIsSuspended) { mPostAnswerTimer.start(); }  // else deal with this later
        }
    }

}
