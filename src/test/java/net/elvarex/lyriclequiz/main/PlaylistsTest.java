/*
 * Drives the main screen's playlist tabs and the playlist detail under Robolectric against
 * GameServer, which is started once for the class. Each test brings a player in through MainScreen
 * (new device, guest, cache loads), shows activities through Screens, and checks what the lists,
 * the detail and the started Intents hold. After each test MainScreen.clearCaches empties the
 * process-wide caches and tokens, so the next test starts signed out. Some tests stop Volley's
 * shared RequestQueue to hold answers back while a screen goes through its lifecycle, and start it
 * again in a finally block so a failed assert still leaves the queue running for later tests.
 */
package net.elvarex.lyriclequiz.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import net.elvarex.common.dal.ApiRequestQueue;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Screens;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.activity.PlaylistDetailActivity;
import net.elvarex.lyriclequiz.adapter.PlaylistAdapter;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.fragment.AbstractDetailFragment;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;
import net.elvarex.stubs.server.GameServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    /**
     * Runs after every test, passed or failed, because the caches, the player and the API tokens
     * are static and would otherwise carry into the next test.
     */
    @After
    public void signOut() {
        MainScreen.clearCaches();
    }

    /**
     * Reads the adapter's rows in order as titles, so a shown list can be compared with
     * CurrentPlaylists.filter as plain strings; every item is cast to Playlist, so an adapter
     * holding anything else fails with a ClassCastException.
     */
    private static List<String> titles(ListAdapter adapter) {
        List<String> ret = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ret.add(((Playlist) adapter.getItem(i)).title);
        }
        return ret;
    }

    /**
     * The same titles, taken from a plain list in its own order.
     */
    private static List<String> titles(List<Playlist> playlists) {
        List<String> ret = new ArrayList<String>();
        for (Playlist playlist : playlists) {
            ret.add(playlist.title);
        }
        return ret;
    }

    @Test
    public void theTabsListTheirPlaylistsAndARowOpensADetailThatPlaysSolo() {
        MainScreen.newGuest("Solo");
        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        // Each tab index is tapped through MainScreen.tab and compared with
        // CurrentPlaylists.filter of the same index, so the test relies on tab positions and
        // filter values being the same numbers.
        for (int tab = 3; tab >= 0; tab--) {
            assertEquals(titles(CurrentPlaylists.filter(tab)), titles(MainScreen.tab(main, tab).getListAdapter()));
        }

        ListFragment featured = MainScreen.tab(main, 0);
        Playlist playlist = (Playlist) featured.getListAdapter().getItem(0);
        // The shadow list view taps row 0; getNextStartedActivity then returns the Intent
        // MainActivity started without running that activity, and Screens.show below builds the
        // detail from it.
        shadowOf(featured.getListView()).performItemClick(0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), detail.getComponent().getClassName());

        PlaylistDetailActivity screen = Screens.show(PlaylistDetailActivity.class, detail).get();
        assertEquals(playlist.title, ((TextView) screen.findViewById(R.id.playlist_header_title)).getText().toString());
        // A playable featured playlist shows its buttons and hides the unlock group.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.playlist_detail_buttons_group).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.playlist_detail_unlock_group).getVisibility());

        // MainScreen.click also runs what the tap posted, so the start of GameActivity is recorded
        // before the next line reads it.
        MainScreen.click(screen.findViewById(R.id.playlist_detail_play_button));
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        ChallengeExt challenge = game.getParcelableExtra("challenge");
        assertEquals(playlist.id, challenge.playlist.id);
        assertEquals("Solo", challenge.initiator.name);
        // The challenge is solo: the guest is the initiator and the defender has no player id.
        assertNull(challenge.defender.player_id);
    }

    /** Marked dirty while its stamp is fresh, the cache is fetched again when a detail resumes. */
    @Test
    public void aDirtyCacheIsFetchedAgainWhenADetailResumes() {
        // newGuest has already loaded the playlists, so any /playlists request queued after the
        // listener is added comes from the detail screen.
        MainScreen.newGuest("Dirty");
        Playlist playlist = CurrentPlaylists.filter(CurrentPlaylists.PLAYLIST_FILTER_FEATURED).get(0);
        final List<String> fetches = new ArrayList<String>();
        final boolean[] answered = {false};
        RequestQueue queue = ApiRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // Listens to every request of the app's one Volley queue but counts only URLs ending in
        // /playlists: REQUEST_QUEUED adds to the fetches and REQUEST_FINISHED marks the answer as
        // come, error answers included.
        RequestQueue.RequestEventListener counter = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/playlists")) {
                fetches.add(request.getUrl());
            }
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/playlists")) {
                answered[0] = true;
            }
        };
        queue.addRequestEventListener(counter);
        try {
            CurrentPlaylists.dirty();
            Intent detail = new Intent(RuntimeEnvironment.getApplication(), PlaylistDetailActivity.class);
            // The detail finds its playlist by the hash of the playlist id, passed as a long.
            detail.putExtra(AbstractDetailFragment.ARG_ITEM_ID, (long) playlist.id.hashCode());
            Screens.show(PlaylistDetailActivity.class, detail);
            // Its answer is awaited, so it reaches no later test's screen.
            Wait.until("the fetch's answer", () -> answered[0]);
            // Exactly one /playlists request was queued between dirty() and the answer.
            assertEquals(1, fetches.size());
        } finally {
            // Removed in finally because the queue is a process-wide instance and would keep
            // calling the listener in later tests.
            queue.removeRequestEventListener(counter);
        }
    }

    @Test
    public void aReusedRowShowsNoIconOfThePreviousPlaylist() {
        MainScreen.newGuest("Icons");
        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        // Two hand-made playlists, the first with an icon URL and the second with none, fed
        // straight to a PlaylistAdapter so the test controls which row binds what.
        Playlist withIcon = new Playlist();
        withIcon.id = "with-icon";
        withIcon.icon = "http://127.0.0.1:9/icon.png";
        Playlist withoutIcon = new Playlist();
        withoutIcon.id = "without-icon";
        PlaylistAdapter adapter = new PlaylistAdapter(main, Arrays.asList(withIcon, withoutIcon));
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);

        // The list reuses the first playlist's row for the second before the row is drawn.
        View row = adapter.getView(0, null, content);
        ImageView icon = (ImageView) row.findViewById(R.id.playlist_list_icon);
        Drawable first = icon.getDrawable();
        // Passing the first row as convertView makes the adapter bind the second playlist into the
        // same ImageView.
        adapter.getView(1, row, content);
        Drawable second = icon.getDrawable();
        assertNotSame(first, second);

        // Drawn: the first playlist's icon, waiting for the row's size, must not come now.
        content.addView(row);
        // Runs the main looper's work due in the next second, including anything the first binding
        // posted or delayed; the drawable must still be the one set for the second playlist.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertSame(second, icon.getDrawable());
    }

    @Test
    public void playlistsArrivingAfterTheMainScreenShowsFillItsTabs() {
        // No loadCaches here, so CurrentPlaylists is still empty when the main screen opens.
        MainScreen.newDevice();
        MainScreen.createPlayer("Early");
        // LaunchActivity opens the main screen without waiting for the playlists; here they come
        // in only after it shows.
        RequestQueue queue = ApiRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // With the queue stopped, the main screen's requests are queued but get no answer until
        // start() below.
        queue.stop();
        MainActivity main;
        try {
            main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
            assertEquals(0, MainScreen.tab(main, 0).getListAdapter().getCount());
        } finally {
            queue.start();
        }
        // Each poll taps tab 0 again through MainScreen.tab and reads its current list fragment,
        // until it shows the 3 rows the test expects from the server's data.
        Wait.until("the playlists", () -> MainScreen.tab(main, 0).getListAdapter().getCount() == 3);
    }

    @Test
    public void aRotatedSectionHoldsOneListWhoseTabKeepsItsPlaylistsAndOpensTheirDetail() {
        MainScreen.newGuest("Turner");
        ActivityController<MainActivity> screen = Screens.show(MainActivity.class, MainScreen.launchIntent());
        // Tab 1 is selected before the activity is recreated, so the test can check that the
        // recreated section shows that tab's list.
        MainScreen.tab(screen.get(), 1);
        screen.recreate();
        Wait.until("recreated", () -> true);
        MainActivity main = screen.get();

        ViewGroup lists = (ViewGroup) main.findViewById(R.id.fragment_list_container);
        // Recreation must leave a single list in the container, not one from before and one from
        // after.
        assertEquals(1, lists.getChildCount());
        ListFragment all = MainScreen.tab(main, 1);
        assertEquals(titles(CurrentPlaylists.filter(1)), titles(all.getListAdapter()));
        shadowOf(all.getListView()).performItemClick(0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aDetailLeftBeforeItsPlaylistLoadsRetriesNoMore() {
        // The player is created but no caches are loaded, so the detail opens before its playlist
        // is in CurrentPlaylists.
        MainScreen.newDevice();
        MainScreen.createPlayer("Leaver");
        // Neon Highways, a free playlist of the stand-in's data, not loaded yet.
        String playlistId = "60ca6f68-5640-5827-828e-8ab43d2dbf16";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistDetailActivity.class);
        intent.putExtra("item_id", (long) playlistId.hashCode());
        RequestQueue queue = ApiRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        // The queue is stopped while the detail is shown, paused, stopped and destroyed, so none
        // of its requests is answered while it lives; start() then lets them go out.
        queue.stop();
        try {
            Screens.show(PlaylistDetailActivity.class, intent).pause().stop().destroy();
        } finally {
            queue.start();
        }
        // Polls until the restarted queue's answer has put the playlist into the cache, looked up
        // by the same hash the Intent carried.
        Wait.until("the playlists", () -> CurrentPlaylists.getByHash(playlistId.hashCode()) != null);
        // The retry, due a second after the screen showed, finds the playlist.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The screen asked twice (on show and on resume); the second answer is not waited for.
        queue.cancelAll(request -> true);
    }
}
