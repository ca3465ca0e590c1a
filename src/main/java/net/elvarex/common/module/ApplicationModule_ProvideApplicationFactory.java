/*
 * Dagger Factory for the ElvarexApplication from ApplicationModule; get() calls
 * provideApplication() on every request, so whether callers share one instance depends on that
 * method.
 */
package net.elvarex.common.module;

import net.elvarex.common.application.ElvarexApplication;

import dagger.internal.Factory;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<ElvarexApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ElvarexApplication get() {  
    ElvarexApplication provided = module.provideApplication();
    // Rejecting null here makes the failure show at injection time rather than at first use of the
    // application.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ElvarexApplication> create(ApplicationModule module) {  
    return new ApplicationModule_ProvideApplicationFactory(module);
  }
}
