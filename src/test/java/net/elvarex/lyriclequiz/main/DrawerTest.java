/*
 * Robolectric tests of MainActivity's navigation drawer against the GameServer started once for
 * the class, with MainScreen's caches cleared after every test. SECTIONS lists the section
 * fragments in drawer order. The tests check that a click on an entry, or the position extra on a
 * launch or on a later intent, puts that fragment in the container with its title in the action
 * bar. The drawer's adapter is also checked as a drop-down source.
 */
package net.elvarex.lyriclequiz.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Screens;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.fragment.AchievementMasterFragment;
import net.elvarex.lyriclequiz.fragment.ChallengeMasterFragment;
import net.elvarex.lyriclequiz.fragment.FriendsMasterFragment;
import net.elvarex.lyriclequiz.fragment.HelpMasterFragment;
import net.elvarex.lyriclequiz.fragment.PlaylistMasterFragment;
import net.elvarex.lyriclequiz.fragment.StoreMasterFragment;
import net.elvarex.stubs.server.GameServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Index equals drawer position: 1 is the challenges, 2 the friends and 5 the help, the
     * positions the other tests of this package pass to navigateToFragment.
     */
    private static final Class<?>[] SECTIONS = {PlaylistMasterFragment.class,
            ChallengeMasterFragment.class, FriendsMasterFragment.class,
            AchievementMasterFragment.class, StoreMasterFragment.class, HelpMasterFragment.class};

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    @After
    public void signOut() {
        MainScreen.clearCaches();
    }

    /**
     * Reads whichever fragment now fills the container, or null when none does.
     */
    private static Fragment section(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachDrawerEntryOpensItsSectionUnderItsTitle() {
        MainScreen.newGuest("Drawer");
        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        assertTrue(section(main) instanceof PlaylistMasterFragment);

        ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);
        String[] titles = main.getResources().getStringArray(R.array.navigation_drawer_titles);
        assertEquals(SECTIONS.length, drawer.getAdapter().getCount());
        // Going from the last entry to the first makes every click move away from the section
        // shown before it, ending back on the playlists at position 0.
        for (int position = SECTIONS.length - 1; position >= 0; position--) {
            shadowOf(drawer).performItemClick(position);
            Wait.until("section " + position, () -> true);
            assertEquals(SECTIONS[position], section(main).getClass());
            assertEquals(titles[position], main.getSupportActionBar().getTitle());
            assertEquals(position, drawer.getCheckedItemPosition());
        }
    }

    @Test
    public void theExtrasSelectTheSectionAndOpenTheDrawerAlsoOnANewIntent() {
        MainScreen.newGuest("Extras");
        // Position 2 selects the friends and open_drawer asks for the drawer to be open on
        // arrival, both checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("selected_navigation_drawer_position", 2)
                .putExtra("open_drawer", true);
        ActivityController<MainActivity> controller = Screens.show(MainActivity.class, intent);
        MainActivity main = controller.get();
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        assertTrue(section(main) instanceof FriendsMasterFragment);
        assertEquals("Friends", main.getSupportActionBar().getTitle());
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        // A caller with CLEAR_TOP reaches the screen, stopped under the caller, through onNewIntent.
        controller.pause().stop().saveInstanceState(new Bundle());
        // The activity is stopped, not rebuilt, so onCreate does not run again and the new
        // position must be read in onNewIntent to turn Friends into Challenges.
        controller.newIntent(new Intent(main, MainActivity.class)
                .putExtra("selected_navigation_drawer_position", 1)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Brought back to the front as a returning user would bring it, before the section is
        // checked.
        controller.restart().start().resume();
        Wait.until("challenges", () -> true);
        assertTrue(section(main) instanceof ChallengeMasterFragment);
        assertEquals("Challenges", main.getSupportActionBar().getTitle());
    }

    @Test
    public void theDrawerEntriesAlsoFillADropDown() {
        MainScreen.newGuest("Spinner");
        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);

        // A Spinner asks for drop-down rows; none was set apart, so they use the entries' layout.
        View row = ((SpinnerAdapter) drawer.getAdapter()).getDropDownView(0, null, drawer);
        assertEquals("Playlists", ((TextView) row.findViewById(R.id.drawer_item_text)).getText().toString());
    }
}
