/*
 * Drives LaunchActivity under Robolectric through each way it can leave the launch screen: the
 * first-run tutorial, creating a guest player by name, a returning player's login, social sign-in,
 * and the retry paths after a network or device-lookup failure. The ServerCalls rule records the
 * queued requests for counting, and the game server is started once for the class. setUp clears
 * the static player and challenge state and gives every test a new device. launch writes the
 * tutorial-shown flag before building the activity, and the Wait.until helpers poll view
 * visibility or the next started activity.
 */
package net.elvarex.lyriclequiz.launch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;


import com.pushwoosh.PushManager;

import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.LaunchActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.activity.TutorialPlaylistsActivity;
import net.elvarex.lyriclequiz.module.CurrentChallenges;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.stubs.server.GameServer;
import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.UpdateManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    /** A player of the game server stand-in's data file. */
    private static final String SEEDED_PLAYER_ID = "44301ce6-05a3-52df-91fc-5eacb73824d6";

    /**
     * Records every request queued during a test as "METHOD path body"; turnAwayNext makes one
     * matching call fail once.
     */
    @Rule
    public final ServerCalls mServer = new ServerCalls();
    private Application mApp;

    /**
     * Started once for the class, before any test launches the activity.
     */
    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // CurrentPlayer and CurrentChallenges are static, so each test starts with no signed-in
        // player and no cached challenges.
        CurrentPlayer.set(null);
        CurrentChallenges.list().clear();
        // A random ANDROID_ID makes each test's device new to the server.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    /**
     * The tutorial-shown flag is committed before the activity is built because setup reads it;
     * with false, the launch goes to the tutorial.
     */
    private LaunchActivity launch(boolean tutorialShown) {
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putBoolean(mApp.getString(R.string.pref_game_tutorial_shown), tutorialShown).commit();
        return Robolectric.buildActivity(LaunchActivity.class, new Intent(mApp, LaunchActivity.class))
                .setup().get();
    }

    /**
     * Builds a Wait.until condition that is true once the view with the given id is VISIBLE.
     */
    private static Callable<Boolean> shown(final LaunchActivity activity, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Polls until the activity records a started intent. getNextStartedActivity hands each intent
     * out once, so the first non-null one is kept in a one-element array, since the anonymous
     * class can only capture final locals.
     */
    private static Intent waitForNextActivity(final LaunchActivity activity) {
        final Intent[] next = new Intent[1];
        Wait.until("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void firstRunSetsTheFirstRunPlayerAndOpensTheTutorial() {
        // On first run the launch screen opens the tutorial without contacting the server and
        // gives the player one stop-clock consumable.
        LaunchActivity activity = launch(false);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialPlaylistsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, CurrentPlayer.get().consumables.pu_stop_clock);
        assertEquals(0, mServer.mCalls.size());
    }

    @Test
    public void newGuestTypedNameAndDoneCreatesThePlayerAndOpensMain() {
        LaunchActivity activity = launch(true);
        // The sign-in groups appear only after the device lookup has finished, so the test waits
        // for them before typing.
        Wait.until("the sign-in groups", shown(activity, R.id.player_input_group));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.facebook_input_group).getVisibility());

        EditText name = (EditText) activity.findViewById(R.id.player_name_input);
        EditorInfo keyboardInfo = new EditorInfo();
        // Typing goes through the InputConnection a soft keyboard would get, after checking that
        // the field asks for plain text input.
        InputConnection keyboard = name.onCreateInputConnection(keyboardInfo);
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboardInfo.inputType & InputType.TYPE_MASK_CLASS);
        keyboard.commitText("Ann", 1);
        // The Done editor action submits the typed name.
        keyboard.performEditorAction(EditorInfo.IME_ACTION_DONE);

        Intent main = waitForNextActivity(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A new player opens the main screen at drawer position 0, while a returning player with
        // an incoming challenge opens at position 1.
        assertEquals(0, main.getIntExtra("selected_navigation_drawer_position", -1));
        assertEquals("Ann", CurrentPlayer.get().username);
        // The trailing space matches only the create call with a body, not paths under /players/.
        assertEquals(1, mServer.count("POST /players "));
        // After creation, each of the four caches is fetched exactly once.
        for (String cache : new String[]{"GET /achievements", "GET /challenges", "GET /friends", "GET /playlists"}) {
            assertEquals(cache, 1, mServer.count(cache));
        }
    }

    @Test
    public void emptyDoneCreatesNothingAndHardwareEnterCreatesOnePlayer() {
        LaunchActivity activity = launch(true);
        Wait.until("the sign-in groups", shown(activity, R.id.player_input_group));
        EditText name = (EditText) activity.findViewById(R.id.player_name_input);

        // Done on an empty name sends no create request.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(0, mServer.count("POST /players"));

        name.setText("Player");
        name.requestFocus();
        // A hardware Enter key press, down then up, on the focused field with text submits the
        // name.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("You can update your player name in settings.", ShadowToast.getTextOfLatestToast());
        // A single toast, together with the null next activity checked below, shows the key press
        // submitted the name only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(MainActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, mServer.count("POST /players"));
    }

    @Test
    public void returningPlayerLogsInAndOpensMainAtTheIncomingChallenges() {
        // Stores a user id the server knows, so the launch logs that player in instead of showing
        // sign-in.
        CurrentPlayer.setUserId(SEEDED_PLAYER_ID, null, mApp);
        // An incoming challenge (active, started by another player) cached by an earlier run.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putString(CurrentChallenges.CACHEKEY, "{\"challenges\":[{\"status\":\"active\","
                        + "\"initiator\":{\"player_id\":\"6c290257-d3a7-5374-9d4a-992182a8dd6e\"}}]}").commit();
        // The flag is true, so the launch skips the tutorial and goes straight to login.
        LaunchActivity activity = launch(true);

        Intent main = waitForNextActivity(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Position 1 is chosen because the cached challenge is active and was initiated by a
        // different player id.
        assertEquals(1, main.getIntExtra("selected_navigation_drawer_position", -1));
        // The status label greets the player by the username the server returns.
        assertEquals("Welcome back Rosa Quillfeather", label(activity));
        assertEquals(1, mServer.count("PUT /players/" + SEEDED_PLAYER_ID + "/login"));
    }

    /**
     * Four launches of a returning player in one process, the first sign-in call of each turned
     * away once: every launch retries and reaches the main screen.
     */
    @Test
    public void everyLaunchRetriesASignInTurnedAwayOnce() {
        CurrentPlayer.setUserId(SEEDED_PLAYER_ID, null, mApp);
        // Each run launches a new activity in the same process with one login call turned away
        // first.
        for (int run = 1; run <= 4; run++) {
            mServer.turnAwayNext("/players/" + SEEDED_PLAYER_ID + "/login");
            final LaunchActivity activity = launch(true);
            final Intent[] next = new Intent[1];
            Wait.until("the main screen or the retry button", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Idling the main looper for 100 ms on each poll lets retry delays posted
                    // there run.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    next[0] = shadowOf(activity).getNextStartedActivity();
                    // The wait also ends when the retry button shows, so a retry that did not
                    // happen fails the assertNotNull below instead of timing out.
                    return next[0] != null || activity.findViewById(R.id.retry_button).getVisibility() == View.VISIBLE;
                }
            });
            assertNotNull("launch " + run, next[0]);
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
            // Each run adds two logins, the turned-away one and its retry, so the totals are 2, 4,
            // 6 and 8.
            assertEquals(2 * run, mServer.count("PUT /players/" + SEEDED_PLAYER_ID + "/login"));
        }
    }

    @Test
    public void unknownUserIdShowsSignInAndPlayNowKeepsTheStoredId() {
        // A random id is unknown to the server, so the launch falls back to the sign-in groups.
        String stored = UUID.randomUUID().toString();
        CurrentPlayer.setUserId(stored, null, mApp);
        LaunchActivity activity = launch(true);
        Wait.until("the sign-in groups", shown(activity, R.id.player_input_group));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.facebook_input_group).getVisibility());

        ((EditText) activity.findViewById(R.id.player_name_input)).setText("Bo");
        // Play now reuses the stored id for the player rather than making up a new one.
        activity.findViewById(R.id.play_now_button).performClick();

        waitForNextActivity(activity);
        assertEquals(stored, CurrentPlayer.get().id.toString());
    }

    @Test
    public void facebookSignInCreatesLinksAndSendsFriends() {
        LaunchActivity activity = launch(true);
        Wait.until("the sign-in groups", shown(activity, R.id.facebook_input_group));

        // The Facebook button signs in, creates the player, links the OAuth token and sends the
        // friend ids.
        activity.findViewById(R.id.launch_fb_login).performClick();

        Intent main = waitForNextActivity(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The friend list is sent after the main screen starts, so the test waits for its
        // confirmation toast before checking the PUT.
        Wait.until("the friend list accepted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(mApp.getString(R.string.facebook_friends_added));
            }
        });
        assertTrue(mServer.mCalls.contains("PUT /friends {\"facebook_ids\":[\"10000000002\",\"10000000003\"]}"));
        String id = CurrentPlayer.get().id.toString();
        assertEquals(1, mServer.count("POST /players/" + id + "/oauths {\"provider\":\"facebook\",\"token\":\"10000000001\"}"));
        // The username and avatar URL are taken from the Facebook profile.
        assertEquals("Facebook Player", CurrentPlayer.get().username);
        assertEquals("file:/facebook-stand-in/10000000001/picture?width=180&height=180", CurrentPlayer.get().avatar_url);
    }

    @Test
    public void noNetworkShowsRetryConnectionAndRetryRunsSetupAgain() {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before the retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the launch stops at an error label, shows a toast and reveals the
        // retry-connection button.
        LaunchActivity activity = launch(false);

        assertEquals(mApp.getString(R.string.error_connection_failed), label(activity));
        assertEquals(mApp.getString(R.string.error_connecting_internet), ShadowToast.getTextOfLatestToast());
        View retry = activity.findViewById(R.id.retry_connection_button);
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Once the network is back, the retry runs setup again and, with the flag false, opens the
        // tutorial.
        retry.performClick();
        assertEquals(TutorialPlaylistsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedDeviceLookupShowsRetryAndRetryReachesSignIn() {
        // An empty ANDROID_ID makes the device lookup fail, so the retry button shows.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        final LaunchActivity activity = launch(true);
        Wait.until("the retry button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Idling the main looper on each poll lets the failure posted there reach the
                // screen.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return activity.findViewById(R.id.retry_button).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(mApp.getString(R.string.error_connecting_server), ShadowToast.getTextOfLatestToast());

        // With a valid id restored, the retry finishes the lookup, reaches sign-in and hides the
        // retry button.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        activity.findViewById(R.id.retry_button).performClick();
        Wait.until("the sign-in groups", shown(activity, R.id.player_input_group));
        assertEquals(View.GONE, activity.findViewById(R.id.retry_button).getVisibility());
    }

    @Test
    public void logoOpensTheLyricsSiteAndTheSdksReachTheirStandIns() {
        LaunchActivity activity = launch(false);
        // Takes the tutorial intent from the first run so the next read returns the one started by
        // the logo.
        shadowOf(activity).getNextStartedActivity();

        // The logo opens the lyrics site with an ACTION_VIEW intent.
        activity.findViewById(R.id.launch_musixmatch_logo).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.musixmatch.com", site.getDataString());

        // Checks that the push, analytics, crash and update SDKs were set up during launch, each
        // looked up through its own static record.
        assertNotNull(PushManager.getPushToken(mApp));
        assertTrue(logged("Trialpay", "Initialized YOUR_TRIALPAY_APP_ID for net.elvarex.lyriclequiz"));
        assertEquals("YOUR_HOCKEY_APP_ID", CrashManager.sRegistrations.get(CrashManager.sRegistrations.size() - 1));
        assertEquals("register YOUR_HOCKEY_APP_ID", UpdateManager.sCalls.get(UpdateManager.sCalls.size() - 1));
    }

    /**
     * Returns true if any log item under the tag has exactly this message.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the launch status label, used for both the greeting and the error text.
     */
    private static String label(LaunchActivity activity) {
        return ((TextView) activity.findViewById(R.id.launch_status_label)).getText().toString();
    }
}
