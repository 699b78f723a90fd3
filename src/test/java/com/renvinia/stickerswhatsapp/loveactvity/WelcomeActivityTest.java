/*
 * Checks the launcher screen. It plays the welcome video from raw resources, then opens the main
 * screen exactly 2500 ms after launch on the looper's clock and finishes itself. Closing it before
 * then means nothing is opened.
 */
package com.renvinia.stickerswhatsapp.loveactvity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.VideoView;

import com.renvinia.stickerswhatsapp.LoveApp;
import com.renvinia.stickerswhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Takes the launcher activity from the package manager, so the test follows the manifest
     * rather than a fixed class.
     */
    private static ActivityController<? extends Activity> launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
    }

    private static void wait(int ms) {
        // Advances the paused main looper's clock and runs every task that falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void opensMainAfterTwoAndAHalfSecondsAndFinishes() throws Exception {
        // Read before launch so the waits count from the moment the delay can start.
        long t0 = SystemClock.uptimeMillis();
        Activity w = launch().get();
        assertSame(LoveApp.instance, w.getApplication());
        assertEquals("android.resource://" + w.getPackageName() + "/" + R.raw.welcome,
                shadowOf((VideoView) w.findViewById(R.id.love_video)).getVideoURIString());
        // Setup may already have moved the clock, so the wait stops at 2499 ms after t0, one short
        // of the delay.
        wait((int) (t0 + 2499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(w).getNextStartedActivity());
        // One more ms reaches 2500 ms, when the main screen must start.
        wait(1);
        assertEquals(MainActivity.class.getName(),
                shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());
    }

    @Test
    public void closedEarlyOpensNothing() throws Exception {
        ActivityController<? extends Activity> c = launch();
        wait(1000);
        // Destroyed at 1000 ms; the wait below passes 3500 ms, well beyond the delay.
        c.pause().stop().destroy();
        wait(2500);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }
}
