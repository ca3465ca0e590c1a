// Stand-in for the Facebook SDK: AccessToken, the local account's token, held in memory for this process.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mUserId;
    private final Set<String> mPermissions;
    private final Date mExpires;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        mToken = token;
        mUserId = userId;
        mPermissions = Collections.unmodifiableSet(new LinkedHashSet<String>(permissions));
        mExpires = new Date(expires.getTime());
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    /**
     * Replaces the current token and tells every AccessTokenTracker, on the caller's thread.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = sCurrentAccessToken;
        sCurrentAccessToken = accessToken;
        AccessTokenTracker.notifyChanged(oldAccessToken, accessToken);
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public Date getExpires() {
        return new Date(mExpires.getTime());
    }

    public boolean isExpired() {
        // The token counts as expired from the expiry instant itself; the SDK's isExpired uses
        // Date.after, so there a token is still valid at exactly that instant.
        return System.currentTimeMillis() >= mExpires.getTime();
    }
}
