// Stand-in for the HockeyApp SDK: UpdateManager, records and logs update-check registrations; it checks for no updates.
package net.hockeyapp.android;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UpdateManager {

    private static final String TAG = "UpdateManager";

    /** "register <app id>" and "unregister" entries in call order. */
    public static final List<String> sCalls = new ArrayList<String>();

    public static void register(Activity activity, String appIdentifier) {
        sCalls.add("register " + appIdentifier);
        Log.i(TAG, "Registered " + appIdentifier + " from " + activity.getClass().getSimpleName());
    }

    public static void unregister() {
        sCalls.add("unregister");
        Log.i(TAG, "Unregistered");
    }
}
