/*
 * Describes one app for the boost and app lists. The caller fills the public fields, the label is
 * looked up lazily from the package manager and kept, and the icon is looked up on each call.
 * Equality and hashing use only uid, while sorting uses only memory, so entries are told apart by
 * uid and ordered largest memory first.
 */
package model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.usage.SettingsStore;

/** A running or installed app as the boost and app lists show it; two entries are equal by uid. */
public class AppEntry implements Comparable<AppEntry> {
    public String packageName;
    public String processName;
    public int pid;
    public int uid;
    public int importance;
    public boolean selected;
    public final SettingsStore flags = new SettingsStore();
    private String label;
    private int memory;

    /**
     * The context is not used; every field stays at its default until set.
     */
    public AppEntry(Context context) {
    }

    public AppEntry(String packageName) {
        this.packageName = packageName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel(Context context) {
        if (label == null) {
            try {
                PackageManager pm = context.getPackageManager();
                label = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package yields the package name but leaves label null, so the next
                // call looks it up again.
                return packageName;
            }
        }
        return label;
    }

    public Drawable getIcon(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return pm.getDefaultActivityIcon();
        }
    }

    /** Sets the memory the app holds, its PSS in KB. */
    public void setMemory(int memory) {
        this.memory = memory;
    }

    /** The memory the app holds, in KB. */
    public double getMemorySize() {
        return memory;
    }

    /** The largest memory comes first. */
    @Override
    public int compareTo(AppEntry other) {
        // Integer.compare avoids the overflow a subtraction could hit; with this at 500 KB and
        // other at 300 KB it returns compare(300, 500) = -1, so this sorts first.
        return Integer.compare(other.memory, memory);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppEntry && ((AppEntry) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return uid;
    }
}
