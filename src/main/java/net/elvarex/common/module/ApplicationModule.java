/*
 * Dagger module that hands out one stored application instance, both as itself and as a Context
 * qualified with ForApplication.
 */
package net.elvarex.common.module;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import net.elvarex.common.application.ForApplication;
import net.elvarex.common.application.ElvarexApplication;

@dagger.Module
public class ApplicationModule {
    private final ElvarexApplication mApplication;

    public ApplicationModule(ElvarexApplication application) {
        mApplication = application;
    }

    /**
     * Returns the same object as provideApplication, so both bindings resolve to one instance.
     */
    @Provides
    @Singleton
    @ForApplication
    Context provideApplicationContext() {
        return mApplication;
    }

    @Provides
    @Singleton
    ElvarexApplication provideApplication() {
        return mApplication;
    }
}
