/*
 * Activity-scoped Dagger component that builds on ApplicationComponent and ActivityModule to hand
 * out the Activity and a CommonUIHelper.
 */
package net.elvarex.lyriclequiz.module;

import android.app.Activity;

import dagger.Component;

import net.elvarex.lyriclequiz.activity.PerActivity;
import net.elvarex.lyriclequiz.helpers.CommonUIHelper;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    Activity getActivity();

    CommonUIHelper getCommonUIHelper();
}
