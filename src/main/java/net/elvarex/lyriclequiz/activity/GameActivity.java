/*
 * Runs one quiz game screen. It reads a challenge from the launching intent, fills the score and
 * interstitial views with playlist, player and opponent details, and fetches the trial of
 * questions when the challenge arrives without one. For each song, a background task fills the
 * answer buttons and builds a word cloud, then a five-second interstitial countdown starts the
 * round. onPause pauses the running timers and hides the cloud, and onResume asks whether to
 * continue, with resumeGame redrawing the cloud and restarting paused timers. Leaving the game
 * cancels timers, clears the static challenge state and finishes the activity.
 */
package net.elvarex.lyriclequiz.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Answer;
import net.elvarex.common.dto.Bot;
import net.elvarex.common.dto.Opponent;
import net.elvarex.common.dto.Term;
import net.elvarex.common.dto.Trial;
import net.elvarex.game.helper.GameCountDownTimer;
import net.elvarex.game.util.Word;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.Avatars;
import net.elvarex.lyriclequiz.helpers.FlurryEvents;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

public class GameActivity extends GameBaseActivity {

    private final static String TAG = GameActivity.class.getSimpleName();

    /**
     * Loaded from the "chunk" font in loadIntentGameResults and set on every word and phrase of
     * each song's cloud.
     */
    protected Typeface mFontTypeface;
    /**
     * The interstitial countdown between songs; its finish starts the round, and the lifecycle
     * code pauses, resumes and cancels it alongside the game timers.
     */
    protected InterstitialCountDownTimer mInterstitialTimer;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A newly delivered intent restarts the game-start task without finishing this activity
        // first.
        new GameStartAsyncTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        // mIsSuspended is set in onPause, so this dialog follows a pause; until the player
        // answers, timers stay paused, and No abandons the game just as the back dialog does.
        if (mIsSuspended) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getString(R.string.common_resume_game_title))
                    .setMessage(getString(R.string.common_resume_game_message))
                    .setPositiveButton(getString(R.string.common_button_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            resumeGame();
                        }
                    })
                    .setNegativeButton(getString(R.string.common_button_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            clearAndNav();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before the timers pause so that a countdown created while in the background is left
        // unstarted by displayCountDownTimer.
        mIsSuspended = true;
        if (mIsGameRunning) {
            // The cloud is emptied while hidden; resumeGame redraws it from the timer's progress
            // rather than restoring the old drawing.
            mWordCloudView.clear();
            mWordCloudView.setVisibility(View.INVISIBLE);
        }
        // Each timer is paused only if it exists and is running, so resumeGame can use isPaused to
        // tell which ones it must restart.
        if (mGameProgressDownTimer != null && !mGameProgressDownTimer.isPaused()) {
            mGameProgressDownTimer.pause();
        }
        if (mStopClockTimer != null && ! mStopClockTimer.isPaused()) {
            mStopClockTimer.pause();
        }
        if (mPostAnswerTimer != null && !mPostAnswerTimer.isPaused()) {
            mPostAnswerTimer.pause();
        }
        if (mInterstitialTimer != null && !mInterstitialTimer.isPaused()) {
            mInterstitialTimer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Confirms before leaving; the No button has no listener, so it only dismisses the dialog
        // and play continues.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.common_leave_game_title))
                .setMessage(getString(R.string.common_leave_game_message))
                .setPositiveButton(getString(R.string.common_button_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        clearAndNav();
                    }

                })
                .setNegativeButton(getString(R.string.common_button_no), null)
                .show();
    }

    /**
     * Clears the suspended flag, then restores whichever phase was interrupted: during a round it
     * redraws the cloud and restarts one game timer, between rounds it restarts the post-answer
     * and interstitial timers.
     */
    private void resumeGame() {
        mIsSuspended = false;
        if (mIsGameRunning) {
            mWordCloudView.setVisibility(View.VISIBLE);
            // With the instant-cloud effect every word shows at once, so the whole cloud is drawn.
            if (mInstantCloudInEffect) {
                mWordCloudView.drawWords();
            } else {
                long millisInFuture = mGameProgressDownTimer.getMillisInFuture();
                // Fraction of the round already elapsed, which sets how many words reappear: with
                // 20000 ms total, 15000 ms remaining and 40 placed words, progress is 0.25 and 10
                // words are drawn.
                float progress = (float) (millisInFuture - mGameProgressDownTimer.getMillisRemaining()) / millisInFuture;
                mWordCloudView.drawWords(Math.round(mNumPlacedWords * progress));
            }
            // While the stop-clock effect holds, only the stop clock resumes and the game progress
            // timer stays paused.
            if (mStopClockInEffect) {
                if (mStopClockTimer != null && mStopClockTimer.isPaused()) {
                    mStopClockTimer.start();
                }
            } else if (mGameProgressDownTimer != null && mGameProgressDownTimer.isPaused()) {
                mGameProgressDownTimer.start();
            }
        } else {
            if (mPostAnswerTimer != null && mPostAnswerTimer.isPaused()) {
                mPostAnswerTimer.start();
            }
            if (mInterstitialTimer != null && mInterstitialTimer.isPaused()) {
                mInterstitialTimer.start();
            }
        }
    }

    /**
     * Cancels the game progress and interstitial timers and drops every pending handler message so
     * no delayed game step runs after leaving, then clears the static challenged player and
     * playlist before toasting and finishing.
     */
    private void clearAndNav() {
        if (mGameProgressDownTimer != null) {
            mGameProgressDownTimer.cancel();
            mGameProgressDownTimer = null;
        }

        if (mInterstitialTimer != null) {
            mInterstitialTimer.cancel();
            mInterstitialTimer = null;
        }
        mGameHandler.removeCallbacksAndMessages(null);
        CurrentPlayer.Challenged = null;
        CurrentPlaylists.Challenged = null;
        String msg = getString(R.string.toast_game_cancelled);
        displayErrorAndExit(msg, msg);
    }

    @Override
    protected void onPreLoadGameData() {
        super.onPreLoadGameData();

        // Picks a random tip for the interstitial; mTips must be non-empty, since nextInt(0)
        // throws IllegalArgumentException.
        mInterstitialTip.setText(mTips.get(mRandom.nextInt(mTips.size())));
        // Fills mChallenge and the header views; everything after this reads mChallenge.
        loadIntentGameResults(getIntent());
    }

    @Override
    protected void loadGameData() {
        // Only a challenge without a trial fetches one; success goes to marshallTrial, which loads
        // the first song, and any request error toasts and finishes the activity.
        if (mChallenge.trial == null) {
            ApiProvider.getTrial(getApplicationContext(),
                    new Response.Listener<Trial>() {
                        @Override
                        public void onResponse(final Trial response) {
                            marshallTrial(response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            displayErrorAndExit("Error fetching game data: " + error.getMessage());
                        }
                    },
                    mChallenge.playlist.id);
        }
    }

    /**
     * Shows the generic fetch-error toast while logging the detailed message.
     */
    private void displayErrorAndExit(final String logMsg) {
        displayErrorAndExit(getString(R.string.error_fetching_game_data), logMsg);
    }

    /**
     * Toasts, logs at error level and finishes; callers use it for both errors and a cancelled
     * game.
     */
    private void displayErrorAndExit(final String toastMsg, final String logMsg) {
        Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_SHORT).show();
        Log.e(TAG, logMsg);
        finish();
    }

    @Override
    protected void onPostLoadGameData() {
        // A trial that arrived during the layout wait has already loaded the first song.
        if (mChallenge.trial != null && mCurrentSong < 0) {
            loadNextSong();
        }
    }

    @Override
    protected void loadNextSong() {
        super.loadNextSong();

        // After the tutorial's last song its results are showing and no round follows.
        if (mCurrentSong < mChallenge.trial.questions.size()) {
            new GameRoundAsyncTask().execute();
        }
    }

    /**
     * Prepares one song. onPreExecute runs on the UI thread and fills the answer buttons,
     * doInBackground builds the word list and hands it to the cloud view, and onPostExecute starts
     * the interstitial countdown or exits when no word was placed. Each step checks that
     * mCurrentSong still indexes a question.
     */
    protected class GameRoundAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (mCurrentSong < mChallenge.trial.questions.size()) {
                displayNextSongLoading(true);

                List<Answer> answers = mChallenge.trial.questions.get(mCurrentSong).answers;
                mCurrentPlayerScore.question_id = mChallenge.trial.questions.get(mCurrentSong).id;
                // Fewer answers than buttons is an error that throws here, on the UI thread.
                if (answers.size() < mChoicesButtons.size()) {
                    throw new IllegalStateException("Question response from server contains incorrect number of answers: " + answers.size() + " ACTUAL VS " + mChoicesButtons.size() + " EXPECTED");
                }
                // The correct answers from the server; if there are none, the nextInt(0) below
                // throws IllegalArgumentException.
                Collection<Answer> correctAnswers = Collections2.filter(answers, new Predicate<Answer>() {
                    @Override
                    public boolean apply(Answer answer) {
                        return answer.is_correct;
                    }
                });
                //randomly select one answer from the possible correct answers

                final Answer correctAnswer = Iterables.get(correctAnswers, mRandom.nextInt(correctAnswers.size()));

                // The correct answer's button index is drawn from NUM_ANSWER_CHOICES, and the
                // other buttons are filled around it.
                mCorrectAnswerButton = mRandom.nextInt(NUM_ANSWER_CHOICES);

                mChoicesButtons.get(mCorrectAnswerButton).setText(correctAnswer.text);
                mCurrentPlayerScore.answer = correctAnswer.text;
                // Seeded with every correct answer, not only the chosen one, so no other correct
                // answer can land on a wrong button.
                List<Answer> selectedAnswers = Lists.newArrayList(correctAnswers);
                int idx = 0;
                // Fills every other slot with a random distinct answer. Each picked answer goes
                // into selectedAnswers whether or not it gets a button, so it is never picked
                // again. Once every answer is used up the loop stops; any slots still unfilled
                // keep whatever text those buttons already had.
                while (idx < mChoicesButtons.size() && selectedAnswers.size() < answers.size()) {
                    if (idx == mCorrectAnswerButton) {
                        idx++;
                        continue;
                    }
                    final Answer answer = answers.get(mRandom.nextInt(answers.size()));
                    if (!selectedAnswers.contains(answer)) {
                        // A blank answer, or one whose text matches an already used answer
                        // ignoring case, such as "Hello" after "hello", is marked used but gets no
                        // button.
                        if (answer.text == null || answer.text.trim().isEmpty() || Iterables.any(selectedAnswers, new Predicate<Answer>() {
                            @Override
                            public boolean apply(Answer input) {
                                //Check if we have already added the same answer text (case insensitive)
                                return input.text.equalsIgnoreCase(answer.text);
                            }
                        })) {
                            selectedAnswers.add(answer);
                        } else {
                            selectedAnswers.add(answer);
                            mChoicesButtons.get(idx).setText(answer.text);
                            idx++;
                        }
                    }

                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (mCurrentSong < mChallenge.trial.questions.size()) {
                List<Term> terms = mChallenge.trial.questions.get(mCurrentSong).terms;
                // Orders terms by weight with null weights lowest; greatestOf keeps at most
                // MAX_NUM_WORD_CLOUD_TERMS terms of the highest weight, highest first.
                Ordering<Term> termOrdering = Ordering.natural().nullsFirst().onResultOf(new Function<Term, Integer>() {
                    public Integer apply(Term from) {
                        return from == null ? null : from.weight;
                    }
                });
                List<Term> sortedTermFreqs = termOrdering.greatestOf(terms, MAX_NUM_WORD_CLOUD_TERMS);
                // Every weight is divided by this maximum, so weights 10, 4 and 2 give cloud sizes
                // 1.0, 0.4 and 0.2; an empty term list makes max throw NoSuchElementException.
                int maxWeight = termOrdering.max(sortedTermFreqs).weight;

                List<Integer> colors = new ArrayList<>();
                // Playlist colors are used only when there are exactly four; any entry
                // Color.parseColor rejects is replaced by the fallback blue, and otherwise the
                // four default colors apply.
                if (mChallenge.playlist.colors != null && mChallenge.playlist.colors.size() == 4) {

                    for (String s : mChallenge.playlist.colors) {
                        try {
                            colors.add(Color.parseColor(s));
                        } catch (IllegalArgumentException e) {
                            colors.add(Color.parseColor("#4DC5F2"));
                        }
                    }
                } else {
                    //Default theme
                    colors.add(Color.parseColor("#111111"));
                    colors.add(Color.parseColor("#666666"));
                    colors.add(Color.parseColor("#4DC5F2"));
                    colors.add(Color.parseColor("#3E9FC3"));
                }

                List<Word> words = Lists.newArrayList();
                // Phrases are added first and count against the same limit, so each phrase pushes
                // out one of the lowest-weight terms; with a limit of 30 and 3 phrases, only 27
                // terms fit.
                if (mChallenge.trial.questions.get(mCurrentSong).phrases != null && CurrentPlayer.AB) {
                    for (String phrase : mChallenge.trial.questions.get(mCurrentSong).phrases) {
                        Word phraseWord = new Word(phrase);
                        // The double cast keeps the division fractional; integer division would
                        // round most weights down to 0.
                        phraseWord.setWeight((double) PHRASE_WEIGHT / maxWeight);
                        phraseWord.setFontData(mFontTypeface);
                        phraseWord.setColor(colors.get(mRandom.nextInt(colors.size())));
                        words.add(phraseWord);
                    }
                }
                for (Term termFreq : sortedTermFreqs) {
                    if (words.size() < MAX_NUM_WORD_CLOUD_TERMS) {
                        Word word = new Word(termFreq.text);
                        word.setWeight((double) termFreq.weight / maxWeight);
                        word.setColor(colors.get(mRandom.nextInt(colors.size())));
                        word.setFontData(mFontTypeface);
                        words.add(word);
                    }
                }
                // The count kept here is what resumeGame scales by progress and what onPostExecute
                // checks.
                mNumPlacedWords = mWordCloudView.setWords(words, null);
            }
            return null;
        }

        private int randomColor() {
            return Color.argb(255, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256));
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(final Void result) {
            // A cloud with no placed word ends the game with an error instead of starting a round.
            if (mNumPlacedWords > 0) {
                displayCountDownTimer();
            } else {
                displayErrorAndExit("Error fetching game data: no words to display in word cloud!");
            }
        }
    }

    /**
     * Picks the screen that follows the results: a playlist titled "Coffee & Tea" gets a default
     * promotion text, a playlist trialpay value overrides it, and any promotion text opens the
     * promotion screen instead of the results screen, with the challenge passed either way.
     */
    @Override
    protected void displayGameResults() {
        super.displayGameResults();

        String trialpay = null;
        if (mChallenge.playlist != null) {
            if (mChallenge.playlist.title.equals("Coffee & Tea")) {
                trialpay = "Buy Coffee, Get Coins!";
            }
        }

        if (mChallenge.playlist.trialpay != null) {
            trialpay = mChallenge.playlist.trialpay;
        }

        if (trialpay != null) {
            Intent adScreen = new Intent(this, TrialpayPromotionActivity.class);
            adScreen.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, mChallenge);
            adScreen.putExtra("trialpay", trialpay);
            startActivity(adScreen);
        } else {
            Intent resultsScreen = new Intent(this, GameResultsActivity.class);
            resultsScreen.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, mChallenge);
            startActivity(resultsScreen);
        }
    }

    /**
     * Reads the challenge parcel, then fills every header and interstitial view from it: analytics
     * events, waiting texts for a challenge, the banner ad, player and opponent names and images,
     * playlist text and icon, and the playlist colors.
     */
    private void loadIntentGameResults(final Intent intent) {
        mChallenge = intent.getParcelableExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA);
        if (mChallenge.playlist != null && mChallenge.playlist.title != null && !mChallenge.playlist.id.equals("00000000-0000-0000-0000-000000000000")) {
            FlurryEvents.postEvent(FlurryEvents.GAMESTART, mChallenge.playlist.title);
            if (CurrentPlayer.get(this).id != null) {
                FlurryEvents.postEvent(FlurryEvents.USERSTART, CurrentPlayer.get(this).id.toString());
            }
        }

        // When a challenged player is set, the opponent's score is not known yet, so both score
        // views show waiting texts.
        if (CurrentPlayer.Challenged != null) {
            mInterstitialOpponentScore.setText(R.string.challenge_waiting_question);
            mOpponentScore.setText(R.string.challenge_waiting_for_score);
        }

        // The banner is shown only when the playlist has an ad image; otherwise it is removed from
        // layout with GONE.
        if (mChallenge.playlist.ad != null && mChallenge.playlist.ad.image != null) {
            Picasso.with(this)
                    .load(mChallenge.playlist.ad.image)
                    .placeholder(R.drawable.banner_ad)
                    .fit()
                    .centerInside()
                    .into(mInterstitialBannerAd);
            mInterstitialBannerAd.setVisibility(View.VISIBLE);

        } else {
            mInterstitialBannerAd.setVisibility(View.GONE);
        }
        // A player's avatar URL takes precedence over the bundled avatar resource.
        if (CurrentPlayer.get(this).avatar_url != null) {
            loadPlayerImage(CurrentPlayer.get(this).avatar_url);
        } else {
            loadPlayerImage(CurrentPlayer.get(this).avatar);
        }

        // A defending player faces the initiator; otherwise the opponent is the defender if named,
        // or else a bot.
        if (mChallenge.playerIsDefending()) {
            mOpponentName.setText(mChallenge.initiator.name);
            mInterstitialOpponentName.setText(mChallenge.initiator.name);
            if (mChallenge.initiator.avatar != null) {
                loadOpponentImage(mChallenge.initiator.avatar);
            } else {
                loadOpponentImage(mChallenge.initiator.botFace);
            }
        } else {
            if (mChallenge.defender != null && mChallenge.defender.name != null) {
                mOpponentName.setText(mChallenge.defender.name);
                mInterstitialOpponentName.setText(mChallenge.defender.name);
                if (mChallenge.defender.avatar != null) {
                    loadOpponentImage(mChallenge.defender.avatar);
                } else {
                    loadOpponentImage(mChallenge.defender.botFace);
                }
            } else {
                // With no named defender, a bot is chosen. Its name and face are written back onto
                // the defender, made for the bot when absent, so later screens show the same
                // opponent.
                Bot bot = Bot.getBot(this);
                if (mChallenge.defender == null) {
                    mChallenge.defender = new Opponent(bot);
                }
                mOpponentName.setText(bot.name);
                mInterstitialOpponentName.setText(bot.name);
                mChallenge.defender.name = bot.name;
                loadOpponentImage(bot.icon);
                mChallenge.defender.botFace = bot.icon;
                mBotDifficulty = bot.difficulty;
            }
        }

        mFontTypeface = getFontTypeface("chunk");

        mPlaylistName.setText(mChallenge.playlist.title);
        mInterstitialPlaylistTitle.setText(mChallenge.playlist.title);
        mPlaylistDescription.setText(mChallenge.playlist.description);

        if (mChallenge.playlist.icon != null) {
            loadPlaylistIcon(mChallenge.playlist.icon);
        } else {
            mInterstitialPlayistIcon.setImageBitmap(null);
            // A playlist without a URL icon or a nonzero icon resource gets the default genre
            // icon.
            int iconResource = mChallenge.playlist.iconResource != 0 ? mChallenge.playlist.iconResource : R.drawable.genre_dj;
            mInterstitialPlayistIcon.setImageResource(iconResource);
        }

        // Color.parseColor throws IllegalArgumentException on a bad string; it is caught and
        // logged, and colors already applied stay, so a bad text color still leaves the background
        // set.
        try {
            if (mChallenge.playlist.background_color != null && mChallenge.playlist.background_color.length() > 0) {
                mInterstitialLayer.setBackgroundColor(Color.parseColor(mChallenge.playlist.background_color));
            }

            if (mChallenge.playlist.text_color != null && mChallenge.playlist.text_color.length() > 0) {
                int txt1Color = Color.parseColor(mChallenge.playlist.text_color);
                // Keeps the RGB and ANDs the alpha with 0xaa, so opaque 0xFF336699 becomes the
                // translucent 0xAA336699 for secondary text.
                int txt2Color = txt1Color & 0xaaFFFFFF;
                mInterstitialPlaylistTitle.setTextColor(txt1Color);
                mInterstitialStepNumber.setTextColor(txt2Color);
                mInterstitialPlayerScore.setTextColor(txt1Color);
                mInterstitialOpponentScore.setTextColor(txt1Color);
                mInterstitialPlayerName.setTextColor(txt2Color);
                mInterstitialOpponentName.setTextColor(txt2Color);
                mInterstitialVersus.setTextColor(txt2Color);
                // mutate gives this view its own drawable state, so the stroke change does not
                // spread to other views sharing the same background drawable.
                Drawable vsBg = mInterstitialVersus.getBackground().mutate();
                if (vsBg instanceof GradientDrawable) {
                    GradientDrawable vsGd = (GradientDrawable) vsBg;
                    vsGd.setStroke(getResources().getDimensionPixelSize(R.dimen.interstitial_tip_box_border), txt2Color);
                    vsGd.invalidateSelf();
                }
                mInterstitialTimerTextView.setTextColor(txt2Color);
                // setIndeterminateTintList exists only from Lollipop on; older devices keep the
                // default progress color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mInterstitialTimerProgressBar.setIndeterminateTintList(ColorStateList.valueOf(txt2Color));
                }
            }
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "loadIntentGameResults: unparseable color in playlist" + mChallenge.playlist.title);
        }
    }

    private void loadPlaylistIcon(String icon) {
        if (icon != null) {
            Picasso.with(this)
                    .load(icon)
                    .placeholder(CurrentPlaylists.getRandomPlaylistIcon(this))
                    .fit()
                    .centerInside()
                    .into(mInterstitialPlayistIcon);
        }
    }

    /**
     * The id is first passed through Bot.validAvatar; clearing the bitmap first removes any
     * earlier image before the resource is shown in both the score and interstitial views.
     */
    private void loadPlayerImage(int avatar) {
        avatar = Bot.validAvatar(avatar);
        mPlayerIcon.setImageBitmap(null);
        mPlayerIcon.setImageResource(avatar);
        mPlayerInterstitialIcon.setImageBitmap(null);
        mPlayerInterstitialIcon.setImageResource(avatar);
    }

    private void loadOpponentImage(int avatar) {
        avatar = Bot.validAvatar(avatar);
        mOpponentIcon.setImageBitmap(null);
        mOpponentIcon.setImageResource(avatar);
        mOpponentInterstitialIcon.setImageBitmap(null);
        mOpponentInterstitialIcon.setImageResource(avatar);
    }

    private void loadOpponentImage(String avatar) {
        // Each view gets its own Picasso request, and each calls getRandomAvatarIcon, so the two
        // placeholders may differ.
        Picasso.with(this).load(avatar).placeholder(Avatars.getRandomAvatarIcon(this)).fit().centerInside().into(mOpponentIcon);
        Picasso.with(this).load(avatar).placeholder(Avatars.getRandomAvatarIcon(this)).fit().centerInside().into(mOpponentInterstitialIcon);
    }

    private void loadPlayerImage(String avatar) {
        Picasso.with(this).load(avatar).placeholder(R.drawable.avatar_1).fit().centerInside().into(mPlayerIcon);
        Picasso.with(this).load(avatar).placeholder(R.drawable.avatar_1).fit().centerInside().into(mPlayerInterstitialIcon);
    }

    /**
     * Compares the whole RGB value as one number against 0x787878, so the red channel dominates:
     * "#700000" is below the cutoff and gives white, while "#800000" is above it and gives black.
     */
    private String getTextColor(String color) {
        int value = Integer.parseInt(color.replaceFirst("#", ""), 16);
        int cutoff = Integer.parseInt("787878", 16);
        return (value - cutoff > 0) ? "#000000" : "#FFFFFF";
    }

    /**
     * Accepts a trial only for this playlist and with NUM_SONGS_PER_GAME questions: a playlist
     * mismatch is logged and the trial dropped, a wrong count throws, and a valid trial is stored
     * and its first song loaded.
     */
    private void marshallTrial(final Trial response) {
        if (!mChallenge.playlist.id.equals(response.playlist_id)) {
            Log.e(TAG, "Trial response from server contains incorrect id of playlist: "
                    + response.playlist_id + " ACTUAL VS " + mChallenge.playlist.id + " EXPECTED");
        } else if (response.questions.size() != NUM_SONGS_PER_GAME) {
            throw new IllegalStateException("Trial response from server contains incorrect number of questions: "
                    + response.questions.size() + " ACTUAL VS 5 EXPECTED");
        } else {
            mChallenge.trial = response;
            loadNextSong();
        }
    }

    /* Show countdown time while we load the question/answer */
    private void displayCountDownTimer() {
        // Cancelling the previous countdown keeps its onFinish from starting a second round.
        if (mInterstitialTimer != null) {
            mInterstitialTimer.cancel();
        }
        // Counts down 5000 ms in 50 ms ticks on the interstitial timer text, with the versus label
        // hidden while it runs.
        mInterstitialTimer = new InterstitialCountDownTimer(5000, 50, mInterstitialTimerTextView);
        mInterstitialTimerTextView.setVisibility(View.VISIBLE);
        mInterstitialTimerContainer.setVisibility(View.VISIBLE);
        mInterstitialVersus.setVisibility(View.INVISIBLE);
        // While suspended the new countdown is created but not started.
        if (!mIsSuspended) {
            mInterstitialTimer.start();
        }
    }

    /**
     * Interstitial countdown whose finish starts the round, then hides the timer container and
     * shows the versus label again, undoing displayCountDownTimer's view changes.
     */
    protected class InterstitialCountDownTimer extends GameCountDownTimer {
        public InterstitialCountDownTimer(long inFuture, long interval, TextView mTimerTextView) {
            super(inFuture, interval, mTimerTextView);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            startGameRound();
            mInterstitialTimerContainer.setVisibility(View.INVISIBLE);
            mInterstitialVersus.setVisibility(View.VISIBLE);
        }
    }
}
