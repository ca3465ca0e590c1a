/*
 * Carries one opponent's points on one question through a Parcel. writeToParcel writes
 * question_id, points and answer in that order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Points one opponent made on one question, with the answer shown as correct.
 */
public class Score implements Parcelable {
    public String question_id;
    public int points;
    public String answer;

    public Score() {
    }

    public Score(Parcel parcel) {
        // Read in the order writeToParcel writes.
        this.question_id = parcel.readString();
        this.points = parcel.readInt();
        this.answer = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be made in Score(Parcel) too; otherwise the fields would
        // be read into the wrong members.
        dest.writeString(question_id);
        dest.writeInt(points);
        dest.writeString(answer);
    }

    /**
     * Android finds this field by name to rebuild a Score; newArray only allocates, leaving every
     * slot null.
     */
    public static final Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
        @Override
        public Score createFromParcel(Parcel pc) {
            return new Score(pc);
        }

        @Override
        public Score[] newArray(int size) {
            return new Score[size];
        }
    };
}
