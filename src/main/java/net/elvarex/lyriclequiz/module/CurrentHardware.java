/*
 * Keeps one process-wide device identity, an id and a hardware token, and installs the token into
 * ApiProvider. hydrate reads the id, the token, the stored push token and the cache stamp from
 * default shared preferences. If the stored pair is under a day old, it installs the token and
 * returns true; otherwise it starts an asynchronous update and returns false. update picks an id,
 * then logs the device in when a token exists and registers it otherwise; each success passes
 * through set, which persists and restamps before the listener hears of it. The listener and retry
 * count are static, so every callback of one lookup shares them.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.elvarex.common.dal.ApiProvider;
import net.elvarex.common.dto.Device;

public class CurrentHardware {

    public static interface Listener {
        public void onResponse(Device device, boolean success);
    }
    private static String mDeviceId;
    private static String mPushToken;
    private static String mHardwareToken;
    private static Listener mListener;
    /**
     * Epoch milliseconds of the last stored device; the starting value equals the cache limit, one
     * day (24*60*60*1000 = 86,400,000 ms).
     */
    private static long mLastUpdate = 24 * 60 * 60 * 1000L;
    private static long mChacheLimit = 24 * 60 * 60 * 1000L;
    private static int mRetriesLeft = 3;

    private static final String DEVICEID = "DEVICEID";
    private static final String HARDWARETOKEN = "HARDWARETOKEN";
    private static final String HARDWARECACHELAST = "HARDWARECACHELAST";
    private static final String PUSHTOKEN = "PUSHTOKEN";

    public static boolean hydrate(Context context, String pushToken, Listener l){
        mListener = l;
        // Each lookup starts with the full retry budget.
        mRetriesLeft = 3;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mDeviceId = prefs.getString(DEVICEID, null);
        mHardwareToken = prefs.getString(HARDWARETOKEN, null);
        // With no stamp stored, the default is mChacheLimit, a time one day after the epoch, so
        // the age check below fails and update runs.
        mLastUpdate = prefs.getLong(HARDWARECACHELAST, mChacheLimit);
        String storedPushToken = prefs.getString(PUSHTOKEN, null);
        // pushToken must be non-null because equals is called on it; a token that differs from the
        // stored one zeroes the stamp, which forces a server round trip carrying the new token.
        mPushToken = pushToken;
        if(!pushToken.equals(storedPushToken)){
            mLastUpdate = 0;
        }
        boolean hydrated = false;
        if(mDeviceId != null && mHardwareToken != null){
            // Fresh means the stamp is in the past and less than a day old; a stamp stored 1,000
            // ms ago passes, while a stamp in the future (clock moved back) counts as stale.
            if(System.currentTimeMillis() > mLastUpdate && (System.currentTimeMillis() - mLastUpdate) < mChacheLimit){
                setAPIToken();
                hydrated = true;
            } else {
                // hydrate then returns false at once, and the listener reports the outcome once
                // the network call finishes.
                update(context);
            }
        } else {
            update(context);
        }
        return hydrated;
    }

    public static String DeviceId() {
        return mDeviceId;
    }

    public static String HardwareToken() {
        return mHardwareToken;
    }

    /**
     * Stores the server's id and token in memory, installs the token, and persists both with the
     * current time as the new stamp and the push token used for this lookup.
     */
    private static void set(Device device, Context context){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        mDeviceId = device.id;
        mHardwareToken = device.apiToken;
        setAPIToken();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEVICEID, device.id);
        editor.putString(HARDWARETOKEN, device.apiToken);
        editor.putLong(HARDWARECACHELAST, System.currentTimeMillis());
        editor.putString(PUSHTOKEN, mPushToken);
        editor.apply();
    }

    private static void setAPIToken() {
        ApiProvider.setHardwareToken(mHardwareToken);
    }

    /**
     * When a token is already known, it is installed before login so that the request carries it.
     */
    private static void update(final Context context){
        getDefaultDeviceId(context);
        if(mHardwareToken != null){
            setAPIToken();
            login(context);
        } else {
            register(context);
        }
    }

    private static void register(final Context context) {
        ApiProvider.registerDevice(context, new Response.Listener<Device>() {
            @Override
            public void onResponse(Device response) {
                set(response, context);
                if(mListener != null){
                    mListener.onResponse(response, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The retry budget is shared with login and refilled by each hydrate, so after
                // three retries in one lookup the next failure goes straight to the listener.
                if(mRetriesLeft > 0){
                    mRetriesLeft--;
                    // new Handler() binds to the current thread's looper, and the retry runs 500
                    // ms later on that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            register(context);
                        }
                    }, 500);
                } else if(mListener != null){
                    mListener.onResponse(null, false);
                }
            }
        }, mDeviceId, mPushToken);
    }

    private static void login(final Context context){
        ApiProvider.getDevice(context, new Response.Listener<Device>() {
            @Override
            public void onResponse(Device response) {
                set(response, context);
                if(mListener != null){
                    mListener.onResponse(response, true);
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                error.getMessage();
                // A 404 means the server does not know this device, so it falls back to
                // registering, and that fallback spends no retry.
                if(error.networkResponse != null && error.networkResponse.statusCode == 404){
                    register(context);
                }
                else if(mRetriesLeft > 0){
                    mRetriesLeft--;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login(context);
                        }
                    }, 500);
                } else if(mListener != null){
                    mListener.onResponse(null, false);
                }
            }
        }, mDeviceId, mPushToken);
    }

    /**
     * Only fills in an id when none is stored, so a persisted id always wins over ANDROID_ID.
     */
    private static void getDefaultDeviceId(final Context context){
        if(mDeviceId == null || mDeviceId.length() == 0){
            mDeviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
    }


}
