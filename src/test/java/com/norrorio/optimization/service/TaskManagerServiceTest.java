/*
 * Three tests of TaskManagerService's static state. The first builds the recent-app list from
 * usage stats and checks which entries come preselected and which are left out. The second swaps
 * in an instrumented runningApps list to check that the process scan removes entries only while
 * holding that list's monitor. The third runs RootShell from two threads at once and checks that
 * each call returns only its own echo.
 */
package com.norrorio.optimization.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.AppEntry;
import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerServiceTest {
    @Test
    public void recentAppsComePreselectedUnlessWhiteListedAndSisterAppsStayOut() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // Each of the three packages is installed and shows usage in the last two seconds.
        for (String packageName : new String[]{"com.example.chat", "com.example.music", "com.netqin.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                    UsageStatsBuilder.newBuilder().setPackageName(packageName)
                            .setFirstTimeStamp(now - 2000).setLastTimeStamp(now - 1000).build());
        }
        // A white-listed package is still listed, but it must come unselected.
        AppPreferences.addToWhiteList(app, "com.example.music");

        Map<String, Boolean> selected = new HashMap<>();
        for (AppEntry entry : TaskManagerService.collectRunningApps()) {
            selected.put(entry.packageName, entry.selected);
        }

        // Only two keys are expected, so the third package is left out entirely, while the other
        // recent app comes preselected.
        assertEquals(Map.of("com.example.chat", true, "com.example.music", false), selected);
    }

    @Test
    public void theScanChangesTheSharedListOnlyUnderItsLock() {
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> locked = new ArrayList<>();
        // On each remove(int), this subclass records whether the current thread holds the list's
        // own monitor, so the scan must synchronize on this same list object.
        TaskManagerService.runningApps = new ArrayList<AppEntry>() {
            @Override
            public AppEntry remove(int index) {
                locked.add(Thread.holdsLock(this));
                return super.remove(index);
            }
        };
        AppEntry listed = new AppEntry(app);
        // The uid links the listed entry to the running service set up below.
        listed.uid = 10050;
        TaskManagerService.runningApps.add(listed);
        // The process is still running, but its pid now reads 0, so the scan drops the entry.
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = "com.example.chat";
        service.uid = listed.uid;
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(service));

        // The scan is called directly through the created service's handler, so the test does not
        // wait for it to be scheduled.
        Robolectric.buildService(TaskManagerService.class).create().get().scanHandler.scanProcesses(1);

        // Exactly one removal is expected, and it must happen under the lock.
        assertEquals(List.of(true), locked);
    }

    @Test
    public void shellCallsFromTwoThreadsEachReadTheirOwnOutput() throws InterruptedException {
        // Both threads share this single instance, so their calls contend for the same shell.
        TaskManagerService.RootShell shell = TaskManagerService.RootShell.getInstance();
        List<String> wrong = Collections.synchronizedList(new ArrayList<>());
        Thread[] threads = new Thread[2];
        for (int t = 0; t < threads.length; t++) {
            String word = "caller" + t;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 50; i++) {
                    // Each thread echoes its own word 50 times; anything other than that word and
                    // a newline, such as the other thread's word or a mix of both, is collected.
                    String output = shell.exec("echo " + word).toString();
                    if (!output.equals(word + "\n")) {
                        wrong.add(output);
                    }
                }
            });
            // Daemon threads cannot keep the JVM alive; a thread still alive after 20 s of join
            // fails the test rather than hanging it.
            threads[t].setDaemon(true);
            threads[t].start();
        }
        for (Thread thread : threads) {
            thread.join(20000);
            assertFalse(thread.isAlive());
        }
        assertEquals(List.of(), wrong);
    }
}
