/*
 * Adapts IabModule's provider method into a Dagger Factory. Each get resolves a CommonUIHelper,
 * calls the module and rejects a null result. The factory does no caching itself;
 * DaggerIabComponent wraps it in a ScopedProvider.
 */
package net.elvarex.lyriclequiz.module;

import com.android.vending.util.IabHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elvarex.lyriclequiz.helpers.CommonUIHelper;

public final class IabModule_ProvideIabSetupFinishedListenerFactory implements Factory<IabHelper.OnIabSetupFinishedListener> {
  private final IabModule module;
  private final Provider<CommonUIHelper> commonUIHelperProvider;

  public IabModule_ProvideIabSetupFinishedListenerFactory(IabModule module, Provider<CommonUIHelper> commonUIHelperProvider) {  
    // These checks only run when JVM assertions are enabled; otherwise a null argument fails
    // later, inside get.
    assert module != null;
    this.module = module;
    assert commonUIHelperProvider != null;
    this.commonUIHelperProvider = commonUIHelperProvider;
  }

  @Override
  public IabHelper.OnIabSetupFinishedListener get() {  
    IabHelper.OnIabSetupFinishedListener provided = module.provideIabSetupFinishedListener(commonUIHelperProvider.get());
    // The binding is not @Nullable, so a null result is stopped here instead of reaching the code
    // that receives the listener.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IabHelper.OnIabSetupFinishedListener> create(IabModule module, Provider<CommonUIHelper> commonUIHelperProvider) {  
    return new IabModule_ProvideIabSetupFinishedListenerFactory(module, commonUIHelperProvider);
  }
}
