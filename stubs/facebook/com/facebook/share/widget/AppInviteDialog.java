// Stand-in for the Facebook SDK: AppInviteDialog; an invite is recorded and logged instead of shown.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;

import java.util.ArrayList;
import java.util.List;

public class AppInviteDialog {

    private static final String TAG = "AppInviteDialog";

    /** Every invite sent in this process, oldest first. */
    public static final List<AppInviteContent> sInvites = new ArrayList<AppInviteContent>();

    /**
     * The stand-in needs no Facebook app to invite, so it can always show.
     */
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        sInvites.add(content);
        Log.i(TAG, "Invite from " + activity.getClass().getSimpleName() + ": " + content);
    }
}
