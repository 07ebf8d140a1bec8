package com.norrorio.optimization.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.HashMap;
import java.util.Map;

import model.AppEntry;
import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerServiceTest {
    @Test
    public void recentAppsComePreselectedUnlessWhiteListedAndSisterAppsStayOut() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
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
        AppPreferences.addToWhiteList(app, "com.example.music");

        Map<String, Boolean> selected = new HashMap<>();
        for (AppEntry entry : TaskManagerService.collectRunningApps()) {
            selected.put(entry.packageName, entry.selected);
        }

        assertEquals(Map.of("com.example.chat", true, "com.example.music", false), selected);
    }
}
