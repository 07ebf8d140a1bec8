/*
 * Tests of the installed-apps screen, an expandable list with a user-app group and a system-app
 * group. Before each test, the static lists of AppScanner are emptied and AsyncTask work is made
 * to run inline. One user app and one system app are then installed, each with a launcher
 * activity. Most tests open the screen, tap the single app of a group, and find the ListView
 * inside the action dialog that appears. They then pick an action by position and check the intent
 * it starts or broadcasts. Actions 0 to 3 are open, app details, create shortcut and uninstall.
 */
package com.norrorio.optimization.packagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrorio.optimization.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import app.system.AppScanner;
import app.usage.ActionDialog;

@RunWith(RobolectricTestRunner.class)
public class PackageExListTest {
    private static final String USER_APP = "com.example.notes";
    private static final String SYSTEM_APP = "com.example.dialer";

    private PackageExList activity;

    @Before
    public void setUp() {
        // These lists are static, so without clearing them, packages from another test or an
        // earlier scan would show up here.
        AppScanner.userApps.clear();
        AppScanner.systemApps.clear();
        // Background work of each AsyncTask runs on the calling thread, so the lists are filled by
        // the time the main looper idles; tearDown restores the default executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install(USER_APP, 0);
        // Flags 0 and FLAG_SYSTEM decide the group: the user app lands in group 0 and the system
        // app in group 1.
        install(SYSTEM_APP, ApplicationInfo.FLAG_SYSTEM);
    }

    @After
    public void tearDown() {
        ActionDialog.dismiss();
        ShadowPausedAsyncTask.reset();
    }

    private static void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER activity lets the package resolve a launch intent, whose component the
        // open and shortcut tests check.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    private ExpandableListView open() {
        activity = Robolectric.buildActivity(PackageExList.class).setup().get();
        // Idling after setup delivers the work that setup posts, so the groups are filled before
        // the list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getExpandableListView();
    }

    /** Taps the only app of the group and returns the action list of the dialog that opens. */
    private ListView tapApp(int group) {
        ExpandableListView list = open();
        list.expandGroup(group);
        // Turns (group, first child) into a row index that counts group headers; for example, with
        // group 0 expanded, its first child is flat position 1.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        list.performItemClick(null, position, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog builds its own view tree, so its decor view is searched for the action list.
        return findList(dialog.getWindow().getDecorView());
    }

    private static ListView findList(View view) {
        // Depth first, returning the first ListView met, or null for a leaf view or a tree with
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private Intent choose(ListView actions, int position) {
        // Returns the next started activity, or null when the chosen action started none.
        actions.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsUserAndSystemAppsUnderGroupTitlesWithCounts() {
        ExpandableListView list = open();
        // The expected rows include the user app, so group 0 is already expanded when the screen
        // opens; expanding group 1 adds the system app as row 3.
        list.expandGroup(1);
        // Idling lets the list lay out the new row before getChildAt reads it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("User apps (1)", ((TextView) list.getChildAt(0).findViewById(
                R.id.group_title)).getText().toString());
        assertEquals(USER_APP, ((TextView) list.getChildAt(1).findViewById(
                R.id.cache_item_text)).getText().toString());
        assertEquals("System apps (1)", ((TextView) list.getChildAt(2).findViewById(
                R.id.group_title)).getText().toString());
        assertEquals(SYSTEM_APP, ((TextView) list.getChildAt(3).findViewById(
                R.id.cache_item_text)).getText().toString());
    }

    @Test
    public void scannedListsDropAnAppUninstalledSince() throws InterruptedException {
        AppScanner.updateInstalledList(RuntimeEnvironment.getApplication());
        // The scan fills the static lists off the calling thread; the test polls for up to 500
        // times 10 ms until both lists have an entry.
        for (int i = 0; i < 500 && (AppScanner.userApps.isEmpty() || AppScanner.systemApps.isEmpty()); i++) {
            Thread.sleep(10);
        }
        // Deleting the package after the scan leaves the cached user list stale; the screen must
        // still show 0 user apps and keep the system app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(USER_APP);

        open();

        assertEquals("User apps (0)", activity.adapter.getGroup(0).toString());
        assertEquals("System apps (1)", activity.adapter.getGroup(1).toString());
    }

    @Test
    public void openLaunchesTheApp() {
        Intent started = choose(tapApp(0), 0);

        assertEquals(USER_APP, started.getComponent().getPackageName());
    }

    @Test
    public void appDetailsOpensTheSettingsPage() {
        Intent started = choose(tapApp(0), 1);

        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        assertEquals("package:" + USER_APP, started.getDataString());
    }

    @Test
    public void createShortcutBroadcastsTheLaunchIntent() {
        // The shortcut action starts no activity, so the result is null; instead, the launch
        // intent is broadcast, and the last broadcast is checked.
        assertNull(choose(tapApp(0), 2));

        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(USER_APP, target.getComponent().getPackageName());
    }

    @Test
    public void uninstallIsOfferedForUserAppsOnly() {
        Intent started = choose(tapApp(0), 3);
        assertEquals(Intent.ACTION_DELETE, started.getAction());
        assertEquals("package:" + USER_APP, started.getDataString());

        // The system app's dialog has only three actions, so uninstall, at position 3 for user
        // apps, is missing.
        assertEquals(3, tapApp(1).getAdapter().getCount());
    }
}
