// Stand-in for the HockeyApp SDK: CrashManagerListener, the app's choices for crash reports.
package net.hockeyapp.android;

public abstract class CrashManagerListener {

    public boolean shouldAutoUploadCrashes() {
        return false;
    }
}
