/*
 * Builds the per-activity graph used for in-app billing setup. The providers form a chain: the
 * activity feeds CommonUIHelper, which feeds the setup-finished listener. Each link is wrapped in
 * ScopedProvider, so one component instance hands out a single activity, helper and listener.
 * build requires an ActivityModule and an ApplicationComponent and creates a default IabModule
 * when none was given.
 */
package net.elvarex.lyriclequiz.module;

import android.app.Activity;

import com.android.vending.util.IabHelper;

import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.elvarex.lyriclequiz.helpers.CommonUIHelper;

public final class DaggerIabComponent implements IabComponent {
  private Provider<Activity> provideActivityProvider;
  private Provider<CommonUIHelper> provideCommonUIHelperProvider;
  private Provider<IabHelper.OnIabSetupFinishedListener> provideIabSetupFinishedListenerProvider;

  private DaggerIabComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Order follows the dependency chain: each factory receives the provider assigned just before
    // it.
    this.provideActivityProvider = ScopedProvider.create(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    this.provideCommonUIHelperProvider = ScopedProvider.create(ActivityModule_ProvideCommonUIHelperFactory.create(builder.activityModule, provideActivityProvider));

    this.provideIabSetupFinishedListenerProvider = ScopedProvider.create(IabModule_ProvideIabSetupFinishedListenerFactory.create(builder.iabModule, provideCommonUIHelperProvider));
  }
  
  @Override
  public Activity getActivity() {
    return provideActivityProvider.get();
  }

  @Override
  public CommonUIHelper getCommonUIHelper() {
    return provideCommonUIHelperProvider.get();
  }

  @Override
  public IabHelper.OnIabSetupFinishedListener getIabSetupFinishedListener() {
    // The listener is scoped, so repeated calls on one component return the same object.
    return provideIabSetupFinishedListenerProvider.get();
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private IabModule iabModule;
    private ApplicationComponent applicationComponent;
    
    private Builder() {  
    }
    
    /**
     * activityModule is checked before iabModule is defaulted. A missing applicationComponent
     * therefore throws only after this builder's iabModule has been filled in, and a later build
     * call reuses that instance.
     */
    public IabComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (iabModule == null) {
        this.iabModule = new IabModule();
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new DaggerIabComponent(this);
    }
    
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
    
    public Builder iabModule(IabModule iabModule) {  
      if (iabModule == null) {
        throw new NullPointerException("iabModule");
      }
      this.iabModule = iabModule;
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
