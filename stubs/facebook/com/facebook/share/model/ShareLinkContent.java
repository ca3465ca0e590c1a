// Stand-in for the Facebook SDK: ShareLinkContent, the link, title and description a ShareButton shares.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Copies the link, title and description from its builder when built, so later builder changes
 * leave it alone; toString lists all three.
 */
public final class ShareLinkContent {

    private final Uri mContentUrl;
    private final String mContentTitle;
    private final String mContentDescription;

    private ShareLinkContent(Builder builder) {
        mContentUrl = builder.mContentUrl;
        mContentTitle = builder.mContentTitle;
        mContentDescription = builder.mContentDescription;
    }

    @Override
    public String toString() {
        return "ShareLinkContent{url: " + mContentUrl + ", title: " + mContentTitle
                + ", description: " + mContentDescription + "}";
    }

    public static final class Builder {
        private Uri mContentUrl;
        private String mContentTitle;
        private String mContentDescription;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            mContentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            mContentDescription = contentDescription;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
