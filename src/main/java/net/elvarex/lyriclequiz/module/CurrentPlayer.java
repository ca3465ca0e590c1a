/*
 * Keeps the signed-in player for the process, caches it as JSON in default shared preferences, and
 * drives sign-in, creation, OAuth linking and updates through ApiProvider. hydrate reads the
 * stored player id and name and, when an id exists, starts login. A successful login installs the
 * session token, stores the id and name, refreshes the Facebook link when a valid token exists,
 * then persists the player through set and notifies the listener. create follows the same path for
 * a new player. mPlayer, mListener and mRetriesLeft are static, and login, updateOAuth,
 * associateOAuth and persist all read mPlayer.id, so it must be set first.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.trialpay.android.Trialpay;

import java.util.Date;
import java.util.Random;
import java.util.UUID;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Bot;
import net.elvarex.common.dto.Consumables;
import net.elvarex.common.dto.Friend;
import net.elvarex.common.dto.OauthData;
import net.elvarex.common.dto.Player;

public class CurrentPlayer {

    private static Player mPlayer;

    /**
     * A coin flip redrawn on every hydrate from a Random seeded with the current time.
     */
    public static boolean AB = false;

    public static String CACHEKEY = "PLAYERKEY";
    private static final String PLAYERID = "USERID";
    private static final String PLAYERNAME = "USERNAME";
    private static final String CACHELAST = "PLAYERCACHELAST";
    private static final String LASTFBUPDATE = "PLAYERLASTFBUPDATE";

    /**
     * Five days in milliseconds: 5*24*60*60*1000 = 432,000,000, which is small enough that the int
     * arithmetic does not overflow.
     */
    private static final long FBUPDATEWINDOW = 5 * 24 * 60 * 60 * 1000;

    private static Listener mListener;

    public static interface Listener {
        public void onResponse(Player p, boolean success);
    }

    public static Friend Challenged;
    private static int mRetriesLeft = 3;

    /**
     * Rebuilds a player from the cached JSON; with nothing cached it returns a new Player whose
     * consumables are not filled in.
     */
    public static Player getFromJson(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonCache = prefs.getString(CACHEKEY, null);
        Player player;
        if (jsonCache != null) {
            Gson gson = new Gson();
            player = gson.fromJson(jsonCache, Player.class);
        } else {
            player = new Player();
        }
        return player;
    }

    /**
     * The return value only says a stored id exists and login has started, not that login
     * succeeded.
     */
    public static boolean hydrate(Context context, Listener l) {
        Random random = new Random(System.currentTimeMillis());
        AB = random.nextBoolean();
        mListener = l;
        boolean loggedIn = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (mPlayer == null) {
            mPlayer = new Player();
            mPlayer.consumables = new Consumables();
        }

        mPlayer.username = prefs.getString(PLAYERNAME, null);
        if (prefs.getString(PLAYERID, null) != null) {
            loggedIn = true;
            // The stored id must be a UUID string, because UUID.fromString throws
            // IllegalArgumentException otherwise.
            mPlayer.id = UUID.fromString(prefs.getString(PLAYERID, null));
            Trialpay.setSid(mPlayer.id.toString());
            // Each sign-in starts with the full retry budget.
            mRetriesLeft = 3;
            login(context);
        }
        return loggedIn;
    }

    /**
     * Never returns null; missing consumables are filled with Consumables(2), unlike hydrate,
     * which uses the no-argument constructor.
     */
    public static Player get() {
        if (mPlayer == null) {
            mPlayer = new Player();
        }
        if (mPlayer.consumables == null) {
            mPlayer.consumables = new Consumables(2);
        }
        return mPlayer;
    }

    /**
     * Loads from the JSON cache only when nothing is in memory yet.
     */
    public static Player get(Context context) {
        if (mPlayer == null) {
            mPlayer = getFromJson(context);
        }
        if (mPlayer.consumables == null) {
            mPlayer.consumables = new Consumables(2);
        }
        return mPlayer;
    }

    /**
     * Replaces the reference only: no avatar check, no session token and no cache write.
     */
    public static void set(Player player) {
        mPlayer = player;
    }
    /**
     * Validates the avatar, installs the session token, and writes the JSON cache only when a
     * context is given.
     */
    public static void set(Player player, Context context) {
        mPlayer = validate(player);
        ApiProvider.setSessionToken(mPlayer.session);
        if (context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();

            Gson gson = new Gson();
            String playerJson = gson.toJson(mPlayer, Player.class);
            editor.putString(CACHEKEY, playerJson);
            editor.apply();
        }
    }

    public static void update(final Context context) {
        mRetriesLeft = 3;
        login(context);
    }

    private static void login(final Context context) {
        ApiProvider.login(context, new Response.Listener<Player>() {
            @Override
            public void onResponse(Player player) {
                ApiProvider.setSessionToken(player.session);
                setUserId(player.id.toString(), player.username, context);
                Trialpay.setSid(player.id.toString());
                // Reads the Facebook SDK's current token; when it exists and has not expired, the
                // date is recorded and the Facebook link is refreshed with that token's user id.
                if(CurrentSettings.getFb_access_token() != null && !CurrentSettings.getFb_access_token().isExpired()){
                    Persistance.writeDate(LASTFBUPDATE, new Date(), context);
                    updateOAuth(context, "facebook", CurrentSettings.getFb_access_token().getUserId());
                }
                set(player, context);
                if (mListener != null) {
                    mListener.onResponse(player, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                // A 404 means the server has no such player; the listener then gets an empty
                // Player with success false, while a final network failure passes null.
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    if (mListener != null) {
                        mListener.onResponse(new Player(), false);
                    }
                } else if (mRetriesLeft > 0) {
                    mRetriesLeft--;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login(context);
                        }
                    }, 500);
                } else if (mListener != null) {
                    mListener.onResponse(null, false);
                }
            }
        }, mPlayer.id.toString());
    }

    /**
     * Has no retries: any error reports null and false to the listener. A non-empty FBID is linked
     * only after the new player is saved.
     */
    public static void create(final Context context, final Listener l,
                              final String userId, final String userName,
                              final int avatar, final String avatar_url,
                              final String FBID) {
        mListener = l;
        ApiProvider.createPlayer(context, new Response.Listener<Player>() {
            @Override
            public void onResponse(Player player) {
                ApiProvider.setSessionToken(player.session);
                setUserId(player.id.toString(), player.username, context);
                set(player, context);
                if (FBID != null && FBID.length() > 0) {
                    associateOAuth(context, "facebook", FBID);
                }

                if (mListener != null) {
                    mListener.onResponse(player, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mListener != null) {
                    mListener.onResponse(null, false);
                }
            }
        }, userId, userName, avatar, avatar_url);
    }

    public static void setUserId(String userId, String userName, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PLAYERID, userId);
        // A null name leaves any previously stored name in place.
        if (userName != null) editor.putString(PLAYERNAME, userName);
        editor.apply();
    }

    /**
     * Success is ignored; a 404 means no link exists yet, so associateOAuth creates one.
     */
    public static void updateOAuth(final Context context, final String provider, final String token) {
        ApiProvider.oauthPlayerUpdate(context, new Response.Listener<Player>() {
            @Override
            public void onResponse(Player response) {
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                if(error.networkResponse != null && error.networkResponse.statusCode == 404){
                    associateOAuth(context, provider, token);
                }
            }
        }, new OauthData(provider, token), mPlayer.id.toString());
    }

    /**
     * The player returned by the server replaces the current one and is cached; errors appear only
     * as a short toast.
     */
    public static void associateOAuth(final Context context, final String provider, final String token){
        ApiProvider.oauthPlayer(context, new Response.Listener<Player>() {
            @Override
            public void onResponse(Player response) {
                ApiProvider.setSessionToken(response.session);
                setUserId(response.id.toString(), response.username, context);
                set(response, context);
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                Toast.makeText(context, "Error encountered submitting player update " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, new OauthData(provider, token), mPlayer.id.toString());
    }

    /**
     * Sends the in-memory player; the server's reply replaces it and is written to the cache.
     */
    public static void persist(final Context context) {
        ApiProvider.updatePlayer(context, new Response.Listener<Player>() {
            @Override
            public void onResponse(Player response) {
                set(response, context);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();

                Toast.makeText(context, "Error encountered submitting player update " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, mPlayer);
    }

    /**
     * Changes the given player in place and returns that same object.
     */
    private static Player validate(Player player) {
        player.avatar = Bot.validAvatar(player.avatar);
        return player;
    }
}
