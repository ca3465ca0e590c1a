// Stand-in for the Facebook SDK: AppInviteContent, the app link an invite carries.
package com.facebook.share.model;

/**
 * Keeps only the app link set on its builder; toString shows it.
 */
public final class AppInviteContent {

    private final String mApplinkUrl;

    private AppInviteContent(Builder builder) {
        mApplinkUrl = builder.mApplinkUrl;
    }

    @Override
    public String toString() {
        return "AppInviteContent{applink: " + mApplinkUrl + "}";
    }

    public static class Builder {
        private String mApplinkUrl;

        public Builder setApplinkUrl(String applinkUrl) {
            mApplinkUrl = applinkUrl;
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(this);
        }
    }
}
