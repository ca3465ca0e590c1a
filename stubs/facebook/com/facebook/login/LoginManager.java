// Stand-in for the Facebook SDK: LoginManager. Signs in the local account named by the system properties facebook.user.id and facebook.user.name.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {

    private static final String TAG = "LoginManager";

    private static final String USER_ID_PROPERTY = "facebook.user.id";
    private static final String USER_NAME_PROPERTY = "facebook.user.name";
    private static final String DEFAULT_USER_ID = "10000000001";
    private static final String DEFAULT_USER_NAME = "Facebook Player";
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static LoginManager sInstance;

    private FacebookCallback<LoginResult> mCallback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * The latest registration receives the sign-in results; they are delivered directly, not
     * through the callback manager.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    /**
     * Called by LoginButton. On the main thread: the new token becomes current (trackers are
     * told), the registered callback gets the result, and then the profile is set.
     */
    public void logIn(Collection<String> readPermissions) {
        final String userId = System.getProperty(USER_ID_PROPERTY, DEFAULT_USER_ID).trim();
        final String userName = System.getProperty(USER_NAME_PROPERTY, DEFAULT_USER_NAME).trim();
        // Every requested permission is granted, with public_profile added; in the SDK the person
        // can decline some, and the result then lists them as denied.
        final Set<String> permissions = new LinkedHashSet<String>();
        permissions.add("public_profile");
        permissions.addAll(readPermissions);

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                FacebookCallback<LoginResult> callback = mCallback;
                if (userId.isEmpty()) {
                    Log.e(TAG, "Sign-in failed: " + USER_ID_PROPERTY + " is empty");
                    if (callback != null) {
                        callback.onError(new FacebookException("No account: " + USER_ID_PROPERTY + " is empty"));
                    }
                    return;
                }

                // The token string is random and no server checks it; its lifetime is fixed here
                // at 60 × 24 × 60 × 60 × 1000 = 5,184,000,000 ms (60 days) instead of being given
                // by the server.
                AccessToken token = new AccessToken(UUID.randomUUID().toString(), userId, permissions,
                        new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS));
                AccessToken.setCurrentAccessToken(token);
                Log.i(TAG, "Signed in " + userId + " (" + userName + ") with " + permissions);

                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                } else {
                    Log.w(TAG, "No callback registered for the sign-in result");
                }

                final Profile profile = new Profile(userId, userName);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Profile.setCurrentProfile(profile);
                    }
                });
            }
        });
    }
}
