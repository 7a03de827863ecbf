/*
 * Checks the splash flow launched from MainActivity against the first_launcher preferences. The
 * first launch reaches the guide after 2.5 s. The guide's button clears first_launch, so a later
 * splash finishes without opening anything. The first flag lengthens one splash to 5 s and is
 * cleared at once, and back during the splash opens nothing. Each test starts the app with
 * launchSplash and moves time forward with idle.
 */
package com.drarezo.xblj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Same file name and mode as GuideActivity writes, so the test reads and sets the flags the
     * screens use.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("first_launcher", Activity.MODE_PRIVATE);

    /** Starts the app from MainActivity and returns the splash it opened. */
    private ActivityController<SplashActivity> launchSplash() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity starts the splash inside onCreate, so the intent is already queued once
        // setup returns.
        Intent splash = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, splash).setup();
    }

    /** Runs the main looper for the given time; starting a screen itself takes a few frames. */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void firstLaunchShowsGuideUntilItsButtonIsPressed() {
        Activity splash = launchSplash().get();
        // Still open at 2400 ms and finishing by 2500 ms, which pins the splash delay between
        // those two times.
        idle(2400);
        assertFalse(splash.isFinishing());
        idle(100);
        assertTrue(splash.isFinishing());
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.guide_btn).performClick();
        assertTrue(guideActivity.isFinishing());
        assertFalse(prefs.getBoolean("first_launch", true));

        // first_launch is now false, so this second splash has to finish on its own.
        Activity secondSplash = launchSplash().get();
        idle(2500);
        assertTrue(secondSplash.isFinishing());
        // Nothing started by the second splash shows that the guide appears only until its button
        // is pressed.
        assertNull(shadowOf(secondSplash).getNextStartedActivity());
    }

    @Test
    public void firstFlagWaitsFiveSecondsOnce() {
        // Set before launch; the check right after launch shows the splash clears it during setup,
        // so only this one launch waits longer.
        prefs.edit().putBoolean("first", true).commit();
        Activity splash = launchSplash().get();
        assertFalse(prefs.getBoolean("first", true));
        // 4900 ms and then 100 ms more place the longer delay at exactly 5 s.
        idle(4900);
        assertFalse(splash.isFinishing());
        idle(100);
        assertTrue(splash.isFinishing());

        // With first cleared, the next splash is back on the 2.5 s delay.
        Activity nextSplash = launchSplash().get();
        idle(2500);
        assertTrue(nextSplash.isFinishing());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        ActivityController<SplashActivity> splash = launchSplash();
        // Back, then teardown before the delay ends; idling past 2.5 s afterwards shows the
        // pending hop was dropped.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        idle(2500);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
