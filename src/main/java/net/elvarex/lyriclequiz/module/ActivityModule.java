/*
 * Supplies the activity it is built with, and a CommonUIHelper made from that activity, to the
 * activity component; both providers are per-activity, so a component shares one of each.
 */
package net.elvarex.lyriclequiz.module;

import android.app.Activity;

import dagger.Provides;

import net.elvarex.lyriclequiz.activity.PerActivity;
import net.elvarex.lyriclequiz.helpers.CommonUIHelper;

@dagger.Module
public class ActivityModule {
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @Provides
    @PerActivity
    Activity provideActivity() {
        return mActivity;
    }

    @Provides
    @PerActivity
    CommonUIHelper provideCommonUIHelper(Activity activity) {
        return new CommonUIHelper(activity);
    }
}
