package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One word of a question's word cloud and its weight; heavier words are drawn larger.
 */
public class Term implements Parcelable {
    public String text;
    public int weight;

    public Term(String text, int weight) {
        this.text = text;
        this.weight = weight;
    }

    public Term(Parcel parcel) {
        // Read in the order writeToParcel writes.
        this.text = parcel.readString();
        this.weight = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(weight);
    }

    public static final Parcelable.Creator<Term> CREATOR = new Parcelable.Creator<Term>() {
        @Override
        public Term createFromParcel(Parcel pc) {
            return new Term(pc);
        }

        @Override
        public Term[] newArray(int size) {
            return new Term[size];
        }
    };
}
