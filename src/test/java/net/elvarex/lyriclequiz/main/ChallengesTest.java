/*
 * Robolectric tests of the challenge screens, run against the GameServer started once for the
 * class, with MainScreen's caches cleared after every test so each test starts from its own player
 * setup. A test creates players through MainScreen and may post a real challenge through the
 * challenge helper. It then opens MainActivity with Screens.show and drives the incoming and sent
 * tabs, the detail screen, the list adapter or the empty tab. Clicks start no activity by
 * themselves: each test reads the recorded intent from the shadow activity and shows the next
 * screen from it by hand.
 */
package net.elvarex.lyriclequiz.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Challenge;
import net.elvarex.common.dto.Opponent;
import net.elvarex.common.dto.Player;
import net.elvarex.common.dto.Playlist;
import net.elvarex.common.dto.Question;
import net.elvarex.common.dto.Score;
import net.elvarex.common.dto.Trial;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Screens;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.ChallengeDetailActivity;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.adapter.ChallengeAdapter;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.fragment.ChallengeMasterFragment;
import net.elvarex.lyriclequiz.fragment.FriendsMasterFragment;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.stubs.server.GameServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengesTest {

    /** Neon Highways, a free playlist of the stand-in's data. */
    private static final String PLAYLIST_ID = "60ca6f68-5640-5827-828e-8ab43d2dbf16";
    /** Rosa Quillfeather, a made-up player of the stand-in's data. */
    private static final String ROSA_ID = "44301ce6-05a3-52df-91fc-5eacb73824d6";

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    /**
     * Runs after every test, a failed one too, so the next test does not start from the previous
     * player's cached data.
     */
    @After
    public void signOut() {
        MainScreen.clearCaches();
    }

    /** The signed-in player challenges the defender, as the results screen posts it. */
    private static UUID challenge(String defenderId) {
        Context context = RuntimeEnvironment.getApplication();
        // One-element arrays carry the callback results out, because a lambda may only capture
        // effectively final locals; null and false mean no reply has come yet.
        final Trial[] trial = {null};
        // Fetches a trial of the playlist; the question ids it returns are what the initiator's
        // scores must refer to.
        ApiProvider.getTrial(context, t -> trial[0] = t, null, PLAYLIST_ID);
        Wait.until("trial", () -> trial[0] != null);

        Challenge challenge = new Challenge();
        challenge.id = UUID.randomUUID();
        challenge.playlist = new Playlist();
        challenge.playlist.id = PLAYLIST_ID;
        challenge.trial = trial[0];
        challenge.initiator = new Opponent();
        challenge.initiator.scores = new ArrayList<Score>();
        // Each question scores 70, so the initiator's total is 70 times the question count; with
        // the five questions the first test checks, 5 × 70 = 350, the score to beat shown on the
        // detail screen.
        for (Question question : trial[0].questions) {
            Score score = new Score();
            score.question_id = question.id;
            score.points = 70;
            challenge.initiator.scores.add(score);
        }
        // Only the defender gets a player id here; in the first test the detail screen names the
        // player created last as the other side.
        challenge.defender = new Opponent();
        challenge.defender.player_id = UUID.fromString(defenderId);
        final boolean[] posted = {false};
        ApiProvider.postChallenge(context, response -> posted[0] = true, null, challenge);
        Wait.until("challenge posted", () -> posted[0]);
        // The id is made here, before posting, so a caller can match it against the challenge the
        // app later hands on, as the first test does with the game intent.
        return challenge.id;
    }

    private static TextView text(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    @Test
    public void anIncomingChallengeOpensTheSectionAndItsDetailAcceptsIt() {
        MainScreen.newDevice();
        Player defender = MainScreen.createPlayer("Dee");
        // Dee is created first and Rival last, and the challenge is posted after Rival, whom the
        // detail screen then shows as the opponent; only then does the test sign in as Dee to
        // receive it.
        MainScreen.createPlayer("Rival");
        UUID id = challenge(defender.id.toString());
        MainScreen.signIn(defender);
        MainScreen.loadCaches();

        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        // With an incoming challenge, the launch intent with no section extra lands on the
        // challenges, not on the playlists a guest lands on in DrawerTest.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChallengeMasterFragment);
        ListFragment incoming = MainScreen.tab(main, 0);
        assertEquals(1, incoming.getListAdapter().getCount());
        shadowOf(incoming.getListView()).performItemClick(0);
        // The click only records the intent on the shadow; the detail screen is then built from
        // that intent.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ChallengeDetailActivity.class.getName(), detail.getComponent().getClassName());

        ChallengeDetailActivity screen = Screens.show(ChallengeDetailActivity.class, detail).get();
        View root = screen.findViewById(R.id.fragment_detail_container);
        assertEquals("Rival", text(root, R.id.challenge_opponent_name).getText().toString());
        assertEquals("Score to beat: 350", text(root, R.id.challenge_opponent_score).getText().toString());
        // For an incoming challenge the cancel button is hidden; the sent-challenge test checks
        // the mirror case, with accept hidden.
        assertEquals(View.GONE, root.findViewById(R.id.challenge_cancel).getVisibility());

        MainScreen.click(root.findViewById(R.id.challenge_accept));
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The game receives the whole challenge, trial included, as a parcelable extra under
        // "challenge", so the id and the five questions must survive parcelling.
        ChallengeExt accepted = game.getParcelableExtra("challenge");
        assertEquals(id, accepted.id);
        assertEquals(5, accepted.trial.questions.size());
    }

    @Test
    public void aSentChallengeShowsItsDateAndCancelDeletesItOnTheServerThenReturnsToChallenges() {
        MainScreen.newDevice();
        MainScreen.createPlayer("Sender");
        challenge(ROSA_ID);
        MainScreen.loadCaches();

        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        // Drawer position 1 is the challenges section, in the same order as DrawerTest's SECTIONS.
        main.navigateToFragment(1);
        ListFragment sent = MainScreen.tab(main, 1);
        View row = sent.getListView().getChildAt(0);
        assertEquals("Rosa Quillfeather", text(row, R.id.challenge_list_challenger_title).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.challenge_list_date_title).getVisibility());
        assertTrue(text(row, R.id.challenge_list_date_title).getText().length() > 0);

        shadowOf(sent.getListView()).performItemClick(0);
        ChallengeDetailActivity screen = Screens.show(ChallengeDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).get();
        assertEquals(View.GONE, screen.findViewById(R.id.challenge_accept).getVisibility());
        MainScreen.click(screen.findViewById(R.id.challenge_cancel));
        Wait.until("cancelled", () -> "Challenge cancelled".equals(ShadowToast.getTextOfLatestToast()));

        // The return to the challenges is posted with a two-second delay, so the main looper is
        // idled that long before the intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Position 1 brings back the challenges section, and CLEAR_TOP makes an existing
        // MainActivity take the intent through onNewIntent, the path DrawerTest's second test
        // covers.
        assertEquals(1, home.getIntExtra("selected_navigation_drawer_position", -1));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        final JsonArray[] left = {null};
        // The list arrives through the third argument's listener; an empty array shows the server
        // no longer holds the cancelled challenge, the only one posted in this test.
        ApiProvider.getChallenges(screen, null, list -> left[0] = list, null);
        Wait.until("challenges", () -> left[0] != null);
        assertEquals(0, left[0].size());
    }

    /** A challenge the signed-in player sent to the named opponent, as the list rows read it. */
    private static Challenge sentTo(String name, String status) {
        // Built in memory only and never posted: there is no trial or defender id, and callers add
        // images, faces and dates afterwards.
        Challenge challenge = new Challenge();
        challenge.id = UUID.randomUUID();
        challenge.status = status;
        challenge.playlist = new Playlist();
        challenge.playlist.title = "Neon Highways";
        challenge.initiator = new Opponent();
        // CurrentPlayer.get() needs a signed-in player, which newGuest provides before this runs;
        // the initiator id marks the challenge as sent by that player.
        challenge.initiator.player_id = CurrentPlayer.get().id;
        challenge.defender = new Opponent();
        challenge.defender.name = name;
        return challenge;
    }

    @Test
    public void aReusedRowShowsTheNewChallengesImagesAndDate() {
        MainScreen.newGuest("Reuse");
        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        // The two challenges differ in each field the row shows: the friend has a remote avatar
        // and playlist icon, the bot a drawable face, a completed status and an accepted date.
        Challenge friend = sentTo("Friend", "active");
        friend.playlist.icon = "http://127.0.0.1:9/icon.png";
        friend.defender.avatar = "http://127.0.0.1:9/avatar.png";
        Challenge bot = sentTo("Bot", "complete");
        bot.defender.botFace = R.drawable.avatar_3;
        bot.accepted = "2026-01-02";
        ChallengeAdapter adapter = new ChallengeAdapter(main, Arrays.asList(friend, bot));
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);

        // The list reuses the first challenge's row for the second before the row is drawn.
        View row = adapter.getView(0, null, content);
        ImageView avatar = (ImageView) row.findViewById(R.id.challenge_detail_avatar_icon);
        ImageView icon = (ImageView) row.findViewById(R.id.challenge_detail_playlist_icon);
        Drawable friendIcon = icon.getDrawable();
        adapter.getView(1, row, content);
        Drawable botFace = avatar.getDrawable();
        Drawable botIcon = icon.getDrawable();
        assertNotSame(friendIcon, botIcon);
        assertEquals(View.VISIBLE, row.findViewById(R.id.challenge_list_date_title).getVisibility());
        assertEquals("2026-01-02", text(row, R.id.challenge_list_date_title).getText().toString());

        // Drawn: the first challenge's images, waiting for the row's size, must not come now.
        content.addView(row);
        // Idling a second lets any image loads queued by the friend's binding finish; the row must
        // still hold the bot's drawables afterwards.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(botFace, avatar.getDrawable());
        assertSame(botIcon, icon.getDrawable());
    }

    @Test
    public void anEmptyTabOffersToChallengeAFriend() {
        MainScreen.newGuest("Lonely");
        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        // Position 1 opens the challenges; a guest with none sees the empty view on the incoming
        // tab.
        main.navigateToFragment(1);
        View incoming = MainScreen.tab(main, 0).getView();
        assertEquals("No challenges for you yet", text(incoming, R.id.challenge_empty_title).getText().toString());

        MainScreen.click(incoming.findViewById(R.id.challenge_friend_button));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FriendsMasterFragment);
    }

    @Test
    public void aChallengeCancelledJustBeforeARotationShowsNoButtonsAndReturnsNoMore() {
        MainScreen.newDevice();
        MainScreen.createPlayer("Turner");
        challenge(ROSA_ID);
        MainScreen.loadCaches();

        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        main.navigateToFragment(1);
        ListFragment sent = MainScreen.tab(main, 1);
        shadowOf(sent.getListView()).performItemClick(0);
        // The controller is kept, not just its activity, so the screen can be recreated as a
        // rotation does.
        ActivityController<ChallengeDetailActivity> screen = Screens.show(ChallengeDetailActivity.class,
                shadowOf(main).getNextStartedActivity());
        MainScreen.click(screen.get().findViewById(R.id.challenge_cancel));
        Wait.until("cancelled", () -> "Challenge cancelled".equals(ShadowToast.getTextOfLatestToast()));

        // recreate destroys the activity and builds a new one from saved state; the new instance
        // must know the challenge is cancelled and hide both buttons.
        screen.recreate();
        assertEquals(View.GONE, screen.get().findViewById(R.id.challenge_cancel).getVisibility());
        assertEquals(View.GONE, screen.get().findViewById(R.id.challenge_accept).getVisibility());
        // The return to the list was due two seconds after the cancel, on the screen since gone.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
