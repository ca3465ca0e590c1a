// Stand-in for the Trialpay SDK: TrialpayEvent, an offer that is available when it has a touchpoint name.
package com.trialpay.android;

import android.os.Handler;
import android.os.Looper;

public class TrialpayEvent {

    private final String mTouchpointName;
    private TouchpointInfo mTouchpointInfo;

    public interface IsAvailableCallback {
        void isAvailableCallback(boolean isAvailable);
    }

    TrialpayEvent(String touchpointName) {
        mTouchpointName = touchpointName;
    }

    /**
     * Answers on the main thread, after this returns. When available, getTouchpointInfo() gives the
     * touchpoint made from the name.
     */
    public void isAvailable(final IsAvailableCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean available = mTouchpointName != null && !mTouchpointName.trim().isEmpty();
                mTouchpointInfo = available ? new TouchpointInfo(mTouchpointName) : null;
                callback.isAvailableCallback(available);
            }
        });
    }

    public TouchpointInfo getTouchpointInfo() {
        return mTouchpointInfo;
    }

    public void fire() {
        Trialpay.offerTaken(mTouchpointName);
    }
}
