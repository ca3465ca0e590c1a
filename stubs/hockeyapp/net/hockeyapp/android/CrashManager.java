// Stand-in for the HockeyApp SDK: CrashManager, records and logs each registration; it keeps no crash reports and sends nothing.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CrashManager {

    private static final String TAG = "CrashManager";

    /** App identifiers of every registration in this process, oldest first. */
    public static final List<String> sRegistrations = new ArrayList<String>();

    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
        sRegistrations.add(appIdentifier);
        Log.i(TAG, "Registered " + appIdentifier + " for " + context.getPackageName()
                + ", auto upload: " + (listener != null && listener.shouldAutoUploadCrashes()));
    }
}
