package com.example.perfect_app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, as a user meets it: the launcher the manifest declares, the
 * splash, the guide, then the main screen; against the stand-in backend.
 */
public class AppStart {
    /** The device's IMEI, which the app reads as its guest id (visitId). */
    public static final String DEVICE_ID = "867530012345678";

    public static Backend backend() {
        return Backend.start();
    }

    /** Starts the app from its launcher and returns the main screen once the home tab has loaded. */
    public static Activity start() throws Exception {
        backend();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launched = open(launcher);
        final Activity splash = open(next(launched));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity guide = open(next(splash));
        guide.findViewById(R.id.iv_up).performClick();
        final Activity main = open(next(guide));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AdapterView<?> feed = (AdapterView<?>) main.findViewById(R.id.lv_list);
                return feed != null && feed.getAdapter() != null && feed.getAdapter().getCount() > 0;
            }
        });
        return main;
    }

    /** Creates, starts and resumes the screen an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the given one started last. */
    public static Intent next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return intent;
    }

    /** Runs the main looper until the condition holds, while the app's requests come back. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            Thread.sleep(20);
        }
    }

    /** The texts a user sees on the screen, in layout order, one line per row of views. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder();
        describe(activity.getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void describe(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown != null && shown.toString().trim().length() > 0) {
                text.append(shown.toString().trim()).append("  ");
            }
        } else if (view.getContentDescription() != null && !(view instanceof ViewGroup)) {
            text.append('[').append(view.getContentDescription()).append("]  ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean row = group instanceof android.widget.LinearLayout
                    && ((android.widget.LinearLayout) group).getOrientation() == android.widget.LinearLayout.VERTICAL
                    || group instanceof AdapterView;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), text);
                if (row && text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
                    text.append('\n');
                }
            }
        }
    }
}
