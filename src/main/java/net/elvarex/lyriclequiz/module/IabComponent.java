/*
 * Declares the per-activity component that inherits ActivityComponent's getters, adds the billing
 * setup listener, and draws application-wide bindings from ApplicationComponent.
 */
package net.elvarex.lyriclequiz.module;

import com.android.vending.util.IabHelper;

import dagger.Component;

import net.elvarex.lyriclequiz.activity.PerActivity;

@PerActivity
@Component(
  dependencies = ApplicationComponent.class,
  modules = {
      ActivityModule.class,
      IabModule.class
  }
)

public interface IabComponent extends ActivityComponent {

    IabHelper.OnIabSetupFinishedListener getIabSetupFinishedListener();

}
