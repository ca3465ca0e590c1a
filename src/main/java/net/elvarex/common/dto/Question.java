/*
 * Holds one quiz question with its answers, terms, playlist, genre and phrase lists, urls,
 * descriptors and license, and passes between Android components as a Parcelable. The no-argument
 * constructor starts the three string lists empty and creates License and Urls objects, while
 * answers and terms stay null there. The Parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Question
 * Holds information for a given question
 */

public class Question implements Parcelable {	
	public String id;
	public List<Answer> answers;
	public List<Term> terms;
	public List<String> playlists;
	public List<String> genres;
	public List<String> phrases;
	
	public Urls urls; 	
	public String primary_descriptor;
	public String secondary_descriptor;
	public License license;
	
	public Question() {
		this.license = new License();
		this.urls = new Urls();
		this.playlists = new ArrayList<String>();
		this.phrases = new ArrayList<String>();
		this.genres = new ArrayList<String>();
	}
	
	public Question(Parcel parcel) {
		this.license = new License();
		this.urls = new Urls();
		this.primary_descriptor = parcel.readString();
		this.secondary_descriptor = parcel.readString();		
		this.id = parcel.readString();
		this.terms = new ArrayList<Term>();
		this.answers = new ArrayList<Answer>();
		parcel.readTypedList(this.terms, Term.CREATOR);
		parcel.readTypedList(this.answers, Answer.CREATOR);
		// The three string lists are comma-joined on write and split here; an empty string gives
		// an empty list, and unlike Playlist the result is a growable ArrayList. Splitting drops
		// trailing empty entries, so ["rock",""] written as "rock," returns as ["rock"].
		String playlists = parcel.readString();
		String genres = parcel.readString();
		String phrases = parcel.readString();
		
		if (playlists != null && playlists.length() > 0) {
			this.playlists = new ArrayList<String>((Arrays.asList(playlists.split(","))));
		} else {
			this.playlists = new ArrayList<String>();
		}
		
		if (genres != null && genres.length() > 0) {
			this.genres = new ArrayList<String>((Arrays.asList(genres.split(","))));
		} else {
			this.genres = new ArrayList<String>();
		}
		
		if (phrases != null && phrases.length() > 0) {
			this.phrases = new ArrayList<String>((Arrays.asList(phrases.split(","))));
		} else {
			this.phrases = new ArrayList<String>();
		}
		
		this.urls = (Urls) parcel.readValue(Urls.class.getClassLoader());
		this.license = (License) parcel.readValue(License.class.getClassLoader());
	}
	
	/**
	 * Returns the text of the first answer marked correct, or "unknown" when none is.
	 */
	public String bandName() {
		String res = "unknown";
		for (Answer answer : answers) {
			if (answer.is_correct) {
				res = answer.text;
				break;
			}
		}
		
		return res;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.primary_descriptor);
		dest.writeString(this.secondary_descriptor);
		dest.writeString(this.id);
		// terms and answers are read back with their own CREATORs, so these two writes must keep
		// the same order as the readTypedList calls.
		dest.writeTypedList(this.terms);
		dest.writeTypedList(this.answers);
		dest.writeString(TextUtils.join(",", this.playlists));
		dest.writeString(TextUtils.join(",", this.genres));
		dest.writeString(TextUtils.join(",", this.phrases));
		dest.writeValue(this.urls);
		dest.writeValue(this.license);
	}

	public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
		@Override
		public Question createFromParcel(Parcel pc) {
			return new Question(pc);
		}

		@Override
		public Question[] newArray(int size) {
			return new Question[size];
		}
	};

}
