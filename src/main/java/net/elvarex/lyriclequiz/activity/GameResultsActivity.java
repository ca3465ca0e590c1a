/*
 * Shows the outcome of one finished quiz round and reports it to the server. onCreate reads a
 * ChallengeExt from the launching intent and uses playerIsDefending to decide which side is the
 * current player. It then fills the header, the five per-song rows and the banner, and picks one
 * network path: sending a new challenge, posting a bot score, or completing a defended challenge.
 * Scores of 350 or more also post an achievement. Static state in CurrentPlayer and
 * CurrentPlaylists links this screen to MainActivity, and Volley callbacks later reveal the coins
 * and record groups.
 */
package net.elvarex.lyriclequiz.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.flurry.android.FlurryAgent;
import com.google.common.collect.Lists;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.List;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Bot;
import net.elvarex.common.dto.Challenge;
import net.elvarex.common.dto.Player;
import net.elvarex.common.dto.Score;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.helpers.Avatars;
import net.elvarex.lyriclequiz.helpers.FlurryEvents;
import net.elvarex.lyriclequiz.module.CurrentAchievements;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;

/**
 * onCreate indexes trial questions 0 to 4, and scores 0 to 4 when both score lists exist. A trial
 * or score list with fewer than five entries throws IndexOutOfBoundsException there.
 */
public class GameResultsActivity extends AppCompatActivity {

    /**
     * Per-song result dots. mPScore0 to 4 show the current player's list and mOScore0 to 4 the
     * opponent's, with index n matching question n.
     */
    @Bind(R.id.results_song0_pscore) ImageView mPScore0;
    @Bind(R.id.results_song1_pscore) ImageView mPScore1;
    @Bind(R.id.results_song2_pscore) ImageView mPScore2;
    @Bind(R.id.results_song3_pscore) ImageView mPScore3;
    @Bind(R.id.results_song4_pscore) ImageView mPScore4;
    @Bind(R.id.results_song0_oscore) ImageView mOScore0;
    @Bind(R.id.results_song1_oscore) ImageView mOScore1;
    @Bind(R.id.results_song2_oscore) ImageView mOScore2;
    @Bind(R.id.results_song3_oscore) ImageView mOScore3;
    @Bind(R.id.results_song4_oscore) ImageView mOScore4;
    /**
     * Song titles and band names for questions 0 to 4. A title longer than 30 characters gets the
     * smaller font dimension.
     */
    @Bind(R.id.results_s0_title) TextView mSongLabel0;
    @Bind(R.id.results_s1_title) TextView mSongLabel1;
    @Bind(R.id.results_s2_title) TextView mSongLabel2;
    @Bind(R.id.results_s3_title) TextView mSongLabel3;
    @Bind(R.id.results_s4_title) TextView mSongLabel4;
    @Bind(R.id.results_s0_band) TextView mBandLabel0;
    @Bind(R.id.results_s1_band) TextView mBandLabel1;
    @Bind(R.id.results_s2_band) TextView mBandLabel2;
    @Bind(R.id.results_s3_band) TextView mBandLabel3;
    @Bind(R.id.results_s4_band) TextView mBandLabel4;
    /**
     * Receives its link content at the end of onCreate, after the player's score is known.
     */
    @Bind(R.id.results_share_button) ShareButton mFbShareButton;
    @Bind(R.id.results_picon_img) ImageView mPlayerIcon;
    @Bind(R.id.results_oicon_img) ImageView mOpponentIcon;
    @Bind(R.id.results_pscore_label) TextView mPlayerScoreLabel;
    @Bind(R.id.results_pname_label) TextView mPlayerNameLabel;
    @Bind(R.id.results_oscore_label) TextView mOpponentScoreLabel;
    @Bind(R.id.results_oname_label) TextView mOpponentNameLabel;
    /**
     * Made VISIBLE only when the playlist carries an ad image, and GONE otherwise.
     */
    @Bind(R.id.results_banner_ad) ImageView mBannerAd;
    @Bind(R.id.results_challenge_button) Button mChallengeBUtton;
    @Bind(R.id.results_rematch_button) Button mRematchBUtton;
    @Bind(R.id.results_label_win) TextView mCongratsLabel;
    /**
     * These groups are made VISIBLE only from network callbacks: coins from postScores, the record
     * from postAchievement.
     */
    @Bind(R.id.game_results_record_group) LinearLayout mAchieveRecordGroup;
    @Bind(R.id.game_results_coins_group) LinearLayout mAchieveCoinsGroup;
    @Bind(R.id.game_results_record_label) TextView mAchieveRecordLabel;
    @Bind(R.id.game_results_coins_label) TextView mAchieveCoinsLabel;
    @Bind(R.id.game_results_record_icon) ImageView mAchieveRecordIcon;
    @Bind(R.id.results_playlist_title) TextView mPlaylistTitleLabel;
    /**
     * Read from the "challenge" extra in onCreate before any other use. Rematch starts from a copy
     * that shares its players.
     */
    protected ChallengeExt mChallenge;

    @OnClick(R.id.results_nav_item_icon)
    void onNavClicked() {
        Intent homeScreen = new Intent(this, MainActivity.class);
        Bundle position = new Bundle();
        position.putBoolean(MainActivity.ARG_OPEN_DRAWER, true);
        position.putInt(MainActivity.ARG_SELECTED_POSITION, MainActivity.SECTION_PLAYLISTS);
        homeScreen.putExtras(position);
        homeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeScreen);
    }

    @OnClick(R.id.results_challenge_button)
    void onChallengeButtonClick() {
        // The intent carries only the section position, so the playlist travels through the static
        // CurrentPlaylists.Challenged. onCreate clears that field again after a challenge is
        // thrown.
        CurrentPlaylists.Challenged = mChallenge.playlist;
        Intent homeScreen = new Intent(this, MainActivity.class);
        Bundle position = new Bundle();
        position.putInt(MainActivity.ARG_SELECTED_POSITION, MainActivity.SECTION_FRIENDS);
        homeScreen.putExtras(position);
        // Unlike onNavClicked, no flags are set, so this activity stays on the back stack beneath
        // MainActivity.
        startActivity(homeScreen);
    }
    /**
     * Clears the trial on a copy of the challenge and both score lists on the players it shares,
     * so GameActivity starts from the same players and playlist with no answers. This activity's
     * own mChallenge keeps its trial for the buy buttons.
     */
    @OnClick(R.id.results_rematch_button)
    void onRematchButtonClick() {
        ChallengeExt challenge = new ChallengeExt(mChallenge);
        challenge.trial = null;
        challenge.initiator.scores = Lists.newArrayList();
        challenge.defender.scores = Lists.newArrayList();
        Intent game = new Intent(getApplicationContext(), GameActivity.class);
        game.putExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA, challenge);
        // If a GameActivity already sits below in the task, CLEAR_TOP removes it and everything
        // above it, including this screen, before the new game starts.
        game.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(game);
    }

    @OnClick(R.id.results_s0_buy)
    void onBuyButtonClick0(View v) {
        // Each buy button's tag holds its question index as a String. A missing or non-numeric tag
        // makes parseInt throw NumberFormatException.
        buyOffset(Integer.parseInt((String)v.getTag()));
    }

    @OnClick(R.id.results_s1_buy)
    void onBuyButtonClick1(View v) {
        buyOffset(Integer.parseInt((String)v.getTag()));
    }

    @OnClick(R.id.results_s2_buy)
    void onBuyButtonClick2(View v) {
        buyOffset(Integer.parseInt((String)v.getTag()));
    }

    @OnClick(R.id.results_s3_buy)
    void onBuyButtonClick3(View v) {
        buyOffset(Integer.parseInt((String)v.getTag()));
    }

    @OnClick(R.id.results_s4_buy)
    void onBuyButtonClick4(View v) {
        buyOffset(Integer.parseInt((String)v.getTag()));
    }

    /**
     * Opens the iTunes link of the tagged question. For example, tag 2 with five questions opens
     * questions.get(2).urls.itunes. An index at or past the list size, or a question without that
     * link, does nothing.
     */
    private void buyOffset(int tag) {
        if(mChallenge.trial.questions.size() > tag && mChallenge.trial.questions.get(tag).urls.itunes != null) {
            launch(mChallenge.trial.questions.get(tag).urls.itunes);
        }
    }

    private void launch(String url) {
        if(url != null) {
            if(url.indexOf("http") == -1) {
                url = "http://" + url;
            }
            FlurryEvents.postEvent(FlurryEvents.AD, url);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_results);
        // Must follow setContentView, since binding searches the inflated layout, and every step
        // below reads the bound fields.
        ButterKnife.bind(this);
        // getParcelableExtra returns null when the extra is absent, and the very next line
        // dereferences mChallenge.
        loadChallenge(getIntent());

        // Only the initiator keeps the rematch and challenge buttons. For a defender both are set
        // GONE, so they also take no layout space.
        boolean playerIsInitiator = !mChallenge.playerIsDefending();
        if(!playerIsInitiator) { // player is defending
            mRematchBUtton.setVisibility(View.GONE);
            mChallengeBUtton.setVisibility(View.GONE);
        }
        // The game-end event is sent only when the player id and playlist title are both present.
        // The title label just below reads the title without that check.
        if(CurrentPlayer.get(this).id != null && mChallenge.playlist != null && mChallenge.playlist.title != null) {
            FlurryEvents.postEvent(FlurryEvents.GAMEEND, (CurrentPlayer.get(this).id.toString() + " finished game " + mChallenge.playlist.title));
        }
        mPlaylistTitleLabel.setText(mChallenge.playlist.title);
        // playerWon chooses the result headline. A pending thrown challenge overrides it with the
        // opponent's username in a 20sp font.
        String winLabel = mChallenge.playerWon() ? "You Won!" : "Try Again";
        if(CurrentPlayer.Challenged != null && CurrentPlayer.Challenged.username != null) {
            winLabel = "You challenged " + CurrentPlayer.Challenged.username;
            mCongratsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, (20));
        }
        mCongratsLabel.setText(winLabel);
        // The sides swap on playerIsDefending. A defender's own score is defender.totalScore and
        // the opponent is the initiator, and the reverse holds for an initiator. The opponent's
        // name, avatar URL and bot face follow the same rule.
        Integer pscore = mChallenge.playerIsDefending() ? mChallenge.defender.totalScore() : mChallenge.initiator.totalScore();
        Integer oscore = !mChallenge.playerIsDefending() ? mChallenge.defender.totalScore() : mChallenge.initiator.totalScore();
        String oname = !mChallenge.playerIsDefending() ? mChallenge.defender.name : mChallenge.initiator.name;
        String oavatar = !mChallenge.playerIsDefending() ? mChallenge.defender.avatar : mChallenge.initiator.avatar;
        int oface = !mChallenge.playerIsDefending() ? mChallenge.defender.botFace : mChallenge.initiator.botFace;


        mPlayerNameLabel.setText(CurrentPlayer.get(this).username);
        mPlayerScoreLabel.setText(pscore.toString());
        // After a challenge is thrown the opponent has not played yet, so a waiting string
        // replaces oscore.
        if(CurrentPlayer.Challenged != null) {
            mOpponentScoreLabel.setText(R.string.challenge_waiting_for_score);
        } else {
            mOpponentScoreLabel.setText(oscore.toString());
        }
        mOpponentNameLabel.setText(oname);
        // With an avatar URL, Picasso loads it with a random local avatar as placeholder. Without
        // one, Bot.validAvatar turns the bot face number into a drawable id.
        if(oavatar != null) {
            Picasso.with(this).load(oavatar).placeholder(Avatars.getRandomAvatarIcon(this)).fit().centerInside().into(mOpponentIcon);
        } else {
            mOpponentIcon.setImageBitmap(null);
            mOpponentIcon.setImageResource(Bot.validAvatar(oface));
        }

        // Same choice for the current player, with avatar_1 as the placeholder and the stored
        // avatar number as the fallback.
        if(CurrentPlayer.get(this).avatar_url != null) {
            Picasso.with(this).load(CurrentPlayer.get(this).avatar_url).placeholder(R.drawable.avatar_1).fit().centerInside().into(mPlayerIcon);
        } else {
            mPlayerIcon.setImageBitmap(null);
            mPlayerIcon.setImageResource(Bot.validAvatar(CurrentPlayer.get(this).avatar));
        }
        // The banner appears only when the playlist has an ad with an image. Its width is 80
        // percent of the screen width, so 1080 px gives 864. A click opens the ad URL through
        // launch.
        if((mChallenge.playlist.ad != null && mChallenge.playlist.ad.image != null)) {
            WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int displayWidth = (int)Math.round(size.x * 0.8);
            float aspect = 0.0F;
            int displayHeight = Math.round(displayWidth * aspect);
            Picasso.with(this).load(mChallenge.playlist.ad.image).resize(displayWidth, displayHeight).into(mBannerAd);
            mBannerAd.setVisibility(View.VISIBLE);
            mBannerAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launch(mChallenge.playlist.ad.url);
                }
            });
        } else {
            mBannerAd.setVisibility(View.GONE);
        }

        // Starts before the song rows are filled. The request runs asynchronously, and its reply
        // reaches updateAchievementUI later.
        postAchievement(pscore);

        // getDimension returns pixels, hence COMPLEX_UNIT_PX. The length check runs on the text
        // just set, so a 31-character title gets the small size.
        mSongLabel0.setText(mChallenge.trial.questions.get(0).primary_descriptor);
        if(mSongLabel0.getText().length() > 30) {
            mSongLabel0.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.results_song_title_font_size_small));
        }
        mSongLabel1.setText(mChallenge.trial.questions.get(1).primary_descriptor);
        if(mSongLabel1.getText().length() > 30) {
            mSongLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.results_song_title_font_size_small));
        }
        mSongLabel2.setText(mChallenge.trial.questions.get(2).primary_descriptor);
        if(mSongLabel2.getText().length() > 30) {
            mSongLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.results_song_title_font_size_small));
        }
        mSongLabel3.setText(mChallenge.trial.questions.get(3).primary_descriptor);
        if(mSongLabel3.getText().length() > 30) {
            mSongLabel3.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.results_song_title_font_size_small));
        }
        mSongLabel4.setText(mChallenge.trial.questions.get(4).primary_descriptor);
        if(mSongLabel4.getText().length() > 30) {
            mSongLabel4.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.results_song_title_font_size_small));
        }
        mBandLabel0.setText(mChallenge.trial.questions.get(0).bandName());
        mBandLabel1.setText(mChallenge.trial.questions.get(1).bandName());
        mBandLabel2.setText(mChallenge.trial.questions.get(2).bandName());
        mBandLabel3.setText(mChallenge.trial.questions.get(3).bandName());
        mBandLabel4.setText(mChallenge.trial.questions.get(4).bandName());

        // oScores and pScores follow the same side rule as the totals. Dots are drawn only when
        // both lists exist, with green for a positive points value and red for zero or below.
        List<Score> oScores = mChallenge.playerIsDefending() ? mChallenge.initiator.scores : mChallenge.defender.scores;
        List<Score> pScores = !mChallenge.playerIsDefending() ? mChallenge.initiator.scores : mChallenge.defender.scores;

        if(pScores != null && oScores != null) {
            mOScore0.setImageResource(oScores.get(0).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
            mOScore1.setImageResource(oScores.get(1).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
            mOScore2.setImageResource(oScores.get(2).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
            mOScore3.setImageResource(oScores.get(3).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
            mOScore4.setImageResource(oScores.get(4).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
            mPScore0.setImageResource(pScores.get(0).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
            mPScore1.setImageResource(pScores.get(1).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
            mPScore2.setImageResource(pScores.get(2).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
            mPScore3.setImageResource(pScores.get(3).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
            mPScore4.setImageResource(pScores.get(4).points > 0 ? R.drawable.green_circle : R.drawable.red_circle);
        }

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse("http://elvarex.net"))
                .setContentTitle("Can you beat my Elvarex score?")
                .setContentDescription("I scored " + pscore.toString() + " on " + mChallenge.playlist.title + "!")
                .build();
        mFbShareButton.setShareContent(content);

        // Three outcomes: an initiator who just threw a challenge sends it, any other initiator
        // posts scores through the bot-score endpoint, and a defender completes the challenge.
        if(playerIsInitiator) {
            if(CurrentPlayer.Challenged != null) { // if a challenge was thrown, post result to api
                // The defender's score list is dropped before mChallenge is posted. Both static
                // challenge markers are cleared so the next game is not treated as a thrown
                // challenge.
                mChallenge.defender.scores = null;
                CurrentPlayer.Challenged = null;
                CurrentPlaylists.Challenged = null;
                sendChallenge();
            } else {
                postScores(pscore, oscore);
            }
        } else {
            completeChallenge();
        }

        // Runs after every state change above, including the cleared Challenged marker. The
        // request replies arrive later on their callbacks.
        CurrentPlayer.persist(this);
    }

    /**
     * Passes oscore before pscore to putBotScore. On success the returned Player replaces the
     * current one, and coins count as a win only when pscore is strictly greater, so a tie shows
     * as a loss.
     */
    private void postScores(final Integer pscore, final Integer oscore) {
        ApiProvider.putBotScore(this,
                new Response.Listener<Player>() {
                    @Override
                    public void onResponse(Player response) {
                        CurrentPlayer.set(response, GameResultsActivity.this);
                        showCoins(pscore > oscore);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.getMessage();
                        Toast.makeText(getApplicationContext(), "Error encountered posting scores", Toast.LENGTH_SHORT).show();
                    }
                }, oscore, pscore);
    }

    private void showCoins(boolean won) {
        // The count is only displayed: 10 for a win, 3 otherwise, formatted into the results_coins
        // string. The stored player comes from the server reply in postScores.
        int coins = won ? 10 : 3;
        mAchieveCoinsLabel.setText(getApplicationContext().getString(R.string.results_coins, coins));
        ViewTreeObserver vto = mAchieveCoinsGroup.getViewTreeObserver();
        // Registered before the group becomes visible, so the first layout pass after that slides
        // it in. The listener then removes itself, so later layout passes do not replay it.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // isShown guards against layout passes that happen while the group or one of its
                // parents is still hidden. The listener stays registered until the group is
                // actually on screen.
                if(mAchieveCoinsGroup.isShown()) {
                    mAchieveCoinsGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    YoYo.with(Techniques.SlideInDown)
                            .duration(350)
                            .playOn(mAchieveCoinsGroup);
                }
            }
        });
        mAchieveCoinsGroup.setVisibility(View.VISIBLE);
    }

    private void goSlow(final int dest) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent homeScreen = new Intent(getApplicationContext(), MainActivity.class);
                Bundle position = new Bundle();
                position.putInt(MainActivity.ARG_SELECTED_POSITION, dest);
                homeScreen.putExtras(position);
                startActivity(homeScreen);
            }
        }, 2000);

    }

    private void sendChallenge() {
        // Posts the whole mChallenge as a new challenge. On success the cached challenge list is
        // refreshed through CurrentChallenges.update.
        ApiProvider.postChallenge(this, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                CurrentChallenges.update(GameResultsActivity.this);
                Toast.makeText(getApplicationContext(), "The guantlet is thrown", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                Toast.makeText(getApplicationContext(), "Error encountered submitting challenge", Toast.LENGTH_SHORT).show();
            }
        }, mChallenge);
    }

    private void completeChallenge() {
        // Used only when the player was defending. On success the cached challenge with the same
        // id, if present, is marked CHALLENGE_COMPLETED locally, and then the cache is refreshed.
        ApiProvider.putChallenge(this, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                Challenge current = CurrentChallenges.get(mChallenge.id);
                if(current != null) {
                    current.status = CurrentChallenges.CHALLENGE_COMPLETED;
                }
                CurrentChallenges.update(GameResultsActivity.this);
                Toast.makeText(getApplicationContext(), "The challenge completed", Toast.LENGTH_SHORT).show();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                Toast.makeText(getApplicationContext(), "Error encountered completing challenge", Toast.LENGTH_SHORT).show();
            }
        }, mChallenge);
    }

    /**
     * Only scores of 350 or more reach the server. A score of 349 posts nothing, while 350 posts
     * an Achievement with that best_score and the playlist id.
     */
    private void postAchievement(final Integer pscore) {
        Achievement achievement = new Achievement();
        achievement.best_score = pscore;
        achievement.playlist_id = mChallenge.playlist.id;
        if(pscore >= 350) {
            ApiProvider.putAchievements(this, null, new Response.Listener<Achievement>() {
                @Override
                public void onResponse(Achievement response) {
                    updateAchievementUI(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getMessage();
                    Toast.makeText(getApplicationContext(), "Error posting achievement to Elvarex server.", Toast.LENGTH_SHORT).show();
                }
            }, achievement);
        }
    }

    /**
     * Refreshes the cached achievements on every reply. The record group, its level text and its
     * disc icon are shown only when the reply carries a level.
     */
    private void updateAchievementUI(Achievement response) {
        CurrentAchievements.update(this);
        if(response != null && response.level != null) {
            mAchieveRecordGroup.setVisibility(View.VISIBLE);
            mAchieveRecordLabel.setText(response.level);
            mAchieveRecordIcon.setImageResource(CurrentAchievements.getDiscIcon(response.level));
        }
    }

    /**
     * Reads the ChallengeExt Parcelable under CHALLENGE_INTENT_EXTRA, the same key that
     * onRematchButtonClick uses when starting GameActivity.
     */
    private void loadChallenge(Intent intent) {
        mChallenge = intent.getParcelableExtra(ChallengeExt.CHALLENGE_INTENT_EXTRA);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Call onStartSession inside the onStart method of every Activity class that your application has.
        FlurryAgent.onStartSession(this, getString(R.string.flurry_app_key));
    }


    @Override
    public void onStop() {
        // Closes the session opened in onStart, so each visible period of this screen yields one
        // start and end pair.
        super.onStop();
        // Call onEndSession inside the onStop method of every Activity class that your application has.
        FlurryAgent.onEndSession(this);
    }
}
