// Stand-in for Google Play services: PendingResult, a result that reaches its callback on the main thread.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);

    public abstract void setResultCallback(ResultCallback<? super R> callback, long time,
                                           TimeUnit unit);
}
