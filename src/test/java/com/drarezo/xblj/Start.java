/*
 * Boots the app under Robolectric and follows the chain of screens it starts. It builds the
 * launcher from the package manager's launch intent and sets each screen up. It runs the main
 * looper so timed hops fire, then takes the next started intent until none is left. At the end it
 * lists the native modules of the application's React context.
 */
package com.drarezo.xblj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does, from the manifest's application and launcher activity, and prints
 * each screen reached and the native modules registered. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // The intent's component names the class to build; asSubclass fails at once if that
            // class is not an Activity.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Five seconds covers both splash delays that StartTest measures: 2.5 s normally and 5
            // s when the first flag is set.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("screen: " + screen.getName() + (activity.isFinishing() ? " (finished)" : ""));
            // A null result means no further screen was started and ends the loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        for (NativeModule module : ((ReactApplication) app).getReactNativeHost().getReactContext().getNativeModules()) {
            System.out.println("native module: " + module.getName());
        }
    }
}
