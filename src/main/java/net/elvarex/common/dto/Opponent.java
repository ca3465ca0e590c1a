/*
 * One side of a match: player id, name, avatar, bot icon and a list of Score entries, passable
 * between Android components as a Parcelable. Challenge holds two of these, and the Bot
 * constructor turns a chosen bot into an opponent with a fresh random id and no scores.
 */
package net.elvarex.common.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.UUID;

public class Opponent implements Parcelable {	
	public UUID player_id;
	public String name;
	public String avatar;
	public int botFace;
	public List<Score> scores;
	
	public Opponent() {
	}
	
	public Opponent(Bot bot) {
		this.player_id = UUID.randomUUID();
		this.name = bot.name;
		this.scores = Lists.newArrayList();
		this.botFace = bot.icon;
	}
	
	/**
	 * Sums points over scores; a null or empty list gives 0, and scores of 120 and 80 give 200.
	 */
	public int totalScore() {
		int ret = 0;
		
		if (scores != null) {
			for (Score score : scores) {
				ret = ret + score.points;
			}
		}
		
		return ret;
	}

	public int getIcon() {
		return Bot.validAvatar(botFace);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null id is written as a null string, so the reader can leave player_id null instead of
		// calling UUID.fromString on it.
		if (player_id != null) {
			dest.writeString(player_id.toString());
		} else {
			dest.writeString(null);
		}
		dest.writeString(name);
		dest.writeString(avatar);
		dest.writeInt(botFace);
		dest.writeTypedList(scores);
	}

	public static final Parcelable.Creator<Opponent> CREATOR = new Parcelable.Creator<Opponent>() {
		@Override
		public Opponent createFromParcel(Parcel pc) {
			return new Opponent(pc);
		}

		@Override
		public Opponent[] newArray(int size) {
			return new Opponent[size];
		}
	};

	public Opponent(Parcel parcel) {
		String uuid = parcel.readString();
		if (uuid != null) {
			this.player_id = UUID.fromString(uuid);
		}
		this.name = parcel.readString();
		this.avatar = parcel.readString();
		this.botFace = parcel.readInt();
		this.scores = Lists.newArrayList();
		parcel.readTypedList(this.scores, Score.CREATOR);
	}
}
