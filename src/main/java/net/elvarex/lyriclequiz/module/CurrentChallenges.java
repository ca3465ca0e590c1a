/*
 * Holds the player's challenges as a static list. It is loaded from JSON cached in shared
 * preferences and refreshed from the server when that cache is missing, older than thirty minutes
 * or stamped in the future. Server replies go through set, which replaces the list in place and
 * stamps the refresh time, and then the listener saved by hydrate is told the outcome. Callers can
 * add or remove challenges locally, filter them into views relative to CurrentPlayer, and build
 * bot challenges.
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

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.UUID;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Bot;
import net.elvarex.common.dto.Challenge;
import net.elvarex.common.dto.Opponent;
import net.elvarex.common.dto.Playlist;
import net.elvarex.lyriclequiz.dto.ChallengeExt;

public class CurrentChallenges {

    private static final int MAXWINDOW = 30000;
    private static final String CACHELAST = "CHALLENGESCACHELAST";
    public static String CACHEKEY = "CHALLENGESKEY";
    private static long mLastUpdate = 60*60*24*1000;
    private static long mChacheLimit = 60*60*24*1000;
    private static int mRetriesLeft = 3;
    private static List<Challenge> sChallenges;
    private static Listener mListener;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChallengeFilter {}
    public static final int CHALLENGE_FILTER_INCOMING   = 0;
    public static final int CHALLENGE_FILTER_SENT       = 1;
    public static final int CHALLENGE_FILTER_COMPLETED = 2;
    public static final String CHALLENGE_ACTIVE    = "active";
    public static final String CHALLENGE_COMPLETED  = "complete";

    /**
     * Maps 1 and 2 to themselves and every other value to CHALLENGE_FILTER_INCOMING; for example,
     * 5 or -1 gives 0.
     */
    public static int validatePosition(int position) {
        return (position == CHALLENGE_FILTER_SENT) ? CHALLENGE_FILTER_SENT : (position == CHALLENGE_FILTER_COMPLETED ? CHALLENGE_FILTER_COMPLETED : CHALLENGE_FILTER_INCOMING);
    }

    /**
     * Returns true only when a cache existed and was fresh, in which case no request is made;
     * otherwise update is called and false is returned.
     */
    public static boolean hydrate(final Context context, Listener listener) {
        boolean result = false;
        // Thirty minutes (1,800,000 ms) replaces the one-day default before it serves as the
        // fallback stamp and as the freshness limit; this stamp and limit are private to
        // challenges.
        mChacheLimit = 1000 * 60 * 30;

        mListener = listener;

        //get cached if it's there
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String jsonCache = prefs.getString(CACHEKEY, null);
        mLastUpdate = prefs.getLong(CACHELAST, mChacheLimit);

        if(jsonCache != null){
            Gson gson = new Gson();
            JsonElement jsonCachObj = gson.fromJson(jsonCache, JsonObject.class);
            JsonElement challengesJson = ((JsonObject)jsonCachObj).get("challenges");
            JsonArray retArray = gson.fromJson(challengesJson, JsonArray.class);

            List<Challenge> challenges = Challenge.fromJsonArray(retArray);
            set(challenges, context, false);
        }

        // Example: stamped at T, now T+20min keeps the cache, while T+31min or a clock earlier
        // than T refreshes. A missing stamp reads as 1,800,000, so a refresh follows.
        if (jsonCache != null && System.currentTimeMillis() > mLastUpdate && System.currentTimeMillis() - mLastUpdate < mChacheLimit)
            result = true;
        else
            update(context);

        return result;
    }

    public static void update(final Context context){
        // The context must be non-null when logged in, since it is dereferenced here; when logged
        // out, nothing is sent and the listener is not called.
        if(ApiProvider.isLoggedIn()) {
            ApiProvider.getChallenges(context.getApplicationContext(),
                    CACHEKEY,
                    new Response.Listener<JsonArray>() {
                        @Override
                        public void onResponse(JsonArray response) {
                            List<Challenge> challenges = Challenge.fromJsonArray(response);
                            set(challenges, context, true);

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

    /**
     * Removes the first challenge whose id equals id, with null matching null. Returning right
     * after the removal keeps the for-each from touching the changed list, which would throw
     * ConcurrentModificationException.
     */
    public static boolean kill(UUID id){
        if (sChallenges != null && sChallenges.size() > 0) {
            for (Challenge challenge : sChallenges) {
                if (challenge.id != null ? challenge.id.equals(id) : id == null) {
                    sChallenges.remove(challenge);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Appends without a duplicate check and only once the list exists; false is returned in every
     * case.
     */
    public static boolean add(Challenge newChallenge){
        if(sChallenges != null)
            sChallenges.add(newChallenge);

        return false;
    }

    /**
     * Creates the list lazily and returns the live object, so changes made by the caller alter the
     * shared state.
     */
    public static List<Challenge> list() {
        if (sChallenges == null)
            sChallenges = Lists.newArrayList();
        return sChallenges;
    }

    public static List<Challenge> filter(@ChallengeFilter int state) {
        List<Challenge> ret = Lists.newArrayList();

        if (sChallenges != null) {
            for (Challenge possible : sChallenges) {
                // CurrentPlayer.get must be non-null, and every challenge needs an initiator with
                // a player_id.
                boolean startedIt = (possible.initiator.player_id.equals(CurrentPlayer.get().id));

                // Incoming means another player started it and it is active. Sent means the
                // current player started it and it is active. Completed takes every complete
                // challenge, whichever side started it. Statuses are compared ignoring case.
                if (
                    (!startedIt && state == CHALLENGE_FILTER_INCOMING && possible.status.equalsIgnoreCase(CHALLENGE_ACTIVE)) ||
                    (startedIt && state == CHALLENGE_FILTER_SENT && possible.status.equalsIgnoreCase(CHALLENGE_ACTIVE)) ||
                    (state == CHALLENGE_FILTER_COMPLETED && possible.status.equalsIgnoreCase(CHALLENGE_COMPLETED))
                        )
                    ret.add(possible);
            }
        }

        return ret;
    }

    /**
     * Clears and refills the existing list rather than replacing it, so references taken from list
     * stay current.
     */
    public static void set(List<Challenge> challenges, Context context, boolean isUpdate) {
        if (sChallenges == null)
            sChallenges = Lists.newArrayList();
        sChallenges.clear();
        sChallenges.addAll(challenges);

        if(isUpdate) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor e = prefs.edit();
            e.putLong(CACHELAST, System.currentTimeMillis());
            e.apply();
        }
    }

    /**
     * Builds up to numBots challenges, one fewer for each pass where no playlist is available.
     * Each has a new bot as initiator and the current player as defender with no scores. The
     * result is not added to the stored list.
     */
    public static List<Challenge> createBotChallenges(Context context, int numBots){
        List<Challenge> challenges = Lists.newArrayList();
        for(int idx = 0; idx < numBots; idx++) {
            Playlist playlist = CurrentPlaylists.getRandomAvailable();

            if(playlist != null) {
                ChallengeExt challenge = new ChallengeExt();
                challenge.status = CHALLENGE_ACTIVE;
                challenge.playlist = playlist;
                Bot bot = Bot.getBot(context);
                challenge.initiator = new Opponent(bot);
                challenge.defender.player_id = CurrentPlayer.get().id;
                challenge.defender.name = CurrentPlayer.get().username;
                challenge.defender.scores = null;
                challenges.add(challenge);
            }
        }

        return challenges;
    }

    public static Challenge get(int item) {
        return sChallenges.get(item);
    }

    /**
     * Unlike kill, this calls equals on each stored id, so every stored id must be non-null.
     */
    public static Challenge get(UUID item) {
        if (sChallenges != null && sChallenges.size() > 0) {
            for (Challenge challenge : sChallenges)
                if (challenge.id.equals(item))
                    return challenge;
        }
        return null;
    }

    /**
     * Matches by id.hashCode; the first challenge whose hash equals mItemId wins, so ids sharing a
     * hash resolve to the earlier one.
     */
    public static Challenge getByHash(int mItemId) {
        if (sChallenges != null) {
            for (Challenge challenge : sChallenges)
                if (mItemId == challenge.id.hashCode())
                    return challenge;
        }
        return null;
    }

    /**
     * Told true after a successful server refresh and false after a request error.
     */
    public interface Listener {
        public void onResponse(boolean success);
    }
}
