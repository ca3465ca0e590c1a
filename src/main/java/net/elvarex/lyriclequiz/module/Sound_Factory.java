/*
 * Creates a new Sound on every get, using the context from its provider, then runs the members
 * injector. DaggerApplicationComponent wraps it in a ScopedProvider to cache the result and passes
 * a no-op injector.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class Sound_Factory implements Factory<Sound> {
  private final MembersInjector<Sound> membersInjector;
  private final Provider<Context> contextProvider;

  public Sound_Factory(MembersInjector<Sound> membersInjector, Provider<Context> contextProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Sound get() {  
    Sound instance = new Sound(contextProvider.get());
    // Members injection runs only after the constructor has finished, so any injected members are
    // set on a fully built instance.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<Sound> create(MembersInjector<Sound> membersInjector, Provider<Context> contextProvider) {  
    return new Sound_Factory(membersInjector, contextProvider);
  }
}
