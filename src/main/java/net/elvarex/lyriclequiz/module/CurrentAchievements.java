/*
 * Keeps the player's achievements as static state. They are first loaded from JSON cached in
 * default shared preferences, then refreshed from the server when that cache is missing, stale or
 * stamped in the future. hydrate saves the listener that update later tells about the outcome. set
 * filters and stores the list, and stamps it after a server reply. Lookups read that list, and the
 * record helpers turn a score into a level name and drawable.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Achievement;
import net.elvarex.lyriclequiz.R;

public class CurrentAchievements extends AbstractCurrent{

    public static String CACHEKEY = "ACHIEVEMENTSKEY";

    private static final String CACHELAST = "ACHIEVEMENTSCACHELAST";
    private static boolean mHydrating = true;
    private static int MAXWINDOW = 30000;
    private static int mRetriesLeft = 3;

    private static Listener mListener;
    private static List<Achievement> sAchievements;

    /**
     * Returns true when the cached achievements were fresh enough that no request was started, and
     * false when update was called; the listener replaces any earlier one for all later callbacks.
     */
    public static boolean hydrate(final Context context, Listener listener) {
        boolean result = true;
        mHydrating   = true;
        mListener = listener;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonCache = prefs.getString(CACHEKEY, null);
        // mLastUpdate lives in AbstractCurrent and is also written by CurrentFriends.hydrate. A
        // missing stamp defaults to 86,400,000 ms after the epoch, a moment long past, so the
        // check below requests a refresh.
        mLastUpdate = prefs.getLong(CACHELAST, mCacheLimit);

        if (jsonCache != null) {
            Gson gson = new Gson();
            JsonElement jsonCachObj = gson.fromJson(jsonCache, JsonObject.class);
            // The cached JSON is expected to be an object whose achievements member holds the
            // array.
            JsonElement achievementsJson = ((JsonObject) jsonCachObj).get("achievements");
            JsonArray retArray = gson.fromJson(achievementsJson, JsonArray.class);

            List<Achievement> achievements = Achievement.fromJsonArray(retArray);
            set(achievements, context, false);
        }

        // Example with the default one-day limit: saved at T and now T+2h keeps the cache, while
        // now T+25h or a clock set back before T calls update.
        if (jsonCache == null || System.currentTimeMillis() <= mLastUpdate || System.currentTimeMillis() - mLastUpdate >= mCacheLimit) {
            update(context);
            result = false;
        }
        return result;
    }

    public static void update(final Context context){
        // When logged out or given no context, no request is made and the listener is never
        // called.
        if(ApiProvider.isLoggedIn() && context != null) {
            ApiProvider.getAchievements(context.getApplicationContext(),
                CACHEKEY,
                new Response.Listener<JsonArray>() {
                    @Override
                    public void onResponse(JsonArray response) {
                        // set is given isUpdate true, so the refresh time is stamped before the
                        // listener hears of success.
                        List<Achievement> achievements = Achievement.fromJsonArray(response);
                        set(achievements, context, true);

                        if(mListener != null)
                            mListener.onResponse(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String msg = error.getMessage();

                        if (mListener != null)
                            mListener.onResponse(false);
                    }
                }
            );
        }
    }

    public static List<Achievement> list(){
        return sAchievements;
    }

    public static boolean isHydrating(){return mHydrating; }

    /**
     * Keeps only achievements whose playlist CurrentPlaylists knows. While no playlists are loaded
     * (after a fresh login they may arrive after the achievements) every achievement is kept.
     */
    public static void set(List<Achievement> achievements, Context context, boolean isUpdate) {
        if (sAchievements == null)
            sAchievements = Lists.newArrayList();
        sAchievements.clear();
        boolean playlistsLoaded = CurrentPlaylists.list() != null && !CurrentPlaylists.list().isEmpty();
        for (Achievement a : achievements) {
            if(!playlistsLoaded || CurrentPlaylists.get(a.playlist_id) != null)
                sAchievements.add(a);
        }

        // Cleared even on a cache load, so isHydrating turns false once any data, cached or fresh,
        // is in place.
        mHydrating = false;

        if(isUpdate) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor e = prefs.edit();
            e.putLong(CACHELAST, System.currentTimeMillis());
            e.apply();
        }
    }

    /**
     * Linear scan that returns the first achievement with this playlist_id, or null when none
     * matches or nothing was loaded; stored playlist_ids must be non-null.
     */
    public static Achievement get(String playlist_id){
        if(sAchievements != null) {
            for (Achievement achievement : sAchievements) {
                if (achievement.playlist_id.equals(playlist_id))
                    return achievement;
            }
        }

        return null;
    }

    /**
     * Needs set to have run first; an index past the end gives null.
     */
    public static Achievement get(int item){
        return (sAchievements.size() > item) ? sAchievements.get(item) : null;
    }

    /**
     * Thresholds are checked from the highest down: 460 gives diamond, 420 platinum, 360 gold, and
     * 349 or any negative value gives broken.
     */
    public static String getRecordLevel(int record){
        if(record >= 450)
            return "diamond";
        else if(record >= 400)
            return "platinum";
        else if(record >= 350)
            return "gold";
        return "broken";
    }

    public static int getDiscIcon(int record){
        return getDiscIcon(getRecordLevel(record));
    }

    /**
     * Matches ignoring case; null, broken or any unknown level falls back to disc_broken.
     */
    public static int getDiscIcon(String level){
        int resourceID = R.drawable.disc_broken;

        if(level != null){
            switch(level.toLowerCase()){
                case "gold":
                    resourceID = R.drawable.disc_gold;
                    break;
                case "platinum":
                    resourceID = R.drawable.disc_platinum;
                    break;
                case "diamond":
                    resourceID = R.drawable.disc_diamond;
                    break;
            }
        }

        return resourceID;
    }

    /**
     * Receives true after a successful server refresh and false after a request error.
     */
    public interface Listener {
        public void onResponse(boolean success);
    }

}
