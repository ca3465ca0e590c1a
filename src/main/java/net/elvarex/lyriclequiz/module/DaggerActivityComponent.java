/*
 * Wires ActivityModule's two providers into an activity component: the builder collects the module
 * and an application component and checks that both are set, and the constructor wraps each
 * factory in a ScopedProvider. getActivity and getCommonUIHelper then return the one instance each
 * scoped provider kept from its first call, so repeated calls on one component give the same
 * objects.
 */
package net.elvarex.lyriclequiz.module;

import android.app.Activity;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.elvarex.lyriclequiz.helpers.CommonUIHelper;

/**
 * Activity-scoped component: one activity and one UI helper per component.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<Activity> provideActivityProvider;
  private Provider<CommonUIHelper> provideCommonUIHelperProvider;

  private DaggerActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Must come first: the helper factory keeps this provider and calls it on each get(), so it
    // has to exist before that factory is made.
    this.provideActivityProvider = ScopedProvider.create(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    this.provideCommonUIHelperProvider = ScopedProvider.create(ActivityModule_ProvideCommonUIHelperFactory.create(builder.activityModule, provideActivityProvider));
  }

  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public CommonUIHelper getCommonUIHelper() {
    return provideCommonUIHelperProvider.get();
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Both setters reject null, so build() fails only when a setter was never called; the
     * IllegalStateException names the missing part.
     */
    public ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerActivityComponent(this);
    }
  
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
