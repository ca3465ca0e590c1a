package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of one game, drawn from the playlist with id playlist_id.
 */
public class Trial implements Parcelable {
    public String playlist_id;
    public List<Question> questions;

    public Trial() {
    }

    public Trial(Parcel parcel) {
        // Read in the order writeToParcel writes. A null list comes back empty.
        this.playlist_id = parcel.readString();
        this.questions = new ArrayList<Question>();
        parcel.readTypedList(this.questions, Question.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playlist_id);
        dest.writeTypedList(questions);
    }

    public static final Parcelable.Creator<Trial> CREATOR = new Parcelable.Creator<Trial>() {
        @Override
        public Trial createFromParcel(Parcel pc) {
            return new Trial(pc);
        }

        @Override
        public Trial[] newArray(int size) {
            return new Trial[size];
        }
    };
}
