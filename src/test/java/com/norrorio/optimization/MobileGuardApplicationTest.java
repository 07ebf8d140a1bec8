/*
 * Relies on Robolectric building the manifest's application before each test, so the application's
 * start-up work has already run. The first test checks its results: the singleton instance, the
 * request class registered for place 11's AM type 1, the ad manager, and the memory class copied
 * from ActivityManager. The second test registers two launcher apps with the shadow package
 * manager and calls processLauncherApps. It checks that the stored size of the user app equals its
 * APK's length, and that the system-flagged app gets no stored size.
 */
package com.norrorio.optimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.library.ad.strategy.StrategyConfig;
import com.library.ad.strategy.request.admob.AdMobUnifiedNativeBaseRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MobileGuardApplicationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theManifestStartsTheAppThroughItsMainProcessWork() {
        MobileGuardApplication app = (MobileGuardApplication) RuntimeEnvironment.getApplication();

        assertSame(app, MobileGuardApplication.getInstance());
        // Place 11 resolving to this class shows that the place configs were registered during
        // start-up.
        assertEquals(AdMobUnifiedNativeBaseRequest.class, StrategyConfig.instance().getRequestConfig("11", "AM", 1));
        assertNotNull(MobileGuardApplication.adManager);
        assertEquals(app.getSystemService(android.app.ActivityManager.class).getMemoryClass(),
                MobileGuardApplication.memoryClass);
    }

    @Test
    public void theUninstallReminderKeepsTheSizeOfEachUserAppWithALauncher() throws Exception {
        MobileGuardApplication app = (MobileGuardApplication) RuntimeEnvironment.getApplication();
        File apk = folder.newFile("game.apk");
        // Writing 1234 zero bytes makes the APK's length 1234, the value expected back.
        Files.write(apk.toPath(), new byte[1234]);
        addLauncherApp(app, "com.example.game", apk, 0);
        // Same APK, with only the flags different, so the system flag alone accounts for the
        // different outcome.
        addLauncherApp(app, "com.example.system", apk, ApplicationInfo.FLAG_SYSTEM);

        app.processLauncherApps();

        assertEquals(1234, AppPreferences.getUninstallLong("com.example.game"));
        // The system-flagged app gets no size stored and reads back 0.
        assertEquals(0, AppPreferences.getUninstallLong("com.example.system"));
    }

    private static void addLauncherApp(MobileGuardApplication app, String packageName, File apk, int flags) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.sourceDir = apk.getPath();
        info.activityInfo.applicationInfo.flags = flags;
        // Registered under the main action with the launcher category, so a query for launcher
        // activities returns this entry.
        Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
    }
}
