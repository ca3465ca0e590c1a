/*
 * Maps player ids to avatar drawable resources and picks random avatars. The three get overloads
 * all end in get(int), which turns 2 to 9 into the matching avatar drawable and any other value
 * into avatar_1. getRandomAvatarIcon instead draws from the player_avatar_icons resource array.
 */
package net.elvarex.lyriclequiz.helpers;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import java.util.Date;
import java.util.Random;

import net.elvarex.lyriclequiz.R;

public class Avatars {

	public static int get() {
		// nextInt(10) yields 0 to 9, and both 0 and 1 fall to the default case, so avatar_1 comes
		// up twice as often as each other avatar.
		return get(new Random(System.currentTimeMillis()).nextInt(10));
	}

	public static int get(String strId) {
		if (IsNumeric.isInteger(strId)) {
			return get(Integer.parseInt(strId));
		} else {
			Date d = new Date();
			return get(new Random(d.getTime()).nextInt(10));
		}
	}

	public static int get(int id) {
		int avatarImage = R.drawable.avatar_1;
		switch (id) {
		case 2: {
			avatarImage = R.drawable.avatar_2;
			break;
		}
		case 3: {
			avatarImage = R.drawable.avatar_3;
			break;
		}
		case 4: {
			avatarImage = R.drawable.avatar_4;
			break;
		}
		case 5: {
			avatarImage = R.drawable.avatar_5;
			break;
		}
		case 6: {
			avatarImage = R.drawable.avatar_6;
			break;
		}
		case 7: {
			avatarImage = R.drawable.avatar_7;
			break;
		}
		case 8: {
			avatarImage = R.drawable.avatar_8;
			break;
		}
		case 9: {
			avatarImage = R.drawable.avatar_9;
			break;
		}
		}
		return avatarImage;
	}

    public static Drawable getRandomAvatarIcon(Context context) {
        Drawable avatarIcon = null;
        TypedArray avatarIconsArray = context.getResources().obtainTypedArray(R.array.player_avatar_icons);
        // An empty array yields null, so callers must handle a missing icon; recycle runs on both
        // paths to release the TypedArray.
        if (avatarIconsArray.length() > 0)
            avatarIcon = avatarIconsArray.getDrawable(new Random().nextInt(avatarIconsArray.length()));
        else
            avatarIcon = null;
        avatarIconsArray.recycle();
        return avatarIcon;
    }

}
