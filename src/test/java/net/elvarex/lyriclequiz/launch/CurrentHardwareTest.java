/*
 * Checks how CurrentHardware.hydrate caches the device record and when it goes back to the server.
 * Each test gets a fresh random ANDROID_ID and calls hydrate with mListener, which asserts success
 * and stores the device. It then waits for that answer and counts the requests that ServerCalls
 * recorded as "METHOD path body". The tests expect hydrate to return true only when it answers
 * from the cache; after a false return, a server call's answer reaches mListener.
 */
package net.elvarex.lyriclequiz.launch;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import net.elvarex.common.dto.Device;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.lyriclequiz.module.CurrentHardware;
import net.elvarex.stubs.server.GameServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurrentHardwareTest {

    /**
     * Records every request queued while a test runs, and can turn one call away.
     */
    @Rule
    public final ServerCalls mServer = new ServerCalls();
    private Application mApp;
    private SharedPreferences mPrefs;
    /**
     * JUnit builds a new instance for each test, so each test gets its own device id.
     */
    private String mDeviceId = UUID.randomUUID().toString();
    private Device mAnswer;

    /**
     * A null mAnswer means no answer yet; awaitAnswer and the retry loop poll it.
     */
    private final CurrentHardware.Listener mListener = new CurrentHardware.Listener() {
        @Override
        public void onResponse(Device device, boolean success) {
            assertTrue(success);
            mAnswer = device;
        }
    };

    /**
     * Started once for the class, before any test sends a request.
     */
    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);
        // hydrate sends this ANDROID_ID as the device id, so the server sees a device it has not
        // met.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, mDeviceId);
    }

    private void awaitAnswer() {
        Wait.until("the device answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mAnswer != null;
            }
        });
    }

    @Test
    public void registersThenUsesTheCacheUntilItIsStaleOrThePushTokenChanges() {
        // With nothing cached, hydrate returns false and registers the device with a POST carrying
        // both the device id and the push id.
        assertFalse(CurrentHardware.hydrate(mApp, "push-1", mListener));
        awaitAnswer();
        assertEquals(1, mServer.count("POST /client_auth {\"device_id\":\"" + mDeviceId + "\",\"push_id\":\"push-1\"}"));

        // The same push id with a fresh cache is answered locally, and the recorded call count
        // stays at 1.
        assertTrue(CurrentHardware.hydrate(mApp, "push-1", mListener));
        assertEquals(1, mServer.mCalls.size());

        // Setting HARDWARECACHELAST two days back makes the cache stale, and hydrate now fetches
        // the known device with a GET rather than registering again.
        mPrefs.edit().putLong("HARDWARECACHELAST", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
        mAnswer = null;
        assertFalse(CurrentHardware.hydrate(mApp, "push-1", mListener));
        awaitAnswer();
        assertEquals(1, mServer.count("GET /client_auth/" + mDeviceId));

        mAnswer = null;
        // A different push id also bypasses a fresh cache and causes a second GET.
        assertFalse(CurrentHardware.hydrate(mApp, "push-2", mListener));
        awaitAnswer();   // no answer is left to reach a later test's listener
        assertEquals(2, mServer.count("GET /client_auth/" + mDeviceId));
    }

    /**
     * Four lookups of a stale cache in one process, the first device call of each turned away
     * once: every lookup retries and gets the device.
     */
    @Test
    public void everyLookupRetriesACallTurnedAwayOnce() {
        // Fills the cache first, so each run below starts from a known device.
        assertFalse(CurrentHardware.hydrate(mApp, "push-1", mListener));
        awaitAnswer();
        for (int run = 1; run <= 4; run++) {
            // A timestamp of 0 makes the cache stale in every run.
            mPrefs.edit().putLong("HARDWARECACHELAST", 0).commit();
            mServer.turnAwayNext("/client_auth/" + mDeviceId);
            mAnswer = null;
            assertFalse(CurrentHardware.hydrate(mApp, "push-1", mListener));
            Wait.until("lookup " + run, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Each poll idles the main looper for 100 ms so any retry delay posted there
                    // can run.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    return mAnswer != null;
                }
            });
            // Each run adds two GETs, the turned-away one and its retry, so the totals are 2, 4, 6
            // and 8.
            assertEquals(2 * run, mServer.count("GET /client_auth/" + mDeviceId));
        }
    }

    @Test
    public void aDeviceTheServerDoesNotKnowRegistersAgain() {
        // Caches a device id and an old token, as an earlier run would leave them, for a device
        // the server has never registered.
        mPrefs.edit().putString("DEVICEID", mDeviceId).putString("HARDWARETOKEN", "old-token").commit();

        assertFalse(CurrentHardware.hydrate(mApp, "push-1", mListener));
        awaitAnswer();
        // The lookup of the cached id is sent once, and then the device is registered again with a
        // POST.
        assertEquals(1, mServer.count("GET /client_auth/" + mDeviceId));
        assertEquals(1, mServer.count("POST /client_auth"));
        // The new token replaces the old one both in memory and in the stored HARDWARETOKEN
        // preference.
        assertNotEquals("old-token", CurrentHardware.HardwareToken());
        assertEquals(CurrentHardware.HardwareToken(), mPrefs.getString("HARDWARETOKEN", null));
    }
}
