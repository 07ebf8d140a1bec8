package app.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.norrorio.optimization.MobileGuardApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.packagecache.AppCacheItem;
import app.usage.SystemUtils;
import app.usage.ThreadPool;
import settings.AppPreferences;

/**
 * Static lists of installed packages, split into user and system apps. installedPackages is
 * replaced under lock.
 */
public class AppScanner {

    public static List<AppCacheItem> userApps = new ArrayList<>();

    public static List<AppCacheItem> systemApps = new ArrayList<>();

    public static List<PackageInfo> installedPackages = null;
    
    public static Object lock = new Object();

    public static void refreshAppLists() {
        rebuildAppLists();
    }

    public static synchronized void rebuildAppLists() {
        List<PackageInfo> listCache;
        // The shared list is read under lock, so updateInstalledList cannot clear or null it
        // meanwhile; rebuilds run one at a time.
        synchronized (lock) {
            // Does nothing until updateInstalledList has filled installedPackages.
            if ((installedPackages == null) || (installedPackages.isEmpty())) {
                return;
            }
            // Both lists are cleared before the rebuild, so readers can see them empty or partly
            // filled while it runs.
            systemApps.clear();
            userApps.clear();
            // Iterates a copy, not the shared list itself.
            listCache = copyList(installedPackages);
        }
        for (PackageInfo pkg : listCache) {
            if ((pkg != null) && (pkg.applicationInfo != null)) {
                AppCacheItem info = new AppCacheItem(pkg.applicationInfo);
                // Invalid items are skipped before requestSize is called.
                if (!info.valid) {
                    continue;
                }
                info.requestSize();
                if (SystemUtils.isSystemApp(pkg.applicationInfo)) {
                    systemApps.add(info);
                    continue;
                }
                // System apps are added whatever their name. Only this app's own package is left
                // out of userApps.
                if (!pkg.applicationInfo.packageName.equals(MobileGuardApplication.getInstance().getPackageName())) {
                    userApps.add(info);
                }
            }
        }
    }

    /**
     * Shallow copy in iteration order. A null src throws NullPointerException.
     */
    public static <T> List<T> copyList(Collection<T> src) {
        List<T> copy = new ArrayList<>(src.size());
        for (Iterator<T> iterator = src.iterator(); iterator.hasNext(); ) {
            T item = iterator.next();
            copy.add(item);
        }
        return copy;
    }

    public static String antivirusTwmPackage = "com.netqin.antivirustwm";
    public static String antivirusPackage = "com.nqmobile.antivirus";

    public static String psPackage = "com.netqin.ps";
    public static String controlPackage = "com.netqin.control";

    // Adds known and protected packages to the whitelist.
    public static void removeKnownPackages(Context context) {
        // Whitelists this app and installed packages whose name starts with antivirusPackage or
        // that have input-method permission. The loop holds lock, so updateInstalledList cannot
        // swap the list mid-iteration.
        synchronized (lock) {
            AppPreferences.addSelfToWhiteList(context);
            if (installedPackages != null) {
                for (PackageInfo pkg : installedPackages) {
                    if (pkg.packageName == null) {
                        continue;
                    }
                    if (pkg.packageName.startsWith(antivirusPackage)) {
                        AppPreferences.addToWhiteList(context, pkg.packageName);
                        continue;
                    }

                    if (SystemUtils.hasInputMethodPermission(context, pkg.packageName)) {
                        AppPreferences.addToWhiteList(context, pkg.packageName);
                    }
                }
            }
        }

        // These fixed names are whitelisted whether or not they are installed.
        AppPreferences.addToWhiteList(context, antivirusTwmPackage);
        AppPreferences.addToWhiteList(context, controlPackage);
        AppPreferences.addToWhiteList(context, psPackage);
        AppPreferences.addToWhiteList(context, "com.android.providers.drm");
        AppPreferences.addToWhiteList(context, "com.tencent.qqmusic");
        AppPreferences.addToWhiteList(context, "com.whatsapp");

        AppPreferences.addToWhiteList(context, "com.cxzh.antivirus");
        AppPreferences.addToWhiteList(context, "com.zrgiu.antivirus");
        AppPreferences.addToWhiteList(context, "com.norrorio.stk");
        AppPreferences.addToWhiteList(context, "com.netqin.mm");
        AppPreferences.addToWhiteList(context, "com.picoo.launcher");

        // Whitelists every app with an activity that can view an internal audio item.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "1"));
        PackageManager mgr = context.getPackageManager();

        List<ResolveInfo> infos = null;
        // A failed query leaves infos null, and this step is skipped.
        try {
            infos = mgr.queryIntentActivities(intent, 0);
        } catch (Exception ignored) {
        }
        if (infos != null)
            for (ResolveInfo info : infos)
                AppPreferences.addToWhiteList(context, info.activityInfo.packageName);
    }

    /**
     * Both branches compare without regard to case. With ignoreCase, an installed name that begins
     * with packageName also matches. Returns false before the list is first loaded.
     */
    public static boolean isPackageInstalled(String packageName, boolean ignoreCase) {
        if (packageName == null)
            return false;
        synchronized (lock) {
            if (installedPackages != null) {
                for (PackageInfo info : installedPackages) {
                    if (info.packageName == null)
                        continue;
                    if (ignoreCase) {
                        if ((info.packageName.startsWith(packageName)) || (info.packageName.equalsIgnoreCase(packageName))) {
                            return true;
                        }

                    } else if (info.packageName.equalsIgnoreCase(packageName))
                        return true;
                }
            }
        }
        return false;
    }

    public static boolean isMarketInstalled(Context context) {
        boolean isVendingInstalled = isPackageInstalled("com.android.vending", false);
        if (isVendingInstalled) {
            return true;
        }

        return false;
    }

    /**
     * Replaces the package list under lock, then rebuilds the user and system lists on ThreadPool.
     * They are not ready when this returns.
     */
    public static void updateInstalledList(final Context context) {
        synchronized (lock) {
            if (installedPackages != null) {
                // Clearing also empties the old list for any caller still holding that reference.
                installedPackages.clear();
                installedPackages = null;
            }
            installedPackages = context.getPackageManager().getInstalledPackages(0);
        }

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppScanner.refreshAppLists();
            }
        });

    }

}
