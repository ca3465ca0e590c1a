package net.elvarex.lyriclequiz.application;

import net.elvarex.common.module.ApplicationModule;
import net.elvarex.lyriclequiz.module.ApplicationComponent;
import net.elvarex.lyriclequiz.module.DaggerApplicationComponent;

/**
 * Builds the application graph once, when the process starts.
 */
public class ElvarexApplication extends net.elvarex.common.application.ElvarexApplication {
    private ApplicationComponent mComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        mComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    @Override
    public ApplicationComponent getComponent() {
        return mComponent;
    }
}
