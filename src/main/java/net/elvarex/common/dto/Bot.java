/*
 * Describes a computer opponent by display name, drawable icon and difficulty value. getBot picks
 * one of nine fixed bots at random, taking names from string resources, and validAvatar maps any
 * icon id outside the nine avatar drawables to avatar_1, which Opponent.getIcon relies on.
 */
package net.elvarex.common.dto;

import android.content.Context;

import java.util.Random;

import net.elvarex.common.R;

public class Bot {
	public String name;
	public int icon;
	public int difficulty;
	
	public Bot(String name, int icon, int difficulty) {
		this.name = name;
		this.icon = icon;
		this.difficulty = difficulty;
	}
	
	/**
	 * Example: a botFace of 0, as a default Opponent has, matches none of the nine resource ids
	 * and returns avatar_1, while avatar_5 comes back unchanged.
	 */
	public static int validAvatar(int avatar) {
		if (avatar != R.drawable.avatar_1 		&&
				avatar != R.drawable.avatar_2 	&&
				avatar != R.drawable.avatar_3 	&&
				avatar != R.drawable.avatar_4 	&&
				avatar != R.drawable.avatar_5 	&&
				avatar != R.drawable.avatar_6 	&&
				avatar != R.drawable.avatar_7 	&&
				avatar != R.drawable.avatar_8 	&&
				avatar != R.drawable.avatar_9) {
			return R.drawable.avatar_1;
		} else {
		     return avatar;
		}
	}
	
	public static Bot getBot (Context context) {		
		Bot ret;
		
		// nextInt(9) yields 0 to 8 uniformly, one case per avatar; a roll of 8 gives avatar_9 with
		// difficulty 40.
		switch (new Random().nextInt(9)) {
		case 0:
			ret = new Bot(context.getString(R.string.avatar_1_name), R.drawable.avatar_1, 80);
			break;
		case 1:
			ret = new Bot(context.getString(R.string.avatar_2_name), R.drawable.avatar_2, 70);
			break;
		case 2:
			ret = new Bot(context.getString(R.string.avatar_3_name), R.drawable.avatar_3, 60);
			break;
		case 3:
			ret = new Bot(context.getString(R.string.avatar_4_name), R.drawable.avatar_4, 50);
			break;
		case 4:
			ret = new Bot(context.getString(R.string.avatar_5_name), R.drawable.avatar_5, 70);
			break;
		case 5:
			ret = new Bot(context.getString(R.string.avatar_6_name), R.drawable.avatar_6, 80);
			break;
		case 6:
			ret = new Bot(context.getString(R.string.avatar_7_name), R.drawable.avatar_7, 60);
			break;
		case 7:
			ret = new Bot(context.getString(R.string.avatar_8_name), R.drawable.avatar_8, 70);
			break;
		case 8:
			ret = new Bot(context.getString(R.string.avatar_9_name), R.drawable.avatar_9, 40);
			break;
		default:
			ret = new Bot(context.getString(R.string.avatar_1_name), R.drawable.avatar_1, 80);
			break;			
		}
		
		return ret;
	}
}
