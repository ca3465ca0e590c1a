/*
 * Represents a friend by username, id and avatar, and parses lists of friends from JSON arrays.
 * Equality and hashing use only the id, so a HashSet keeps one Friend per id whatever its name or
 * avatar.
 */
package net.elvarex.common.dto;

import android.util.Log;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.UUID;

public class Friend {
	private static final String TAG = Friend.class.getSimpleName();
	
	public String username;
	public UUID id;
	public String avatar;
	public String avatar_url;
	
	public Friend (String username, UUID id, String avatar, String avatar_url){
		this.username = username;
		this.avatar = avatar;
		this.avatar_url = avatar_url;
		this.id = id;
	}

	/** Friends are equal by id. */
	@Override
	public boolean equals(Object o) {
		// Two friends with null ids count as equal, matching hashCode's 0 for a null id.
		return o instanceof Friend && (id != null ? id.equals(((Friend) o).id) : ((Friend) o).id == null);
	}

	@Override
	public int hashCode() {
		return id != null ? id.hashCode() : 0;
	}

	public static List<Friend> fromJsonArray(JsonArray jsonArray) {
		List<Friend> ret = Lists.newArrayList();
		Gson gson = new Gson();
		
		// Null or empty input yields an empty list. An element that is JSON null never reaches
		// Gson, and parse failures are logged and dropped, so the result can be shorter than the
		// array.
		if (jsonArray != null && jsonArray.size() > 0) {
			for (JsonElement je : jsonArray) {
				try {
					// Skip friends without an id and these reserved ids
					if (je.isJsonObject()) {
						JsonObject jo = je.getAsJsonObject();
						if (!jo.has("id") || jo.get("id").isJsonNull() || jo.get("id").getAsString().equals("43966350-d883-4120-863c-b1dded820e6b") || jo.get("id").getAsString().equals("androidtvuserid")) {
							continue;
						}
					}
					
					if (!je.isJsonNull()) {
						ret.add(gson.fromJson(je,  Friend.class));
					}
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
