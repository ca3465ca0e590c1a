/*
 * Carries an ad's id, image and url, and lets Android pass it between components as a Parcelable;
 * Playlist writes one with writeValue and rebuilds it through this class's CREATOR.
 */
package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class Ad implements Parcelable {
	public String id;
	public String image;
	public String url;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order id, image, url must match the reads in the Parcel constructor, or the
		// fields come back swapped.
		dest.writeString(id);
		dest.writeString(image);
		dest.writeString(url);
	}

	public static final Parcelable.Creator<Ad> CREATOR = new Parcelable.Creator<Ad>() {
		@Override
		public Ad createFromParcel(Parcel pc) {
			return new Ad(pc);
		}

		@Override
		public Ad[] newArray(int size) {
			return new Ad[size];
		}
	};

	public Ad(Parcel parcel) {
		this.id = parcel.readString();
		this.image = parcel.readString();
		this.url = parcel.readString();
	}
}
