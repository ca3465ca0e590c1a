/*
 * Checks how a running round reacts when its activity leaves and comes back. Each test signs in a
 * new guest and starts a solo round on a free playlist without an offer. It then drives the
 * ActivityController that Rounds kept for the game it started last. Time moves only through
 * advance, which runs the main looper for a fixed span. Readings of the timer bar taken before and
 * after each span show whether the clock ran. Dialogs are answered through the latest one shown.
 */
package net.elvarex.lyriclequiz.game;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ProgressBar;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.stubs.server.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static net.elvarex.lyriclequiz.game.Rounds.advance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PauseAndQuitTest {

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    /**
     * The tests expect this value to rise by about 5 for each second of play: paused plus 5 after
     * 1000 ms, within 1.
     */
    private static int progress(GameActivity game) {
        return ((ProgressBar) game.findViewById(R.id.game_timer_bar)).getProgress();
    }

    /**
     * Taps a button of the newest dialog, then idles the looper so the click's handlers run before
     * the next check; the cast fails if the newest dialog is of another type.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Leaving the game mid-song stops the clock and hides the cloud; coming back asks to go on; back asks to quit. */
    @Test
    public void pauseResumeAndQuitInTheMiddleOfASong() {
        CurrentPlayer.Challenged = null;
        Rounds.signIn("Pauser");
        GameActivity started = Rounds.start(Rounds.soloIntent(Rounds.playlist(false)));
        Rounds.toSong(started, 0);
        ActivityController<GameActivity> controller = Rounds.controllerOf(started);
        GameActivity game = controller.get();
        // Three seconds into the song, so the bar has already moved before the pause.
        advance(3000);
        int paused = progress(game);

        controller.pause();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.game_word_cloud).getVisibility());
        // Ten seconds away with no change shows that the clock is held.
        advance(10000);
        assertEquals(paused, progress(game));

        controller.resume();
        // Resuming does not restart the round straight away; it first asks the player whether to
        // go on.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_word_cloud).getVisibility());
        advance(1000);
        // After one second of play the bar has moved by 5; the delta of 1 allows for frame timing.
        assertEquals(paused + 5, progress(game), 1);

        // Back during play asks to quit, and the positive answer closes the game with a toast.
        game.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        assertEquals("Game cancelled", ShadowToast.getTextOfLatestToast());
    }

    /** Leaving in the gap after an answer restarts no finished clock: the next song can still be answered. */
    @Test
    public void pauseAndResumeAfterAnAnswerLeavesTheNextSongAnswerable() {
        CurrentPlayer.Challenged = null;
        Rounds.signIn("Gap");
        GameActivity game = Rounds.start(Rounds.soloIntent(Rounds.playlist(false)));
        Rounds.toSong(game, 0);
        Rounds.click(Rounds.choice(game, true));
        // One second into the gap after the answer, before the next song arrives.
        advance(1000);

        ActivityController<GameActivity> controller = Rounds.controllerOf(game);
        controller.pause();
        controller.resume();
        answer(DialogInterface.BUTTON_POSITIVE);
        advance(2000);

        // toSong fails unless mIsGameRunning is true after the interstitial, so this line also
        // checks that the round restarted.
        Rounds.toSong(game, 1);
        // Fifteen seconds into song 1 the right choice must still be enabled, and tapping it must
        // add a second score that has points.
        advance(15000);
        assertTrue(Rounds.choice(game, true).isEnabled());
        Rounds.click(Rounds.choice(game, true));
        assertEquals(2, Rounds.challenge(game).initiator.scores.size());
        assertTrue(Rounds.challenge(game).initiator.scores.get(1).points > 0);
    }

    /** A song that finishes loading while the player is away waits for the resume, then plays. */
    @Test
    public void aSongLoadedWhileAwayStartsOnResume() {
        CurrentPlayer.Challenged = null;
        Rounds.signIn("Away");
        final GameActivity game = Rounds.start(Rounds.soloIntent(Rounds.playlist(false)));
        ActivityController<GameActivity> controller = Rounds.controllerOf(game);
        // Paused before the first song has finished loading.
        controller.pause();
        // Polls until the interstitial shows, which means the song loaded while the game was
        // paused.
        Wait.until("song loaded", () -> game.findViewById(R.id.interstitial_timer_container).getVisibility() == View.VISIBLE);
        advance(10000);
        // mIsGameRunning is read by reflection; ten seconds after loading, the round must still
        // not have started.
        assertFalse((Boolean) Rounds.get(game, "mIsGameRunning"));

        controller.resume();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Five seconds covers the interstitial countdown, as toSong allows.
        advance(5000);
        assertTrue((Boolean) Rounds.get(game, "mIsGameRunning"));
    }
}
