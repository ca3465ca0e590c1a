/*
 * Tests the achievements section of the main screen and how CurrentAchievements filters its list.
 * The screen tests set up a new device and player through MainScreen and record an achievement
 * with ApiProvider.putAchievements, waiting for its callback. They then load the caches, show
 * MainActivity and open section 3. One test checks that achievements of unknown playlists are kept
 * only until the playlists are set, and another leaves the section while its load is held. signOut
 * clears the caches after each test.
 */
package net.elvarex.lyriclequiz.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.common.collect.Lists;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dal.ApiRequestQueue;
import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Screens;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.AchievementDetailActivity;
import net.elvarex.lyriclequiz.activity.GameActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.dto.ChallengeExt;
import net.elvarex.lyriclequiz.module.CurrentAchievements;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

    /** Neon Highways, a free playlist of the stand-in's data. */
    private static final String PLAYLIST_ID = "60ca6f68-5640-5827-828e-8ab43d2dbf16";

    /**
     * Started once for the class, before any test records or loads achievements.
     */
    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    @After
    public void signOut() {
        // Clears the cached player, achievements and playlists so the next test starts signed out.
        MainScreen.clearCaches();
    }

    @Test
    public void theGridOpensAnAchievementsDetailThatPlaysItsPlaylist() {
        MainScreen.newDevice();
        MainScreen.createPlayer("Record");
        // The best score of a round, as the results screen records it.
        final boolean[] recorded = {false};
        // Records a score of 420 for the playlist, and the success callback sets the flag the next
        // line waits for.
        ApiProvider.putAchievements(RuntimeEnvironment.getApplication(), null, a -> recorded[0] = true, null,
                new Achievement(null, null, 420, PLAYLIST_ID));
        Wait.until("achievement recorded", () -> recorded[0]);
        // The caches are loaded after the record so the achievement list includes it.
        MainScreen.loadCaches();

        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        // Index 3 is the achievements section, the same value the last test passes as the drawer
        // extra.
        main.navigateToFragment(3);
        Wait.until("achievements", () -> true);
        GridView grid = (GridView) main.findViewById(R.id.achievement_gridview);
        // Exactly one achievement is in the grid, and the empty placeholder is hidden.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, main.findViewById(R.id.achievement_empty_container).getVisibility());

        shadowOf(grid).performItemClick(0);
        // Tapping the first grid item starts the detail screen for that achievement.
        Intent detail = shadowOf(main).getNextStartedActivity();
        AchievementDetailActivity screen = Screens.show(AchievementDetailActivity.class, detail).get();
        assertEquals("Neon Highways",
                ((TextView) screen.findViewById(R.id.achievement_playlist_title_textview)).getText().toString());
        assertEquals("You earned the PLATINUM record",
                ((TextView) screen.findViewById(R.id.achievement_award_textview)).getText().toString());
        assertEquals("420", ((TextView) screen.findViewById(R.id.achievement_score_textview)).getText().toString());
        // A score of 420 is shown with the platinum disc, identified by the resource it was
        // created from.
        assertEquals(R.drawable.disc_platinum, shadowOf(((ImageView) screen.findViewById(
                R.id.achievement_award_disc_imageview)).getDrawable()).getCreatedFromResId());

        MainScreen.click(screen.findViewById(R.id.achievement_play_button));
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The play button starts a game whose challenge carries the achievement's playlist id.
        assertEquals(PLAYLIST_ID, ((ChallengeExt) game.getParcelableExtra("challenge")).playlist.id);
    }

    @Test
    public void achievementsArrivingBeforeThePlaylistsAreKeptAndLaterOnesOfUnknownPlaylistsDropped() {
        Context context = RuntimeEnvironment.getApplication();
        MainScreen.newDevice();
        Achievement known = new Achievement("gold", null, 360, PLAYLIST_ID);
        Achievement unknown = new Achievement("gold", null, 360, "no-such-playlist");

        // No playlists are cached yet, so both achievements are kept, including the one with an
        // unknown playlist id.
        CurrentAchievements.set(Lists.newArrayList(known, unknown), context, false);
        assertEquals(2, CurrentAchievements.list().size());

        Playlist playlist = new Playlist();
        playlist.id = PLAYLIST_ID;
        playlist.title = "Neon Highways";
        // Once the playlist list is known, setting the same two achievements keeps only the one
        // whose playlist is in it.
        CurrentPlaylists.set(Lists.newArrayList(playlist), context, false);
        CurrentAchievements.set(Lists.newArrayList(known, unknown), context, false);
        assertEquals(Lists.newArrayList(known), CurrentAchievements.list());
    }

    @Test
    public void aRotatedSectionHoldsOneGridWhoseAchievementsStillOpenTheirDetail() {
        MainScreen.newDevice();
        MainScreen.createPlayer("Turner");
        final boolean[] recorded = {false};
        ApiProvider.putAchievements(RuntimeEnvironment.getApplication(), null, a -> recorded[0] = true, null,
                new Achievement(null, null, 420, PLAYLIST_ID));
        Wait.until("achievement recorded", () -> recorded[0]);
        MainScreen.loadCaches();

        ActivityController<MainActivity> screen = Screens.show(MainActivity.class, MainScreen.launchIntent());
        screen.get().navigateToFragment(3);
        Wait.until("achievements", () -> true);
        // Recreating the activity stands in for a rotation; the section must end up with one grid
        // in its container, not one per creation.
        screen.recreate();
        Wait.until("recreated", () -> true);
        MainActivity main = screen.get();

        assertEquals(1, ((ViewGroup) main.findViewById(R.id.achievement_grid_container)).getChildCount());
        // The grid built after recreation still opens the detail screen.
        shadowOf((GridView) main.findViewById(R.id.achievement_gridview)).performItemClick(0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AchievementDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void achievementsLeftWhileTheyLoadRetryNoMore() {
        MainScreen.newDevice();
        MainScreen.createPlayer("Leaver");
        final boolean[] loaded = {false};
        // Stopping the shared request queue holds the achievements request, so the section is
        // opened and left while it is still loading.
        RequestQueue queue = ApiRequestQueue.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        queue.stop();
        try {
            CurrentAchievements.hydrate(RuntimeEnvironment.getApplication(), success -> loaded[0] = true);
            Intent intent = MainScreen.launchIntent().putExtra("selected_navigation_drawer_position", 3);
            ActivityController<MainActivity> screen = Screens.show(MainActivity.class, intent);
            // The section shows a loading toast while its data is missing.
            assertEquals("Loading your achievements…", ShadowToast.getTextOfLatestToast());
            // The screen is destroyed before its retry is due.
            screen.pause().stop().destroy();
            // The retry was due half a second after the grid showed.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        } finally {
            // Restarts the queue in finally so later tests' requests go through even if an
            // assertion above fails.
            queue.start();
        }
        // With the queue running again, the held hydrate request completes and calls back.
        Wait.until("achievements loaded", () -> loaded[0]);
    }
}
