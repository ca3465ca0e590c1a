/*
 * Holds the player's friends as a static list. It is filled from JSON cached in shared preferences
 * and refreshed from the server when that cache is missing, older than mCacheLimit or stamped in
 * the future. hydrate also starts a Facebook friend load when the last one is more than five days
 * old and a valid token exists. After a server refresh that leaves fewer than ten friends, a
 * random-friends request adds more, and only then is the listener saved by hydrate told of
 * success. set sorts, deduplicates and stamps the list that list, get and names read.
 */
package net.elvarex.lyriclequiz.module;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.common.base.Function;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Friend;
import net.elvarex.lyriclequiz.helpers.FacebookHelper;

public class CurrentFriends extends AbstractCurrent {

    private static final int MAXWINDOW =30000;
    /**
     * Five days in ms: 60*60*24*5*1000 = 432,000,000, which still fits in an int.
     */
    private static final int FBWINDOW =60*60*24*5*1000;
    private static final String CACHELAST = "FRIENDSCACHELAST";
    private static final String FBCACHELAST = "FBFRIENDSCACHELAST";
    private static final int mRetriesLeft = 3;
    public static String CACHEKEY = "FRIENDSKEY";

    private static boolean mHydrating = true;
    private static List<Friend> sFriends;
    private static final int MINLISTSIZE = 10;

    private static Listener mListener;

    /**
     * Returns true when the cache was fresh and no server request was made; mLastUpdate is the
     * static shared with CurrentAchievements, so each hydrate overwrites the other's value.
     */
    public static boolean hydrate(final Activity activity, Listener listener) {
        boolean result = true;
        mHydrating   = true;

        mListener = listener;

        //get cached if it's there
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String jsonCache = prefs.getString(CACHEKEY, null);
        mLastUpdate = prefs.getLong(CACHELAST, mCacheLimit);

        if(jsonCache != null){
            Gson gson = new Gson();
            JsonElement jsonCachObj = gson.fromJson(jsonCache, JsonObject.class);
            JsonElement friendsJson = ((JsonObject)jsonCachObj).get("friends");
            JsonArray retArray = gson.fromJson(friendsJson, JsonArray.class);

            List<Friend> friends = Friend.fromJsonArray(retArray);
            set(friends, activity, false, false);
        }

        //check if we should get new friends from facebook
        touchFBFriends(activity);

        // Same test as in CurrentAchievements: no cache, a future stamp or an age of at least
        // mCacheLimit starts update.
        if (jsonCache == null || System.currentTimeMillis() <= mLastUpdate || System.currentTimeMillis() - mLastUpdate >= mCacheLimit) {
            update(activity);
            result = false;
        }
        return result;
    }

    private static void touchFBFriends(Activity activity) {
        // A missing date reads as 0, the epoch, so the first call with a valid token loads.
        Date lastUpdate = Persistance.readDate(FBCACHELAST, 0L, activity);

        // Loads only when the last load is over five days old and a stored Facebook token exists
        // and has not expired.
        if (System.currentTimeMillis() - FBWINDOW > lastUpdate.getTime() && CurrentSettings.getFb_access_token() != null && !CurrentSettings.getFb_access_token().isExpired()) {
            FacebookHelper fbh = new FacebookHelper(activity);
            fbh.loadFacebookFriendList(CurrentSettings.getFb_access_token());
            // The stamp is written right after the loader call, so the next attempt waits another
            // five days whatever the load yields.
            Persistance.writeDate(FBCACHELAST, new Date(), activity);
        }
    }

    /**
     * Makes sFriends when it is missing; a friend whose username is already listed is skipped.
     */
    public static void add(List<Friend> friends){
        validateList();
        // Because each accepted friend joins sFriends at once, repeats inside the given list are
        // skipped too; order is kept and, unlike set, no sorting happens.
        next:
        for(Friend friend : friends){
            for(Friend currFriend : sFriends){
                if(currFriend.username.equals(friend.username)){
                    continue next;
                }
            }
            sFriends.add(friend);
        }
    }

    /**
     * Needs a login and a context; otherwise no request is sent and the listener hears nothing.
     */
    private static void update(final Context context){
        if(ApiProvider.isLoggedIn() && context != null) {
            ApiProvider.getFriends(context.getApplicationContext(),
                new Response.Listener<JsonArray>() {
                    @Override
                    public void onResponse(JsonArray response) {
                        List<Friend> friends = Friend.fromJsonArray(response);
                        set(friends, context, true, false);

                        // With fewer than ten friends, the listener is told only after
                        // getRandomFriends finishes, so one refresh yields one callback.
                        if(CurrentFriends.list().size() < MINLISTSIZE)
                            getRandomFriends(context);
                        else if(mListener != null)
                            mListener.onResponse(true);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (mListener != null)
                            mListener.onResponse(false);
                    }
                }
            );
        }
    }

    private static void getRandomFriends(final Context context){
        ApiProvider.getRandomFriends(context.getApplicationContext(),
            new Response.Listener<JsonArray>() {
                @Override
                public void onResponse(JsonArray response) {
                    // isAddative true keeps the existing friends and appends the random ones not
                    // already contained.
                    List<Friend> friends = Friend.fromJsonArray(response);
                    set(friends, context, true, true);

                    if(mListener != null)
                        mListener.onResponse(true);
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (mListener != null)
                        mListener.onResponse(false);
                }
            }
        );
    }

    public static boolean isHydrating(){return mHydrating; }

    public static List<Friend> list() {
        validateList();
        return sFriends;
    }

    public static void fbFriends() {
        AccessToken at = AccessToken.getCurrentAccessToken();

        // Runs only with a current access token, asking the Graph API asynchronously for the id
        // and name of the player's friends.
        if(at != null) {
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    at,
                    "/" + CurrentPlayer.get().fbid + "/friends",
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            String str = response.getRawResponse();
                            JSONObject jObj = response.getJSONObject();
                        }
                    });


            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    private static void validateList(){
        if (sFriends == null)
            sFriends = Lists.newArrayList();
    }

    public static void set(List<Friend> friends, Context context, boolean isUpdate, boolean isAddative) {
        validateList();

        // Sorting by the friendly name should be case-insensitive.
        Ordering<Friend> order = Ordering.natural().nullsFirst().onResultOf(
                new Function<Friend, String>() {
                    public String apply(@Nullable Friend input) {
                        return input != null && input.username != null ? input.username.toLowerCase() : null;
                    }
                });
        // nullsFirst lets the comparator handle null entries and null usernames, which the loop
        // below then drops; for example, bob and Alice sort to Alice, bob.
        List<Friend> sortedFriends = order.sortedCopy(friends);

        // Without isAddative the list is emptied first; either way, a friend already contained per
        // Friend.equals is not added twice.
        if(!isAddative)
            sFriends.clear();
        for(Friend friend : sortedFriends){
            if(friend != null && friend.username != null && !sFriends.contains(friend))
                sFriends.add(friend);
        }

        // Cleared here whether the data came from the cache or the server.
        mHydrating = false;

        if(isUpdate) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor e = prefs.edit();
            e.putLong(CACHELAST, System.currentTimeMillis());
            e.apply();
        }
    }

    public static Friend get() {
        Friend ret = null;

        if (sFriends != null && sFriends.size() != 0) {
            // nextInt(size) gives an index from 0 to size-1, so any friend can be picked; the
            // result is null when the list is missing or empty.
            Random r = new Random(System.currentTimeMillis());
            int idx = Math.max(0, r.nextInt(sFriends.size()));
            ret = get(idx);
        }

        return ret;
    }

    /**
     * Returns null past the end; a negative index still reaches List.get and throws.
     */
    public static Friend get(int item) {
        return (sFriends != null && sFriends.size() > item) ? sFriends.get(item) : null;
    }

    /**
     * A null id matches a friend whose id is null.
     */
    public static Friend get(UUID id){
        if (sFriends != null && sFriends.size() > 0) {
            for (Friend friend : sFriends)
                if (friend.id != null ? friend.id.equals(id) : id == null)
                    return friend;
        }
        return null;
    }

    /**
     * Usernames in list order; creates the empty list when none exists.
     */
    public static List<String> names() {
        validateList();
        List<String> ret = Lists.newArrayList();

        for(Friend friend : sFriends)
            ret.add(friend.username);

        return ret;
    }

    /**
     * Told true after a complete refresh and false after either request fails.
     */
    public interface Listener {
        public void onResponse(boolean success);
    }
}
