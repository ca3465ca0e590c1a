package net.elvarex.lyriclequiz.tv;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.Connections;
import com.google.gson.JsonObject;

import net.elvarex.common.application.ElvarexApplication;
import net.elvarex.common.dto.Device;
import net.elvarex.common.dto.Player;
import net.elvarex.common.helper.GoogleApiHelper;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Screens;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.activity.TvGameActivity;
import net.elvarex.lyriclequiz.fragment.TvGameGameFragment;
import net.elvarex.lyriclequiz.fragment.TvGameInterstitialFragment;
import net.elvarex.lyriclequiz.fragment.TvGameLaunchFragment;
import net.elvarex.lyriclequiz.fragment.TvGamePlaylistFragment;
import net.elvarex.lyriclequiz.module.CurrentHardware;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;
import net.elvarex.stubs.nearby.NearbyAir;
import net.elvarex.stubs.server.GameServer;
import net.elvarex.stubs.tv.StandInTv;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The TV game from the main screen's "Play on TV" with the stand-in TV on the in-memory Nearby air.
 */
@RunWith(RobolectricTestRunner.class)
public class TvGameTest {
    /**
     * The stand-in TV's pacing: last question to the first round, round to start, last score to
     * the next round.
     */
    private static final long TV_LAUNCH_MILLIS = 500 + 3000;
    /**
     * A launch takes 3500 ms in all. A full round in these tests costs 5000 ms of interstitial,
     * spent in startRound, plus 2000 ms after the answer, spent in answerAndNextRound, so 7000 ms
     * per round.
     */
    private static final long TV_INTERSTITIAL_MILLIS = 5000;
    private static final long TV_ANSWERED_MILLIS = 2000;

    private Application mApp;
    private StandInTv mTv;

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, while the TV and the Nearby air are rebuilt for every
        // test.
        GameServer.startForApp();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Cleared before the TV starts so that no endpoint or connection left by an earlier test
        // is on the air.
        NearbyAir.AIR.reset();
        // Wi-Fi and a signed-in player with hydrated playlists are both in place before the TV
        // starts; a test that needs Wi-Fi off switches it again itself.
        setWifi(true);
        signIn();
        mTv = StandInTv.start(mApp);
    }

    @After
    public void tearDown() {
        // mTv is still null when setUp failed before StandInTv.start returned. JUnit runs tearDown
        // anyway, and this check keeps a NullPointerException from hiding the first failure.
        if (mTv != null) {
            mTv.stop();
        }
        NearbyAir.AIR.reset();
    }

    // =============================================================================================
    // The jobs

    @Test
    public void findTv_listsTheTvAndConnects() {
        TvGameActivity tvGame = openTvGame();

        // host_game_success is the toast the first phone to join gets; a phone joining after
        // another gets common_join_game_success instead, as join_secondPhoneIsToldToGetReady
        // shows.
        Wait.until("the TV's answer", toastShown(R.string.host_game_success));
        assertTrue(ShadowToast.showedToast(mApp.getString(R.string.common_connection_success)));
        assertEquals(mApp.getString(R.string.congrats_youre_host), launchMessage(tvGame));
    }

    @Test
    public void findTv_withoutWifiSaysTheSearchFailed() {
        setWifi(false);
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_play_on_tv);
        Wait.until("the search to fail", toastShown(R.string.play_on_tv_failed));
    }

    @Test
    public void findTv_tvGoneBeforeConnectingEndsTheScreen() {
        MainActivity main = startMain();
        pickTv(main);
        // The TV is turned off between the pick and the connection request.
        mTv.stop();
        // getNextStartedActivity returns the Intent the list click started; showing it only after
        // the stop sends the connection request to a TV that is no longer on the air.
        TvGameActivity tvGame = Screens.show(TvGameActivity.class,
                shadowOf(main).getNextStartedActivity()).get();

        Wait.until("the request to fail", toastShown(R.string.common_connection_failed));
        assertTrue(tvGame.isFinishing());
    }

    @Test
    public void findTv_unknownTvSaysJoiningFailed() {
        // An endpoint id that no device on the air has, bypassing the main screen and the list. No
        // toast is waited for; idle(0) runs the queued main-thread work before the launch message
        // is read.
        Intent intent = new Intent(mApp, TvGameActivity.class)
                .putExtra(TvGameActivity.ARG_ENDPOINT_ID, "endpoint-none");
        TvGameActivity tvGame = Screens.show(TvGameActivity.class, intent).get();
        idle(0);
        assertEquals(mApp.getString(R.string.common_join_game_fail), launchMessage(tvGame));
    }

    @Test
    public void host_picksPlaylistAndSendsItsQuestionsToTheTv() {
        TvGameActivity tvGame = hostGame();

        // The playlist on the TV must be the first available one, the position 0 that hostGame
        // clicks in the picker.
        assertEquals(CurrentPlaylists.filter(CurrentPlaylists.PLAYLIST_FILTER_AVAILABLE).get(0).id,
                mTv.getPlaylist().getAsJsonObject().get("id").getAsString());
        assertTrue(mTv.getQuestions().size() > 0);
        // Every question sent must hold at most 4 answers and 50 terms and carry no urls field.
        for (JsonObject question : mTv.getQuestions()) {
            assertTrue(question.getAsJsonArray("answers").size() <= 4);
            assertTrue(question.getAsJsonArray("terms").size() <= 50);
            assertNull(question.get("urls"));
        }
        // Once the questions are sent, the host's launch fragment moves from the host
        // congratulation to the get-ready message.
        assertEquals(mApp.getString(R.string.common_get_ready_to_play), launchMessage(tvGame));
    }

    @Test
    public void host_awayDuringTheHostMessageSeesThePlaylistsOnReturn() {
        MainActivity main = startMain();
        pickTv(main);
        ActivityController<TvGameActivity> controller = Screens.show(TvGameActivity.class,
                shadowOf(main).getNextStartedActivity());
        Wait.until("the TV's answer", toastShown(R.string.host_game_success));

        // Home within the host message's two seconds: no fragment changes after the state is saved.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The 2000 ms pass while the screen is stopped. The switch to the playlist picker must not
        // happen then, so after the restart the host message is still shown.
        idle(2000);
        controller.restart().resume();
        assertEquals(mApp.getString(R.string.congrats_youre_host), launchMessage(controller.get()));
        // Another 2000 ms after resuming are enough for the picker to appear.
        idle(2000);
        assertTrue(shown(controller.get()) instanceof TvGamePlaylistFragment);
    }

    @Test
    public void rounds_powerUpGoesToTvAndAnswerSendsScore() {
        TvGameActivity tvGame = hostGame();
        // Brings the TV from the last question to the first round, so the interstitial for round 1
        // of 5 is shown.
        idle(TV_LAUNCH_MILLIS);

        TvGameInterstitialFragment interstitial = (TvGameInterstitialFragment) shown(tvGame);
        View view = interstitial.getView();
        assertEquals("1 / 5", text(view, R.id.round_textview));
        assertEquals(mTv.getPlaylist().getAsJsonObject().get("title").getAsString(),
                text(view, R.id.playlist_title_textview));
        // The double-choices power-up button; idle(0) delivers its message before the TV's list is
        // read.
        view.findViewById(R.id.tv_interstitial_pu_double).performClick();
        idle(0);
        assertEquals(Collections.singletonList("Double choices"), mTv.getPowerUps());

        // After the interstitial's 5000 ms the round's choices are shown, and clicking the first
        // one must send exactly one score.
        idle(TV_INTERSTITIAL_MILLIS);
        TvGameGameFragment game = (TvGameGameFragment) shown(tvGame);
        game.getView().findViewById(R.id.tv_game_answers0).performClick();
        idle(0);
        assertEquals(1, mTv.getScores().size());
    }

    @Test
    public void rounds_relayedPowerUpsChangeTheRound() {
        TvGameActivity tvGame = hostGame();
        idle(TV_LAUNCH_MILLIS);

        // Double choices: eight buttons, and the choices are filled although only four answers came.
        mTv.relayPowerUp("double choices");
        // The power-up is relayed while the interstitial is up, before startRound waits it out, so
        // it applies to the round about to start. The label shows it in sentence case, whatever
        // case the TV used.
        View round = startRound(tvGame);
        assertEquals("Double choices", text(round, R.id.tv_game_powerup_label));
        // Eight buttons, doubled_answers7 being the last, and answers0 still has text although the
        // TV sent only four answers.
        assertEquals(View.VISIBLE, round.findViewById(R.id.tv_game_doubled_answers7).getVisibility());
        assertTrue(!text(round, R.id.tv_game_answers0).isEmpty());
        answerAndNextRound(round);

        // Scramble choices, in any case.
        mTv.relayPowerUp("SCRAMBLE CHOICES");
        round = startRound(tvGame);
        assertEquals("Scramble choices", text(round, R.id.tv_game_powerup_label));
        // Scramble keeps the four-button layout, so doubled_answers4 stays gone.
        assertEquals(View.GONE, round.findViewById(R.id.tv_game_doubled_answers4).getVisibility());
        answerAndNextRound(round);

        // Speed clock: the bar runs out in about ten seconds and greys the choices.
        mTv.relayPowerUp("Speed Clock");
        round = startRound(tvGame);
        assertEquals("Speed clock", text(round, R.id.tv_game_powerup_label));
        assertEquals(View.VISIBLE, round.findViewById(R.id.tv_game_timer_bar).getVisibility());
        View choice = round.findViewById(R.id.tv_game_answers0);
        assertEquals(1f, choice.getAlpha(), 0f);
        // At 9000 ms the choices are still fully opaque; by 13000 ms, past the clock's run-out,
        // they have faded to 0.4 alpha.
        idle(9000);
        assertEquals(1f, choice.getAlpha(), 0f);
        idle(4000);
        assertEquals(0.4f, choice.getAlpha(), 0f);
    }

    @Test
    public void gameOver_returnsToMainScreen() {
        TvGameActivity tvGame = hostGame();
        idle(TV_LAUNCH_MILLIS);
        // At most five rounds, and fewer when the TV holds fewer questions. Each pass waits out
        // the interstitial, answers, then waits TV_ANSWERED_MILLIS; the last answer ends the game.
        int rounds = Math.min(5, mTv.getQuestions().size());
        for (int i = 0; i < rounds; i++) {
            answerAndNextRound(startRound(tvGame));
        }

        Intent main = shadowOf(tvGame).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Masking with the flag checks only FLAG_ACTIVITY_CLEAR_TOP, so other flags on the Intent
        // don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // One score per answered round: five rounds give five scores.
        assertEquals(rounds, mTv.getScores().size());
    }

    @Test
    public void leave_dialogEndsTheScreen() {
        TvGameActivity tvGame = openTvGame();
        Wait.until("the TV's answer", toastShown(R.string.host_game_success));

        tvGame.onBackPressed();
        // The leave dialog is a support-library AlertDialog, not the framework one that pickTv
        // reads through ShadowAlertDialog, so it is fetched through ShadowDialog and cast.
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms leaving; idle(0) lets the click's work run before finishing
        // is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(tvGame.isFinishing());
    }

    @Test
    public void lostConnection_endsTheScreen() {
        TvGameActivity tvGame = openTvGame();
        Wait.until("the TV's answer", toastShown(R.string.host_game_success));

        // The TV is stopped after the connection is up, unlike in
        // findTv_tvGoneBeforeConnectingEndsTheScreen, so the toast is connection_lost rather than
        // connection_failed.
        mTv.stop();
        idle(0);
        assertEquals(mApp.getString(R.string.common_connection_lost),
                ShadowToast.getTextOfLatestToast());
        assertTrue(tvGame.isFinishing());
    }

    // =============================================================================================
    // Message parsing

    @Test
    public void join_secondPhoneIsToldToGetReady() {
        // Another phone joined first and hosts.
        GoogleApiClient host = new GoogleApiClient.Builder(mApp).addApi(Nearby.CONNECTIONS_API).build();
        // This second client connects and sends its request to the TV before this test's phone
        // opens the game, so it takes the host role. Its callbacks do nothing because it only
        // needs to hold that place.
        host.connect();
        idle(0);
        Nearby.Connections.startDiscovery(host, mApp.getString(R.string.common_service_id), 0,
                new Connections.EndpointDiscoveryListener() {
                    @Override
                    public void onEndpointFound(String endpointId, String deviceId, String serviceId,
                                                String endpointName) {
                        Nearby.Connections.sendConnectionRequest(host, "host", endpointId, null,
                                new Connections.ConnectionResponseCallback() {
                                    @Override
                                    public void onConnectionResponse(String id, Status status,
                                                                     byte[] payload) {
                                    }
                                }, new Connections.MessageListener() {
                                    @Override
                                    public void onMessageReceived(String id, byte[] payload,
                                                                  boolean isReliable) {
                                    }

                                    @Override
                                    public void onDisconnected(String id) {
                                    }
                                });
                    }

                    @Override
                    public void onEndpointLost(String endpointId) {
                    }
                });
        // Runs the discovery and the request before the test's own phone starts looking.
        idle(0);

        TvGameActivity tvGame = openTvGame();
        Wait.until("the TV's answer", toastShown(R.string.common_join_game_success));
        // After the 2000 ms join message, the launch fragment shows get ready, the same message
        // the host sees after sending questions.
        idle(2000);
        assertEquals(mApp.getString(R.string.common_get_ready_to_play), launchMessage(tvGame));
    }

    @Test
    public void messages_failedJoinAndUnknownKeysLeaveTheScreen() {
        TvGameActivity tvGame = openTvGame();
        Wait.until("the TV's answer", toastShown(R.string.host_game_success));

        // A join message with success false only toasts the join failure; the screen stays open.
        fromTv("{\"join\":{\"success\":false}}");
        assertEquals(mApp.getString(R.string.common_join_game_fail),
                ShadowToast.getTextOfLatestToast());
        // A key the app doesn't handle, and a game_state other than start, change nothing: the
        // host message is still shown afterwards.
        fromTv("{\"chat\":\"hello\"}");
        fromTv("{\"game_state\":\"paused\"}");
        assertEquals(mApp.getString(R.string.congrats_youre_host), launchMessage(tvGame));
    }

    @Test
    public void messages_unknownPowerUpIsIgnored() {
        TvGameActivity tvGame = openTvGame();
        Wait.until("the TV's answer", toastShown(R.string.host_game_success));

        // A round, then an unknown power-up name, then the start. The round is shown with no
        // power-up label and with the four-button layout, as if no power-up had come.
        fromTv("{\"round\":{\"number\":0,\"answers\":[{\"is_correct\":true,\"text\":\"Right\"},"
                + "{\"is_correct\":false,\"text\":\"Wrong\"}]}}");
        fromTv("{\"pu\":\"freeze screen\"}");
        fromTv("{\"game_state\":\"start\"}");
        View round = shown(tvGame).getView();
        assertEquals(View.GONE, round.findViewById(R.id.tv_game_powerup_label).getVisibility());
        assertEquals(View.GONE, round.findViewById(R.id.tv_game_doubled_answers4).getVisibility());
    }

    @Test
    public void rounds_speedClockRunOutDisablesTheChoices() {
        TvGameActivity tvGame = openTvGame();
        Wait.until("the TV's answer", toastShown(R.string.host_game_success));

        // The messages come in the TV's order: the round, its power-up, then the start, which
        // shows the game fragment at once.
        fromTv(FOUR_ANSWERS);
        fromTv("{\"pu\":\"speed clock\"}");
        fromTv("{\"game_state\":\"start\"}");
        View round = shown(tvGame).getView();
        // 11000 ms is past the speed clock's roughly ten seconds, after which each of the four
        // standard choices is disabled.
        idle(11000);
        for (int id : new int[] {R.id.tv_game_answers0, R.id.tv_game_answers1,
                R.id.tv_game_answers2, R.id.tv_game_answers3}) {
            assertFalse(round.findViewById(id).isEnabled());
        }
    }

    @Test
    public void rounds_answerWithoutTextIsLeftOffTheChoices() {
        TvGameActivity tvGame = openTvGame();
        Wait.until("the TV's answer", toastShown(R.string.host_game_success));

        // The right answer came without its text; the wrong ones still fill the other buttons.
        String round = "{\"round\":{\"number\":0,\"answers\":[{\"is_correct\":true},"
                + "{\"is_correct\":false,\"text\":\"Wrong\"},{\"is_correct\":false,\"text\":\"Other\"},"
                + "{\"is_correct\":false,\"text\":\"Third\"}]}}";
        fromTv(round);
        fromTv("{\"game_state\":\"start\"}");
        assertTrue(shown(tvGame) instanceof TvGameGameFragment);
        // Three texts, not four: the textless right answer leaves its button empty, and
        // choiceTexts skips it.
        assertEquals(3, choiceTexts(shown(tvGame).getView()).size());

        // Scrambled as well.
        fromTv(round);
        fromTv("{\"pu\":\"scramble choices\"}");
        fromTv("{\"game_state\":\"start\"}");
        assertEquals(3, choiceTexts(shown(tvGame).getView()).size());
    }

    // =============================================================================================
    // Helpers

    private static final String FOUR_ANSWERS = "{\"round\":{\"number\":0,\"answers\":["
            + "{\"is_correct\":true,\"text\":\"Right\"},{\"is_correct\":false,\"text\":\"Wrong\"},"
            + "{\"is_correct\":false,\"text\":\"Other\"},{\"is_correct\":false,\"text\":\"Third\"}]}}";

    /**
     * The non-empty texts of a round's four standard choices.
     */
    private static List<String> choiceTexts(View round) {
        // Buttons with empty text are skipped, so the count is the number of answers that carried
        // text, 3 in rounds_answerWithoutTextIsLeftOffTheChoices.
        List<String> ret = new ArrayList<String>();
        for (int id : new int[] {R.id.tv_game_answers0, R.id.tv_game_answers1,
                R.id.tv_game_answers2, R.id.tv_game_answers3}) {
            if (!text(round, id).isEmpty()) {
                ret.add(text(round, id));
            }
        }
        return ret;
    }

    private void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces only the Wi-Fi entry of the shadow ConnectivityManager. The info is marked
        // available either way, while its state and detailed state switch together between
        // connected and disconnected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * A new guest player as the launch screen makes one: device, player, playlists.
     */
    private void signIn() {
        // A one-element array so the anonymous listeners can set it. It turns true only if the
        // last of the three chained steps, the playlist hydrate, succeeds, and the wait below
        // checks for that.
        final boolean[] done = {false};
        // A device has an ANDROID_ID, which the device registration sends.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString());
        // Each step starts in the previous one's callback, so device, player and playlists run in
        // that order. The success values of the first two steps are not looked at.
        CurrentHardware.hydrate(mApp, "", new CurrentHardware.Listener() {
            @Override
            public void onResponse(Device device, boolean success) {
                CurrentPlayer.create(mApp, new CurrentPlayer.Listener() {
                    @Override
                    public void onResponse(Player p, boolean success) {
                        CurrentPlaylists.hydrate(mApp, new CurrentPlaylists.Listener() {
                            @Override
                            public void onResponse(boolean success) {
                                done[0] = success;
                            }
                        });
                    }
                }, UUID.randomUUID().toString(), "Tester", 1, null, null);
            }
        });
        Wait.until("the player and playlists", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /**
     * The main screen as the launch screen opens it.
     */
    private MainActivity startMain() {
        Intent intent = new Intent(mApp, MainActivity.class)
                .putExtra(MainActivity.ARG_SELECTED_POSITION, 0);
        return Screens.show(MainActivity.class, intent).get();
    }

    /**
     * "Play on TV", then the stand-in TV from the list.
     */
    private void pickTv(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_play_on_tv);
        // The wait needs both a dialog and at least one entry in its list before the first entry
        // is read.
        Wait.until("the TV in the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.getListView().getAdapter().getCount() > 0;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(StandInTv.NAME, dialog.getListView().getAdapter().getItem(0));
        shadowOf(dialog).clickOnItem(0);
    }

    private TvGameActivity openTvGame() {
        MainActivity main = startMain();
        pickTv(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TvGameActivity.class.getName(), intent.getComponent().getClassName());
        return Screens.show(TvGameActivity.class, intent).get();
    }

    /**
     * Joins as host and picks the first playlist; returns once the TV has the questions.
     */
    private TvGameActivity hostGame() {
        TvGameActivity tvGame = openTvGame();
        Wait.until("the TV's answer", toastShown(R.string.host_game_success));
        // The two-second host message has to pass before the playlist picker is the shown
        // fragment.
        idle(2000);
        TvGamePlaylistFragment picker = (TvGamePlaylistFragment) shown(tvGame);
        // Position 0, the first available playlist, which
        // host_picksPlaylistAndSendsItsQuestionsToTheTv compares with the TV's.
        shadowOf(picker.getListView()).performItemClick(0);
        Wait.until("the questions on the TV", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !mTv.getQuestions().isEmpty();
            }
        });
        return tvGame;
    }

    /**
     * From a round's interstitial to its choices.
     */
    private View startRound(TvGameActivity tvGame) {
        // Precondition: the interstitial is up, after TV_LAUNCH_MILLIS for the first round or
        // after answerAndNextRound for later ones; otherwise the test fails here.
        assertTrue(shown(tvGame) instanceof TvGameInterstitialFragment);
        idle(TV_INTERSTITIAL_MILLIS);
        return shown(tvGame).getView();
    }

    private void answerAndNextRound(View round) {
        // Any choice ends the round and sends a score, so answers1 is used whatever its
        // correctness. TV_ANSWERED_MILLIS then brings the next interstitial or the end of the
        // game.
        round.findViewById(R.id.tv_game_answers1).performClick();
        idle(TV_ANSWERED_MILLIS);
    }

    /**
     * A message as the TV's endpoint sends it.
     */
    private void fromTv(String message) {
        // Uses the first connected remote service's endpoint id, so a connection must already
        // exist; every caller waits for host_game_success first. These payloads are ASCII, so the
        // default charset gives the same bytes as UTF-8.
        GoogleApiHelper helper = ((ElvarexApplication) mApp).getComponent().getGoogleApiHelper();
        helper.onMessageReceived(helper.getConnectedRemoteServices().get(0).getEndpointId(),
                message.getBytes(), true);
        // Runs the message handling so the next message or assertion sees its effects.
        idle(0);
    }

    private static Fragment shown(TvGameActivity tvGame) {
        Fragment fragment = tvGame.getSupportFragmentManager()
                .findFragmentById(R.id.tv_game_main_container);
        // Asserting here turns a missing fragment into a clear failure rather than a
        // NullPointerException in the caller.
        assertNotNull(fragment);
        return fragment;
    }

    private static String launchMessage(TvGameActivity tvGame) {
        // Valid only while the launch fragment is shown; any other fragment makes the cast throw
        // ClassCastException.
        return text(((TvGameLaunchFragment) shown(tvGame)).getView(), R.id.message_text_view);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private Callable<Boolean> toastShown(final int resId) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // showedToast looks at every toast shown so far in the test, not only the latest,
                // so a later toast doesn't hide the one being waited for.
                return ShadowToast.showedToast(mApp.getString(resId));
            }
        };
    }

    private static void idle(long millis) {
        // Advances the main looper's virtual clock by millis and runs every task that falls due;
        // with 0 it runs only what is already due. All timed pacing in these tests depends on this
        // rather than on real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
