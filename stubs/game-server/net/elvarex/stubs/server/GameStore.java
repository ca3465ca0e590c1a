// Stand-in for the game server: the in-memory state and the rules behind each call.
package net.elvarex.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Devices, players, sessions, playlists, challenges and purchases, held in memory. Each call
 * answers a JSON object computed from what the store holds and what the call sends; a refused call
 * throws {@link ApiException} with its HTTP status. Not thread-safe: GameServer holds the store's
 * lock around each call.
 */
class GameStore {

    /** A refused call: the HTTP status and why. */
    static class ApiException extends RuntimeException {
        final int mStatus;

        ApiException(int status, String message) {
            super(message);
            mStatus = status;
        }
    }

    /** What a new player starts with. */
    private static final int START_COINS = 50;
    private static final int START_POWER_UPS = 2;

    private static final int TRIAL_SIZE = 5;
    private static final int RANDOM_PLAYERS = 10;

    /** Coins for a game against a bot. */
    private static final int WIN_COINS = 10;
    private static final int TIE_COINS = 5;
    private static final int LOSS_COINS = 3;

    /** Lowest best score of each record level. */
    private static final int GOLD_POINTS = 350;
    private static final int PLATINUM_POINTS = 400;
    private static final int DIAMOND_POINTS = 450;

    private static final String ACTIVE = "active";
    private static final String COMPLETE = "complete";
    private static final String CANCELLED = "cancelled";

    /** Product code of a playlist unlocked with coins; its price is the playlist's coin_cost. */
    private static final String PLAYLIST_PRODUCT = "playlist";

    /** A power-up pack of the coin store. */
    private static class PowerUpPack {
        final String mConsumable;
        final int mAmount;
        final int mCost;

        PowerUpPack(String consumable, int amount, int cost) {
            mConsumable = consumable;
            mAmount = amount;
            mCost = cost;
        }
    }

    /** A coin pack sold through Google Play. */
    private static class CoinPack {
        final int mCoins;
        final float mPrice;

        CoinPack(int coins, float price) {
            mCoins = coins;
            mPrice = price;
        }
    }

    private static final Map<String, PowerUpPack> POWER_UPS = new LinkedHashMap<String, PowerUpPack>();
    private static final Map<String, CoinPack> COIN_PACKS = new LinkedHashMap<String, CoinPack>();

    static {
        POWER_UPS.put("stopclock_1", new PowerUpPack("pu_stop_clock", 1, 10));
        POWER_UPS.put("stopclock_10", new PowerUpPack("pu_stop_clock", 10, 80));
        POWER_UPS.put("halfchoices_1", new PowerUpPack("pu_half_choices", 1, 10));
        POWER_UPS.put("halfchoices_10", new PowerUpPack("pu_half_choices", 10, 80));
        POWER_UPS.put("instantcloud_1", new PowerUpPack("pu_instant_cloud", 1, 10));
        POWER_UPS.put("instantcloud_10", new PowerUpPack("pu_instant_cloud", 10, 80));
        COIN_PACKS.put("coins_100", new CoinPack(100, 0.99f));
        COIN_PACKS.put("coins_300", new CoinPack(300, 2.49f));
        COIN_PACKS.put("coins_1000", new CoinPack(1000, 6.99f));
    }

    private static class Device {
        String mId;
        String mPushId;
        String mToken;
        String mPlayerId;
    }

    private static class Session {
        String mToken;
        String mPlayerId;
        String mDeviceId;
    }

    private static class Player {
        String mId;
        String mUsername;
        String mFbid;
        int mAvatar;
        String mAvatarUrl;
        int mCoins = START_COINS;
        Map<String, Integer> mConsumables = new LinkedHashMap<String, Integer>();
        Set<String> mFriends = new LinkedHashSet<String>();
        Map<String, String> mOauths = new LinkedHashMap<String, String>();
        Set<String> mPlaylists = new LinkedHashSet<String>();
        List<Purchase> mPurchases = new ArrayList<Purchase>();
        List<GooglePurchase> mGooglePurchases = new ArrayList<GooglePurchase>();
        Map<String, Integer> mBestScores = new LinkedHashMap<String, Integer>();

        Player() {
            mConsumables.put("pu_stop_clock", START_POWER_UPS);
            mConsumables.put("pu_instant_cloud", START_POWER_UPS);
            mConsumables.put("pu_half_choices", START_POWER_UPS);
        }
    }

    private static class Purchase {
        String mName;
        int mCost;
    }

    private static class GooglePurchase {
        String mProduct;
        float mPrice;
        String mDeveloperPayload;
        boolean mApplied;
        Date mCreatedAt;
        String mOrderId;
        String mPurchaseToken;
        String mPurchaseTime;
    }

    private static class Opponent {
        String mPlayerId;
        String mName;
        String mAvatar;
        JsonArray mScores;
    }

    private static class Challenge {
        String mId;
        String mPlaylistId;
        List<String> mQuestionIds;
        Opponent mInitiator;
        Opponent mDefender;
        String mStatus;
        String mInitiated;
        String mAccepted;
    }

    private final Random mRandom = new Random();

    /** Playlists as the data file gives them, questions included, in file order. */
    private final Map<String, JsonObject> mPlaylists = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> mQuestions = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> mQuestionPlaylist = new LinkedHashMap<String, String>();

    private final Map<String, Device> mDevicesById = new LinkedHashMap<String, Device>();
    private final Map<String, Session> mSessions = new LinkedHashMap<String, Session>();
    private final Map<String, Player> mPlayers = new LinkedHashMap<String, Player>();
    private final Map<String, Challenge> mChallenges = new LinkedHashMap<String, Challenge>();

    /**
     * Takes the playlists and the made-up players of the data file. Those players have no device,
     * so they never sign in, but they can be met as random players and challenged.
     */
    GameStore(JsonObject data) {
        for (JsonElement element : data.getAsJsonArray("playlists")) {
            JsonObject playlist = element.getAsJsonObject();
            String playlistId = playlist.get("id").getAsString();
            mPlaylists.put(playlistId, playlist);
            for (JsonElement question : playlist.getAsJsonArray("questions")) {
                String questionId = question.getAsJsonObject().get("id").getAsString();
                mQuestions.put(questionId, question.getAsJsonObject());
                mQuestionPlaylist.put(questionId, playlistId);
            }
        }
        for (JsonElement element : data.getAsJsonArray("players")) {
            JsonObject seed = element.getAsJsonObject();
            Player player = new Player();
            player.mId = seed.get("id").getAsString();
            player.mUsername = seed.get("username").getAsString();
            player.mAvatar = seed.get("avatar").getAsInt();
            mPlayers.put(player.mId, player);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Authorization

    /** The device whose token the Authorization header carries; 401 without one. */
    Device device(String deviceToken) {
        if (deviceToken != null) {
            for (Device device : mDevicesById.values()) {
                if (deviceToken.equals(device.mToken)) {
                    return device;
                }
            }
        }
        throw new ApiException(401, "unknown device token");
    }

    /** The session of the header, which must have been opened from the header's device; 401 otherwise. */
    Session session(String deviceToken, String sessionToken) {
        Device device = device(deviceToken);
        Session session = sessionToken != null ? mSessions.get(sessionToken) : null;
        if (session == null || !session.mDeviceId.equals(device.mId)) {
            throw new ApiException(401, "no session for this device");
        }
        return session;
    }

    // ---------------------------------------------------------------------------------------------
    // Calls

    /** GET /corpus: the record levels and the products on sale. */
    JsonObject corpus() {
        JsonObject corpus = new JsonObject();
        corpus.addProperty("name", "Game server stand-in");
        JsonArray levels = new JsonArray();
        levels.add(level("gold", GOLD_POINTS));
        levels.add(level("platinum", PLATINUM_POINTS));
        levels.add(level("diamond", DIAMOND_POINTS));
        corpus.add("achievements", levels);
        JsonArray products = new JsonArray();
        for (Map.Entry<String, CoinPack> pack : COIN_PACKS.entrySet()) {
            JsonObject product = new JsonObject();
            product.addProperty("name", pack.getKey());
            product.addProperty("price", Math.round(pack.getValue().mPrice * 100));
            product.addProperty("source", "google");
            products.add(product);
        }
        corpus.add("products", products);
        JsonArray purchases = new JsonArray();
        for (Map.Entry<String, PowerUpPack> pack : POWER_UPS.entrySet()) {
            purchases.add(purchase(pack.getKey(), pack.getValue().mCost));
        }
        corpus.add("purchases", purchases);
        return wrap("corpus", corpus);
    }

    /** GET /client_auth/{deviceId}: a known device, asked with its own token. */
    JsonObject getDevice(String deviceId, String deviceToken) {
        Device device = mDevicesById.get(deviceId);
        if (device == null) {
            throw new ApiException(404, "unknown device " + deviceId);
        }
        if (!device.mToken.equals(deviceToken)) {
            throw new ApiException(401, "wrong token for device " + deviceId);
        }
        return wrap("device", deviceJson(device));
    }

    /** POST /client_auth: registers a device, or re-registers it with a fresh token. */
    JsonObject registerDevice(JsonObject body) {
        String deviceId = requiredText(body, "device_id");
        Device device = mDevicesById.get(deviceId);
        if (device == null) {
            device = new Device();
            device.mId = deviceId;
            mDevicesById.put(deviceId, device);
        }
        device.mPushId = text(body, "push_id");
        device.mToken = newToken();
        return wrap("device", deviceJson(device));
    }

    /** PUT /players/{id}/login: opens a session for a known player on the calling device. */
    JsonObject login(Device device, String playerId) {
        Player player = mPlayers.get(playerId);
        if (player == null) {
            throw new ApiException(404, "unknown player " + playerId);
        }
        return wrap("player", playerJson(player, openSession(device, player)));
    }

    /**
     * POST /players: creates the player under the id the app chose (a new id when it sends none)
     * and signs it in. An id already known takes the new name and avatar and keeps the rest.
     */
    JsonObject createPlayer(Device device, JsonObject body) {
        String playerId = text(body, "id");
        if (playerId == null || playerId.isEmpty()) {
            playerId = UUID.randomUUID().toString();
        }
        checkUuid(playerId);
        String username = requiredText(body, "username");
        Player player = mPlayers.get(playerId);
        if (player == null) {
            player = new Player();
            player.mId = playerId;
            mPlayers.put(playerId, player);
        }
        player.mUsername = username;
        player.mAvatar = number(body, "avatar", player.mAvatar);
        player.mAvatarUrl = text(body, "avatar_url");
        return wrap("player", playerJson(player, openSession(device, player)));
    }

    /**
     * PUT /players/{id}: the signed-in player's name, avatar and power-up counts. Coins are not
     * taken from the app; they change only through games and purchases.
     */
    JsonObject updatePlayer(Session session, String playerId, JsonObject body) {
        Player player = ownPlayer(session, playerId);
        String username = text(body, "username");
        if (username != null && !username.isEmpty()) {
            player.mUsername = username;
        }
        player.mAvatar = number(body, "avatar", player.mAvatar);
        if (body.has("avatar_url")) {
            player.mAvatarUrl = text(body, "avatar_url");
        }
        JsonObject consumables = object(body, "consumables");
        if (consumables != null) {
            for (Map.Entry<String, Integer> entry : player.mConsumables.entrySet()) {
                entry.setValue(number(consumables, entry.getKey(), entry.getValue()));
            }
        }
        return wrap("player", playerJson(player, session.mToken));
    }

    /**
     * POST /players/{id}/oauths: links a sign-in account (Facebook: the token is the Facebook user
     * id). When another player already holds that account, the session and the device move to
     * that player, which is answered instead.
     */
    JsonObject addOauth(Session session, String playerId, JsonObject body) {
        Player player = ownPlayer(session, playerId);
        String provider = requiredText(body, "provider");
        String token = requiredText(body, "token");
        for (Player other : mPlayers.values()) {
            if (other != player && token.equals(other.mOauths.get(provider))) {
                session.mPlayerId = other.mId;
                mDevicesById.get(session.mDeviceId).mPlayerId = other.mId;
                return wrap("player", playerJson(other, session.mToken));
            }
        }
        setOauth(player, provider, token);
        return wrap("player", playerJson(player, session.mToken));
    }

    /** PUT /players/{id}/oauths/{provider}: renews a linked account's token; 404 if none is linked. */
    JsonObject updateOauth(Session session, String playerId, String provider, JsonObject body) {
        Player player = ownPlayer(session, playerId);
        if (!player.mOauths.containsKey(provider)) {
            throw new ApiException(404, "no " + provider + " account linked");
        }
        setOauth(player, provider, requiredText(body, "token"));
        return wrap("player", playerJson(player, session.mToken));
    }

    /** GET /players/random: up to ten other players in random order. */
    JsonObject randomPlayers(Session session) {
        List<Player> others = new ArrayList<Player>();
        for (Player player : mPlayers.values()) {
            if (!player.mId.equals(session.mPlayerId)) {
                others.add(player);
            }
        }
        Collections.shuffle(others, mRandom);
        JsonArray players = new JsonArray();
        for (Player player : others.subList(0, Math.min(RANDOM_PLAYERS, others.size()))) {
            players.add(friendJson(player));
        }
        return wrap("players", players);
    }

    /** GET /playlists: every playlist, marked purchased for the ones this player unlocked. */
    JsonObject playlists(Session session) {
        Player player = mPlayers.get(session.mPlayerId);
        JsonArray playlists = new JsonArray();
        for (JsonObject playlist : mPlaylists.values()) {
            playlists.add(playlistJson(playlist, player));
        }
        return wrap("playlists", playlists);
    }

    /** GET /friends. */
    JsonObject friends(Session session) {
        return wrap("friends", friendsJson(mPlayers.get(session.mPlayerId)));
    }

    /** PUT /friends: befriends, both ways, the players signed in with one of the Facebook ids. */
    JsonObject putFriends(Session session, JsonObject body) {
        Player player = mPlayers.get(session.mPlayerId);
        Set<String> facebookIds = new LinkedHashSet<String>(texts(body, "facebook_ids"));
        for (Player other : mPlayers.values()) {
            if (other != player && other.mFbid != null && facebookIds.contains(other.mFbid)) {
                player.mFriends.add(other.mId);
                other.mFriends.add(player.mId);
            }
        }
        return wrap("friends", friendsJson(player));
    }

    /** GET /playlist/{id}/trial: five questions of the playlist drawn at random, answers shuffled. */
    JsonObject trial(Session session, String playlistId) {
        JsonObject playlist = playlist(playlistId);
        List<String> questionIds = new ArrayList<String>();
        for (JsonElement question : playlist.getAsJsonArray("questions")) {
            questionIds.add(question.getAsJsonObject().get("id").getAsString());
        }
        Collections.shuffle(questionIds, mRandom);
        JsonArray questions = new JsonArray();
        for (String questionId : questionIds.subList(0, Math.min(TRIAL_SIZE, questionIds.size()))) {
            JsonObject question = questionJson(questionId);
            List<JsonElement> answers = new ArrayList<JsonElement>();
            for (JsonElement answer : question.getAsJsonArray("answers")) {
                answers.add(answer);
            }
            Collections.shuffle(answers, mRandom);
            JsonArray shuffled = new JsonArray();
            for (JsonElement answer : answers) {
                shuffled.add(answer);
            }
            question.add("answers", shuffled);
            questions.add(question);
        }
        JsonObject trial = new JsonObject();
        trial.addProperty("playlist_id", playlistId);
        trial.add("questions", questions);
        return wrap("trial", trial);
    }

    /** GET /challenges: the player's challenges, sent or received, newest first; cancelled ones gone. */
    JsonObject challenges(Session session) {
        Player player = mPlayers.get(session.mPlayerId);
        List<Challenge> mine = new ArrayList<Challenge>();
        for (Challenge challenge : mChallenges.values()) {
            if (challenge.mInitiator.mPlayerId.equals(player.mId)
                    || challenge.mDefender.mPlayerId.equals(player.mId)) {
                mine.add(challenge);
            }
        }
        Collections.reverse(mine);
        JsonArray challenges = new JsonArray();
        for (Challenge challenge : mine) {
            challenges.add(challengeJson(challenge, player));
        }
        return wrap("challenges", challenges);
    }

    /**
     * POST /challenges: the signed-in player challenges the defender on the questions just played,
     * with the initiator's scores. Answers the initiator under "player" and the challenge.
     */
    JsonObject postChallenge(Session session, JsonObject body) {
        Player player = mPlayers.get(session.mPlayerId);
        String challengeId = text(body, "id");
        if (challengeId == null) {
            challengeId = UUID.randomUUID().toString();
        }
        checkUuid(challengeId);
        if (mChallenges.containsKey(challengeId)) {
            throw new ApiException(409, "challenge " + challengeId + " exists");
        }
        String playlistId = requiredText(body, "playlist_id");
        playlist(playlistId);
        List<String> questionIds = texts(body, "question_ids");
        if (questionIds.isEmpty()) {
            throw new ApiException(400, "question_ids required");
        }
        for (String questionId : questionIds) {
            if (!playlistId.equals(mQuestionPlaylist.get(questionId))) {
                throw new ApiException(400, "question " + questionId + " is not in playlist " + playlistId);
            }
        }
        JsonObject defenderBody = object(body, "defender");
        String defenderId = defenderBody != null ? text(defenderBody, "player_id") : null;
        Player defender = defenderId != null ? mPlayers.get(defenderId) : null;
        if (defender == null) {
            throw new ApiException(404, "unknown defender " + defenderId);
        }
        JsonObject initiatorBody = object(body, "initiator");

        Challenge challenge = new Challenge();
        challenge.mId = challengeId;
        challenge.mPlaylistId = playlistId;
        challenge.mQuestionIds = questionIds;
        challenge.mInitiator = opponent(player, scores(initiatorBody));
        challenge.mDefender = opponent(defender, null);
        challenge.mStatus = ACTIVE;
        challenge.mInitiated = now();
        mChallenges.put(challengeId, challenge);

        JsonObject ret = wrap("player", playerJson(player, session.mToken));
        ret.add("challenge", challengeJson(challenge, player));
        return ret;
    }

    /** PUT /challenges/{id}: the defender's scores complete an active challenge. */
    JsonObject completeChallenge(Session session, String challengeId, JsonObject body) {
        Challenge challenge = challenge(challengeId);
        if (!challenge.mDefender.mPlayerId.equals(session.mPlayerId)) {
            throw new ApiException(403, "only the defender completes a challenge");
        }
        if (!ACTIVE.equals(challenge.mStatus)) {
            throw new ApiException(409, "challenge is " + challenge.mStatus);
        }
        JsonArray scores = scores(object(body, "defender"));
        if (scores.size() == 0) {
            throw new ApiException(400, "defender scores required");
        }
        challenge.mDefender.mScores = scores;
        challenge.mStatus = COMPLETE;
        challenge.mAccepted = now();
        return wrap("challenge", challengeJson(challenge, mPlayers.get(session.mPlayerId)));
    }

    /** DELETE /challenges/{id}: the initiator withdraws an active challenge. */
    JsonObject cancelChallenge(Session session, String challengeId) {
        Challenge challenge = challenge(challengeId);
        if (!challenge.mInitiator.mPlayerId.equals(session.mPlayerId)) {
            throw new ApiException(403, "only the initiator cancels a challenge");
        }
        if (!ACTIVE.equals(challenge.mStatus)) {
            throw new ApiException(409, "challenge is " + challenge.mStatus);
        }
        mChallenges.remove(challengeId);
        challenge.mStatus = CANCELLED;
        return wrap("challenge", challengeJson(challenge, mPlayers.get(session.mPlayerId)));
    }

    /** POST /bot_results: coins for a game against a bot, by the two totals. */
    JsonObject botResults(Session session, JsonObject body) {
        Player player = mPlayers.get(session.mPlayerId);
        int playerScore = number(body, "player_score", 0);
        int botScore = number(body, "bot_score", 0);
        if (playerScore > botScore) {
            player.mCoins += WIN_COINS;
        } else if (playerScore == botScore) {
            player.mCoins += TIE_COINS;
        } else {
            player.mCoins += LOSS_COINS;
        }
        return wrap("player", playerJson(player, session.mToken));
    }

    /** GET /achievements: one per playlist the player holds a best score on. */
    JsonObject achievements(Session session) {
        Player player = mPlayers.get(session.mPlayerId);
        JsonArray achievements = new JsonArray();
        for (Map.Entry<String, Integer> best : player.mBestScores.entrySet()) {
            achievements.add(achievementJson(best.getKey(), best.getValue()));
        }
        return wrap("achievements", achievements);
    }

    /** PUT /achievements: keeps the better of the sent score and the best so far, and answers it. */
    JsonObject putAchievement(Session session, JsonObject body) {
        Player player = mPlayers.get(session.mPlayerId);
        String playlistId = requiredText(body, "playlist_id");
        playlist(playlistId);
        int score = number(body, "best_score", 0);
        Integer best = player.mBestScores.get(playlistId);
        if (best == null || score > best) {
            best = score;
            player.mBestScores.put(playlistId, best);
        }
        return wrap("achievement", achievementJson(playlistId, best));
    }

    /** POST /google_purchases: records a coin pack about to be bought and gives its payload. */
    JsonObject postGooglePurchase(Session session, JsonObject body) {
        Player player = mPlayers.get(session.mPlayerId);
        JsonObject order = requiredObject(body, "google_purchase");
        String product = requiredText(order, "product");
        CoinPack pack = COIN_PACKS.get(product);
        if (pack == null) {
            throw new ApiException(422, "unknown product " + product);
        }
        GooglePurchase purchase = new GooglePurchase();
        purchase.mProduct = product;
        purchase.mPrice = pack.mPrice;
        purchase.mDeveloperPayload = newToken();
        purchase.mCreatedAt = new Date();
        player.mGooglePurchases.add(purchase);
        return wrap("google_purchase", googlePurchaseJson(purchase));
    }

    /**
     * PUT /google_purchases/{payload}: the paid order; adds the pack's coins once. Sending the
     * same payload again answers the player without adding them twice.
     */
    JsonObject consumeGooglePurchase(Session session, String payload, JsonObject body) {
        Player player = mPlayers.get(session.mPlayerId);
        GooglePurchase purchase = null;
        for (GooglePurchase candidate : player.mGooglePurchases) {
            if (candidate.mDeveloperPayload.equals(payload)) {
                purchase = candidate;
            }
        }
        if (purchase == null) {
            throw new ApiException(404, "no purchase with payload " + payload);
        }
        if (!purchase.mApplied) {
            JsonObject order = requiredObject(body, "google_purchase");
            purchase.mOrderId = requiredText(order, "order_id");
            purchase.mPurchaseToken = text(order, "purchase_token");
            purchase.mPurchaseTime = text(order, "purchase_time");
            purchase.mApplied = true;
            player.mCoins += COIN_PACKS.get(purchase.mProduct).mCoins;
        }
        JsonObject ret = wrap("player", playerJson(player, session.mToken));
        ret.add("google_purchase", googlePurchaseJson(purchase));
        return ret;
    }

    /**
     * POST /purchases: spends coins on a power-up pack, or on a playlist (product "playlist" with
     * playlist_id). 402 when the coins fall short.
     */
    JsonObject purchase(Session session, JsonObject body) {
        Player player = mPlayers.get(session.mPlayerId);
        String buyer = text(body, "player_id");
        if (buyer != null && !buyer.equals(player.mId)) {
            throw new ApiException(403, "a player buys only for itself");
        }
        String product = requiredText(body, "product");
        int cost;
        if (PLAYLIST_PRODUCT.equals(product)) {
            String playlistId = requiredText(body, "playlist_id");
            JsonObject playlist = playlist(playlistId);
            if (isUnlocked(playlist, player)) {
                throw new ApiException(409, "playlist " + playlistId + " is already unlocked");
            }
            cost = playlist.get("coin_cost").getAsInt();
            pay(player, cost);
            player.mPlaylists.add(playlistId);
        } else {
            PowerUpPack pack = POWER_UPS.get(product);
            if (pack == null) {
                throw new ApiException(422, "unknown product " + product);
            }
            cost = pack.mCost;
            pay(player, cost);
            player.mConsumables.put(pack.mConsumable, player.mConsumables.get(pack.mConsumable) + pack.mAmount);
        }
        Purchase purchase = new Purchase();
        purchase.mName = product;
        purchase.mCost = cost;
        player.mPurchases.add(purchase);
        JsonObject ret = wrap("player", playerJson(player, session.mToken));
        ret.add("purchases", purchasesJson(player));
        return ret;
    }

    // ---------------------------------------------------------------------------------------------
    // Rules and lookups

    private String openSession(Device device, Player player) {
        // One session per device: signing in again closes the device's earlier session.
        Iterator<Session> sessions = mSessions.values().iterator();
        while (sessions.hasNext()) {
            if (sessions.next().mDeviceId.equals(device.mId)) {
                sessions.remove();
            }
        }
        Session session = new Session();
        session.mToken = newToken();
        session.mPlayerId = player.mId;
        session.mDeviceId = device.mId;
        mSessions.put(session.mToken, session);
        device.mPlayerId = player.mId;
        return session.mToken;
    }

    private Player ownPlayer(Session session, String playerId) {
        if (!session.mPlayerId.equals(playerId)) {
            throw new ApiException(403, "signed in as another player");
        }
        return mPlayers.get(playerId);
    }

    private static void setOauth(Player player, String provider, String token) {
        player.mOauths.put(provider, token);
        if ("facebook".equals(provider)) {
            player.mFbid = token;
        }
    }

    private static void pay(Player player, int cost) {
        if (player.mCoins < cost) {
            throw new ApiException(402, "needs " + cost + " coins, has " + player.mCoins);
        }
        player.mCoins -= cost;
    }

    private static boolean isUnlocked(JsonObject playlist, Player player) {
        return flag(playlist, "free") || flag(playlist, "sponsored")
                || player.mPlaylists.contains(playlist.get("id").getAsString());
    }

    private JsonObject playlist(String playlistId) {
        JsonObject playlist = mPlaylists.get(playlistId);
        if (playlist == null) {
            throw new ApiException(404, "unknown playlist " + playlistId);
        }
        return playlist;
    }

    private Challenge challenge(String challengeId) {
        Challenge challenge = mChallenges.get(challengeId);
        if (challenge == null) {
            throw new ApiException(404, "unknown challenge " + challengeId);
        }
        return challenge;
    }

    private static Opponent opponent(Player player, JsonArray scores) {
        Opponent opponent = new Opponent();
        opponent.mPlayerId = player.mId;
        opponent.mName = player.mUsername;
        opponent.mAvatar = player.mAvatarUrl;
        opponent.mScores = scores;
        return opponent;
    }

    /** The scores of an opponent as sent: question_id, points and answer of each. */
    private static JsonArray scores(JsonObject opponent) {
        JsonArray ret = new JsonArray();
        JsonElement scores = opponent != null ? opponent.get("scores") : null;
        if (scores != null && scores.isJsonArray()) {
            for (JsonElement element : scores.getAsJsonArray()) {
                JsonObject sent = asObject(element, "score");
                JsonObject score = new JsonObject();
                score.addProperty("question_id", text(sent, "question_id"));
                score.addProperty("points", number(sent, "points", 0));
                score.addProperty("answer", text(sent, "answer"));
                ret.add(score);
            }
        }
        return ret;
    }

    private static String recordLevel(int bestScore) {
        if (bestScore >= DIAMOND_POINTS) {
            return "diamond";
        } else if (bestScore >= PLATINUM_POINTS) {
            return "platinum";
        } else if (bestScore >= GOLD_POINTS) {
            return "gold";
        }
        return "broken";
    }

    // ---------------------------------------------------------------------------------------------
    // JSON the app parses

    /** Device: device_id, api_token, player_id (the player last signed in from it). */
    private static JsonObject deviceJson(Device device) {
        JsonObject ret = new JsonObject();
        ret.addProperty("device_id", device.mId);
        ret.addProperty("api_token", device.mToken);
        ret.addProperty("player_id", device.mPlayerId);
        return ret;
    }

    /** Player, carrying the caller's session token, which the app installs from it. */
    private JsonObject playerJson(Player player, String session) {
        JsonObject ret = new JsonObject();
        ret.addProperty("id", player.mId);
        ret.addProperty("username", player.mUsername);
        ret.addProperty("fbid", player.mFbid);
        ret.addProperty("session", session);
        ret.addProperty("avatar", player.mAvatar);
        ret.addProperty("avatar_url", player.mAvatarUrl);
        JsonObject consumables = new JsonObject();
        consumables.addProperty("coins", player.mCoins);
        for (Map.Entry<String, Integer> entry : player.mConsumables.entrySet()) {
            consumables.addProperty(entry.getKey(), entry.getValue());
        }
        ret.add("consumables", consumables);
        ret.add("friends", friendsJson(player));
        JsonArray oauths = new JsonArray();
        for (Map.Entry<String, String> oauth : player.mOauths.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("provider", oauth.getKey());
            entry.addProperty("token", oauth.getValue());
            oauths.add(entry);
        }
        ret.add("oauths", oauths);
        JsonArray playlists = new JsonArray();
        for (String playlistId : player.mPlaylists) {
            playlists.add(playlistId);
        }
        ret.add("playlists", playlists);
        ret.add("purchases", purchasesJson(player));
        JsonArray googlePurchases = new JsonArray();
        for (GooglePurchase purchase : player.mGooglePurchases) {
            googlePurchases.add(googlePurchaseJson(purchase));
        }
        ret.add("google_purchases", googlePurchases);
        return ret;
    }

    /** Friend: id, username, avatar (the avatar number as text), avatar_url. */
    private static JsonObject friendJson(Player player) {
        JsonObject ret = new JsonObject();
        ret.addProperty("id", player.mId);
        ret.addProperty("username", player.mUsername);
        ret.addProperty("avatar", String.valueOf(player.mAvatar));
        ret.addProperty("avatar_url", player.mAvatarUrl);
        return ret;
    }

    private JsonArray friendsJson(Player player) {
        JsonArray ret = new JsonArray();
        for (String friendId : player.mFriends) {
            ret.add(friendJson(mPlayers.get(friendId)));
        }
        return ret;
    }

    /** Playlist as in the data file without its questions, plus purchased for this player. */
    private static JsonObject playlistJson(JsonObject playlist, Player player) {
        JsonObject ret = playlist.deepCopy();
        ret.remove("questions");
        ret.addProperty("purchased", player.mPlaylists.contains(playlist.get("id").getAsString()));
        return ret;
    }

    /** Question as in the data file, plus the playlists it belongs to. */
    private JsonObject questionJson(String questionId) {
        JsonObject ret = mQuestions.get(questionId).deepCopy();
        JsonArray playlists = new JsonArray();
        playlists.add(mQuestionPlaylist.get(questionId));
        ret.add("playlists", playlists);
        return ret;
    }

    /** Challenge with its playlist and full trial, so the defender plays the same questions. */
    private JsonObject challengeJson(Challenge challenge, Player viewer) {
        JsonObject ret = new JsonObject();
        ret.addProperty("id", challenge.mId);
        ret.addProperty("status", challenge.mStatus);
        ret.addProperty("initiated", challenge.mInitiated);
        ret.addProperty("accepted", challenge.mAccepted);
        ret.add("playlist", playlistJson(mPlaylists.get(challenge.mPlaylistId), viewer));
        JsonObject trial = new JsonObject();
        trial.addProperty("playlist_id", challenge.mPlaylistId);
        JsonArray questions = new JsonArray();
        for (String questionId : challenge.mQuestionIds) {
            questions.add(questionJson(questionId));
        }
        trial.add("questions", questions);
        ret.add("trial", trial);
        ret.add("initiator", opponentJson(challenge.mInitiator));
        ret.add("defender", opponentJson(challenge.mDefender));
        return ret;
    }

    /** Opponent: player_id, name, avatar (a picture URL) and scores, left out until played. */
    private static JsonObject opponentJson(Opponent opponent) {
        JsonObject ret = new JsonObject();
        ret.addProperty("player_id", opponent.mPlayerId);
        ret.addProperty("name", opponent.mName);
        ret.addProperty("avatar", opponent.mAvatar);
        if (opponent.mScores != null) {
            ret.add("scores", opponent.mScores.deepCopy());
        }
        return ret;
    }

    /** Achievement: level, best_score, playlist_id and a precis of the playlist. */
    private JsonObject achievementJson(String playlistId, int bestScore) {
        JsonObject playlist = mPlaylists.get(playlistId);
        JsonObject precis = new JsonObject();
        for (String key : new String[] {"title", "icon", "background_color", "text_color"}) {
            if (playlist.has(key)) {
                precis.add(key, playlist.get(key).deepCopy());
            }
        }
        JsonObject ret = new JsonObject();
        ret.addProperty("level", recordLevel(bestScore));
        ret.addProperty("best_score", bestScore);
        ret.addProperty("playlist_id", playlistId);
        ret.add("playlist", precis);
        return ret;
    }

    /** GooglePurchase: product, price, developer_payload, applied, created_at. */
    private static JsonObject googlePurchaseJson(GooglePurchase purchase) {
        JsonObject ret = new JsonObject();
        ret.addProperty("product", purchase.mProduct);
        ret.addProperty("price", purchase.mPrice);
        ret.addProperty("developer_payload", purchase.mDeveloperPayload);
        ret.addProperty("applied", purchase.mApplied);
        ret.addProperty("created_at", isoDate(purchase.mCreatedAt));
        return ret;
    }

    private static JsonArray purchasesJson(Player player) {
        JsonArray ret = new JsonArray();
        for (Purchase purchase : player.mPurchases) {
            ret.add(purchase(purchase.mName, purchase.mCost));
        }
        return ret;
    }

    private static JsonObject purchase(String name, int cost) {
        JsonObject ret = new JsonObject();
        ret.addProperty("name", name);
        ret.addProperty("cost", cost);
        return ret;
    }

    private static JsonObject level(String name, int points) {
        JsonObject ret = new JsonObject();
        ret.addProperty("level", name);
        ret.addProperty("best_score", points);
        return ret;
    }

    private static JsonObject wrap(String container, JsonElement content) {
        JsonObject ret = new JsonObject();
        ret.add(container, content);
        return ret;
    }

    // ---------------------------------------------------------------------------------------------
    // Small helpers

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The date pattern GsonRequest parses, e.g. 2024-05-01T10:15:00.000+0000. */
    private static String isoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** When a challenge was sent or answered, as the challenge list shows it. */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static void checkUuid(String id) {
        try {
            UUID.fromString(id);
        } catch (IllegalArgumentException e) {
            throw new ApiException(400, "not a UUID: " + id);
        }
    }

    private static boolean flag(JsonObject object, String key) {
        return object.has(key) && object.get(key).getAsBoolean();
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (!element.isJsonPrimitive()) {
            throw new ApiException(400, key + " must be text");
        }
        return element.getAsString();
    }

    private static String requiredText(JsonObject object, String key) {
        String ret = text(object, key);
        if (ret == null || ret.isEmpty()) {
            throw new ApiException(400, key + " required");
        }
        return ret;
    }

    private static int number(JsonObject object, String key, int fallback) {
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return fallback;
        }
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            throw new ApiException(400, key + " must be a number");
        }
        return element.getAsInt();
    }

    private static JsonObject object(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : asObject(element, key);
    }

    private static JsonObject requiredObject(JsonObject object, String key) {
        JsonObject ret = object(object, key);
        if (ret == null) {
            throw new ApiException(400, key + " required");
        }
        return ret;
    }

    private static JsonObject asObject(JsonElement element, String what) {
        if (!element.isJsonObject()) {
            throw new ApiException(400, what + " must be an object");
        }
        return element.getAsJsonObject();
    }

    private static List<String> texts(JsonObject object, String key) {
        List<String> ret = new ArrayList<String>();
        JsonElement element = object.get(key);
        if (element != null && !element.isJsonNull()) {
            if (!element.isJsonArray()) {
                throw new ApiException(400, key + " must be a list");
            }
            for (JsonElement item : element.getAsJsonArray()) {
                if (!item.isJsonPrimitive()) {
                    throw new ApiException(400, key + " must hold text");
                }
                ret.add(item.getAsString());
            }
        }
        return ret;
    }
}
