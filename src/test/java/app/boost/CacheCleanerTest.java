/*
 * Checks that a scheduled clean sums the internal and external cache sizes of user apps only, and
 * that takeCacheSize hands the total over once and then resets.
 */
package app.boost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheCleanerTest {
    private void install(Application app, String pkg, int flags, long cache, long externalCache) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // FLAG_INSTALLED is always added, so every faked package counts as installed.
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cache;
        stats.externalCacheSize = externalCache;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
    }

    @Test
    public void scheduledCleanSumsTheCachesOfUserApps() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.mail", 0, 1000, 200);
        install(app, "com.example.game", 0, 30, 0);
        // The system app's 5000 + 5000 must be left out of the total of 1000 + 200 + 30 = 1230.
        install(app, "com.example.system", ApplicationInfo.FLAG_SYSTEM, 5000, 5000);

        new CacheCleaner(app).clean();

        long total = 0;
        // The sizes arrive asynchronously, so the loop waits up to 100 rounds of 10 ms, idling the
        // main looper each time, until the observer's total reaches 1230.
        for (int i = 0; i < 100 && total < 1230; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            total = CacheCleaner.getCacheObserver().cacheTotal;
        }
        assertEquals(1230, CacheCleaner.takeCacheSize());
        // A second take returns 0 because the first one reset the total.
        assertEquals(0, CacheCleaner.takeCacheSize());
    }
}
