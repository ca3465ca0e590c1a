package net.elvarex.common.helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.RawRes;

/**
 * Plays raw sound resources. A long sound (the theme) keeps playing while short effects play on
 * players of their own; pause() stops the long one.
 */
public class SoundHelper {
    /** Sounds longer than this are treated as the theme. */
    private static final int THEME_MIN_MILLIS = 10000;

    private final Context mContext;
    private MediaPlayer mThemePlayer;

    public SoundHelper(Context context) {
        mContext = context;
    }

    public void playResource(@RawRes int resourceId) {
        MediaPlayer player = MediaPlayer.create(mContext, resourceId);
        if (player == null) {
            return;
        }
        if (player.getDuration() >= THEME_MIN_MILLIS) {
            pause();
            mThemePlayer = player;
        } else {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        }
        player.start();
    }

    public void pause() {
        if (mThemePlayer != null) {
            mThemePlayer.release();
            mThemePlayer = null;
        }
    }
}
