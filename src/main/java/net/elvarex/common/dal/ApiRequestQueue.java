package net.elvarex.common.dal;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole process, built on the application context so no activity leaks.
 */
public class ApiRequestQueue {
    private static ApiRequestQueue mInstance;
    private RequestQueue mRequestQueue;

    private ApiRequestQueue(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized ApiRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ApiRequestQueue(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
