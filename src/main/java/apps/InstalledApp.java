/*
 * Wraps an ApplicationInfo and decides at construction whether it is a user app. process stores
 * the size of its package file in preferences.
 */
package apps;

import android.content.pm.ApplicationInfo;

import java.io.File;

import app.usage.SystemUtils;
import settings.AppPreferences;

/**
 * An installed app whose size the uninstall reminder keeps, so it can tell what an uninstall frees.
 */
public class InstalledApp {
    public final ApplicationInfo appInfo;
    /** Only user apps can be uninstalled. */
    public final boolean eligible;

    public InstalledApp(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
        this.eligible = !SystemUtils.isSystemApp(appInfo);
    }

    /** Stores the size of the app's package, in bytes, under its package name. */
    public void process() {
        // File.length returns 0 when the file is missing or unreadable, and that 0 is then stored.
        AppPreferences.putUninstallLong(appInfo.packageName, new File(appInfo.sourceDir).length());
    }
}
