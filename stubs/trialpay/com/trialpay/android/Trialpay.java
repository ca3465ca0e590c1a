// Stand-in for the Trialpay SDK: Trialpay. Makes offer events from touchpoint names and records the offers taken.
package com.trialpay.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Trialpay {

    private static final String TAG = "Trialpay";

    /** Touchpoint names of the offers taken in this process, oldest first. */
    public static final List<String> sTakenOffers = new ArrayList<String>();

    private static String sAppId;
    private static String sSid;

    private Trialpay() {
    }

    public static void initApp(Context context, String appId) {
        sAppId = appId;
        Log.i(TAG, "Initialized " + appId + " for " + context.getPackageName());
    }

    public static void setSid(String sid) {
        sSid = sid;
        Log.i(TAG, "Player " + sid);
    }

    public static TrialpayEvent createEvent(String touchpointName, Map<String, String> customParams) {
        return new TrialpayEvent(touchpointName);
    }

    static void offerTaken(String touchpointName) {
        sTakenOffers.add(touchpointName);
        Log.i(TAG, "Offer \"" + touchpointName + "\" taken by player " + sSid + " in app " + sAppId);
    }
}
