// Stand-in for the TV app that hosts a TV game (not in this repo): advertises on the in-memory Nearby air and plays the TV's side of TvGameActivity's messages.
package net.elvarex.stubs.tv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.connection.Connections;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.elvarex.common.R;
import net.elvarex.stubs.nearby.NearbyAir;

/**
 * The first phone to join hosts: it picks the playlist and sends it and its questions. Once they
 * are in, the TV sends "launching" with the playlist, then per question a "round" (its number from
 * 0 and its answers) and "start"; the round ends when every phone has sent its score, or after
 * ANSWER_MILLIS; after the last round comes "over". A power-up a phone sends is passed on to the
 * other phones. Pacing runs on main-thread Handler delays.
 */
public class StandInTv implements Connections.ConnectionRequestListener,
        Connections.MessageListener {

    private static final String TAG = StandInTv.class.getSimpleName();

    public static final String NAME = "Stand-in TV";

    /**
     * The TV plays at most five rounds, one per question.
     */
    static final int ROUNDS = 5;

    /**
     * The game launches this long after the last question came in.
     */
    static final long QUESTIONS_WAIT_MILLIS = 500;
    /**
     * "launching" to the first round: the phone counts down three seconds.
     */
    static final long LAUNCHING_MILLIS = 3000;
    /**
     * "round" to "start": the phone's interstitial counts down five seconds.
     */
    static final long INTERSTITIAL_MILLIS = 5000;
    /**
     * "start" to the next round when not every phone has answered.
     */
    static final long ANSWER_MILLIS = 10000;
    /**
     * The last score of a round to the next round, while the phones show the right answer.
     */
    static final long ANSWERED_MILLIS = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Gson mGson = new Gson();
    private final GoogleApiClient mClient;
    /**
     * Connected phones by endpoint id; the first one hosts.
     */
    private final List<String> mPhones = new ArrayList<>();
    private JsonElement mPlaylist;
    private final List<JsonObject> mQuestions = new ArrayList<>();
    private final List<Integer> mScores = new ArrayList<>();
    private final List<String> mPowerUps = new ArrayList<>();
    private int mRound = -1;
    /**
     * True from "start" to the end of the round; the scores of that time count towards ending it.
     */
    private boolean mAnswering;
    private int mRoundScores;

    private final Runnable mLaunch = new Runnable() {
        @Override
        public void run() {
            JsonObject launching = new JsonObject();
            launching.addProperty("game_state", "launching");
            launching.add("playlist", mPlaylist);
            broadcast(launching);
            mRound = -1;
            mHandler.postDelayed(mNextRound, LAUNCHING_MILLIS);
        }
    };

    private final Runnable mNextRound = new Runnable() {
        @Override
        public void run() {
            mAnswering = false;
            mRound++;
            if (mRound >= Math.min(ROUNDS, mQuestions.size())) {
                broadcast(gameState("over"));
                return;
            }
            JsonObject round = new JsonObject();
            round.addProperty("number", mRound);
            round.add("answers", mQuestions.get(mRound).get("answers"));
            JsonObject message = new JsonObject();
            message.add("round", round);
            broadcast(message);
            mRoundScores = 0;
            mHandler.postDelayed(mStart, INTERSTITIAL_MILLIS);
        }
    };

    private final Runnable mStart = new Runnable() {
        @Override
        public void run() {
            broadcast(gameState("start"));
            mAnswering = true;
            mHandler.postDelayed(mNextRound, ANSWER_MILLIS);
        }
    };

    private StandInTv(Context context) {
        mClient = new GoogleApiClient.Builder(context)
                .addApi(Nearby.CONNECTIONS_API)
                .build();
    }

    /**
     * Turns a TV on: it advertises under the app's service id (common_service_id) until stop().
     */
    public static StandInTv start(Context context) {
        StandInTv tv = new StandInTv(context);
        tv.mClient.connect();
        NearbyAir.AIR.startAdvertising(tv.mClient, context.getString(R.string.common_service_id),
                NAME, 0, tv);
        return tv;
    }

    /**
     * Turns the TV off: the game stops, the phones are disconnected and advertising ends.
     */
    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        Nearby.Connections.stopAllEndpoints(mClient);
        mPhones.clear();
        mClient.disconnect();
    }

    /**
     * Sends {"pu":name} to every connected phone, as another player's power-up would come.
     */
    public void relayPowerUp(String name) {
        relayPowerUp(name, null);
    }

    /**
     * The playlist the host sent for the current game, or null.
     */
    public JsonElement getPlaylist() {
        return mPlaylist;
    }

    /**
     * The questions the host sent for the current game.
     */
    public List<JsonObject> getQuestions() {
        return mQuestions;
    }

    /**
     * The scores the phones sent in the current game, in order.
     */
    public List<Integer> getScores() {
        return mScores;
    }

    /**
     * The power-ups the phones sent in the current game, in order.
     */
    public List<String> getPowerUps() {
        return mPowerUps;
    }

    // =============================================================================================
    // Nearby

    @Override
    public void onConnectionRequest(final String remoteEndpointId, String remoteDeviceId,
                                    String remoteEndpointName, byte[] payload) {
        Log.d(TAG, "onConnectionRequest:" + remoteEndpointId + ":" + remoteEndpointName);
        Nearby.Connections.acceptConnectionRequest(mClient, remoteEndpointId, null, this)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (!status.isSuccess()) {
                            return;
                        }
                        mPhones.add(remoteEndpointId);
                        JsonObject join = new JsonObject();
                        join.addProperty("success", true);
                        join.addProperty("host", mPhones.size() == 1);
                        JsonObject message = new JsonObject();
                        message.add("join", join);
                        send(remoteEndpointId, message);
                    }
                });
    }

    @Override
    public void onMessageReceived(String remoteEndpointId, byte[] payload, boolean isReliable) {
        String text = new String(payload);
        Log.d(TAG, "onMessageReceived:" + remoteEndpointId + ":" + text);
        JsonObject message = mGson.fromJson(text, JsonObject.class);
        if (message.has("playlist")) {
            // A new game
            mPlaylist = message.get("playlist");
            mQuestions.clear();
            mScores.clear();
            mPowerUps.clear();
        } else if (message.has("question")) {
            mQuestions.add(message.getAsJsonObject("question"));
            mHandler.removeCallbacks(mLaunch);
            mHandler.postDelayed(mLaunch, QUESTIONS_WAIT_MILLIS);
        } else if (message.has("score")) {
            mScores.add(message.get("score").getAsInt());
            if (mAnswering && ++mRoundScores >= mPhones.size()) {
                mAnswering = false;
                mHandler.removeCallbacks(mNextRound);
                mHandler.postDelayed(mNextRound, ANSWERED_MILLIS);
            }
        } else if (message.has("pu")) {
            String name = message.get("pu").getAsString();
            mPowerUps.add(name);
            relayPowerUp(name, remoteEndpointId);
        }
    }

    @Override
    public void onDisconnected(String remoteEndpointId) {
        Log.d(TAG, "onDisconnected:" + remoteEndpointId);
        mPhones.remove(remoteEndpointId);
        // With every phone gone the game stops; the next phone to join hosts a new one.
        if (mPhones.isEmpty()) {
            mHandler.removeCallbacksAndMessages(null);
            mRound = -1;
            mAnswering = false;
        }
    }

    // =============================================================================================
    // Messages

    private void relayPowerUp(String name, String fromEndpointId) {
        JsonObject message = new JsonObject();
        message.addProperty("pu", name);
        for (String phone : mPhones) {
            if (!phone.equals(fromEndpointId)) {
                send(phone, message);
            }
        }
    }

    private static JsonObject gameState(String state) {
        JsonObject message = new JsonObject();
        message.addProperty("game_state", state);
        return message;
    }

    private void broadcast(JsonObject message) {
        Nearby.Connections.sendReliableMessage(mClient, new ArrayList<>(mPhones),
                message.toString().getBytes());
    }

    private void send(String endpointId, JsonObject message) {
        Nearby.Connections.sendReliableMessage(mClient, endpointId, message.toString().getBytes());
    }
}
