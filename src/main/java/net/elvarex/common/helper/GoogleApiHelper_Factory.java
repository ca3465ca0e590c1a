/*
 * Dagger Factory that builds a new GoogleApiHelper on each get(), from the Context its provider
 * returns at that moment.
 */
package net.elvarex.common.helper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleApiHelper_Factory implements Factory<GoogleApiHelper> {
  private final Provider<Context> contextProvider;

  public GoogleApiHelper_Factory(Provider<Context> contextProvider) {  
    // The assert checks only when assertions are enabled; otherwise a null provider fails later,
    // in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleApiHelper get() {  
    return new GoogleApiHelper(contextProvider.get());
  }

  public static Factory<GoogleApiHelper> create(Provider<Context> contextProvider) {  
    return new GoogleApiHelper_Factory(contextProvider);
  }
}
