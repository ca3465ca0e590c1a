/*
 * Uses each of the three power-ups during one song and checks the effect on the view, the shown
 * count and the player's consumables. It then checks that a stop clock used just before an answer
 * does not carry into the next song. The Player that signIn returns is the object whose
 * consumables the assertions read. progress and count read the timer bar and a power-up's count
 * label.
 */
package net.elvarex.lyriclequiz.game;

import android.widget.ProgressBar;
import android.widget.TextView;

import net.elvarex.common.dto.Player;
import net.elvarex.game.view.TagCloud;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.stubs.server.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static net.elvarex.lyriclequiz.game.Rounds.advance;
import static net.elvarex.lyriclequiz.game.Rounds.choice;
import static net.elvarex.lyriclequiz.game.Rounds.click;
import static net.elvarex.lyriclequiz.game.Rounds.toSong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PowerUpsTest {

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    private static int progress(GameActivity game) {
        return ((ProgressBar) game.findViewById(R.id.game_timer_bar)).getProgress();
    }

    private static String count(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** Each power-up does its work once and its count falls; the stop clock ends with the answer. */
    @Test
    public void powerUpsStopTheClockHalveTheChoicesAndShowTheCloud() {
        CurrentPlayer.Challenged = null;
        Player player = Rounds.signIn("Powers");
        GameActivity game = Rounds.start(Rounds.soloIntent(Rounds.playlist(false)));
        toSong(game, 0);
        advance(2000);
        // The bar reading 2 s into the song, used as the base for the stop-clock check.
        int stopped = progress(game);

        click(game.findViewById(R.id.game_powerup_clockstopper));
        // After 4.9 s the bar has not moved. The next 1.1 s brings the total to 6 s, of which 1 s
        // ran, so about 5 points.
        advance(4900);
        assertEquals(stopped, progress(game));                  // stopped five seconds
        advance(1100);
        assertEquals(stopped + 5, progress(game), 1);
        assertEquals("1", count(game, R.id.game_count_clockstopper));
        // The label and the player's consumables agree after one use; a second use later brings
        // this count to 0.
        assertEquals(1, player.consumables.pu_stop_clock);

        click(game.findViewById(R.id.game_powerup_halfchoices));
        int enabled = 0;
        // Exactly two of the four choices stay enabled, and the right one must be one of them.
        for (int id : new int[] {R.id.choice_0, R.id.choice_1, R.id.choice_2, R.id.choice_3}) {
            enabled += game.findViewById(id).isEnabled() ? 1 : 0;
        }
        assertEquals(2, enabled);
        assertTrue(choice(game, true).isEnabled());
        assertEquals("1", count(game, R.id.game_count_halfchoices));

        TagCloud cloud = game.findViewById(R.id.game_word_cloud);
        click(game.findViewById(R.id.game_powerup_instantcloud));
        advance(100);
        // mNumShown read as Integer.MAX_VALUE means that the cloud is set to show all its words.
        assertEquals(Integer.MAX_VALUE, (int) Rounds.<Integer>get(cloud, "mNumShown"));
        assertEquals("1", count(game, R.id.game_count_instantcloud));

        click(choice(game, true));
        // A tap after the answer must use nothing: pu_half_choices stays at 1.
        click(game.findViewById(R.id.game_powerup_halfchoices));   // after the answer: nothing to take
        assertEquals(1, player.consumables.pu_half_choices);
        advance(3000);

        // A stop clock still running at the answer must not start the next song's clock.
        toSong(game, 1);
        // The stop clock is used and a wrong choice is tapped at once, so the stop is still
        // running when the song ends.
        click(game.findViewById(R.id.game_powerup_clockstopper));
        click(choice(game, false));
        advance(3000);
        toSong(game, 2);
        advance(1000);
        // One second into song 2 the bar is at about 5, so the new song's clock runs normally and
        // is not held.
        assertEquals(5, progress(game), 1);
        assertEquals(0, player.consumables.pu_stop_clock);
    }
}
