package net.elvarex.lyriclequiz.module;

import android.content.Context;
import android.support.annotation.RawRes;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.elvarex.common.application.ForApplication;
import net.elvarex.common.helper.SoundHelper;

/**
 * One shared instance for the whole application.
 */
@Singleton
public class Sound extends SoundHelper {

    @Inject
    public Sound (@ForApplication Context context) {
        super(context);
    }

    /**
     * Sounds only play if they are enabled in the current settings
     * @param resourceId    The resource ID to play
     */
    @Override
    public void playResource(@RawRes int resourceId) {
        // The setting is checked on every call, so toggling it takes effect on the next sound
        // without rebuilding this singleton.
        if (CurrentSettings.playSounds()) {
            super.playResource(resourceId);
        }
    }

}
