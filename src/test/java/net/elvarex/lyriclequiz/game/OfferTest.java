/*
 * Plays a solo round on a playlist that carries an offer and checks the screen shown between the
 * last song and the results. The round runs through the Rounds helpers against a local game
 * server. The Intent the game starts after the fifth song is sent through a Parcel to the offer
 * screen. Each of the screen's two buttons must then open the results with the round's five
 * scores. A last case starts the screen with an empty offer id and taps before its window shows,
 * to check that the results open only once.
 */
package net.elvarex.lyriclequiz.game;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.trialpay.android.Trialpay;

import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.activity.GameResultsActivity;
import net.elvarex.lyriclequiz.activity.TrialpayPromotionActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.stubs.server.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static net.elvarex.lyriclequiz.game.Rounds.delivered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfferTest {

    /**
     * Runs once per class, before any test; Rounds also uses the result of startForApp as the base
     * URL for its direct server requests.
     */
    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    /**
     * Builds the screen through its whole create, start, resume and visible cycle, then idles the
     * main looper so that work posted during setup has run before the test reads views.
     */
    private static TrialpayPromotionActivity offerScreen(Intent intent) {
        TrialpayPromotionActivity offer = Robolectric.buildActivity(TrialpayPromotionActivity.class, delivered(intent)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return offer;
    }

    private static void assertResults(TrialpayPromotionActivity offer) {
        // getNextStartedActivity removes the Intent it returns, so each call sees a new start. It
        // gives null if nothing was started since the last call.
        Intent results = shadowOf(offer).getNextStartedActivity();
        assertEquals(GameResultsActivity.class.getName(), results.getComponent().getClassName());
        // Five scores, because playOn answered songs 0 to 4.
        assertEquals(5, ((ChallengeExt) results.getParcelableExtra("challenge")).initiator.scores.size());
    }

    /** A playlist with an offer shows it before the results; either button goes on to them. */
    @Test
    public void offerComesBeforeTheResults() {
        // CurrentPlayer.Challenged is static and other tests in the same JVM may set it, so it is
        // cleared to keep this round solo.
        CurrentPlayer.Challenged = null;
        Rounds.signIn("Offer");
        Playlist playlist = Rounds.playlist(true);
        // Answers every song right from song 0 on and returns whatever screen was started after
        // the last song.
        Intent next = Rounds.playOn(Rounds.start(Rounds.soloIntent(playlist)), 0, true);
        assertEquals(TrialpayPromotionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(playlist.trialpay, next.getStringExtra("trialpay"));

        TrialpayPromotionActivity offer = offerScreen(next);
        assertEquals(playlist.trialpay, ((TextView) offer.findViewById(R.id.trialpay_title)).getText().toString());
        Trialpay.sTakenOffers.clear();
        Rounds.click(offer.findViewById(R.id.trialpay_button_ok));
        assertTrue(Trialpay.sTakenOffers.contains(playlist.trialpay));
        assertResults(offer);
        // The offer screen must close itself as it opens the results, so that going back from them
        // does not land on it again.
        assertTrue(offer.isFinishing());            // back from the results skips the offer

        // delivered copies the Intent each time, so reusing next starts a second screen that
        // shares nothing with the first.
        offer = offerScreen(next);
        Rounds.click(offer.findViewById(R.id.trialpay_button_cancel));
        assertResults(offer);

        // An offer not available: a tap while its checks go on opens the results once, and the
        // later checks open none.
        ActivityController<TrialpayPromotionActivity> checking = Robolectric.buildActivity(
                TrialpayPromotionActivity.class, delivered(new Intent(next).putExtra("trialpay", "")));
        // Stops before visible(), so the tap arrives while the screen's checks have not yet
        // answered.
        offer = checking.create().start().resume().get();
        offer.findViewById(R.id.trialpay_button_cancel).performClick();
        checking.visible();                         // the window shows; the checks answer
        assertResults(offer);
        // assertResults took the one results start, so null here proves that the later checks
        // started nothing more.
        assertNull(shadowOf(offer).getNextStartedActivity());
        assertTrue(offer.isFinishing());
    }
}
