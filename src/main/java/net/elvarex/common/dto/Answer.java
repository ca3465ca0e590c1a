package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One answer choice of a question: the artist's name and whether it is the right one.
 */
public class Answer implements Parcelable {
    public boolean is_correct;
    public String text;

    public Answer(boolean is_correct, String text) {
        this.is_correct = is_correct;
        this.text = text;
    }

    public Answer(Parcel parcel) {
        // Read in the order writeToParcel writes.
        this.is_correct = (parcel.readByte() != 0);
        this.text = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (is_correct ? 1 : 0));
        dest.writeString(text);
    }

    public static final Parcelable.Creator<Answer> CREATOR = new Parcelable.Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel pc) {
            return new Answer(pc);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };
}
