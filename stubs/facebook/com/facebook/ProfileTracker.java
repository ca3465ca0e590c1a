// Stand-in for the Facebook SDK: ProfileTracker, told of every change of the current profile while it tracks.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

    private static final List<ProfileTracker> sTrackers = new ArrayList<ProfileTracker>();

    public ProfileTracker() {
        startTracking();
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!sTrackers.contains(this)) {
            sTrackers.add(this);
        }
    }

    public void stopTracking() {
        sTrackers.remove(this);
    }

    static void notifyChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<ProfileTracker>(sTrackers)) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
