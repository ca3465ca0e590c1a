/*
 * Robolectric tests of the friends section, against the GameServer started once for the class,
 * with MainScreen's caches cleared after every test. friendsSection opens MainActivity and moves
 * to drawer position 2. From there the tests check that friends from Facebook and from the server
 * are listed without repeats, and that a friend click leads to the playlists or, with a playlist
 * already chosen, starts the game. They also check that the invite button reaches Facebook's
 * invite dialog, and that a friend load finishing after the screen is destroyed causes no failure.
 */
package net.elvarex.lyriclequiz.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.facebook.AccessToken;
import com.facebook.share.widget.AppInviteDialog;

import net.elvarex.common.dal.ApiRequestQueue;
import net.elvarex.common.dto.Friend;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Screens;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.activity.PlaylistDetailActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.fragment.PlaylistMasterFragment;
import net.elvarex.lyriclequiz.helpers.FacebookHelper;
import net.elvarex.lyriclequiz.module.CurrentFriends;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;
import net.elvarex.stubs.server.GameServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    @After
    public void signOut() {
        MainScreen.clearCaches();
    }

    private static MainActivity friendsSection() {
        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        main.navigateToFragment(2);
        Wait.until("friends", () -> true);
        return main;
    }

    /**
     * A Facebook friend from the PUT /friends reply, before the friend list exists, then again from
     * /friends, /players/random and a second reply, is listed once; so is every other friend.
     */
    @Test
    public void facebookFriendsAndServerFriendsAreListedOnceEach() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainScreen.newDevice();
        // Friend B is created and linked to a Facebook id first, so A's Facebook friend list can
        // name B.
        UUID friendB = MainScreen.createPlayer("Friend B").id;
        CurrentPlayer.associateOAuth(app, "facebook", "10000000092");
        Wait.until("B linked", () -> "10000000092".equals(CurrentPlayer.get().fbid));

        MainScreen.createPlayer("Player A");
        // Reflection clears the private static sFriends, so CurrentFriends starts with no list at
        // all.
        Field list = CurrentFriends.class.getDeclaredField("sFriends");
        list.setAccessible(true);
        list.set(null, null);
        // An expiry at Long.MAX_VALUE keeps the token from ever counting as expired, and the
        // user_friends permission is granted with it.
        AccessToken token = new AccessToken("token-a", "10000000091", Arrays.asList("user_friends"), new Date(Long.MAX_VALUE));
        System.setProperty("facebook.friend.ids", "10000000092");
        try {
            // FacebookHelper takes an activity; a blank Activity set up by Robolectric is enough
            // here.
            FacebookHelper facebook = new FacebookHelper(Robolectric.buildActivity(Activity.class).setup().get());
            AccessToken.setCurrentAccessToken(token);
            facebook.loadFacebookFriendList(token);
            Wait.until("B from the PUT reply", () -> CurrentFriends.get(friendB) != null);
            // Signed out of Facebook meanwhile, the refresh does not stamp the five-day Facebook
            // reload into the process-wide preferences that later tests read.
            AccessToken.setCurrentAccessToken(null);
            MainScreen.loadCaches();
            AccessToken.setCurrentAccessToken(token);
            facebook.loadFacebookFriendList(token);
            Wait.until("second reply", () -> ShadowToast.shownToastCount() == 2);
        } finally {
            // The property and the token are reset in finally, so later tests never see them even
            // when a wait fails.
            System.clearProperty("facebook.friend.ids");
            AccessToken.setCurrentAccessToken(null);
        }

        ListView friends = (ListView) friendsSection().findViewById(R.id.friends_list);
        Set<UUID> ids = new HashSet<>();
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            // HashSet.add returns false for an id already seen, so any friend listed twice fails
            // here.
            assertTrue(ids.add(((Friend) friends.getAdapter().getItem(i)).id));
        }
        assertTrue(ids.contains(friendB));
    }

    @Test
    public void aFriendPickedIsChallengedOnThePlaylistPickedNext() {
        MainScreen.newGuest("Picker");
        MainActivity main = friendsSection();
        ListView friends = (ListView) main.findViewById(R.id.friends_list);
        // The row count matches CurrentFriends, so the rows come from that cache.
        assertEquals(CurrentFriends.list().size(), friends.getAdapter().getCount());
        Friend friend = (Friend) friends.getAdapter().getItem(0);

        // With no playlist chosen, the friend click switches to the playlists so one can be
        // picked.
        shadowOf(friends).performItemClick(0);
        Wait.until("playlists", () -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PlaylistMasterFragment);
        ListFragment featured = MainScreen.tab(main, 0);
        shadowOf(featured.getListView()).performItemClick(0);
        PlaylistDetailActivity detail = Screens.show(PlaylistDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).get();

        MainScreen.click(detail.findViewById(R.id.playlist_play_challenge_button));
        ChallengeExt challenge = shadowOf(detail).getNextStartedActivity().getParcelableExtra("challenge");
        // filter(0).get(0) is the first playlist of tab 0, the one clicked above; the guest's name
        // and the picked friend fill the two sides.
        assertEquals(CurrentPlaylists.filter(0).get(0).id, challenge.playlist.id);
        assertEquals("Picker", challenge.initiator.name);
        assertEquals(friend.id, challenge.defender.player_id);
        assertEquals(friend.username, challenge.defender.name);
    }

    @Test
    public void withAPlaylistChosenAFriendPickedStartsTheGameAndInviteGoesToFacebook() {
        MainScreen.newGuest("Rematch");
        // CurrentPlaylists.Challenged is static; set before the screen opens, it counts as the
        // playlist already chosen, so a friend click starts the game at once.
        CurrentPlaylists.Challenged = CurrentPlaylists.filter(1).get(1);
        MainActivity main = friendsSection();
        ListView friends = (ListView) main.findViewById(R.id.friends_list);
        shadowOf(friends).performItemClick(1);
        Intent game = shadowOf(main).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        ChallengeExt challenge = game.getParcelableExtra("challenge");
        assertEquals(CurrentPlaylists.Challenged.id, challenge.playlist.id);
        assertEquals(((Friend) friends.getAdapter().getItem(1)).id, challenge.defender.player_id);

        // sInvites is a static list, so it is emptied first and the count holds only this click's
        // invite.
        AppInviteDialog.sInvites.clear();
        MainScreen.click(main.findViewById(R.id.invite_friends_button));
        assertEquals(1, AppInviteDialog.sInvites.size());
        assertTrue(AppInviteDialog.sInvites.get(0).toString().contains("https://invite.example/app"));
    }

    @Test
    public void friendsLeftWhileTheyLoadRetryNoMore() {
        MainScreen.newDevice();
        MainScreen.createPlayer("Leaver");
        final boolean[] loaded = {false};
        // Stopping Volley's request queue holds back the requests, so the friends cannot load
        // while the screen is up and it must show the loading toast.
        RequestQueue queue = ApiRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.stop();
        try {
            // hydrate's callback flags the load; it can only run once the queue restarts.
            CurrentFriends.hydrate(Robolectric.buildActivity(Activity.class).setup().get(), success -> loaded[0] = true);
            Intent intent = MainScreen.launchIntent().putExtra("selected_navigation_drawer_position", 2);
            ActivityController<MainActivity> screen = Screens.show(MainActivity.class, intent);
            assertEquals("Loading your friends…", ShadowToast.getTextOfLatestToast());
            // The screen is destroyed while its friends are still loading, leaving its half-second
            // retry scheduled.
            screen.pause().stop().destroy();
        } finally {
            // The queue restarts in finally, so the held requests go out even if an assertion
            // fails.
            queue.start();
        }
        Wait.until("friends loaded", () -> loaded[0]);
        // The retry, due half a second after the list showed, finds the friends loaded.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
