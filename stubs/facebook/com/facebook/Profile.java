// Stand-in for the Facebook SDK: Profile, the signed-in local account's id and name.
package com.facebook;

import android.net.Uri;

public final class Profile {

    private static Profile sCurrentProfile;

    private final String mId;
    private final String mName;

    public Profile(String id, String name) {
        mId = id;
        mName = name;
    }

    /**
     * Replaces the current profile and tells every tracking ProfileTracker, on the caller's
     * thread. Each sign-in sets the profile anew, so trackers hear of it even for the same account.
     */
    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = sCurrentProfile;
        sCurrentProfile = profile;
        ProfileTracker.notifyChanged(oldProfile, profile);
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * The stand-in hosts no pictures and reaches no outside server, so the address is a local file
     * path that names the account and the size; image loaders fall back to their placeholder.
     */
    public Uri getProfilePictureUri(int width, int height) {
        return new Uri.Builder()
                .scheme("file")
                .path("/facebook-stand-in/" + mId + "/picture")
                .appendQueryParameter("width", Integer.toString(width))
                .appendQueryParameter("height", Integer.toString(height))
                .build();
    }
}
