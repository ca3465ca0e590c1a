// Stand-in for the Facebook SDK: GraphRequest. Answers "<me or the user id>/friends" with the friend ids listed in the system property facebook.friend.ids.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private static final String TAG = "GraphRequest";

    /** Comma-separated Facebook ids of the signed-in account's friends. */
    private static final String FRIEND_IDS_PROPERTY = "facebook.friend.ids";
    private static final String DEFAULT_FRIEND_IDS = "10000000002,10000000003";
    private static final String DEFAULT_FIELDS = "id,name";
    private static final String FRIENDS_PERMISSION = "user_friends";

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final Callback mCallback;
    private Bundle mParameters = new Bundle();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken,
            final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject body = response.getJSONObject();
                callback.onCompleted(body != null ? body.optJSONArray("data") : null, response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath,
            Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * The answer is computed and handed to the callback on the main thread, after this returns.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                Log.i(TAG, "GET " + mGraphPath + " -> " + response.getRawResponse());
                mCallback.onCompleted(response);
            }
        });
    }

    private GraphResponse answer() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        // A token other than the current one is refused here even while unexpired; Graph accepts
        // any valid token, current or not.
        if (mAccessToken == null || current == null
                || !mAccessToken.getToken().equals(current.getToken()) || mAccessToken.isExpired()) {
            return error(190, "OAuthException", "The access token is not the signed-in account's valid token.");
        }

        String path = mGraphPath.startsWith("/") ? mGraphPath.substring(1) : mGraphPath;
        String[] parts = path.split("/");
        if (parts.length != 2 || !parts[1].equals("friends")
                || !(parts[0].equals("me") || parts[0].equals(mAccessToken.getUserId()))) {
            return error(100, "GraphMethodException", "Unsupported path: " + mGraphPath);
        }
        if (!mAccessToken.getPermissions().contains(FRIENDS_PERMISSION)) {
            return error(200, "OAuthException", "The " + FRIENDS_PERMISSION + " permission was not granted.");
        }

        String fields = mParameters.getString("fields", DEFAULT_FIELDS);
        try {
            JSONArray data = new JSONArray();
            // The ids come from a system property, not a server, and the account's own id is
            // skipped; nothing checks that a friend also uses the app, as Graph's friends edge
            // does.
            for (String friendId : System.getProperty(FRIEND_IDS_PROPERTY, DEFAULT_FRIEND_IDS).split(",")) {
                friendId = friendId.trim();
                if (friendId.isEmpty() || friendId.equals(mAccessToken.getUserId())) {
                    continue;
                }
                data.put(friend(friendId, fields));
            }
            JSONObject body = new JSONObject();
            body.put("data", data);
            return new GraphResponse(body, body.toString(), null);
        } catch (JSONException e) {
            return error(1, "JSONException", e.getMessage());
        }
    }

    /**
     * Only the requested fields are given. A friend's name is made from the id.
     */
    private static JSONObject friend(String friendId, String fields) throws JSONException {
        JSONObject friend = new JSONObject();
        // Any field other than these four is left out without error, including picture, which
        // Graph would return for a friend.
        for (String field : fields.split(",")) {
            field = field.trim();
            if (field.equals("id")) {
                friend.put("id", friendId);
            } else if (field.equals("name")) {
                friend.put("name", "Friend " + friendId);
            } else if (field.equals("first_name")) {
                friend.put("first_name", "Friend");
            } else if (field.equals("last_name")) {
                friend.put("last_name", friendId);
            }
        }
        return friend;
    }

    private static GraphResponse error(int code, String type, String message) {
        String raw;
        try {
            JSONObject error = new JSONObject();
            error.put("message", message);
            error.put("type", type);
            error.put("code", code);
            raw = new JSONObject().put("error", error).toString();
        } catch (JSONException e) {
            raw = message;
        }
        return new GraphResponse(null, raw, new FacebookRequestError(code, type, message));
    }
}
