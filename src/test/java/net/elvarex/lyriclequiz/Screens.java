package net.elvarex.lyriclequiz;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Shows activities under Robolectric. AppCompat's TintResources is made through a Resources
 * constructor that loads classes named in drawables (such as the progress spinner's) with the
 * system class loader: on a device that holds the framework, under Robolectric it holds the
 * uninstrumented one. The activity's resources get the sandbox's loader instead.
 */
public final class Screens {
    public static <T extends Activity> ActivityController<T> show(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        ReflectionHelpers.setField(controller.get().getResources(), "mClassLoader",
                Resources.class.getClassLoader());
        return controller.setup();
    }
}
