/*
 * A static wrapper over the default SharedPreferences that reads and writes dates, strings and
 * booleans. The first call to any method caches the preferences in a static field, using the
 * application context so no Activity is held. After that, the Context passed in is ignored. Writes
 * use apply, so the in-memory value changes at once and the disk write happens in the background.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class Persistance {
    private static SharedPreferences prefs;
    private static void getPrefs(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
    }

    public static Date readDate(String key, long fallthrough, Context ctx) {
        if (prefs == null) {
            getPrefs(ctx);
        }
        // Dates are stored as epoch milliseconds, and fallthrough uses the same unit: a
        // fallthrough of 0 gives the instant 1970-01-01T00:00Z.
        Long ticks = prefs.getLong(key, fallthrough);
        return new Date(ticks);
    }

    public static void writeDate(String key, Date date, Context ctx) {
        if (prefs == null) {
            getPrefs(ctx);
        }
        SharedPreferences.Editor editor = prefs.edit();
        // A null date throws NullPointerException before anything is written.
        editor.putLong(key, date.getTime());
        editor.apply();
    }

    public static String readString(String key, String fallthrough, Context ctx) {
        if (prefs == null) {
            getPrefs(ctx);
        }
        return prefs.getString(key, fallthrough);
    }

    public static void writeString(String key, String data, Context ctx) {
        if (prefs == null) {
            getPrefs(ctx);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, data);
        editor.apply();
    }

    public static boolean readBoolean(String key, boolean fallthrough, Context ctx) {
        if (prefs == null) {
            getPrefs(ctx);
        }
        return prefs.getBoolean(key, fallthrough);
    }

    public static void writeBoolean(String key, boolean value, Context ctx) {
        if (prefs == null) {
            getPrefs(ctx);
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

}
