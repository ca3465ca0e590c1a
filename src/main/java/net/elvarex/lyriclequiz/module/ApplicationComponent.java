/*
 * Singleton Dagger component assembled from ApplicationModule and ElvarexModule; beyond what the
 * inherited common component offers, it also provides IabHelper and Sound.
 */
package net.elvarex.lyriclequiz.module;

import com.android.vending.util.IabHelper;

import dagger.Component;

import javax.inject.Singleton;

import net.elvarex.common.module.ApplicationModule;

@Singleton
@Component(modules = {ApplicationModule.class, ElvarexModule.class})
public interface ApplicationComponent extends net.elvarex.common.module.ApplicationComponent {
    IabHelper getIabHelper();

    Sound getSoundHelper();
}
