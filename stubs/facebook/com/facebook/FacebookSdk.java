// Stand-in for the Facebook SDK: FacebookSdk. The stand-in needs no start-up; it only keeps the application context.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
        Log.i(TAG, "Initialized for " + sApplicationContext.getPackageName());
    }
}
