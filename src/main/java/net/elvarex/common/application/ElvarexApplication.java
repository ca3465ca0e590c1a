package net.elvarex.common.application;

import android.app.Application;

import net.elvarex.common.module.ApplicationComponent;

/**
 * Base Application shared with the TV app. Each app builds its own graph and hands it out here.
 */
public abstract class ElvarexApplication extends Application {
    public abstract ApplicationComponent getComponent();
}
