/*
 * Checks GsonRequest against a local game server and on hand-made responses. The tokens set
 * through ApiProvider decide which calls are allowed, a JSON reply is unwrapped from its container
 * and its raw text is cached in shared preferences, and a body that is not JSON yields a
 * ParseError. Each asynchronous call drops its answer or error into one shared slot, and await
 * runs the main looper until that slot fills.
 */
package net.elvarex.common.dal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonArray;

import net.elvarex.common.dto.Device;
import net.elvarex.common.dto.Player;
import net.elvarex.lyriclequiz.Wait;
import net.elvarex.stubs.server.GameServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {
    private Context mContext;
    /**
     * One slot for both listeners: a success and an error overwrite each other, so each call must
     * be awaited before the next is made.
     */
    private final Object[] mResult = new Object[1];
    private final Response.Listener<Object> mListener = new Response.Listener<Object>() {
        @Override
        public void onResponse(Object response) {
            mResult[0] = response;
        }
    };
    private final Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mResult[0] = error;
        }
    };

    @BeforeClass
    public static void startServer() {
        GameServer.startForApp();
    }

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // ApiProvider keeps the tokens statically, so each test starts with none.
        ApiProvider.setHardwareToken(null);
        ApiProvider.setSessionToken(null);
    }

    @SuppressWarnings("unchecked")
    private <T> T await(String what) throws Exception {
        Wait.until(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mResult[0] != null;
            }
        });
        Object ret = mResult[0];
        mResult[0] = null;
        return (T) ret;
    }

    @Test
    public void tokensGoInTheAuthorizationHeaderAndTheContainerIsUnwrappedAndCached() throws Exception {
        String deviceId = UUID.randomUUID().toString();
        // mListener is typed for Object, so it goes through a raw Listener to fit the typed
        // parameter.
        ApiProvider.registerDevice(mContext, (Response.Listener) mListener, mErrorListener, deviceId, "push");
        Device device = await("device registered");
        ApiProvider.setHardwareToken(device.apiToken);

        ApiProvider.createPlayer(mContext, (Response.Listener) mListener, mErrorListener,
                UUID.randomUUID().toString(), "Tester", 1, null);
        Player player = await("player created");
        assertEquals("Tester", player.username);

        // The device token alone doesn't open a player's calls.
        ApiProvider.getPlaylists(mContext, null, (Response.Listener) mListener, mErrorListener);
        // Only the hardware token is set at this point, so the server's refusal arrives as a
        // VolleyError.
        assertTrue(await("refusal") instanceof VolleyError);

        ApiProvider.setSessionToken(player.session);
        // The second argument names the preferences key the raw reply is stored under.
        ApiProvider.getPlaylists(mContext, "playlists-cache", (Response.Listener) mListener, mErrorListener);
        JsonArray playlists = await("playlists");
        assertTrue(playlists.size() > 0);
        String cached = PreferenceManager.getDefaultSharedPreferences(mContext).getString("playlists-cache", "");
        // The cached text is the whole reply, container included, not just the unwrapped array.
        assertTrue(cached.startsWith("{\"playlists\":["));
    }

    @Test
    public void aMissingContainerGivesNullAndABadBodyIsCachedAndFails() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        GsonRequest<Player> request = new GsonRequest<>(Request.Method.GET, prefs, "raw", "player",
                null, null, "http://127.0.0.1/", Player.class, null, null);

        Response<Player> missing = request.parseNetworkResponse(response("{\"device\":{}}"));
        assertTrue(missing.isSuccess());
        assertNull(missing.result);

        Response<Player> bad = request.parseNetworkResponse(response("not json"));
        assertTrue(bad.error instanceof ParseError);
        // The raw body is stored even when parsing then fails.
        assertEquals("not json", prefs.getString("raw", null));
    }

    private static NetworkResponse response(String body) {
        // Status 200 with a JSON content type and UTF-8 bytes, so parsing sees the body as it
        // would arrive from the server.
        return new NetworkResponse(200, body.getBytes(StandardCharsets.UTF_8),
                Collections.singletonMap("Content-Type", "application/json; charset=utf-8"), false);
    }
}
