/*
 * Plays the classic tutorial end to end under Robolectric. tutorialGame opens the tutorial
 * playlists screen, taps the classic playlist, presses its dialog's neutral button and returns the
 * game intent that screen started. One test drives that game through two songs with the Rounds
 * helpers. It then builds the results screen from the intent the game started and checks the
 * score, the song title, the stored tutorial-shown flag and the return to the launch screen. The
 * other test takes the tutorial's challenge, rewrites both sides' per-song scores, and checks
 * which circle drawable the results screen picks for each side.
 */
package net.elvarex.lyriclequiz.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import net.elvarex.common.dto.Player;
import net.elvarex.common.dto.Score;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.LaunchActivity;
import net.elvarex.lyriclequiz.activity.TutorialPlaylistsActivity;
import net.elvarex.lyriclequiz.activity.TutorialResultsActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.module.CurrentPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static net.elvarex.lyriclequiz.game.Rounds.advance;
import static net.elvarex.lyriclequiz.game.Rounds.choice;
import static net.elvarex.lyriclequiz.game.Rounds.click;
import static net.elvarex.lyriclequiz.game.Rounds.delivered;
import static net.elvarex.lyriclequiz.game.Rounds.toSong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /** The classic tutorial's game, as the first-run screen starts it. */
    private static Intent tutorialGame() {
        // As LaunchActivity starts it on first run.
        TutorialPlaylistsActivity playlists = Robolectric.buildActivity(TutorialPlaylistsActivity.class,
                new Intent(Rounds.context(), TutorialPlaylistsActivity.class)).setup().get();
        // The tap opens an alert dialog, and pressing its neutral button is what leads to the game
        // being started.
        click(playlists.findViewById(R.id.tutorial_playlist_classic_invoke));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs the work posted by the button click, so the started game
        // activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the game intent, or null if the playlists screen started no activity.
        return shadowOf(playlists).getNextStartedActivity();
    }

    /** From the first-run screen: two offline songs, the tutorial's results, and back to the launch screen. */
    @Test
    public void tutorialPlaysTwoSongsThenFinishes() {
        // Rounds.start builds the GameActivity from the intent exactly as the tutorial screen
        // would launch it.
        GameActivity game = Rounds.start(tutorialGame());

        // Song 0 gets 5 seconds on the clock before choice(game, true) is tapped, and song 1 gets
        // choice(game, false) at once; each answer is followed by 3 seconds for the round to move
        // on.
        toSong(game, 0);
        advance(5000);
        click(choice(game, true));
        advance(3000);
        toSong(game, 1);
        click(choice(game, false));
        advance(3000);
        // The game starts the tutorial results screen after the second song, so this must already
        // be set here.
        Intent results = shadowOf(game).getNextStartedActivity();
        assertEquals(TutorialResultsActivity.class.getName(), results.getComponent().getClassName());
        // 30 steps of one second, each followed by a Wait.until whose callable sleeps 20 ms, leave
        // room for a third song and its background task; any song started would be recorded as a
        // next activity.
        for (int i = 0; i < 30; i++) {      // long enough for another song, with time for its task
            advance(1000);
            Wait.until("tasks", new Callable<Boolean>() {
                public Boolean call() throws InterruptedException {
                    Thread.sleep(20);
                    return true;
                }
            });
        }
        assertNull("no song after the last", shadowOf(game).getNextStartedActivity());

        // delivered(results) gives the intent as the results screen receives it, with the
        // challenge built by the game.
        TutorialResultsActivity tutorialResults = Robolectric.buildActivity(TutorialResultsActivity.class, delivered(results)).setup().get();
        // "80" is the player's total for the two choices made above.
        assertEquals("80", ((TextView) tutorialResults.findViewById(R.id.results_pscore_label)).getText().toString());
        assertEquals("Ramble On", ((TextView) tutorialResults.findViewById(R.id.results_s0_title)).getText().toString());
        // Finishing stores the tutorial-shown preference (read here with a default of false) and
        // starts the launch screen.
        click(tutorialResults.findViewById(R.id.tutorial_finish_button));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(Rounds.context())
                .getBoolean(tutorialResults.getString(R.string.pref_game_tutorial_shown), false));
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(tutorialResults).getNextStartedActivity().getComponent().getClassName());
    }

    /** A player who initiated the challenge sees their own answers in their circles, the bot's in the other. */
    @Test
    public void resultsCirclesFollowThePlayersSide() {
        // CurrentPlayer is static state shared across tests, so the previous player is kept and
        // set back at the end.
        Player before = CurrentPlayer.get();
        Player player = new Player();
        player.id = UUID.randomUUID();
        CurrentPlayer.set(player);
        // The challenge comes from the real tutorial game intent; making its initiator this player
        // puts the player on the initiator side.
        ChallengeExt challenge = tutorialGame().getParcelableExtra("challenge");
        challenge.initiator.player_id = player.id;
        // Per song, the initiator has 90 then 0 and the defender 0 then 80, so song 0 shows green
        // for the player and red for the bot, and song 1 the reverse.
        challenge.initiator.scores = scores(90, 0);
        challenge.defender.scores = scores(0, 80);
        Intent intent = new Intent(Rounds.context(), TutorialResultsActivity.class).putExtra("challenge", challenge);
        TutorialResultsActivity results = Robolectric.buildActivity(TutorialResultsActivity.class, delivered(intent)).setup().get();

        assertEquals("90", ((TextView) results.findViewById(R.id.results_pscore_label)).getText().toString());
        assertEquals(R.drawable.green_circle, circle(results, R.id.tutorial_results_song0_pscore));
        assertEquals(R.drawable.red_circle, circle(results, R.id.tutorial_results_song1_pscore));
        assertEquals(R.drawable.red_circle, circle(results, R.id.tutorial_results_song0_oscore));
        assertEquals(R.drawable.green_circle, circle(results, R.id.tutorial_results_song1_oscore));
        CurrentPlayer.set(before);
    }

    /**
     * Builds one Score per argument, in argument order, with only points set; calling it with no
     * arguments gives an empty list.
     */
    private static List<Score> scores(int... points) {
        List<Score> scores = new ArrayList<Score>();
        for (int p : points) {
            Score score = new Score();
            score.points = p;
            scores.add(score);
        }
        return scores;
    }

    /**
     * Reads the resource id the ImageView's drawable was created from through its shadow, so each
     * circle can be compared as an R.drawable id.
     */
    private static int circle(TutorialResultsActivity results, int id) {
        return shadowOf(((ImageView) results.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
