/*
 * Describes a playlist's text, styling, pricing, flags and optional ad, parsed from JSON arrays
 * and passed between Android components as a Parcelable. fromJsonArray fills in missing numeric
 * keys before handing each object to Gson. Gson builds each Playlist through the no-argument
 * constructor, so colors and font keep their defaults when the JSON omits them. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Playlist
 * Holds the data for playlist dto
 */
public class Playlist implements Parcelable {
	private static final String TAG = Playlist.class.getSimpleName();
	
	public String id;
	public String title;
	public String description;
	public String longdesc;
	public String font;
	public List<String> colors;
	public String background_color;
	public String text_color;
	public String icon;
	public int iconResource;
	public String trialpay;
	public int coin_cost;
	public int offset;
	public int featured_offset;
	public boolean featured;
	public boolean purchased;
	public boolean free;
	public boolean sponsored;
	public Ad ad;

	public static List<Playlist> fromJsonArray(JsonArray jsonArray) {
		List<Playlist> ret = Lists.newArrayList();
		Gson gson = new Gson();

		if (jsonArray != null && jsonArray.size() > 0) {
			for (JsonElement je : jsonArray) {
				JsonObject jo = je.getAsJsonObject();
				try {
					// Default missing numeric fields to 0
					if (!jo.has("coin_cost")) {
						// These addProperty calls change the caller's JsonObject in place, so the
						// input array gains the keys too.
						jo.addProperty("coin_cost", 0);
					}
					
					if (!jo.has("offset")) {
						jo.addProperty("offset", 0);
					}

					if (!jo.has("featured_offset")) {
						jo.addProperty("featured_offset", 0);
					}

					ret.add(gson.fromJson(jo, Playlist.class));
				} catch (JsonSyntaxException ex) {
					Log.e(TAG, "fromJsonArray encountered error:", ex);
				} catch (IllegalArgumentException ex) {
					Log.e(TAG, "fromJsonArray encountered error:", ex);
				}
			}		
		}
		
		return ret;
	}
	
	/**
	 * The price argument lands in coin_cost; iconResource is not set here and stays 0.
	 */
	public Playlist(String id, String title, String description, String longdesc, boolean featured, boolean free, boolean purchased, boolean sponsored, String font, ArrayList<String> colors, String background_color, String text_color, String icon, String trialpay, int price, int offset, int featured_offset, Ad ad) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.longdesc = longdesc;
		this.font = font;
		this.colors = colors;
		this.background_color = background_color;
		this.text_color = text_color;
		this.icon = icon;	
		this.trialpay = trialpay;	
		this.ad = ad;
		this.coin_cost = price;
		this.offset = offset;
		this.featured_offset = featured_offset;
		this.featured = featured;
		this.free = free;
		this.purchased = purchased;
		this.sponsored = sponsored;
	}

	public Playlist() {
		// Arrays.asList gives a fixed-size list, so code must not add or remove colors on a
		// default playlist; replacing an entry is allowed.
		this.colors = Arrays.asList(new String[] {"#FFDDDD", "#DDFFDD", "#DDDDFF", "#FFDDFF"});
		this.font = "chunk";
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(longdesc);
		dest.writeString(font);
		dest.writeString(icon);
		dest.writeString(trialpay);
		dest.writeInt(iconResource);
		dest.writeInt(coin_cost);
		dest.writeInt(offset);
		dest.writeInt(featured_offset);
		// Booleans travel as single bytes, 1 for true and 0 for false, and are read back as
		// nonzero meaning true.
		dest.writeByte((byte) (featured ? 1 : 0));
		dest.writeByte((byte) (free ? 1 : 0));
		dest.writeByte((byte) (purchased ? 1 : 0));
		dest.writeByte((byte) (sponsored ? 1 : 0));
		// colors travel as one comma-joined string, so ["#FFDDDD","#DDFFDD"] becomes
		// "#FFDDDD,#DDFFDD"; entries must contain no commas to come back intact.
		dest.writeString(TextUtils.join(",", colors));
		dest.writeString(background_color);
		dest.writeString(text_color);
		// writeValue records the Ad along with its type, so readValue can rebuild it, and a null
		// ad comes back as null.
		dest.writeValue(ad);
	}

	public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
		@Override
		public Playlist createFromParcel(Parcel pc) {
			return new Playlist(pc);
		}

		@Override
		public Playlist[] newArray(int size) {
			return new Playlist[size];
		}
	};

	public Playlist(Parcel parcel) {
		this.id = parcel.readString();
		this.title = parcel.readString();
		this.description = parcel.readString();
		this.longdesc = parcel.readString();
		this.font = parcel.readString();
		this.icon = parcel.readString();
		this.trialpay = parcel.readString();
		this.iconResource = parcel.readInt();
		this.coin_cost = parcel.readInt();
		this.offset = parcel.readInt();
		this.featured_offset = parcel.readInt();
		this.featured = (parcel.readByte() != 0);
		this.free = (parcel.readByte() != 0);
		this.purchased = (parcel.readByte() != 0);
		this.sponsored = (parcel.readByte() != 0);
		String colorsCsv = parcel.readString();
		// A null or empty string, which is what an empty colors list produces, brings back the
		// four default colors rather than an empty list; either way the result is a fixed-size
		// list.
		if (colorsCsv != null && colorsCsv.length() > 0) {
			this.colors = Arrays.asList(colorsCsv.split(",")); 
		} else {
			this.colors = Arrays.asList(new String[] {"#FFDDDD", "#DDFFDD", "#DDDDFF", "#FFDDFF"});
		}
		this.background_color = parcel.readString();
		this.text_color = parcel.readString();
		this.ad = (Ad) parcel.readValue(Ad.class.getClassLoader());
	}
}
