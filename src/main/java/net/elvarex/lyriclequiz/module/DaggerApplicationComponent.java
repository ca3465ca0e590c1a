/*
 * Assembles the application-wide object graph. The builder collects a required ApplicationModule
 * and an ElvarexModule, which is defaulted when not set. initialize wires each provider from its
 * module factory and wraps it in ScopedProvider, so each getter builds its object on first call
 * and returns that same instance afterwards. A single Context provider feeds the GoogleApiHelper,
 * IabHelper and Sound factories, so all three receive the same application context.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;

import com.android.vending.util.IabHelper;

import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import net.elvarex.common.application.ElvarexApplication;
import net.elvarex.common.helper.GoogleApiHelper;
import net.elvarex.common.helper.GoogleApiHelper_Factory;
import net.elvarex.common.module.ApplicationModule;
import net.elvarex.common.module.ApplicationModule_ProvideApplicationContextFactory;
import net.elvarex.common.module.ApplicationModule_ProvideApplicationFactory;

public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<ElvarexApplication> provideApplicationProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<GoogleApiHelper> googleApiHelperProvider;
  private Provider<IabHelper> provideIabHelperProvider;
  private Provider<Sound> soundProvider;

  private DaggerApplicationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Assignment order matters: provideApplicationContextProvider must be set before the factories
    // below receive it, otherwise they would capture null.
    this.provideApplicationProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationFactory.create(builder.applicationModule));

    this.provideApplicationContextProvider = ScopedProvider.create(ApplicationModule_ProvideApplicationContextFactory.create(builder.applicationModule));

    this.googleApiHelperProvider = ScopedProvider.create(GoogleApiHelper_Factory.create(provideApplicationContextProvider));

    this.provideIabHelperProvider = ScopedProvider.create(ElvarexModule_ProvideIabHelperFactory.create(builder.elvarexModule, provideApplicationContextProvider));

    // A no-op members injector fits because Sound declares no injected fields or methods, so all
    // of its wiring happens through the constructor.
    this.soundProvider = ScopedProvider.create(Sound_Factory.create(MembersInjectors.noOp(), provideApplicationContextProvider));
  }
  
  @Override
  public ElvarexApplication getApplication() {
    // Returns the cached application on every call after the first, because the provider is
    // scoped.
    return provideApplicationProvider.get();
  }

  @Override
  public GoogleApiHelper getGoogleApiHelper() {
    return googleApiHelperProvider.get();
  }

  @Override
  public IabHelper getIabHelper() {
    return provideIabHelperProvider.get();
  }

  @Override
  public Sound getSoundHelper() {
    return soundProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;
    private ElvarexModule elvarexModule;
    
    private Builder() {  
    }
    
    /**
     * applicationModule is required. elvarexModule falls back to a new default instance when it
     * was never set.
     */
    public ApplicationComponent build() {  
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      if (elvarexModule == null) {
        this.elvarexModule = new ElvarexModule();
      }
      return new DaggerApplicationComponent(this);
    }
    
    /**
     * Rejecting null here makes a bad argument fail at the call site instead of surfacing later as
     * the "must be set" error in build.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {  
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
    
    public Builder elvarexModule(ElvarexModule elvarexModule) {  
      if (elvarexModule == null) {
        throw new NullPointerException("elvarexModule");
      }
      this.elvarexModule = elvarexModule;
      return this;
    }
  }
}
