// Stand-in for the Pushwoosh SDK: BasePushMessageReceiver, hands a push message broadcast to onMessageReceive. The stand-in sends no pushes itself.
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }

    protected abstract void onMessageReceive(Intent intent);
}
