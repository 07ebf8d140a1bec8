/*
 * Lays out a storage tree with files of each junk kind and runs JunkCleanActivity's scan over the
 * granted tree. The tests then check the expandable list, the per-file dialog and the clean step.
 * The groups are APK files, App cache, Downloads and Large files, in that order. Group and child
 * rows are bound by calling the adapter directly. Cleaning starts CleanResultActivity with the
 * freed size in "all_size" and deletes the checked files in the background, so deletions are
 * awaited with waitUntil.
 */
package com.norrorio.optimization.junkfilemanager.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.StorageTree;
import com.norrorio.optimization.data.NqFile;
import com.norrorio.optimization.filemanager.FileManager;
import com.norrorio.optimization.junkfilemanager.cleanreslut.CleanResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.usage.SystemUtils;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {
    /**
     * 11L << 20 is 11 × 1048576 = 11534336 bytes, shown as "11.00 MB".
     */
    private static final long LARGE = 11L << 20;
    private File apk;
    private File download;
    private File large;

    @Before
    public void layOutStorage() {
        // The clean button ignores a tap within 800 ms of the last, also one of another test.
        SystemUtils.lastCallTime = 0;
        StorageTree.create();
        apk = StorageTree.write("old.apk", 1000);
        download = StorageTree.write("Download/song.mp3", 2000);
        large = StorageTree.write("Movies/film.mkv", LARGE);
        // Ten bytes that fit no group, so they appear in no total.
        StorageTree.write("notes.txt", 10);
        // Cache of this app's own package, 3000 bytes; it counts, giving the App cache group 3000
        // / 1024 = 2.93 KB.
        StorageTree.write("Android/data/com.norrorio.optimization/cache/c.tmp", 3000);
        // Cache of a package that is not installed, 5000 bytes; the App cache total of 3000 shows
        // it is left out.
        StorageTree.write("Android/data/com.not.installed/cache/c.tmp", 5000);
    }

    private JunkCleanActivity scan() {
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class).setup().get();
        StorageTree.pickTree(activity);
        // The content view turning visible marks the scan's results as shown.
        StorageTree.waitUntil(() -> activity.contentView.getVisibility() == View.VISIBLE);
        return activity;
    }

    private static String groupText(JunkCleanActivity activity, int group, int id) {
        View row = activity.adapter.getGroupView(group, true, null, activity.listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of the APK file so named; past the last row getChild throws. */
    private static int apkRow(JunkCleanActivity activity, String name) {
        int row = 0;
        while (!((NqFile) activity.adapter.getChild(0, row)).getName().equals(name)) {
            row++;
        }
        return row;
    }

    private static String apkText(JunkCleanActivity activity, int row, int id) {
        View view = activity.adapter.getChildView(0, row, false, null, activity.listView);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Intent resultPage(JunkCleanActivity activity) {
        // Reads and removes started intents until one for CleanResultActivity, and returns null
        // when none is left.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null
                    && CleanResultActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void scansTheGrantedTreeAndListsEachGroupWithItsSize() {
        JunkCleanActivity activity = scan();

        assertTrue(StorageTree.isGrantKept());
        assertEquals(4, activity.listView.getExpandableListAdapter().getGroupCount());
        String[] titles = {"APK files", "App cache", "Downloads", "Large files"};
        // The sizes in 1024 units: 1000 B stays in bytes, 3000 → 2.93 KB, 2000 → 1.95 KB, 11534336
        // → 11.00 MB.
        String[] sizes = {"1000.00 B", "2.93 KB", "1.95 KB", "11.00 MB"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], groupText(activity, i, R.id.group_title));
            assertEquals(sizes[i], groupText(activity, i, R.id.group_capacity));
        }
        // Row 0 of the APK group is old.apk, which holds no package that is installed.
        View apkRow = activity.adapter.getChildView(0, 0, true, null, activity.listView);
        assertEquals("Not installed", ((TextView) apkRow.findViewById(R.id.status)).getText().toString());
        // A second bind takes the app's label and icon from the loader's cache.
        activity.adapter.getChildView(1, 0, true, null, activity.listView);
        // The label and icon load in the background, so the test waits for the cache to hold the
        // package before binding again.
        StorageTree.waitUntil(() -> activity.adapter.thumbnailCache.containsKey("com.norrorio.optimization"));
        View cacheRow = activity.adapter.getChildView(1, 0, true, null, activity.listView);
        assertEquals("Optimization", ((TextView) cacheRow.findViewById(R.id.name)).getText().toString());
        assertNotNull(cacheRow.findViewById(R.id.icon).getBackground());
    }

    @Test
    public void apkRowsTellTheInstalledPackageFromTheOneThatIsNot() {
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        mail.applicationInfo.nonLocalizedLabel = "Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mail);
        StorageTree.writeApk("Download/mail-2.0.apk", "com.example.mail");
        StorageTree.writeApk("backups/ghost.apk", "com.example.ghost");
        JunkCleanActivity activity = scan();

        // Rows are found by file name, since the test does not fix the order inside the APK group.
        int mailRow = apkRow(activity, "mail-2.0.apk");
        int ghostRow = apkRow(activity, "ghost.apk");
        assertEquals("com.example.mail", ((NqFile) activity.adapter.getChild(0, mailRow)).getApkPackageName());
        assertEquals("Installed", apkText(activity, mailRow, R.id.status));
        assertEquals("com.example.ghost", ((NqFile) activity.adapter.getChild(0, ghostRow)).getApkPackageName());
        assertEquals("Not installed", apkText(activity, ghostRow, R.id.status));
        // The label "Mail" comes from the installed package and appears only once the cache has
        // loaded it.
        StorageTree.waitUntil(() -> activity.adapter.thumbnailCache.containsKey("com.example.mail"));
        assertEquals("Mail", apkText(activity, mailRow, R.id.name));
    }

    @Test
    public void tappingARowShowsItsNameAndSizeAndItsLinkOpensTheFiles() {
        JunkCleanActivity activity = scan();
        // Group 2 is Downloads; its only row is song.mp3.
        View row = activity.adapter.getChildView(2, 0, true, null, activity.listView);

        activity.onChildClick(activity.listView, row, 2, 0, 0);

        Window dialog = ShadowDialog.getLatestDialog().getWindow();
        assertEquals("song.mp3", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // 2000 bytes, shown as 1.95 KB, the same as in the group.
        assertEquals("Size: 1.95 KB", ((TextView) dialog.findViewById(R.id.txt_content)).getText().toString());

        dialog.findViewById(R.id.txt_detail).performClick();
        // The link deletes nothing; it starts FileManager.
        assertTrue(download.exists());
        assertEquals(FileManager.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleanDeletesTheCheckedFilesAndTheResultShowsTheFreedSize() {
        JunkCleanActivity activity = scan();
        View largeRow = activity.adapter.getChildView(3, 0, true, null, activity.listView);
        // Toggles the large file off, so the clean below leaves it on disk.
        largeRow.findViewById(R.id.check_area).performClick();

        activity.findViewById(R.id.btn_scan).performClick();

        Intent result = resultPage(activity);
        // 6000 = 1000 + 2000 + 3000: the APK, the download and the app's own cache, with the 11 MB
        // file left out.
        assertEquals(6000, result.getLongExtra("all_size", 0));
        assertTrue(activity.isFinishing());
        StorageTree.waitUntil(() -> !apk.exists() && !download.exists());
        assertTrue(large.exists());

        CleanResultActivity page = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        StorageTree.waitUntil(() -> page.animationDone);
        // Built with the platform's formatter and with spaces removed, so the expected text
        // follows its units and rounding.
        String freed = Formatter.formatFileSize(page, 6000).replace(" ", "") + " freed";
        assertEquals(freed, ((TextView) page.findViewById(R.id.size_growth_text)).getText().toString());
    }

    @Test
    public void cleanWithNothingSelectedOnlyShowsItsToast() {
        JunkCleanActivity activity = scan();
        for (int i = 0; i < 4; i++) {
            // One tap on each of the four groups' check buttons leaves nothing selected.
            activity.adapter.getGroupView(i, true, null, activity.listView).findViewById(R.id.check_button)
                    .performClick();
        }

        activity.findViewById(R.id.btn_scan).performClick();

        assertEquals("Select the files to clean first", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No file was deleted and no result page was started.
        assertTrue(apk.exists() && download.exists() && large.exists());
        assertNull(resultPage(activity));
    }
}
