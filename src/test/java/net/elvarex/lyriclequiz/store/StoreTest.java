/*
 * Runs the store and coin purchases end to end under Robolectric against GameServer: each test
 * signs a new guest up through the real LaunchActivity, then opens MainActivity's store section or
 * a playlist detail and checks coins and power-up counts both in the views and in CurrentPlayer.
 * Google Play billing goes through IabHelper, whose static sPaid flag the tests set when a
 * purchase flow should be paid. setUp gives each test a fresh ANDROID_ID and empties tokens,
 * player and playlists so the process-wide singletons carry nothing over; purchase answers are
 * counted by a listener on the app's Volley queue that tearDown removes.
 */
package net.elvarex.lyriclequiz.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.util.IabHelper;
import com.android.vending.util.IabResult;
import com.android.vending.util.Inventory;
import com.android.vending.util.Purchase;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dal.ApiRequestQueue;
import net.elvarex.common.dto.GooglePurchase;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.Screens;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.activity.LaunchActivity;
import net.elvarex.lyriclequiz.activity.MainActivity;
import net.elvarex.lyriclequiz.activity.PlaylistDetailActivity;
import net.elvarex.lyriclequiz.application.ElvarexApplication;
import net.elvarex.lyriclequiz.fragment.AbstractDetailFragment;
import net.elvarex.lyriclequiz.module.CurrentPlayer;
import net.elvarex.lyriclequiz.module.CurrentPlaylists;
import net.elvarex.stubs.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The store section as MainActivity hosts it, reached from the launch screen as a new guest, and
 * the coin purchase paths of GooglePlayHelper and PlaylistDetailFragment.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * A new guest starts with 50 coins, so the 40-coin playlist can be unlocked, leaving 10, and
     * the 60-coin one cannot.
     */
    private static final String CHEAP_PLAYLIST = "c915289d-eb78-5e09-ba43-45f0cd6f709d"; // 40 coins
    private static final String DEAR_PLAYLIST = "f47355f9-c094-56eb-a0d1-84366fa67121"; // 60 coins

    private Context mApp;
    /**
     * Kept because ownUnconsumedPurchase runs the billing flow on the launch screen last built.
     */
    private LaunchActivity mLaunch;
    /**
     * Kept so tearDown can remove the listener from the shared queue; null when a test counts no
     * purchases.
     */
    private RequestQueue.RequestEventListener mPurchaseCounter;

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // A device of its own for each test, as CurrentHardware registers it by its ANDROID_ID.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        // Signs out and empties the player and the playlists, all static, left by an earlier test.
        ApiProvider.setHardwareToken(null);
        ApiProvider.setSessionToken(null);
        CurrentPlayer.set(null);
        CurrentPlaylists.set(new ArrayList<Playlist>(), mApp, false);
        // Marks the game tutorial as shown, with commit() so it is stored before any screen reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(mApp).edit()
                .putBoolean(mApp.getString(R.string.pref_game_tutorial_shown), true).commit();
    }

    @After
    public void tearDown() {
        // sPaid is static, so it is reset here even when a paid test fails before clearing it.
        IabHelper.sPaid = false;
        if (mPurchaseCounter != null) {
            ApiRequestQueue.getInstance(mApp).getRequestQueue().removeRequestEventListener(mPurchaseCounter);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // One test per job

    @Test
    public void storeShowsCoinsAndPowerUps() {
        // A new guest's store shows 50 coins and 2 of each power-up.
        MainActivity main = openStore();

        assertEquals("50", text(main, R.id.store_current_coins_label));
        assertEquals("2", text(main, R.id.store_count_stop));
        assertEquals("2", text(main, R.id.store_count_half));
        assertEquals("2", text(main, R.id.store_count_instant));
    }

    @Test
    public void powerUpButtonsSpendCoinsAndTooFewCoinsChangeNothing() {
        final MainActivity main = openStore();

        // A ten pack costs 80 of the 50 coins: the server refuses and nothing changes.
        AtomicInteger finished = countFinishedPurchases();
        main.findViewById(R.id.store_clock_ten).performClick();
        // The refusal still fires REQUEST_FINISHED, so waiting for one answer is enough to check
        // that nothing changed.
        waitFor(finished, 1);
        assertEquals("50", text(main, R.id.store_current_coins_label));
        assertEquals("2", text(main, R.id.store_count_stop));
        assertEquals(50, CurrentPlayer.get(mApp).consumables.coins);

        click(main, R.id.store_clock_one);
        waitFor(finished, 2);
        click(main, R.id.store_half_one);
        waitFor(finished, 3);
        click(main, R.id.store_instant_one);
        waitFor(finished, 4);

        // Three single packs took 50 coins down to 20, 30 together, and raised each count from 2
        // to 3.
        assertEquals("20", text(main, R.id.store_current_coins_label));
        assertEquals("3", text(main, R.id.store_count_stop));
        assertEquals("3", text(main, R.id.store_count_half));
        assertEquals("3", text(main, R.id.store_count_instant));
        assertEquals(20, CurrentPlayer.get(mApp).consumables.coins);
    }

    @Test
    public void unpaidCoinPurchaseSaysSo() {
        MainActivity main = openStore();

        AlertDialog picker = openCoinPicker(main);
        // sPaid is false, so the billing flow fails and the store must show an alert whose message
        // starts with the refusal text.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Wait.until("purchase refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                return alert != null && alert.isShowing() && String.valueOf(
                        shadowOf(alert).getMessage()).startsWith("The purchase did not go through: ");
            }
        });
        assertEquals("50", text(main, R.id.store_current_coins_label));
        // The purchase's progress dialog must be gone once the refusal is shown.
        assertNoWaitScreen();
    }

    @Test
    public void paidCoinPurchaseIsConsumedAndToasted() {
        final MainActivity main = openStore();
        IabHelper.sPaid = true;

        AlertDialog picker = openCoinPicker(main);
        // Index 2 of the names must buy index 2 of the SKUs.
        picker.getListView().setItemChecked(2, true);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Wait.until("purchase toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Thank you! 1000 coins added to your account.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // 50 coins plus the 1000 bought make 1050, both on screen and in CurrentPlayer.
        assertEquals("1050", text(main, R.id.store_current_coins_label));
        assertEquals(1050, CurrentPlayer.get(mApp).consumables.coins);
        // An empty inventory means the purchase was consumed after the server credited it.
        assertTrue(inventory().isEmpty());
        assertNoWaitScreen();

        // With coins enough, every ten pack is a product the server sells.
        AtomicInteger finished = countFinishedPurchases();
        click(main, R.id.store_clock_ten);
        waitFor(finished, 1);
        click(main, R.id.store_half_ten);
        waitFor(finished, 2);
        click(main, R.id.store_instant_ten);
        waitFor(finished, 3);
        // Three ten packs at 80 coins each took 1050 down to 810, and each count rose by 10, from
        // 2 to 12.
        assertEquals("810", text(main, R.id.store_current_coins_label));
        assertEquals("12", text(main, R.id.store_count_stop));
        assertEquals("12", text(main, R.id.store_count_half));
        assertEquals("12", text(main, R.id.store_count_instant));
    }

    @Test
    public void pendingPurchaseIsConsumedAtStart() {
        signUp();
        // The payload comes from the server, so when the next start consumes the purchase the
        // server accepts it.
        ownUnconsumedPurchase("coins_300", googlePurchasePayload("coins_300"));

        // A new LaunchActivity finds the owned purchase; 350 is the 50 starting coins plus the 300
        // of the pack.
        startAgain();

        Wait.until("pending purchase consumed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CurrentPlayer.get(mApp).consumables.coins == 350;
            }
        });
        Wait.until("inventory emptied", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return inventory().isEmpty();
            }
        });
    }

    @Test
    public void unlockShortOfCoinsOffersTheStore() {
        signUp();
        // 60 coins cost more than the guest's 50, so unlocking offers the store instead.
        PlaylistDetailActivity detail = openPlaylist(DEAR_PLAYLIST);

        detail.findViewById(R.id.playlist_detail_unlock_button).performClick();
        // The offer is a support-library AlertDialog, read through ShadowDialog; the coin picker
        // it leads to is a platform AlertDialog, read through ShadowAlertDialog.
        android.support.v7.app.AlertDialog offer = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        assertTrue(picker.isShowing());
        assertEquals("100 coins", picker.getListView().getAdapter().getItem(0).toString());
    }

    // ---------------------------------------------------------------------------------------------
    // Rules the jobs rest on

    @Test
    public void unlockWithCoinsUnlocksThePlaylist() {
        signUp();
        final PlaylistDetailActivity detail = openPlaylist(CHEAP_PLAYLIST);

        detail.findViewById(R.id.playlist_detail_unlock_button).performClick();

        Wait.until("playlist unlocked", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.playlist_detail_unlock_group).getVisibility() == View.GONE;
            }
        });
        // 50 coins less the playlist's 40 leaves 10.
        assertEquals(10, CurrentPlayer.get(mApp).consumables.coins);
    }

    @Test
    public void coinPurchaseWithoutNetworkOnlyAlerts() {
        MainActivity main = openStore();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so tapping Coins must not start a purchase.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        main.findViewById(R.id.store_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals(mApp.getString(R.string.error_network_error), shadowOf(alert).getMessage());
        // A message alert has no list view, which tells it apart from the coin picker.
        assertNull(alert.getListView());
    }

    @Test
    public void pendingPurchaseTheServerRefusesStaysOwned() {
        signUp();
        // A payload the server never issued, so it refuses to credit the purchase at the next
        // start.
        ownUnconsumedPurchase("coins_100", "payload-the-server-never-gave");

        startAgain();

        Wait.until("refusal alert", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                return alert != null && mApp.getString(R.string.error_purchase_consume)
                        .equals(String.valueOf(shadowOf(alert).getMessage()));
            }
        });
        // The coins stay at 50 and the purchase stays in the inventory, unconsumed.
        assertEquals(50, CurrentPlayer.get(mApp).consumables.coins);
        assertEquals(1, inventory().size());
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers

    /**
     * A new guest from the launch screen, as after the tutorial: name, Play now. Returns the main
     * screen's intent that the launch screen starts.
     */
    private Intent signUp() {
        // setup() creates, starts and resumes the launch screen; the name input is polled for
        // because it is shown only after work the screen does on its own.
        mLaunch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        final View nameGroup = mLaunch.findViewById(R.id.player_input_group);
        Wait.until("sign-in offered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return nameGroup.getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) mLaunch.findViewById(R.id.player_name_input)).setText("Shopper");
        mLaunch.findViewById(R.id.play_now_button).performClick();
        return nextMain(mLaunch);
    }

    /**
     * The app started again by the same player: the launch screen signs in and goes on.
     */
    private Intent startAgain() {
        mLaunch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return nextMain(mLaunch);
    }

    /**
     * Each poll takes the next Intent the launch screen started and keeps it only if it opens
     * MainActivity; getNextStartedActivity removes what it returns, so Intents for other screens
     * are dropped along the way.
     */
    private Intent nextMain(final LaunchActivity launch) {
        final Intent[] main = new Intent[1];
        Wait.until("main screen started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(launch).getNextStartedActivity();
                if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    main[0] = next;
                }
                return main[0] != null;
            }
        });
        return main[0];
    }

    /**
     * Signs up, starts the main screen as the launch screen does and picks Store in its drawer.
     */
    private MainActivity openStore() {
        MainActivity main = Screens.show(MainActivity.class, signUp()).get();
        ListView drawer = (ListView) main.findViewById(R.id.navigation_drawer);
        // The drawer is a ListView tapped at the store's position, with the same number as row id;
        // idling the main looper then lets the store section show.
        drawer.performItemClick(null, MainActivity.SECTION_STORE, MainActivity.SECTION_STORE);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private AlertDialog openCoinPicker(MainActivity main) {
        main.findViewById(R.id.store_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        // The first entry is checked so a test that presses the positive button without picking
        // knows which pack is selected.
        assertEquals("100 coins", picker.getListView().getAdapter().getItem(0).toString());
        return picker;
    }

    /**
     * Opens a playlist's detail as the playlists list does, once the launch screen's refresh has
     * brought the playlists.
     */
    private PlaylistDetailActivity openPlaylist(final String playlistId) {
        // Waits until the launch screen's refresh has brought the playlist, so the detail can find
        // it.
        Wait.until("playlists loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CurrentPlaylists.get(playlistId) != null;
            }
        });
        Intent detail = new Intent(mApp, PlaylistDetailActivity.class);
        // The detail is passed the hash of the playlist id as a long, as the playlist list passes
        // it.
        detail.putExtra(AbstractDetailFragment.ARG_ITEM_ID, (long) playlistId.hashCode());
        return Screens.show(PlaylistDetailActivity.class, detail).get();
    }

    private IabHelper iabHelper() {
        // The app's own IabHelper, taken from its component, so the app and the test see the same
        // purchases.
        return ((ElvarexApplication) mApp).getComponent().getIabHelper();
    }

    /**
     * A coin pack paid but not consumed, as when the app stops between payment and consumption.
     */
    private void ownUnconsumedPurchase(String sku, String payload) {
        // Paid only for this one flow; resetting sPaid afterwards keeps later store purchases in
        // the test unpaid.
        IabHelper.sPaid = true;
        final boolean[] done = new boolean[1];
        // Buys the pack with the given payload and never consumes it, leaving it owned for the
        // next start to find.
        iabHelper().launchPurchaseFlow(mLaunch, sku, 1, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                done[0] = true;
            }
        }, payload);
        Wait.until("paid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        IabHelper.sPaid = false;
    }

    private String googlePurchasePayload(String sku) {
        final String[] payload = new String[1];
        // Asks the server, through the app's API, for the payload it issues for this SKU; an error
        // answer fails the test.
        ApiProvider.postGooglePurchase(mApp, sku, new Response.Listener<GooglePurchase>() {
            @Override
            public void onResponse(GooglePurchase response) {
                payload[0] = response.mDeveloperPayload;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        Wait.until("payload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payload[0] != null;
            }
        });
        return payload[0];
    }

    private List<Purchase> inventory() {
        final List<List<Purchase>> owned = new ArrayList<List<Purchase>>();
        // The listener adds the inventory's purchases once the query ends; idling the main looper
        // below is expected to run it, and get(0) fails with an IndexOutOfBoundsException if it
        // has not run.
        iabHelper().queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                owned.add(inventory.getAllPurchases());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return owned.get(0);
    }

    /**
     * Counts the POST /purchases calls answered, refusals included.
     */
    private AtomicInteger countFinishedPurchases() {
        // Only REQUEST_FINISHED on URLs ending in /purchases counts, so refused purchases count as
        // well as accepted ones.
        final AtomicInteger finished = new AtomicInteger();
        mPurchaseCounter = new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith("/purchases")) {
                    finished.incrementAndGet();
                }
            }
        };
        // Registered on the app's shared queue; the field keeps it so tearDown can remove it.
        ApiRequestQueue.getInstance(mApp).getRequestQueue().addRequestEventListener(mPurchaseCounter);
        return finished;
    }

    private static void waitFor(final AtomicInteger finished, final int count) {
        Wait.until(count + " purchase answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least count, so an answer beyond the expected one does not stall the wait.
                return finished.get() >= count;
            }
        });
    }

    private static void assertNoWaitScreen() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Fails if any dialog shown during the test is a ProgressDialog still showing.
            assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
        }
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
