/*
 * Models a challenge between an initiator and a defender over a playlist, and parses lists of
 * challenges from JSON.
 */
package net.elvarex.common.dto;

import android.util.Log;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.UUID;

public class Challenge {
	private static final String TAG = Challenge.class.getSimpleName();
	
	public UUID id;
	
	public String status;
	public Trial trial;
	public Playlist playlist;
	
	public String initiated;
	public String accepted;
	
	public Opponent initiator;
	public Opponent defender;
	
	/**
	 * Gson calls this no-argument constructor when parsing, so a challenge whose JSON lacks id,
	 * initiator or defender keeps a fresh random id and empty Opponent objects instead of nulls.
	 */
	public Challenge(){ 
		this.initiator = new Opponent();
		this.defender = new Opponent();
		this.id = UUID.randomUUID();
	}
	
	/**
	 * Null or empty input gives an empty list; elements Gson cannot parse are logged and skipped.
	 */
	public static List<Challenge> fromJsonArray(JsonArray jsonArray) {
		List<Challenge> ret = Lists.newArrayList();
		Gson gson = new Gson();
		
		if (jsonArray != null && jsonArray.size() > 0) {
			for (JsonElement je : jsonArray) {
				try {
					ret.add(gson.fromJson(je, Challenge.class));
				} catch (JsonSyntaxException | IllegalArgumentException ex) {
					Log.e(TAG, "fromJsonArray encountered error:", ex);
				}
			}		
		}
		
		return ret;
	}

}
