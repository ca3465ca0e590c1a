// Stand-in for the Flurry SDK: FlurryAgent, records and logs sessions and events; it sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    /** Every logged event as "<event id> <parameters>", oldest first. */
    public static final List<String> sEvents = new ArrayList<String>();

    private static int sOpenSessions;

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        sOpenSessions++;
        Log.i(TAG, "Session started by " + context.getClass().getSimpleName() + " with key " + apiKey
                + " (" + sOpenSessions + " open)");
    }

    public static void onEndSession(Context context) {
        sOpenSessions--;
        Log.i(TAG, "Session ended by " + context.getClass().getSimpleName() + " (" + sOpenSessions + " open)");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        String event = eventId + " " + parameters;
        sEvents.add(event);
        Log.i(TAG, "Event " + event);
    }
}
