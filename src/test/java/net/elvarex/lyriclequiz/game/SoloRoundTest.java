/*
 * Plays whole rounds and checks scoring, the bot opponent, and choices built from poor answer
 * data. The first test answers five songs at set moments and checks each score, the total label
 * and the bot's scores against its difficulty, which is read by reflection. The second test clears
 * the defender in the Intent before the game starts. The third takes the offline challenge that
 * the tutorial screen starts, spoils the first song's wrong answers, and checks what the buttons
 * show.
 */
package net.elvarex.lyriclequiz.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import net.elvarex.common.dto.Answer;
import net.elvarex.common.dto.Score;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.GameResultsActivity;
import net.elvarex.lyriclequiz.activity.TutorialPlaylistsActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.stubs.server.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static net.elvarex.lyriclequiz.game.Rounds.advance;
import static net.elvarex.lyriclequiz.game.Rounds.choice;
import static net.elvarex.lyriclequiz.game.Rounds.click;
import static net.elvarex.lyriclequiz.game.Rounds.toSong;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoloRoundTest {

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    /** Five songs from the server; a right choice scores by the time left, the bot scores alongside. */
    @Test
    public void soloRoundScoresByTimeLeftThenShowsResults() {
        CurrentPlayer.Challenged = null;
        Rounds.signIn("Solo");
        GameActivity game = Rounds.start(Rounds.soloIntent(Rounds.playlist(false)));

        toSong(game, 0);
        advance(4000);
        // toSong returns just as the clock starts, so after 4 s there are 16 of 20 s left, and the
        // answer scores 85.
        click(choice(game, true));        // 16 s of 20 left
        advance(3000);
        toSong(game, 1);
        advance(2000);
        click(choice(game, false));       // wrong
        advance(3000);
        toSong(game, 2);
        // All 20 s run out with no answer, which scores 0.
        advance(20000);                   // timeout
        advance(3000);
        toSong(game, 3);
        advance(10000);
        click(choice(game, true));        // half the time left
        advance(3000);
        toSong(game, 4);
        // At 19 s there is 1 s left, which gives 25, the lowest score for a right answer.
        advance(19000);
        click(choice(game, true));        // late: the minimum
        advance(3000);

        Intent results = shadowOf(game).getNextStartedActivity();
        assertNotNull(results);
        assertEquals(GameResultsActivity.class.getName(), results.getComponent().getClassName());
        ChallengeExt challenge = results.getParcelableExtra("challenge");
        // 85 + 0 + 0 + 55 + 25 = 165, the total that the player label must show.
        int[] expected = {85, 0, 0, 55, 25};
        for (int i = 0; i < 5; i++) {
            assertEquals("song " + i, expected[i], challenge.initiator.scores.get(i).points);
        }
        assertEquals("165", ((TextView) game.findViewById(R.id.player_score_label)).getText().toString());

        // The bot answers right with points above its difficulty, or scores nothing.
        int difficulty = Rounds.get(game, "mBotDifficulty");
        assertEquals(5, challenge.defender.scores.size());
        for (Score score : challenge.defender.scores) {
            assertTrue(String.valueOf(score.points),
                    score.points == 0 || (score.points > difficulty && score.points <= 100));
        }
        assertEquals(String.valueOf(challenge.defender.totalScore()),
                ((TextView) game.findViewById(R.id.opponent_score_label)).getText().toString());
    }

    /** A challenge that comes without a defender is played against a bot, which becomes its defender. */
    @Test
    public void challengeWithoutDefenderIsPlayedAgainstABot() {
        CurrentPlayer.Challenged = null;
        Rounds.signIn("Alone");
        Intent intent = Rounds.soloIntent(Rounds.playlist(false));
        ((ChallengeExt) intent.getParcelableExtra("challenge")).defender = null;
        GameActivity game = Rounds.start(intent);

        ChallengeExt challenge = Rounds.challenge(game);
        assertEquals(challenge.defender.name,
                ((TextView) game.findViewById(R.id.opponent_name_label)).getText().toString());
        toSong(game, 0);
        click(choice(game, true));
        // After the player's first answer the bot has one score as well.
        assertEquals(1, challenge.defender.scores.size());
    }

    /** A song with one usable wrong answer (the others blank or repeated) still plays. */
    @Test
    public void songWithFewUsableWrongAnswersStillPlays() {
        // The tutorial's offline challenge, with the first song's wrong answers spoiled.
        TutorialPlaylistsActivity playlists = Robolectric.buildActivity(TutorialPlaylistsActivity.class).setup().get();
        // Opens the classic tutorial playlist; the dialog's neutral button then starts the offline
        // challenge.
        Rounds.click(playlists.findViewById(R.id.tutorial_playlist_classic_invoke));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(playlists).getNextStartedActivity();
        ChallengeExt challenge = intent.getParcelableExtra("challenge");
        List<Answer> answers = challenge.trial.questions.get(0).answers;
        // "CREAM" repeats an existing answer in another case, and " " is blank.
        answers.get(2).text = "CREAM";
        answers.get(3).text = " ";

        GameActivity game = Rounds.start(intent);
        toSong(game, 0);
        List<String> shown = new ArrayList<String>();
        for (int id : new int[] {R.id.choice_0, R.id.choice_1, R.id.choice_2, R.id.choice_3}) {
            shown.add(((Button) game.findViewById(id)).getText().toString());
        }
        // The right answer shows, only one of the two spellings shows, and an empty label fills
        // the missing choice.
        assertTrue(shown.toString(), shown.contains("Led Zeppelin"));
        assertTrue(shown.toString(), shown.contains("Cream") != shown.contains("CREAM"));
        assertTrue(shown.toString(), shown.contains(""));
    }
}
