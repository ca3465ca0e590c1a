/*
 * Dagger factory that builds a CommonUIHelper from an Activity provider; create wraps a provider,
 * and each get call asks that provider for an Activity and returns a new helper.
 */
package net.elvarex.lyriclequiz.helpers;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Factory} implementation for {@link CommonUIHelper}.
 */
public final class CommonUIHelper_Factory implements Factory<CommonUIHelper> {
  private final Provider<Activity> activityProvider;

  public CommonUIHelper_Factory(
        Provider<Activity> pActivityProvider) {  
    // The null check runs only when Java assertions are enabled.
    assert pActivityProvider != null;
    this.activityProvider = pActivityProvider;
  }

  @Override
  public CommonUIHelper get() {  
    return new CommonUIHelper(
        activityProvider.get());
  }

	/** Creates a CommonUIHelper_Factory */
  public static Factory<CommonUIHelper> create(
        Provider<Activity> pActivityProvider) {  
    return new CommonUIHelper_Factory(pActivityProvider);
  }
}
