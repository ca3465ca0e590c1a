/*
 * Plays a whole challenge through the activities against a local game server. One player starts a
 * round aimed at a friend and posts it. The second player then opens the posted challenge, plays
 * against the first player's recorded scores and completes it. Progress on the server is followed
 * by polling CurrentChallenges until the challenge reaches the expected status.
 */
package net.elvarex.lyriclequiz.game;

import android.content.Intent;
import android.widget.TextView;

import net.elvarex.common.dto.Challenge;
import net.elvarex.common.dto.Friend;
import net.elvarex.common.dto.Player;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.GameResultsActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.stubs.server.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.Callable;

import static net.elvarex.lyriclequiz.game.Rounds.delivered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChallengeRoundTest {

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls the cached challenges on the main looper until the one with this id has the wanted
     * status, then returns it; Wait fails the test after ten seconds.
     */
    private static Challenge awaitChallenge(final UUID id, final String status) {
        final Challenge[] found = new Challenge[1];
        Wait.until("challenge " + status, new Callable<Boolean>() {
            public Boolean call() {
                found[0] = CurrentChallenges.get(id);
                return found[0] != null && status.equals(found[0].status);
            }
        });
        return found[0];
    }

    /** The challenger's round is posted as a challenge; the defender plays it against the replayed scores and completes it. */
    @Test
    public void challengerPostsTheChallengeAndDefenderCompletesIt() {
        Player defender = Rounds.signIn("Dana");
        UUID defenderId = defender.id;
        Rounds.signIn("Cole");

        // As PlaylistDetailFragment.playChallenge builds it.
        CurrentPlayer.Challenged = new Friend("Dana", defenderId, null, null);
        Intent game = Rounds.soloIntent(Rounds.playlist(false));
        ChallengeExt challenge = game.getParcelableExtra("challenge");
        challenge.defender.player_id = CurrentPlayer.Challenged.id;
        challenge.defender.name = CurrentPlayer.Challenged.username;
        challenge.defender.scores = null;
        GameActivity challengerGame = Rounds.start(game);
        // The opponent label shows the defender's name copied into the challenge above.
        assertEquals("Dana", text(challengerGame, R.id.opponent_name_label));

        Intent results = Rounds.playOn(challengerGame, 0, true);
        GameResultsActivity challengerResults = Robolectric.buildActivity(GameResultsActivity.class, delivered(results)).setup().get();
        assertEquals("Waiting for their score", text(challengerResults, R.id.results_oscore_label));
        // By the time the results are shown, the chosen friend has been cleared.
        assertNull(CurrentPlayer.Challenged);
        UUID id = Rounds.challenge(challengerResults).id;
        awaitChallenge(id, "active");

        // The defender accepts it from the challenge's detail.
        Rounds.signInAs(defenderId);
        // Refreshes the cached challenges for the defender; awaitChallenge then reads from that
        // cache.
        CurrentChallenges.update(Rounds.context());
        Intent accept = new Intent(Rounds.context(), GameActivity.class);
        accept.putExtra("challenge", new ChallengeExt(awaitChallenge(id, "active")));
        GameActivity defenderGame = Rounds.start(accept);
        assertEquals("Cole", text(defenderGame, R.id.opponent_name_label));
        Rounds.toSong(defenderGame, 0);
        Rounds.click(Rounds.choice(defenderGame, false));
        assertEquals("100", text(defenderGame, R.id.opponent_score_label));   // the challenger's first score
        Rounds.advance(3000);

        results = Rounds.playOn(defenderGame, 1, false);
        GameResultsActivity defenderResults = Robolectric.buildActivity(GameResultsActivity.class, delivered(results)).setup().get();
        // On the defender's results, the opponent score is the challenger's total, 500, and the
        // defender's own is 0.
        assertEquals("500", text(defenderResults, R.id.results_oscore_label));
        assertEquals("0", text(defenderResults, R.id.results_pscore_label));
        CurrentChallenges.update(Rounds.context());
        // Another refresh is needed to see the status change that the defender's finished round
        // caused on the server.
        awaitChallenge(id, "complete");
    }
}
