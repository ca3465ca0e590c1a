/*
 * Loads the signed-in user's Facebook friends, registers them with the app backend, and opens the
 * Facebook app invite dialog. loadFacebookFriendList builds a Graph friends request through
 * fetchFbFriendsList and runs it asynchronously. Its callback turns the returned JSON into
 * Facebook ids, sends them with ApiProvider.putFriends, and adds the friends from the backend
 * reply to CurrentFriends. Failures at the Graph step or the backend step are logged and shown as
 * a short toast.
 */
package net.elvarex.lyriclequiz.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.List;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.FacebookFriend;
import net.elvarex.common.dto.Friend;
import net.elvarex.lyriclequiz.R;
import net.elvarex.lyriclequiz.module.CurrentFriends;

import org.json.JSONArray;

public class FacebookHelper {

    private static final String TAG = FacebookHelper.class.getSimpleName();
    /**
     * Graph field list sent as the fields parameter, so each friend entry carries only these
     * values.
     */
    public final static String FACEBOOK_FRIEND_FIELDS = "id,name,first_name,last_name";

    private Activity mActivity;

    public FacebookHelper(Activity activity) {
        mActivity = activity;
    }

    public void loadFacebookFriendList(AccessToken token) {
        // Without the user_friends permission the method does nothing: no request is sent and no
        // toast appears.
        if (token.getPermissions().contains("user_friends")) {
            GraphRequest fbFriendsReq = fetchFbFriendsList(token);
            fbFriendsReq.executeAsync();
        }
    }

    private GraphRequest fetchFbFriendsList(AccessToken token) {
        GraphRequest fbFriendsReq=  GraphRequest.newMyFriendsRequest(token, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray jsonArray, GraphResponse graphResponse) {
                FacebookRequestError error = graphResponse.getError();
                // A Graph error takes precedence; a null array with no error ends the callback
                // without any message.
                if (error != null) {
                    Log.e(TAG, error.toString());
                    Toast.makeText(mActivity, R.string.error_facebook_friends, Toast.LENGTH_SHORT).show();
                } else if (jsonArray != null) {
                    Gson gson = new Gson();
                    // Gson maps each JSON object onto FacebookFriend, and only the mFacebookId of
                    // each is kept for the upload.
                    FacebookFriend[] fbFriendsArr = gson.fromJson(jsonArray.toString(), FacebookFriend[].class);
                    List<String> fbFriendsList = Lists.newArrayList();
                    for (int idx = 0; idx < fbFriendsArr.length; idx ++) {
                        FacebookFriend fbFriend = fbFriendsArr[idx];
                        fbFriendsList.add(fbFriend.mFacebookId);
                    }
                    // An empty friend list skips the backend call, so no success toast appears.
                    if (!fbFriendsList.isEmpty()) {
                        ApiProvider.putFriends(mActivity,
                            new Response.Listener<JsonArray>() {
                                @Override
                                public void onResponse(JsonArray response) {
                                    Toast.makeText(
                                        mActivity, R.string.facebook_friends_added,
                                        Toast.LENGTH_SHORT).show();
                                    // The backend's reply, not the Graph list, supplies the Friend
                                    // objects stored in CurrentFriends.
                                    CurrentFriends.add(Friend.fromJsonArray(response));
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e(TAG, mActivity.getString(R.string.error_facebook_friends), error);
                                    Toast.makeText(
                                            mActivity, R.string.error_facebook_friends,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }, fbFriendsList);
                    }
                }
            }
        });
        // Parameters are set on the built request before it is returned, so they are in place when
        // loadFacebookFriendList executes it.
        Bundle fbFriendsReqParams = new Bundle();
        fbFriendsReqParams.putString("fields", FACEBOOK_FRIEND_FIELDS);
        fbFriendsReq.setParameters(fbFriendsReqParams);
        return fbFriendsReq;
    }

    public void inviteFacebookFriends() {
        // show facebook app invite dialog
        if (AppInviteDialog.canShow()) {
            AppInviteContent content = new AppInviteContent.Builder()
                    .setApplinkUrl(mActivity.getString(R.string.facebook_invite_url))
                    .build();
            AppInviteDialog.show(mActivity, content);
        }
    }
}
