/*
 * Dagger singleton component built from ApplicationModule; it exposes the application object and
 * two helper singletons to anything holding the component.
 */
package net.elvarex.common.module;

import dagger.Component;

import javax.inject.Singleton;

import net.elvarex.common.application.ElvarexApplication;
import net.elvarex.common.helper.GoogleApiHelper;
import net.elvarex.common.helper.SoundHelper;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    ElvarexApplication getApplication();

    SoundHelper getSoundHelper();
    GoogleApiHelper getGoogleApiHelper();
}
