// Stand-in for the Pushwoosh SDK: PushManager. Registration makes a token, keeps it, and sends the registration broadcast.
package com.pushwoosh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final String TAG = "PushManager";
    private static final String PREFS_NAME = "pushwoosh_stand_in";
    private static final String PREF_PUSH_TOKEN = "push_token";

    private final Context mContext;
    private boolean mStarted;

    private PushManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PushManager getInstance(Context context) {
        return new PushManager(context);
    }

    public void onStartup(Context context) {
        mStarted = true;
        Log.i(TAG, "Started for " + context.getPackageName());
    }

    /**
     * Sends "<package>.com.pushwoosh.REGISTER_BROAD_CAST_ACTION" to this package, with the extra
     * REGISTER_EVENT holding the token, or REGISTER_ERROR_EVENT when onStartup was not called.
     * The token is kept, so later registrations give the same one.
     */
    public void registerForPushNotifications() {
        Intent intent = new Intent(mContext.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION");
        intent.setPackage(mContext.getPackageName());
        if (!mStarted) {
            Log.e(TAG, "Registration before onStartup");
            intent.putExtra("REGISTER_ERROR_EVENT", "onStartup was not called");
        } else {
            String token = getPushToken(mContext);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs(mContext).edit().putString(PREF_PUSH_TOKEN, token).apply();
            }
            Log.i(TAG, "Registered with token " + token);
            intent.putExtra("REGISTER_EVENT", token);
        }
        mContext.sendBroadcast(intent);
    }

    /**
     * Null until a registration has made a token.
     */
    public static String getPushToken(Context context) {
        return prefs(context).getString(PREF_PUSH_TOKEN, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
