/*
 * Builds a CommonUIHelper by taking an activity from the activity provider and passing it to the
 * module's provideCommonUIHelper, throwing NullPointerException if that returns null.
 */
package net.elvarex.lyriclequiz.module;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elvarex.lyriclequiz.helpers.CommonUIHelper;

public final class ActivityModule_ProvideCommonUIHelperFactory implements Factory<CommonUIHelper> {
  private final ActivityModule module;
  private final Provider<Activity> activityProvider;

  public ActivityModule_ProvideCommonUIHelperFactory(ActivityModule module, Provider<Activity> activityProvider) {  
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public CommonUIHelper get() {  
    // Each call asks the module again; DaggerActivityComponent wraps this factory in a
    // ScopedProvider, which keeps the first helper, and hands it the scoped activity provider, so
    // the helper is built from the component's single activity.
    CommonUIHelper provided = module.provideCommonUIHelper(activityProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<CommonUIHelper> create(ActivityModule module, Provider<Activity> activityProvider) {  
    return new ActivityModule_ProvideCommonUIHelperFactory(module, activityProvider);
  }
}
