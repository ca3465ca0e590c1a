/*
 * Binds the billing setup-finished listener to a GooglePlayHelper listener that wraps the
 * activity's CommonUIHelper; @PerActivity keeps one listener per component.
 */
package net.elvarex.lyriclequiz.module;

import com.android.vending.util.IabHelper;

import dagger.Provides;

import net.elvarex.lyriclequiz.activity.PerActivity;
import net.elvarex.lyriclequiz.helpers.CommonUIHelper;
import net.elvarex.lyriclequiz.helpers.GooglePlayHelper;

@dagger.Module (includes = { ActivityModule.class })
public class IabModule {

    @Provides
    @PerActivity
    IabHelper.OnIabSetupFinishedListener provideIabSetupFinishedListener (CommonUIHelper commonUIHelper) {
        return new GooglePlayHelper.IabSetupFinishedListener(commonUIHelper);
    }
}
