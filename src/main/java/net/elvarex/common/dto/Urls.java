/*
 * Passes a song's buy link through a Parcel as one string, written by writeToParcel and read back
 * by the Parcel constructor through CREATOR.
 */
package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Links of a question's song; itunes is the page where the song can be bought.
 */
public class Urls implements Parcelable {
    public String itunes;

    public Urls() {
    }

    public Urls(Parcel parcel) {
        // A null itunes survives the trip, since writeString accepts null and readString returns
        // it; a new field must be read here in its written order.
        this.itunes = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itunes);
    }

    public static final Parcelable.Creator<Urls> CREATOR = new Parcelable.Creator<Urls>() {
        @Override
        public Urls createFromParcel(Parcel pc) {
            return new Urls(pc);
        }

        @Override
        public Urls[] newArray(int size) {
            return new Urls[size];
        }
    };
}
