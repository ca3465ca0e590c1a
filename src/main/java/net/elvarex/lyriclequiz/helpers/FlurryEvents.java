/*
 * Names the analytics events the app reports and sends them to Flurry. postEvent logs an event
 * under the given name with a one-entry parameter map whose key is that same name; for example
 * postEvent(SONG, "x") logs event "SONG" with {"SONG": "x"}.
 */
package net.elvarex.lyriclequiz.helpers;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryEvents {

    public static final String USERSTART = "USERSTART";
    public static final String AD = "AD";
    public static final String SONG= "SONG";
    public static final String GAMESTART = "GAMESTART";
    public static final String GAMEEND = "GAMEEND";
    public static final String PLAYLISTHGH = "PLAYLISTHGH";
    public static final String PLAYLISTMED = "PLAYLISTMED";
    public static final String PLAYLISTLOW = "PLAYLISTLOW";
    public static final String PLAYLISTBHGH = "PLAYLISTBHGH";
    public static final String PLAYLISTBMED = "PLAYLISTBMED";
    public static final String PLAYLISTBLOW = "PLAYLISTBLOW";
    public static final String MUSIXMATCH = "MUSICMATCH";
    public static final String ERROR = "ERROR";
    public static final String ACHIEVEMENTPLATINUM = "ACHIEVEMENTPLATINUM";
    public static final String ACHIEVEMENTGOLD = "ACHIEVEMENTGOLD";
    public static final String ACHIEVEMENTDIAMOND = "ACHIEVEMENTDIAMOND";

    public static void postEvent(String EventType, String data) {

        Map<String, String> dataToPost = new HashMap<String, String>();
        // A new map per call keeps parameters from earlier events out of this one.
        dataToPost.put(EventType, data);
        FlurryAgent.logEvent(EventType, dataToPost);

    }
}
