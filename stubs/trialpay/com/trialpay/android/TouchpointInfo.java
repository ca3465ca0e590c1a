// Stand-in for the Trialpay SDK: TouchpointInfo, an offer's display details; the stand-in knows only the touchpoint's name, which is the title.
package com.trialpay.android;

public class TouchpointInfo {

    private final String mTitle;

    TouchpointInfo(String touchpointName) {
        mTitle = touchpointName;
    }

    public String getTitle() {
        return mTitle;
    }

    /** Null: the stand-in has no reward name. */
    public String getRewardName() {
        return null;
    }

    /** 0: the stand-in grants no virtual currency. */
    public int getVcReward() {
        return 0;
    }

    /** Null: the stand-in has no description. */
    public String getDescription() {
        return null;
    }

    /** Null: the stand-in hosts no images. */
    public String getImageUrl() {
        return null;
    }

    /** Null: the stand-in has no button label. */
    public String getButtonLabel() {
        return null;
    }
}
