/*
 * Dagger-style factory that creates a new IabSetupFinishedListener on every get() call, taking a
 * fresh CommonUIHelper from the injected provider each time; the static create() wraps a provider
 * in the factory.
 */
package net.elvarex.lyriclequiz.helpers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GooglePlayHelper$IabSetupFinishedListener_Factory implements Factory<GooglePlayHelper.IabSetupFinishedListener> {
  private final Provider<CommonUIHelper> commonUIHelperProvider;
  
  public GooglePlayHelper$IabSetupFinishedListener_Factory(Provider<CommonUIHelper> commonUIHelperProvider) { assert commonUIHelperProvider != null;
    this.commonUIHelperProvider = commonUIHelperProvider; }
  
  public GooglePlayHelper.IabSetupFinishedListener get() { return new GooglePlayHelper.IabSetupFinishedListener(this.commonUIHelperProvider.get()); }
  
  public static Factory<GooglePlayHelper.IabSetupFinishedListener> create(Provider<CommonUIHelper> commonUIHelperProvider) { return new GooglePlayHelper$IabSetupFinishedListener_Factory(commonUIHelperProvider); }
}
