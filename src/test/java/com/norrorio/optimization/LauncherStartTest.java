/*
 * Finds the launcher activity through the package manager and starts it. It then advances the main
 * looper in 100 ms steps, up to 200 times, which is 20 seconds of looper time. After each step it
 * drains every started activity intent, until MainActivity appears, and notes whether
 * OneStepTipActivity also opened. It then builds MainActivity from that same intent, lets it
 * settle, prints the visible texts and checks that the memory gauge shows something.
 */
package com.norrorio.optimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorio.optimization.ui.MainActivity;
import com.norrorio.optimization.ui.OneStepTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The README's start command (mvn -q test -Dtest=LauncherStartTest): starts the manifest's
 * launcher activity as a launcher does, lets the splash run to the home screen and prints what
 * the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
    @Test
    public void theSplashRunsToTheHomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is read from the launch intent, so the test follows whatever the manifest
        // declares as its launcher.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

        Intent home = null;
        boolean tip = false;
        for (int i = 0; i < 200 && home == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Drains every intent started during the step through the application's shadow, so
            // starts from any activity are counted.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                String name = started.getComponent().getClassName();
                // Only a MainActivity intent replaces home; other starts leave it unchanged.
                home = name.equals(MainActivity.class.getName()) ? started : home;
                tip |= name.equals(OneStepTipActivity.class.getName());
            }
        }
        assertNotNull("the splash never opened the home screen", home);
        // Home must carry exactly these two flags and no others, so it opens in a new task that
        // replaces the splash's task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue("the first-run tip opens over home", tip);

        // Built from the recorded intent, so MainActivity sees the same extras and flags that the
        // splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // One second of looper time lets work posted during setup fill in the views before they
        // are printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(main.getWindow().getDecorView(), "home");
        assertTrue(main.memoryGauge.getText().length() > 0);
    }

    /** One line a visible text: the id of the view, or of the nearest parent with one, and the text. */
    private static void print(View view, String name) {
        // An invisible view hides its whole subtree, so nothing below it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids above this bound are looked up by entry name; the name found is handed down to
        // children without ids.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            name = view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Passes the current name down, so a text without its own id is labelled by its
                // nearest named ancestor.
                print(((ViewGroup) view).getChildAt(i), name);
            }
        }
    }
}
