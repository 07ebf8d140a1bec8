package app.boost;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.RemoteException;

import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.service.TaskManagerService;

import java.lang.reflect.Method;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.usage.CompatUtils;
import app.usage.SettingsStore;
import app.usage.SystemUtils;

import settings.AppPreferences;

import model.AppEntry;

/**
 * Static helpers. One shared observer adds up the cache bytes reported for many packages.
 */
public class CacheCleaner {
    private static final CacheStatsObserver cacheObserver = new CacheStatsObserver();
    public static final PackageManager packageManager = MobileGuardApplication.getInstance().getPackageManager();

    public CacheCleaner(Context context) {
    }

    /** The scheduled clean: clears the app caches, then asks the system to free storage. */
    public void clean() {
        clearAllPackageCaches();
        freeStorage();
    }

    public static CacheStatsObserver getCacheObserver() {
        return cacheObserver;
    }

    public static void requestPackageSize(String packageName, IPackageStatsObserver.Stub observer) {
        queryPackageSize(packageName, observer);
    }

    /**
     * Kills each checked entry and returns their summed sizes, each rounded to 2 decimals. Which
     * list is used depends on the SDK level.
     */
    public static double cleanRunningTasks() {
        double cleanUpSize = 0;
        SettingsStore settings = new SettingsStore();
        settings.filterType = 1;
        List<AppEntry> entries = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ?
                TaskManagerService.getFilteredApps(MobileGuardApplication.getInstance(), settings, true, false) : TaskManagerService.collectRunningApps();
        for (AppEntry entry : entries) {
            if (entry.selected) {
                cleanUpSize += CompatUtils.roundTo(entry.getMemorySize(), 2);
                SystemUtils.killTask(MobileGuardApplication.getInstance(), entry, false);
            }
        }
        // cleanUpSize / 1024 is subtracted from the used-memory figure and then truncated: 2048 -
        // 512 / 1024 stores 2047.
        int memory = (int) (SystemUtils.getUsedMemoryMb(MobileGuardApplication.getInstance()) - cleanUpSize / 1024.0);
        AppPreferences.setLastUsedMemory(MobileGuardApplication.getInstance(), memory);
        return cleanUpSize;
    }

    public static void clearAllPackageCaches() {
        // The total is reset before queries are queued, because results arrive later through
        // callbacks. Read them with takeCacheSize.
        CacheStatsObserver.setTotal(cacheObserver, 0);
        List<ApplicationInfo> applications = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        final String packageName = MobileGuardApplication.getInstance().getPackageName();
        Observable.from(applications).filter(new Func1<ApplicationInfo, Boolean>() {
            @Override
            public Boolean call(ApplicationInfo packageInfo) {
                // System apps and this app itself are excluded.
                return !SystemUtils.isSystemApp(packageInfo) && !packageInfo.packageName.equals(packageName);
            }
        }).map(new Func1<ApplicationInfo, String>() {
            @Override
            public String call(ApplicationInfo packageInfo) {
                return packageInfo.packageName;
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
            @Override
            public void call(String packageName) {
                requestPackageSize(packageName, getCacheObserver());
            }
        });
    }

    public static void freeStorage() {
        try {
            Context context = MobileGuardApplication.getInstance().getApplicationContext();
            PackageManager pm = context.getPackageManager();
            // Called by reflection because freeStorageAndNotify is not in the public SDK.
            // Long.MAX_VALUE requests as much free space as possible, and any failure is ignored.
            Method method = pm.getClass().getMethod("freeStorageAndNotify", Long.TYPE, IPackageDataObserver.class);
            method.invoke(pm, Long.MAX_VALUE, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String s, boolean success) throws RemoteException {

                }
            });
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns the accumulated total and clears it to zero.
     */
    public static long takeCacheSize() {
        synchronized (cacheObserver) {
            long cacheSize = CacheStatsObserver.getTotal(cacheObserver);
            CacheStatsObserver.setTotal(cacheObserver, 0);
            return cacheSize;
        }
    }

    /**
     * If the reflective call fails, the observer is never called and this package adds nothing.
     */
    public static void queryPackageSize(String packageName, IPackageStatsObserver.Stub observer) {
        try {
            Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(packageManager, packageName, observer);
        } catch (Exception ignored) {

        }
    }

    public static class CacheStatsObserver extends IPackageStatsObserver.Stub {
        public long cacheTotal = 0;

        public static long getTotal(CacheStatsObserver observer) {
            return observer.cacheTotal;
        }

        public static void setTotal(CacheStatsObserver observer, long cacheTotal) {
            observer.cacheTotal = cacheTotal;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            // Locks the shared observer so that concurrent callbacks do not lose additions.
            synchronized (CacheCleaner.getCacheObserver()) {
                if (pStats != null && succeeded) {
                    // Only internal and external cache count, not code or data size.
                    long cacheSize = pStats.cacheSize + pStats.externalCacheSize;
                    cacheTotal += cacheSize;
                }
            }
        }
    }

}
