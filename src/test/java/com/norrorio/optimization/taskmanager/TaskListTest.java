/*
 * Tests of the TaskList boost screen over two installed packages that usage stats show as used in
 * the last minute. open() builds the screen the way MainActivity starts it and waits for its
 * adapter. select() taps grid cells until exactly the given packages are checked. The tests cover
 * a normal boost, which stops the chosen app and shows the freed memory, and an empty selection,
 * which shows a toast. They also cover a home-key press, which hides the result, and a super
 * boost. In a super boost, the accessibility service being on makes the screen open the settings
 * details page of each checked app in turn, and a home key removes its overlay and cancels its
 * timer.
 */
package com.norrorio.optimization.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.service.AccessibilityMonitor;
import com.norrorio.optimization.service.TaskManagerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import app.usage.SystemUtils;
import model.AppEntry;
import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private static final String MAIL = "com.example.mail";
    private static final String GAME = "com.example.game";
    private Application app;

    /** Two installed apps that the usage data shows as used in the last minute, and no boost yet. */
    @Before
    public void seedRecentApps() {
        app = RuntimeEnvironment.getApplication();
        // The preferences are cached statically, so an earlier test's boost time would carry over.
        AppPreferences.defaultPrefs = null;
        // lastCallTime is static too, so it is zeroed to keep a value from an earlier test out of
        // this one.
        SystemUtils.lastCallTime = 0;
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf(app.getSystemService(UsageStatsManager.class));
        for (String pkg : new String[]{MAIL, GAME}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            // Usage runs from 60 s ago to now, so both packages count as recently used.
            usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                    .setPackageName(pkg).setFirstTimeStamp(now - 60000).setLastTimeStamp(now).build());
        }
    }

    /** Opens the list as MainActivity does and waits for the grid to appear. */
    private TaskList open() {
        Intent intent = TaskList.createIntent(app);
        intent.putExtra("com.norrorio.optimization.query_condition", 1);
        TaskList list = Robolectric.buildActivity(TaskList.class, intent).setup().get();
        // The adapter is set only once loading ends, which happens off the main thread, so its
        // presence marks the grid as ready.
        waitUntil(() -> list.adapter != null);
        return list;
    }

    private static void waitUntil(BooleanSupplier done) {
        // Each round sleeps 10 ms of real time for background threads and advances the main looper
        // 100 ms for posted and delayed work; at most 500 rounds, about 5 s real and 50 s
        // simulated, before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the grid until exactly the given packages are selected. */
    private static void select(TaskList list, String... packages) {
        List<AppEntry> apps = list.adapter.getApps();
        for (int i = 0; i < apps.size(); i++) {
            // Only cells whose state differs from the wanted set are tapped, since a tap toggles
            // selection; with both apps checked, select(list, MAIL) taps only GAME, and
            // select(list) unchecks everything.
            if (apps.get(i).selected != Arrays.asList(packages).contains(apps.get(i).packageName)) {
                list.gridView.performItemClick(null, i, i);
            }
        }
    }

    private static List<String> packagesOf(List<AppEntry> apps) {
        List<String> names = new ArrayList<>();
        for (AppEntry entry : apps) {
            names.add(entry.packageName);
        }
        return names;
    }

    @Test
    public void listsTheRecentlyUsedApps() {
        TaskList list = open();

        List<String> listed = packagesOf(list.adapter.getApps());
        assertEquals(2, listed.size());
        assertTrue(listed.containsAll(Arrays.asList(MAIL, GAME)));
    }

    @Test
    public void boostStopsTheSelectedAppsAndShowsTheFreedMemory() {
        TaskList list = open();
        // The PSS that TaskManagerService reads below SDK 24, in KB.
        for (AppEntry entry : list.adapter.getApps()) {
            entry.setMemory(51200);
        }
        select(list, MAIL);

        list.findViewById(R.id.btn_boost).performClick();

        // The boost finishes off the main thread, so the test waits until the ignored-apps list is
        // filled.
        waitUntil(() -> !TaskManagerService.getIgnoredApps().isEmpty());
        assertEquals(Arrays.asList(MAIL), packagesOf(TaskManagerService.getIgnoredApps()));
        // The shadow records the package given to killBackgroundProcesses, so only MAIL must have
        // been stopped.
        assertEquals(MAIL, shadowOf(app.getSystemService(ActivityManager.class)).getBackgroundPackage());
        // Only MAIL is selected: 51,200 KB / 1024 = 50.0 MB.
        assertEquals("50.0 " + app.getString(R.string.base_unit_mb),
                ((TextView) list.findViewById(R.id.result_text)).getText().toString());
    }

    @Test
    public void boostWithNothingSelectedAsksForASelection() {
        TaskList list = open();
        select(list);

        list.findViewById(R.id.btn_boost).performClick();

        // With nothing selected, the boost only shows a toast, and the back container still
        // finishes the screen.
        assertEquals(app.getString(R.string.select_item), ShadowToast.getTextOfLatestToast());
        list.findViewById(R.id.back_container).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void homeOnTheListShowsNoResult() {
        TaskList list = open();

        // The system sends this broadcast with reason homekey when home is pressed; idling
        // delivers it to the screen's receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, list.resultView.getVisibility());
    }

    /** Turns the app's accessibility service on, as the super boost needs. */
    private ServiceController<AccessibilityMonitor> enableSuperBoost() {
        // Accessibility is switched on, and the service is listed as package/class, the form the
        // enabled-services setting uses.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + AccessibilityMonitor.class.getName());
        ServiceController<AccessibilityMonitor> service = Robolectric.buildService(AccessibilityMonitor.class).create();
        // create() does not call onServiceConnected, the hook the system calls when it binds the
        // service, so the test calls it.
        service.get().onServiceConnected();
        return service;
    }

    @Test
    public void superBoostStopsEachSelectedAppInSettings() {
        ServiceController<AccessibilityMonitor> service = enableSuperBoost();
        TaskList list = open();
        select(list, MAIL, GAME);

        list.findViewById(R.id.btn_boost).performClick();
        // The 600 ms advance lets the delayed start of the first settings page run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        List<String> opened = new ArrayList<>();
        Intent details;
        // Each delivered result lets the screen move on to the next app's page; the loop ends when
        // no further page is started.
        while ((details = shadowOf(list).getNextStartedActivity()) != null) {
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
            opened.add(details.getData().getSchemeSpecificPart());
            // Settings closes after the force stop and hands the result back.
            shadowOf(list).receiveResult(details, Activity.RESULT_CANCELED, null);
        }
        // The packages must be opened once each, in the order the adapter lists the checked apps.
        assertEquals(packagesOf(list.adapter.getCheckedApps()), opened);
        // After the last app, the monitor must report itself inactive.
        assertTrue(!AccessibilityMonitor.isActive());
        service.destroy();
    }

    @Test
    public void theHomeKeyDuringASuperBoostStopsTheOverlayTimer() {
        enableSuperBoost();
        TaskList list = open();
        select(list, MAIL, GAME);
        list.findViewById(R.id.btn_boost).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();

        // The overlay must be detached from its parent.
        assertTrue(list.boostView.getParent() == null);
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // this proves the overlay's timer was cancelled.
        assertThrows(IllegalStateException.class, () -> list.boostView.timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
    }
}
