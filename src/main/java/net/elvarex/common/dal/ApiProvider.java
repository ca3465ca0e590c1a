/*
 * Static client for the game server's REST endpoints, built on Volley and Gson. Each method builds
 * a URL under BASEURL and may serialise a request object to a JSON body. It then adds a
 * GsonRequest to the ApiRequestQueue for the context, and the parsed reply goes asynchronously to
 * the listener or the error listener. Every request shares one static AuthData, so tokens set
 * through the two setters are sent on all later calls, and isDeviceReady and isLoggedIn report
 * which tokens are present. The playlist, challenge and achievement calls also pass the default
 * SharedPreferences and a cache key, so the raw reply text is stored there.
 */
package net.elvarex.common.dal;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.List;

import net.elvarex.common.R;
import net.elvarex.common.dto.Achievement;
import net.elvarex.common.dto.Challenge;
import net.elvarex.common.dto.Corpus;
import net.elvarex.common.dto.Device;
import net.elvarex.common.dto.GooglePurchase;
import net.elvarex.common.dto.OauthData;
import net.elvarex.common.dto.OauthDataUpdate;
import net.elvarex.common.dto.Player;
import net.elvarex.common.dto.PurchaseResponse;
import net.elvarex.common.dto.Trial;
import net.elvarex.common.dto.api.AuthData;
import net.elvarex.common.dto.api.GooglePurchasesResponse;
import net.elvarex.common.dto.api.PostAchievement;
import net.elvarex.common.dto.api.PostChallenge;
import net.elvarex.common.dto.api.PostCreatePlayer;
import net.elvarex.common.dto.api.PostDevice;
import net.elvarex.common.dto.api.PostGooglePurchase;
import net.elvarex.common.dto.api.PostGooglePurchaseParam;
import net.elvarex.common.dto.api.PostPurchase;
import net.elvarex.common.dto.api.PostScores;
import net.elvarex.common.dto.api.PutFacebookFriends;
import net.elvarex.common.dto.api.PutGooglePurchase;
import net.elvarex.common.dto.api.PutGooglePurchaseParam;
import net.elvarex.common.dto.api.PutPlayer;

/**
 * Every member is static, so the base URL and tokens are shared by the whole process rather than
 * held per instance.
 */
public class ApiProvider {
    /**
     * Read once when the class loads, from the elvarex.baseurl system property, with the built-in
     * server as the fallback. Each endpoint URL is this string with a path appended, e.g. base +
     * "/corpus", so a trailing slash here would produce a double slash.
     */
    private static String BASEURL = System.getProperty("elvarex.baseurl", "https://game-server.example");
    /**
     * The same object is passed by reference to every GsonRequest, which reads its fields when it
     * builds the headers. A token changed after a request is queued but before it is sent is
     * therefore the one that request carries.
     */
    private static AuthData authdata = new AuthData();

    /**
     * Until this is set, requests carry no Authorization header at all, even if a session token is
     * present.
     */
    public static void setHardwareToken(String token)
    {
        authdata.hardwareToken = token;
    }

    /**
     * The session token is sent only next to a hardware token. Setting null drops it from the
     * headers of later requests.
     */
    public static void setSessionToken(String token)
    {
        authdata.sessionToken = token;
    }

    /**
     * True as soon as a hardware token is known, whether or not there is a session.
     */
    public static boolean isDeviceReady()
    {
        return authdata.hardwareToken != null;
    }

    /**
     * Requires both tokens, which matches how the header is built: a session token alone counts as
     * logged out.
     */
    public static boolean isLoggedIn()
    {
        return authdata.hardwareToken != null && authdata.sessionToken != null;
    }

    /**
     * GET with no body; the reply's "corpus" member is deserialised to Corpus, and nothing is
     * cached because prefs and key are null.
     */
    public static void getAppCorpus(Context ctx, Response.Listener<Corpus> listener, Response.ErrorListener errorListener) {
        String url = BASEURL + "/corpus";
        // Instantiate the RequestQueue.
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Corpus> gRequest;
        gRequest = new GsonRequest<Corpus>(Request.Method.GET, null, null, "corpus", null, authdata, url, Corpus.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    /**
     * Looks up a device by id; the id is concatenated into the path without escaping. The reply's
     * "device" member becomes the Device.
     */
    public static void getDevice(Context ctx, Response.Listener<Device> listener, Response.ErrorListener errorListener, String deviceId, String pushId) {
        String url = BASEURL + "/client_auth/"+deviceId;
        // Instantiate the RequestQueue.
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Device> gRequest;
        gRequest = new GsonRequest<Device>(Request.Method.GET, null, null, "device", null, authdata, url, Device.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    public static void registerDevice(Context ctx, Response.Listener<Device> listener, Response.ErrorListener errorListener, String deviceId, String pushId) {
        String url = BASEURL + "/client_auth";
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        // Unlike getDevice, both ids travel in the JSON body built from PostDevice, and the URL
        // carries no id.
        String deviceParam = gson.toJson(new PostDevice(deviceId, pushId));
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Device> gRequest;
        gRequest = new GsonRequest<Device>(Request.Method.POST, null, null, "device", deviceParam, authdata, url, Device.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    /**
     * Bodiless PUT, so only the URL and the Authorization header describe the call; the reply's
     * "player" member is returned.
     */
    public static void login(Context ctx, Response.Listener<Player> listener,
                             Response.ErrorListener errorListener, String userId) {
        String url = BASEURL + "/players/" + userId + "/login";
        // Instantiate the RequestQueue.
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Player> gRequest;
        gRequest = new GsonRequest<>(Request.Method.PUT, null, null, "player", null, authdata, url, Player.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);

    }

    public static void createPlayer(Context ctx, Response.Listener<Player> listener, Response.ErrorListener errorListener, String userId, String userName, int avatar, String avatar_url) {
        String url = BASEURL + "/players";
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        // All four values, including the numeric avatar and its URL, go into the PostCreatePlayer
        // body.
        String createParam = gson.toJson(new PostCreatePlayer(userId, userName, avatar, avatar_url));
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Player> gRequest;
        gRequest = new GsonRequest<>(Request.Method.POST, null, null, "player", createParam, authdata, url, Player.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);

    }

    public static void updatePlayer(Context ctx, Response.Listener<Player> listener, Response.ErrorListener errorListener, Player player) {
        // player.id must be non-null, otherwise toString throws before anything is queued.
        String url = BASEURL + "/players/" + player.id.toString();
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        String createParam = gson.toJson(new PutPlayer(player));
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Player> gRequest;
        gRequest = new GsonRequest<Player>(Request.Method.PUT, null, null, "player", createParam, authdata, url, Player.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);

    }

    public static void oauthPlayer(Context ctx, Response.Listener<Player> listener, Response.ErrorListener errorListener, OauthData oauthData, String playerId) {
        String url = BASEURL + "/players/" + playerId + "/oauths";
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        // The OauthData object is serialised as it is and becomes the whole POST body.
        String createParam = gson.toJson(oauthData);
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Player> gRequest;
        gRequest = new GsonRequest<>(Request.Method.POST, null, null, "player", createParam, authdata, url, Player.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);

    }

    public static void oauthPlayerUpdate(Context ctx, Response.Listener<Player> listener, Response.ErrorListener errorListener, OauthData oauthData, String playerId) {
        // The provider selects the sub-resource, e.g. provider "p" for player "7" gives BASEURL +
        // "/players/7/oauths/p".
        String url = BASEURL + "/players/" + playerId + "/oauths/"+oauthData.provider;
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        // Because the provider is already in the URL, only the token goes in the body.
        OauthDataUpdate odu = new OauthDataUpdate(oauthData.token);
        String createParam = gson.toJson(odu);
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Player> gRequest;
        gRequest = new GsonRequest<>(Request.Method.PUT, null, null, "player", createParam, authdata, url, Player.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);

    }

    /**
     * Returns the "playlists" member as a raw JsonArray. With a non-null cacheKey, the full reply
     * text is also stored under that key in the default SharedPreferences.
     */
    public static void getPlaylists(Context ctx, String cacheKey, Response.Listener<JsonArray> listener, Response.ErrorListener errorListener) {
        String url = BASEURL + "/playlists";
        // Instantiate the RequestQueue.
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<JsonArray> gRequest;
        gRequest = new GsonRequest<>(Request.Method.GET, PreferenceManager.getDefaultSharedPreferences(ctx), cacheKey, "playlists", null, authdata, url, JsonArray.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    /**
     * Returns the "friends" array, with no body and no caching.
     */
    public static void getFriends(Context ctx, Response.Listener<JsonArray> listener, Response.ErrorListener errorListener) {
        String url = BASEURL + "/friends";
        // Instantiate the RequestQueue.
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<JsonArray> gRequest;
        gRequest = new GsonRequest<JsonArray>(Request.Method.GET, null, null, "friends", null, authdata, url, JsonArray.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    /**
     * Same shape as getFriends, but it reads the "players" member from /players/random.
     */
    public static void getRandomFriends(Context ctx, Response.Listener<JsonArray> listener, Response.ErrorListener errorListener) {
        String url = BASEURL + "/players/random";
        // Instantiate the RequestQueue.
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<JsonArray> gRequest;
        gRequest = new GsonRequest<JsonArray>(Request.Method.GET, null, null, "players", null, authdata, url, JsonArray.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    public static void putFriends(Context ctx, Response.Listener<JsonArray> listener, Response.ErrorListener errorListener, List<String> fbFriends) {
        String url = BASEURL + "/friends";
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        // The given friend ids are wrapped in a PutFacebookFriends body, and the reply's "friends"
        // array is delivered.
        String putParam = gson.toJson(new PutFacebookFriends(fbFriends));
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<JsonArray> gRequest;
        gRequest = new GsonRequest<JsonArray>(Request.Method.PUT, null, null, "friends", putParam, authdata, url, JsonArray.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    public static void getTrial(Context ctx, Response.Listener<Trial> listener, Response.ErrorListener errorListener, String playlistId) {
        // This path uses the singular /playlist segment, unlike the /playlists path in
        // getPlaylists; the "trial" member becomes the Trial.
        String url = BASEURL + "/playlist/" + playlistId + "/trial";
        // Instantiate the RequestQueue.
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Trial> gRequest;
        gRequest = new GsonRequest<Trial>(Request.Method.GET, null, null, "trial", null, authdata, url, Trial.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    /**
     * DELETE with no body. The container is null, so the whole reply object, not one member,
     * becomes the JsonObject. challenge.id must be non-null.
     */
    public static void cancelChallenge(Context ctx, Response.Listener<JsonObject> listener, Response.ErrorListener errorListener, Challenge challenge)
    {
        String url = BASEURL + "/challenges/"+challenge.id.toString();
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<JsonObject> gRequest;
        gRequest = new GsonRequest<JsonObject>(Request.Method.DELETE, null, null, null, null, authdata, url, JsonObject.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);

    }
    public static void postChallenge(Context ctx, Response.Listener<JsonObject> listener, Response.ErrorListener errorListener, Challenge challenge) {
        String url = BASEURL + "/challenges";
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        // The body is the PostChallenge view of the challenge; the JsonObject delivered is the
        // reply's "player" member.
        String createParam = gson.toJson(new PostChallenge(challenge));
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<JsonObject> gRequest;
        gRequest = new GsonRequest<JsonObject>(Request.Method.POST, null, null, "player", createParam, authdata, url, JsonObject.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    public static void putChallenge(Context ctx, Response.Listener<JsonObject> listener, Response.ErrorListener errorListener, Challenge challenge) {
        // Sends the same PostChallenge body as postChallenge, but with PUT to the challenge's own
        // id, and reads the "challenge" member.
        String url = BASEURL + "/challenges/"+challenge.id.toString();
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        String createParam = gson.toJson(new PostChallenge(challenge));
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<JsonObject> gRequest;
        gRequest = new GsonRequest<JsonObject>(Request.Method.PUT, null, null, "challenge", createParam, authdata, url, JsonObject.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    public static void putBotScore(Context ctx, Response.Listener<Player> listener, Response.ErrorListener errorListener, int botScore, int playerScore) {
        String url = BASEURL + "/bot_results";
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        // PostScores receives the player score first and the bot score second, the reverse of this
        // method's parameter order. E.g. putBotScore(ctx, l, e, 3, 5) passes 5 then 3.
        String botParams = gson.toJson(new PostScores(playerScore, botScore));
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Player> gRequest;
        gRequest = new GsonRequest<Player>(Request.Method.POST, null, null, "player", botParams, authdata, url, Player.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    /**
     * Same pattern as getPlaylists: the "challenges" array is returned, and the raw reply is
     * cached when cacheKey is non-null.
     */
    public static void getChallenges(Context ctx, String cacheKey, Response.Listener<JsonArray> listener, Response.ErrorListener errorListener) {
        String url = BASEURL + "/challenges";
        // Instantiate the RequestQueue.
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<JsonArray> gRequest;
        gRequest = new GsonRequest<JsonArray>(Request.Method.GET, PreferenceManager.getDefaultSharedPreferences(ctx), cacheKey, "challenges", null, authdata, url, JsonArray.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    /**
     * Returns the "achievements" array; the raw reply is cached under cacheKey when it is given.
     */
    public static void getAchievements(Context ctx, String cacheKey, Response.Listener<JsonArray> listener, Response.ErrorListener errorListener) {
        String url = BASEURL + "/achievements";
        // Instantiate the RequestQueue.
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<JsonArray> gRequest;
        gRequest = new GsonRequest<JsonArray>(Request.Method.GET, PreferenceManager.getDefaultSharedPreferences(ctx), cacheKey, "achievements", null, authdata, url, JsonArray.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);
    }

    /**
     * This PUT also caches its raw reply under cacheKey. Reusing the key given to getAchievements
     * would replace the stored list with this single-achievement reply. The "achievement" member
     * becomes the result.
     */
    public static void putAchievements(Context ctx, String cacheKey, Response.Listener<Achievement> listener, Response.ErrorListener errorListener, Achievement achievement) {
        String url = BASEURL + "/achievements";
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        String achPost = gson.toJson(new PostAchievement(achievement));
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<Achievement> gRequest;
        gRequest = new GsonRequest<Achievement>(Request.Method.PUT, PreferenceManager.getDefaultSharedPreferences(ctx), cacheKey, "achievement", achPost, authdata, url, Achievement.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);

    }

    public static void postGooglePurchase(Context context, String productSKU, Response.Listener<GooglePurchase> purchaseListener, Response.ErrorListener errorListener){
        // The URL comes from a string resource with BASEURL as its format argument, so the path is
        // defined there rather than in this class.
        String url = context.getString(R.string.common_api_google_purchases, BASEURL);
        // Same date pattern that GsonRequest uses to parse replies, so dates are written and read
        // the same way.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .create();
        // The SKU is wrapped twice, PostGooglePurchase inside PostGooglePurchaseParam, giving the
        // nested shape those classes define.
        String params = gson.toJson(new PostGooglePurchaseParam(new PostGooglePurchase(productSKU)));
        ApiRequestQueue apiReqQueue = ApiRequestQueue.getInstance(context);
        GsonRequest<GooglePurchase> gsonReq;
        gsonReq = new GsonRequest<>(Request.Method.POST, null, null, "google_purchase", params, authdata,
                url, GooglePurchase.class, purchaseListener, errorListener);
        apiReqQueue.getRequestQueue().add(gsonReq);
    }


    public static void putGooglePurchase(Context context, String developerPayload,
                                         String orderId, String purchaseToken, Date purchaseTime,
                                         Response.Listener<GooglePurchasesResponse> purchaseListener, Response.ErrorListener errorListener) {
        // The resource receives BASEURL and the developer payload as format arguments, so the
        // payload becomes part of the URL.
        String url = context.getString(R.string.common_api_consume_google_purchases, BASEURL, developerPayload);
        // purchaseTime is a Date, so this pattern writes it with milliseconds and a numeric zone
        // offset.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .create();
        String params = gson.toJson(new PutGooglePurchaseParam(new PutGooglePurchase(orderId,
                purchaseToken, purchaseTime)));
        ApiRequestQueue apiReqQueue = ApiRequestQueue.getInstance(context);
        GsonRequest<GooglePurchasesResponse> gsonReq;
        // No container is named, so the whole reply is parsed as GooglePurchasesResponse.
        gsonReq = new GsonRequest<>(Request.Method.PUT, null, null, null, params, authdata,
                url, GooglePurchasesResponse.class, purchaseListener, errorListener);
        apiReqQueue.getRequestQueue().add(gsonReq);
    }

    /**
     * Product, player and playlist id go into one PostPurchase body; the whole reply object
     * becomes the PurchaseResponse.
     */
    public static void postPurchase(Context ctx, Response.Listener<PurchaseResponse> listener, Response.ErrorListener errorListener, String product, String playlist_id, Player player) {
        String url = BASEURL + "/purchases";
        // Instantiate the RequestQueue.
        Gson gson = new Gson();
        String purchasePost = gson.toJson(new PostPurchase(product, player, playlist_id));
        ApiRequestQueue req = ApiRequestQueue.getInstance(ctx);
        GsonRequest<PurchaseResponse> gRequest;
        gRequest = new GsonRequest<PurchaseResponse>(Request.Method.POST, null, null, null, purchasePost, authdata, url, PurchaseResponse.class, listener, errorListener);
        req.getRequestQueue().add(gRequest);

    }

}
