/*
 * Produces an IabHelper by passing the context from ctxProvider to the module's provideIabHelper,
 * throwing NullPointerException if the module returns null.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;

import com.android.vending.util.IabHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ElvarexModule_ProvideIabHelperFactory implements Factory<IabHelper> {
  private final ElvarexModule module;
  private final Provider<Context> ctxProvider;

  public ElvarexModule_ProvideIabHelperFactory(ElvarexModule module, Provider<Context> ctxProvider) {  
    assert module != null;
    this.module = module;
    assert ctxProvider != null;
    this.ctxProvider = ctxProvider;
  }

  @Override
  public IabHelper get() {  
    // ctxProvider is asked for a context and the module for a helper on every call; nothing is
    // kept here, so sharing one helper depends on the caller wrapping this factory in a scoped
    // provider.
    IabHelper provided = module.provideIabHelper(ctxProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<IabHelper> create(ElvarexModule module, Provider<Context> ctxProvider) {  
    return new ElvarexModule_ProvideIabHelperFactory(module, ctxProvider);
  }
}
