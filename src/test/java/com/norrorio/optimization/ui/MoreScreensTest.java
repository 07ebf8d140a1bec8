/*
 * Exercises the screens reached from the more menu: its links and the family page's close button,
 * settings toggles saved through AppPreferences and read back by a second SettingActivity, the
 * white-list picker filled from launcher apps, the about page's version texts and RippleLayout's
 * android:onClick handling. Each test builds activities with Robolectric and reads results either
 * from stored preferences or from the next started intent, which getNextStartedActivity removes as
 * it returns it.
 */
package com.norrorio.optimization.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;


import com.norrorio.optimization.R;
import com.norrorio.optimization.materialdesign.widget.RippleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import app.usage.SystemUtils;
import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    /**
     * The application every activity here shares, so preferences written by one screen are read by
     * the next.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** AppPreferences keeps its files in statics, which outlive each test's application. */
    @Before
    @After
    public void forgetStoredPreferences() {
        AppPreferences.defaultPrefs = null;
        AppPreferences.whiteListPrefs = null;
    }

    @Test
    public void morePageOpensSettingsAndTheFamilyPage() {
        MenuMore more = Robolectric.buildActivity(MenuMore.class).setup().get();
        more.findViewById(R.id.setting_style_btn).performClick();
        // The whole component is compared, so both the package and the settings class must match.
        assertEquals(new ComponentName(more, SettingActivity.class), shadowOf(more).getNextStartedActivity().getComponent());

        more.findViewById(R.id.family_btn).performClick();
        Intent family = shadowOf(more).getNextStartedActivity();
        assertEquals(new ComponentName(more, NqFamilyActivity.class), family.getComponent());
        // The family page is built from the very intent the menu sent, then its close button must
        // finish it.
        NqFamilyActivity familyPage = Robolectric.buildActivity(NqFamilyActivity.class, family).setup().get();
        familyPage.findViewById(R.id.nq_family_close).performClick();
        assertTrue(familyPage.isFinishing());
    }

    @Test
    public void settingsTogglesAreStoredAndShownOnReturn() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Each row is clicked once. Two ids are the checkboxes themselves and three are their row
        // layouts, so a click on either must change the stored setting the assertions below read.
        int[] rows = {R.id.auto_kill_layout, R.id.recharge_checkbox, R.id.uninstall_reminder_layout,
                R.id.notification_bar_layout, R.id.super_booster_checkbox};
        for (int row : rows) {
            settings.findViewById(row).performClick();
        }
        // Zeroed right before each click in these tests that opens a dialog or another screen; the
        // toggle clicks above run without it.
        SystemUtils.lastCallTime = 0;
        settings.findViewById(R.id.auto_kill_level_layout).performClick();
        AlertDialog levels = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView levelList = (ListView) shadowOf(levels).getView();
        // Picks the third item, position 2 with id 2; the test expects stored level 3, the strong
        // label and the dialog closed.
        levelList.performItemClick(null, 2, 2);

        assertTrue(AppPreferences.isAutoKill(app));
        assertTrue(AppPreferences.isWhenRechargeComplete(app));
        assertFalse(AppPreferences.isUninstallReminder(app));
        assertTrue(AppPreferences.isNotificationBar(app));
        assertFalse(AppPreferences.isSuperBoosterOpen(app));
        assertEquals(3, AppPreferences.getAutoKillLevel(app));
        assertFalse(levels.isShowing());

        // A fresh activity has only the stored preferences to go on, so these checks prove the
        // values were saved, not just shown in the first instance's views.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.auto_kill_checkbox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.recharge_checkbox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.uninstall_reminder_checkbox)).isChecked());
        // The reminder being off is shown twice: the unchecked box and the off text.
        assertEquals(app.getString(R.string.uninstall_reminder_off),
                ((TextView) again.findViewById(R.id.uninstall_reminder_text)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.notification_bar_checkbox)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.super_booster_checkbox)).isChecked());
        assertEquals(app.getString(R.string.auto_kill_level_strong),
                ((TextView) again.findViewById(R.id.auto_kill_level_text)).getText().toString());
    }

    @Test
    public void whiteListListsLauncherAppsAndAddsTheCheckedOnes() {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Four packages, the last flagged FLAG_SYSTEM, each with a launcher activity, so three
        // rows are expected: the system app is left out of the list.
        String[] names = {"com.example.notes", "com.example.maps", "com.example.chess", "com.example.system"};
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.flags = name.endsWith("system") ? ApplicationInfo.FLAG_SYSTEM : 0;
            packages.installPackage(info);
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = name;
            launcher.activityInfo.name = name + ".Main";
            launcher.activityInfo.applicationInfo = info.applicationInfo;
            // Every package adds its own ResolveInfo to the same main/launcher intent, so a
            // launcher query returns all four.
            packages.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        }
        SystemUtils.lastCallTime = 0;
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_white_list).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        WhiteListAdd whiteList = Robolectric.buildActivity(WhiteListAdd.class, open).setup().get();

        ListView list = whiteList.findViewById(R.id.white_list_add_list);
        // Lays out the list's rows so getChildAt finds views to click; without it the list has no
        // children.
        shadowOf(list).populateItems();
        assertEquals(3, list.getCount());
        // Checks the first two of the three rows; the label must then count them as (2).
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).findViewById(R.id.white_list_item_checkbox).performClick();
        }
        assertEquals(app.getString(R.string.white_list_add) + " (2)",
                ((TextView) whiteList.findViewById(R.id.white_list_add_label)).getText().toString());
        whiteList.findViewById(R.id.white_list_add_button).performClick();

        // Counts how many of the four packages ended up in the white list: the two checked ones,
        // and not the unchecked third row, read back through the adapter at position 2.
        int added = 0;
        for (String name : names) {
            added += AppPreferences.isInWhiteList(app, name) ? 1 : 0;
        }
        assertEquals(2, added);
        assertFalse(AppPreferences.isInWhiteList(app, whiteList.adapter.getAppAt(2).packageName));
        // Adding also closes the picker.
        assertTrue(whiteList.isFinishing());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Runs pending main-looper tasks first, so any text set after setup is in place before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertEquals("9", ((TextView) about.findViewById(R.id.build_version)).getText().toString());
    }

    @Test
    public void aSettingsRowTakesAClickHandlerFromItsLayout() {
        // An attribute set with android:onClick naming "onClick", as a layout row would declare
        // it; the row must come out of its constructor with a click listener already set.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.onClick, "onClick").build();
        assertTrue(new RippleLayout(app, attrs).hasOnClickListeners());
    }
}
