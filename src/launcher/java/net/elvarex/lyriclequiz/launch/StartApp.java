package net.elvarex.lyriclequiz.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.elvarex.stubs.server.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command, run by "mvn -B -Pstart test". It does the host's part only: it starts the
 * game server stand-in on 127.0.0.1, gives the device an id, lets Robolectric create the Application
 * of the manifest, starts the manifest's launcher activity, and then each activity the screen on top
 * starts by itself. For each screen it waits until the screen settles, prints the texts on screen
 * (with the toasts shown meanwhile) and writes a PNG of the windows to the folder in the system
 * property screens.dir.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** A screen has settled when its texts stay the same this long; it is shown at the latest after SETTLE_LIMIT. */
    private static final Duration SETTLED = Duration.ofSeconds(2);
    private static final Duration SETTLE_LIMIT = Duration.ofSeconds(20);
    private static final Duration STEP = Duration.ofMillis(100);

    @BeforeClass
    public static void startServer() {
        System.out.println("Game server stand-in: " + GameServer.startForApp());
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        File screens = new File(System.getProperty("screens.dir", "screens"));
        screens.mkdirs();

        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> previous = null;
        for (int n = 1; intent != null; n++) {
            if (intent.getComponent() == null) {
                System.out.println("The app opens " + intent);
                return;
            }
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (previous != null) {
                previous.pause();
            }
            int toasts = shadowOf(app).getShownToasts().size();
            controller.setup();
            if (previous != null) {
                previous.stop();
            }
            Activity activity = controller.get();
            String texts = settle(activity);

            File png = new File(screens, n + "-" + type.getSimpleName() + ".png");
            writePng(activity, png);
            System.out.println("Screen " + n + ": " + type.getSimpleName() + " (" + png + ")");
            System.out.print(texts);
            List<Toast> shown = shadowOf(app).getShownToasts();
            for (Toast toast : shown.subList(toasts, shown.size())) {
                System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
            }

            intent = shadowOf(activity).getNextStartedActivity();
            previous = controller;
        }
    }

    /**
     * Lets the main looper and the clock run, as on a device, until the texts on screen have stayed
     * the same for SETTLED. Returns them.
     */
    private static String settle(Activity activity) throws InterruptedException {
        String texts = texts(activity);
        long still = 0;
        for (long waited = 0; still < SETTLED.toMillis() && waited < SETTLE_LIMIT.toMillis(); waited += STEP.toMillis()) {
            Thread.sleep(STEP.toMillis());
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            String now = texts(activity);
            still = now.equals(texts) ? still + STEP.toMillis() : 0;
            texts = now;
        }
        return texts;
    }

    /**
     * The windows of the activity on top (its own and its dialogs), bottom first.
     */
    private static List<View> windows(Activity activity) {
        List<View> windows = new ArrayList<View>();
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (params(window).token == activity.getWindow().getAttributes().token) {
                windows.add(window);
            }
        }
        Collections.sort(windows, new Comparator<View>() {
            @Override
            public int compare(View a, View b) {
                return Integer.compare(params(a).type, params(b).type);
            }
        });
        return windows;
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        for (View window : windows(activity)) {
            appendTexts(window, texts);
        }
        return texts.toString();
    }

    private static void appendTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            if (text.length() > 0) {
                texts.append("  ").append(name.isEmpty() ? "" : name + ": ").append(text.getText()).append('\n');
            } else if (view instanceof EditText && text.getHint() != null) {
                texts.append("  ").append(name).append(": [").append(text.getHint()).append("]\n");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                appendTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Draws the windows in their order on the screen, each placed by its gravity, with the dimming
     * a window asks for behind it.
     */
    private static void writePng(Activity activity, File png) throws Exception {
        DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Rect screen = new Rect(0, 0, display.widthPixels, display.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View window : windows(activity)) {
            if (!window.isShown()) {
                continue;
            }
            WindowManager.LayoutParams params = params(window);
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            Rect place = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), screen, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            window.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
