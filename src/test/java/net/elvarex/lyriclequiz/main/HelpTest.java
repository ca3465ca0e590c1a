/*
 * Robolectric test of the help section, opened at drawer position 5 against the GameServer started
 * once for the class. It checks the version line and that each of the three links starts a VIEW
 * intent for its own page, clearing MainScreen's caches afterwards.
 */
package net.elvarex.lyriclequiz.main;

import android.content.Intent;
import android.widget.TextView;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Screens;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.stubs.server.GameServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    @After
    public void signOut() {
        MainScreen.clearCaches();
    }

    @Test
    public void helpShowsTheVersionAndOpensItsThreeLinks() {
        MainScreen.newGuest("Helped");
        MainActivity main = Screens.show(MainActivity.class, MainScreen.launchIntent()).get();
        main.navigateToFragment(5);
        Wait.until("help", () -> true);
        assertEquals("Version 1.0", ((TextView) main.findViewById(R.id.help_version)).getText().toString());

        // links and pages are paired by index; each click must leave its own intent, since
        // getNextStartedActivity takes the recorded intents one at a time.
        int[] links = {R.id.help_support, R.id.help_privacy, R.id.help_terms};
        String[] pages = {"support", "privacy", "terms"};
        for (int i = 0; i < links.length; i++) {
            MainScreen.click(main.findViewById(links[i]));
            Intent link = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals("http://www.songquiz.example/" + pages[i] + ".html", link.getDataString());
        }
    }
}
