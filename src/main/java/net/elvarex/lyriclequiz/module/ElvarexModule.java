/*
 * Supplies one IabHelper per component, built from the application context; including
 * ApplicationModule makes that context binding available.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;

import com.android.vending.util.IabHelper;

import dagger.Provides;

import javax.inject.Singleton;

import net.elvarex.common.application.ForApplication;
import net.elvarex.common.module.ApplicationModule;

@dagger.Module (includes = {ApplicationModule.class})
public class ElvarexModule {

  @Provides
  @Singleton
  IabHelper provideIabHelper(
          @ForApplication Context ctx) {
    IabHelper iabHelper = new IabHelper(ctx,
            "YOUR_IAB_PUBLIC_KEY");
    // Debug logging is switched on for every helper this method builds.
    iabHelper.enableDebugLogging(true);
    return iabHelper;
  }
}
