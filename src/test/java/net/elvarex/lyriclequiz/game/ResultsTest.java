/*
 * Plays a perfect round, then goes through the results screen built from the Intent the game
 * started. It checks the score labels and the mark for each song. It checks the coins and record
 * that appear only after server calls, and the power-up count saved on the server. It also checks
 * each button that leads elsewhere. Each tap's started activity is read from the shadow's queue in
 * order. A second test builds the results adapter alone from an almost empty challenge, with its
 * hook overridden so that the custom achievement shows.
 */
package net.elvarex.lyriclequiz.game;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.share.widget.ShareButton;

import net.elvarex.common.dto.Opponent;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.GameResultsActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.adapter.GameResultsAdapter;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;
import net.elvarex.stubs.server.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.Callable;

import static net.elvarex.lyriclequiz.game.Rounds.delivered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    private static String text(GameResultsActivity results, int id) {
        return ((TextView) results.findViewById(id)).getText().toString();
    }

    /** A perfect round: totals, marks, coins, the record, the saved power-up; share, buy, rematch, challenge, home. */
    @Test
    public void resultsShowTheRoundAndLeadOn() {
        CurrentPlayer.Challenged = null;
        Rounds.signIn("Ace");
        GameActivity game = Rounds.start(Rounds.soloIntent(Rounds.playlist(false)));
        Rounds.toSong(game, 0);
        // One instant cloud is used here; the server's saved count of 1 is checked further down.
        Rounds.click(game.findViewById(R.id.game_powerup_instantcloud));
        Rounds.click(Rounds.choice(game, true));
        Rounds.advance(3000);
        // Answers songs 1 to 4 right at once, which together with song 0 makes every answer right.
        Intent intent = Rounds.playOn(game, 1, true);
        assertEquals(GameResultsActivity.class.getName(), intent.getComponent().getClassName());

        final GameResultsActivity results = Robolectric.buildActivity(GameResultsActivity.class, delivered(intent)).setup().get();
        final ChallengeExt challenge = Rounds.challenge(results);
        // The bot's total, which the coin label depends on.
        int bot = challenge.defender.totalScore();
        // 500 is what the test expects for five right answers each given at once.
        assertEquals("500", text(results, R.id.results_pscore_label));
        assertEquals(String.valueOf(bot), text(results, R.id.results_oscore_label));
        // The results_song3_pscore mark must be drawn from green_circle, the resource for a right
        // answer.
        assertEquals(R.drawable.green_circle,
                shadowOf(((ImageView) results.findViewById(R.id.results_song3_pscore)).getDrawable()).getCreatedFromResId());

        // The bot's score is posted: the coins come back; the record achievement is posted.
        Wait.until("coins", new Callable<Boolean>() {
            public Boolean call() {
                return results.findViewById(R.id.game_results_coins_group).isShown()
                        && results.findViewById(R.id.game_results_record_group).isShown();
            }
        });
        // Beating the bot gives "+10 coins" and anything else gives "+3 coins"; for example, a bot
        // total of 320 against 500 gives +10.
        assertEquals(500 > bot ? "+10 coins" : "+3 coins", text(results, R.id.game_results_coins_label));
        assertTrue(text(results, R.id.game_results_record_label).length() > 0);
        // Reads the player from the server with a separate device, so the app's own session stays
        // open.
        Wait.until("the power-up count saved", new Callable<Boolean>() {
            public Boolean call() {
                return Rounds.serverPlayer(challenge.initiator.player_id.toString())
                        .getAsJsonObject("consumables").get("pu_instant_cloud").getAsInt() == 1;
            }
        });

        // sShared is static and shared by all tests, so it is emptied before this share.
        ShareButton.sShared.clear();
        Rounds.click(results.findViewById(R.id.results_share_button));
        assertTrue(ShareButton.sShared.get(0).toString().contains("I scored 500 on " + challenge.playlist.title));

        // The s2 buy button must open question 2's itunes URL as an ACTION_VIEW Intent.
        Rounds.click(results.findViewById(R.id.results_s2_buy));
        Intent buy = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(challenge.trial.questions.get(2).urls.itunes, buy.getDataString());

        Rounds.click(results.findViewById(R.id.results_challenge_button));
        Intent challengeFriend = shadowOf(results).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), challengeFriend.getComponent().getClassName());
        // Challenging a friend opens drawer position 2 and stores this playlist in the static
        // CurrentPlaylists.Challenged, which is reset afterwards.
        assertEquals(2, challengeFriend.getIntExtra("selected_navigation_drawer_position", -1));
        assertEquals(challenge.playlist.id, CurrentPlaylists.Challenged.id);
        CurrentPlaylists.Challenged = null;

        Rounds.click(results.findViewById(R.id.results_nav_item_icon));
        Intent home = shadowOf(results).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("open_drawer", false));

        // A rematch starts the game with a new challenge: the same playlist, no trial and no
        // scores.
        Rounds.click(results.findViewById(R.id.results_rematch_button));
        Intent rematch = shadowOf(results).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), rematch.getComponent().getClassName());
        ChallengeExt again = rematch.getParcelableExtra("challenge");
        assertNull(again.trial);
        assertEquals(0, again.initiator.scores.size());
        assertEquals(challenge.playlist.id, again.playlist.id);

        // The rematch leaves this screen its songs: a buy button still opens its song.
        Rounds.click(results.findViewById(R.id.results_s2_buy));
        // The buy link is the same as before the rematch, so the screen's songs were not replaced.
        assertEquals(buy.getDataString(), shadowOf(results).getNextStartedActivity().getDataString());
    }

    private static String achievement(GameResultsAdapter adapter, int position) {
        // A null convertView makes the adapter create a new row; the FrameLayout is a throwaway
        // parent for it.
        View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(R.id.game_results_achievement_title)).getText().toString();
    }

    /** A results list that adds the custom achievement, under the record's 350 points: coins, then custom. */
    @Test
    public void theCustomAchievementFollowsTheCoinsWithoutARecord() {
        // A bare challenge with no scores, so its results earn no record.
        ChallengeExt challenge = new ChallengeExt();
        challenge.playlist = new Playlist();
        challenge.initiator = new Opponent();
        challenge.initiator.player_id = UUID.randomUUID();
        challenge.defender = new Opponent();
        // The anonymous subclass forces the custom achievement on, whatever the challenge holds.
        GameResultsAdapter adapter = new GameResultsAdapter(RuntimeEnvironment.getApplication(), challenge) {
            @Override
            protected boolean shouldDisplayCustomAchievement() {
                return true;
            }
        };

        // Two achievements, read at positions 1 and 2: coins first, then the custom one.
        assertEquals(2, adapter.getAchievementsCount());
        assertEquals("+5 coins", achievement(adapter, 1));
        assertEquals("Congratulations on your first match!", achievement(adapter, 2));
    }
}
