package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Licence of a question's song. The app reads none of its details, so it carries no fields and
 * travels through a Parcel empty.
 */
public class License implements Parcelable {

    public License() {
    }

    public License(Parcel parcel) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<License> CREATOR = new Parcelable.Creator<License>() {
        @Override
        public License createFromParcel(Parcel pc) {
            return new License(pc);
        }

        @Override
        public License[] newArray(int size) {
            return new License[size];
        }
    };
}
