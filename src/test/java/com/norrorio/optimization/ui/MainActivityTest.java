/*
 * Drives the home screen under Robolectric, with each test building its own activity and advancing
 * the main looper by hand. The tap helper clicks a view, idles 300 ms and pops the next started
 * intent, so each card's destination is checked by class name or by action. Other tests replay the
 * usage-access request and grant, and step the splash-to-home handoff through Android's lifecycle
 * order to see the exit ad cached and then shown on back. The last checks that the optimize
 * button's animation freezes once the screen is stopped.
 */
package com.norrorio.optimization.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.library.ad.AdManager;
import com.norrorio.optimization.R;
import com.norrorio.optimization.boostbilling.BoostBillingActivity;
import com.norrorio.optimization.filemanager.FileManager;
import com.norrorio.optimization.junkfilemanager.ui.JunkCleanActivity;
import com.norrorio.optimization.packagemanager.PackageExList;
import com.norrorio.optimization.taskmanager.TaskList;
import com.norrorio.optimization.ui.splash.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock forward by millis and runs every task due by then, so delayed
     * clicks, animations and ad callbacks take effect.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks, allows 300 ms for a delayed start, then pops the latest started intent, so each call
     * sees only what its own click started. An explicit intent gives its class name and an
     * implicit one its action. If the click started nothing, started is null and the test fails
     * here.
     */
    private String tap(MainActivity home, int id) {
        home.findViewById(id).performClick();
        idle(300);
        Intent started = shadowOf(home).getNextStartedActivity();
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void eachCardOpensItsScreen() {
        // Registers a settings activity for the power-usage action so that intent resolves; the
        // battery card is then checked by that action, not by a class.
        Intent power = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        ResolveInfo powerScreen = new ResolveInfo();
        powerScreen.activityInfo = new android.content.pm.ActivityInfo();
        powerScreen.activityInfo.packageName = "com.android.settings";
        powerScreen.activityInfo.name = "PowerUsageSummary";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(power, powerScreen);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(MenuMore.class.getName(), tap(home, R.id.btn_more));
        assertEquals(PackageExList.class.getName(), tap(home, R.id.card_app_manager));
        // Scoped storage: the junk and file screens ask for no runtime permission.
        assertEquals(JunkCleanActivity.class.getName(), tap(home, R.id.card_junk_clean));
        assertEquals(FileManager.class.getName(), tap(home, R.id.card_wall_paper));
        assertEquals(TaskList.class.getName(), tap(home, R.id.one_tap_optimize));
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, tap(home, R.id.battery_layout));
        // This card starts an explicit component in the settings app, so the helper returns its
        // class name.
        assertEquals("com.android.settings.Settings$DataUsageSummaryActivity", tap(home, R.id.card_traffic_statics));
        assertEquals(BoostBillingActivity.class.getName(), tap(home, R.id.iap_btn));
    }

    @Test
    public void withoutUsageAccessTheMemoryCardAsksForItAndOpensTheListOnceGranted() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        int uid = app.getApplicationInfo().uid;
        // The usage-stats op is set to ignored for this app's uid, so the app reads usage access
        // as not granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        home.findViewById(R.id.one_tap_optimize).performClick();
        idle(300);
        // Instead of the task list, the memory card must start the usage-access settings screen
        // for a result, with request code 101.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, asked.intent.getAction());
        assertEquals(101, asked.requestCode);

        // Access is granted, then the result delivered with code 0, RESULT_CANCELED, so the list
        // opening rests on the new mode and not on what settings returned.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(home).receiveResult(asked.intent, 0, null);
        assertEquals(TaskList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFromTheSplashLoadsTheExitAdThatBackShows() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        // Stays null until the splash has started something; the loop gives it up to 200 steps of
        // 100 ms, 20 s of looper time.
        Intent started = null;
        // The splash opens home, then the first-run tip over it; the latest start comes out first.
        for (int i = 0; i < 200 && started == null; i++) {
            idle(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Android's order: the splash, finished by CLEAR_TASK, is paused before home is created,
        // and stopped and destroyed after home is resumed.
        splash.get().finish();
        splash.pause();
        // Built from the splash's own intent so home gets any extras it carries; only create runs
        // yet, keeping the order described above.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started).create();
        // Two seconds of looper time for the exit ad to load, so AdManager holds a cache under
        // "13" before home is even started.
        idle(2000);
        assertTrue(AdManager.hasCache("13"));
        MainActivity home = controller.start().postCreate(null).resume().visible().get();
        splash.stop().destroy();

        // Back is expected to show the cached ad rather than finish; the 100 ms idle lets the ad's
        // callbacks run.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        idle(100);
        // Closing the ad lays the exit spin over home, and the spin's end finishes it.
        assertNotNull(home.findViewById(R.id.clone_optimized));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theOptimizeButtonStaysStillWhenHiddenAfterASecondResume() {
        // A paused choreographer draws one frame a step, so the pulse and the spin run for their
        // own durations.
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // 20 frames of 20 ms, 400 ms of animation, before the second resume.
        for (int i = 0; i < 20; i++) {
            idle(20);
        }
        controller.pause().resume();
        // 120 frames, 2.4 s of animation, after the second resume.
        for (int i = 0; i < 120; i++) {
            idle(20);
        }

        controller.pause().stop();
        // Read straight from the field; it must not change over the next 25 frames, 500 ms, now
        // that the activity is stopped.
        int alpha = controller.get().optimizeButton.centerAlpha;
        for (int i = 0; i < 25; i++) {
            idle(20);
        }
        assertEquals(alpha, controller.get().optimizeButton.centerAlpha);
    }
}
