/*
 * Holds one achievement record and turns a Gson JsonArray into a list of them. The constants pair
 * record level names with point values and give the coins earned for a win, loss or tie. The two
 * annotations are retained only in source, so nothing of them reaches compiled code. fromJsonArray
 * builds a new Gson on each call and parses elements one at a time, so one bad element does not
 * stop the rest.
 */
package net.elvarex.common.dto;

import android.util.Log;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.elvarex.common.dto.api.PlaylistPrecis;

public class Achievement {
	private static final String TAG = Achievement.class.getSimpleName();
	
	public static final String BROKEN_RECORD_NAME = "broken";
	public static final String GOLD_RECORD_NAME = "gold";
	public static final String PLATINUM_RECORD_NAME = "platinum";
	public static final String DIAMOND_RECORD_NAME = "diamond";
	
	public static final int GOLD_RECORD_POINTS = 350;
	public static final int PLATINUM_RECORD_POINTS = 400;
	public static final int DIAMOND_RECORD_POINTS = 450;
		
	public static final int WIN_COINS_EARNED = 10;
	public static final int LOSS_COINS_EARNED = 3;
	public static final int TIE_COINS_EARNED = 5;
	
	public String level;
	public String icon;
	public int best_score;
	public String playlist_id;
	@SerializedName("playlist")
	public PlaylistPrecis playlist;
	
	@Retention(RetentionPolicy.SOURCE)
	public @interface RecordLevelNames { }

	@Retention(RetentionPolicy.SOURCE)
	public @interface RecordLevelPoints { }
	
	public Achievement (String level, String icon, Integer best_score, String playlist_id){
		this.level = level;
		this.icon = icon;
		this.best_score = best_score;
		this.playlist_id = playlist_id;
	}
	
	public Achievement() {
	}


	/**
	 * Null or empty input yields an empty list, never null. An element that Gson rejects is logged
	 * and dropped, so a five-element array with one malformed entry returns four achievements.
	 */
	public static List<Achievement> fromJsonArray(JsonArray jsonArray) {
		List<Achievement> ret = Lists.newArrayList();
		Gson gson = new Gson();
		
		if (jsonArray != null && jsonArray.size() > 0) {
			for (JsonElement je : jsonArray) {
				try {
					ret.add(gson.fromJson(je, Achievement.class));
				} catch (JsonSyntaxException ex) {
					Log.e(TAG, "fromJsonArray encountered error:", ex);
				} catch (IllegalArgumentException ex) {
					Log.e(TAG, "fromJsonArray encountered error:", ex);
				}
			}
			
		}
		
		return ret;
	}
}
