/*
 * Holds the playlist catalogue in memory, sorted by offset, and caches it as JSON in preferences,
 * refreshing from the server when the cache stamp is over half an hour old. hydrate and touch both
 * call getJsonData, which reloads the cached list and stamp, and then call update when the stamp
 * is stale. update runs only when ApiProvider reports a login and a context exists; its success
 * goes through set with isUpdate true, which restamps the cache. dirty forces the next check to
 * fetch. The stamp and the limit are inherited static fields.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.R;

public class CurrentPlaylists extends AbstractCurrent {

    private static List<Playlist> sPlaylists;

    public static Playlist Challenged = null;

    private static int MAXWINDOW = 30000;

    /**
     * Replaced by each hydrate, so update callbacks report to whichever listener hydrated last.
     */
    private static Listener mListener;
    private static boolean sDirty = false;


    public static final int PLAYLIST_FILTER_FEATURED = 0;
    public static final int PLAYLIST_FILTER_ALL = 1;
    public static final int PLAYLIST_FILTER_PURCHASED = 2;
    public static final int PLAYLIST_FILTER_AVAILABLE = 3;
    private static int mRetriesLeft = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PLAYLIST_FILTER_FEATURED, PLAYLIST_FILTER_ALL, PLAYLIST_FILTER_PURCHASED, PLAYLIST_FILTER_AVAILABLE})
    public @interface PlaylistFilter {}

    private static final String CACHELAST = "PLAYLISTSCACHELAST";

    public static String CACHEKEY = "PLAYLISTSKEY";

    public static boolean hydrate(Context context, Listener l){
        // 1000*60*30 = 1,800,000 ms.
        mCacheLimit = 1000 * 60 * 30; //half hour
        mListener = l;
        String jsonCache = getJsonData(context);
        boolean ret = false;
        if(jsonCache != null){
            // The same freshness rule as elsewhere: a stamp written 10 minutes ago returns true
            // with no fetch, and one written 40 minutes ago triggers update.
            if(System.currentTimeMillis() > mLastUpdate && (System.currentTimeMillis() - mLastUpdate) < mCacheLimit){
                ret = true;
            } else {
                update(context);
            }
        } else {
            // No cache at all always triggers update, which returns false for now.
            update(context);
        }
        return ret;
    }

    /**
     * Also loads the cached list into memory without restamping it, and reloads mLastUpdate from
     * storage, defaulting to 0 (expired); after dirty() it stays 0 until a server fetch lands. The
     * cached JSON must be an object holding a "playlists" array.
     */
    private static String getJsonData(Context context){
        String jsonCache = null;
        if(context != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            jsonCache = prefs.getString(CACHEKEY, null);
            mLastUpdate = sDirty ? 0 : prefs.getLong(CACHELAST, 0);
            if (jsonCache != null) {
                Gson gson = new Gson();
                JsonObject JObj = gson.fromJson(jsonCache, JsonObject.class);
                JsonArray retArray = gson.fromJson(JObj.get("playlists"), JsonArray.class);
                set(Playlist.fromJsonArray(retArray), context, false);
            }
        }
        return jsonCache;
    }

    /**
     * force skips the freshness check. The stamp used is the one just reloaded from storage, or 0
     * after dirty().
     */
    public static void touch(Context context, boolean force){
        getJsonData(context);
        if(force || (!(System.currentTimeMillis() > mLastUpdate && (System.currentTimeMillis() - mLastUpdate) < mCacheLimit)))
            update(context);
    }

    /**
     * Zero makes the in-memory stamp expired; it is kept over reloads until a server fetch lands.
     */
    public static void dirty() {
        mLastUpdate = 0;
        sDirty = true;
    }

    private static void update(final Context context){
        // When not logged in or when context is null, nothing is sent and the listener is never
        // called.
        if(ApiProvider.isLoggedIn() && context != null) {
            ApiProvider.getPlaylists(context.getApplicationContext(), CACHEKEY, new Response.Listener<JsonArray>() {
                @Override
                public void onResponse(JsonArray response) {
                    set(Playlist.fromJsonArray(response), context, true);
                    if (mListener != null) {
                        mListener.onResponse(true);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getMessage();
                    if (mListener != null) {
                        mListener.onResponse(false);
                    }
                }
            });
        }
    }

    public static List<Playlist> list() {
        return sPlaylists;
    }

    /**
     * Always returns a new list, which is empty when nothing is loaded or the filter value is
     * unknown.
     */
    public static List<Playlist> filter(@PlaylistFilter int state) {
        List<Playlist> ret = Lists.newArrayList();

        if (sPlaylists != null) {
            switch (state) {
                case PLAYLIST_FILTER_ALL:
                    ret.addAll(sPlaylists);
                    break;

                case PLAYLIST_FILTER_FEATURED:
                    for (Playlist playlist : sPlaylists) {
                        if (playlist.featured) ret.add(playlist);
                    }
                    break;

                case PLAYLIST_FILTER_PURCHASED:
                    for (Playlist playlist : sPlaylists) {
                        if (playlist.purchased) ret.add(playlist);
                    }
                    break;

                case PLAYLIST_FILTER_AVAILABLE:
                    for (Playlist playlist : sPlaylists) {
                        // Available means free, sponsored or purchased, and each playlist is added
                        // at most once.
                        if (playlist.free || playlist.sponsored || playlist.purchased) ret.add
                                (playlist);
                    }
                    break;

            }
        }

        return ret;
    }

    /**
     * isUpdate = true records a server fetch by stamping the cache time and ends dirty(). Cache loads
     * pass false so the old stamp survives.
     */
    public static void set(List<Playlist> playlists, Context context, boolean isUpdate) {
        if (sPlaylists == null) {
            sPlaylists = Lists.newArrayList();
        }

        // Sorts by offset with null offsets first, for example [3, null, 1] becomes [null, 1, 3];
        // sortedCopy leaves the caller's list untouched.
        Ordering<Playlist> order = Ordering.natural().nullsFirst()
                .onResultOf(new Function<Playlist, Integer>() {
                    @Nullable
                    @Override
                    public Integer apply(Playlist playlist) {
                        return playlist.offset;
                    }
                });

        List<Playlist> sortedLists = order.sortedCopy(playlists);

        // Refilling the same list object keeps references from list() current.
        sPlaylists.clear();
        sPlaylists.addAll(sortedLists);
        if(isUpdate) {
            sDirty = false;
            // A context is required here because the stamp is written to preferences.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(CACHELAST, System.currentTimeMillis());
            editor.apply();
        }
    }

    public static Playlist get(int item) {
        // The index refers to the offset-sorted order, and set must have run first.
        return sPlaylists.get(item);
    }

    public static Playlist getByHash(int mItemId) {
        if (sPlaylists != null) {
            Iterator<Playlist> iterator = sPlaylists.iterator();
            while (iterator.hasNext()) {
                Playlist playlist = iterator.next();
                // Compares against the hash of the string id, so when ids share a hash, the first
                // one in sorted order wins.
                if (mItemId == (playlist.id.hashCode())) return playlist;
            }
        }
        return null;
    }

    public static Playlist get(String playlist_id) {
        if (sPlaylists != null && playlist_id != null) {
            for (Playlist playlist : sPlaylists) {

                // Accepts either the id or the title, ignoring case; the first match in sorted
                // order wins.
                if (playlist.id.equalsIgnoreCase(playlist_id) || playlist.title.equalsIgnoreCase
                        (playlist_id))
                    return playlist;
            }
        }

        return null;
    }

    /**
     * Picks uniformly among available playlists and returns null when there are none.
     */
    public static Playlist getRandomAvailable() {
        List<Playlist> playlists = filter(PLAYLIST_FILTER_AVAILABLE);
        Playlist playlist = null;

        if (playlists != null && playlists.size() != 0) {

            Random rand = new Random();
            int idx = rand.nextInt(playlists.size());
            playlist = playlists.get(idx);
        }
        return playlist;
    }


    public static Drawable getRandomPlaylistIcon(Context context){
        final TypedArray icons = context.getResources().obtainTypedArray(R.array.playlist_icons);
        if(icons.length() > 0) {
            int idx = new Random().nextInt(icons.length());
            // The drawable is taken before recycle, and the array is recycled on both paths; an
            // empty array yields null.
            Drawable icon = icons.getDrawable(idx);
            icons.recycle();
            return icon;
        }
        icons.recycle();
        return null;
    }
    public interface Listener {
        public void onResponse(boolean success);
    }
}
