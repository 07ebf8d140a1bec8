/*
 * Tests GeneralReceiver's uninstall path. The first test installs a fake package whose APK is a 2
 * MiB temp file and sends package-added, so the receiver records a size for it. It then sends
 * fully-removed and expects an UninstallActivity popup whose size label reads 2.0MB, with the
 * stored size cleared. The second test calls notifyUninstall twice and checks that each
 * notification's pending intent carries its own "pkgsize".
 */
package com.norrorio.optimization.appmonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.norrorio.optimization.R;
import com.norrorio.optimization.ad.uninstall.UninstallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;

import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class GeneralReceiverTest {
    /**
     * Sends the broadcast to the receiver that the manifest gives for it: Robolectric's own
     * delivery drops a manifest filter's data scheme.
     */
    private static void broadcast(Application app, String action) {
        // The package: URI gives the intent the data scheme the manifest filter needs, so
        // queryBroadcastReceivers can match it.
        Intent intent = new Intent(action, Uri.parse("package:com.example.mail"));
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (receiver.activityInfo.name.equals(GeneralReceiver.class.getName())) {
                // A copy with an explicit class goes only to GeneralReceiver, so other receivers
                // that match the same filter do not run.
                app.sendBroadcast(new Intent(intent).setClassName(app, receiver.activityInfo.name));
            }
        }
        // The receiver runs on the main looper, so the looper is drained before the test reads any
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void removingAnInstalledAppShowsThePopupWithItsSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        File apk = File.createTempFile("mail", ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength gives the file 2 * 1024 * 1024 = 2097152 bytes, which the popup shows as
            // "2.0MB".
            file.setLength(2 * 1024 * 1024);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.mail";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);

        broadcast(app, Intent.ACTION_PACKAGE_ADDED);
        // The size is recorded asynchronously, so the test polls every 10 ms, up to 200 tries or
        // about 2 s, until a nonzero value appears.
        for (int i = 0; i < 200 && AppPreferences.getUninstallLong(info.packageName) == 0; i++) {
            Thread.sleep(10);
        }
        broadcast(app, Intent.ACTION_PACKAGE_FULLY_REMOVED);
        // Advances the looper four seconds, so any work the receiver posted with a delay has run
        // before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(UninstallActivity.class.getName(), popup.getComponent().getClassName());
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class, popup).setup().get();
        assertEquals("2.0MB", ((TextView) activity.findViewById(R.id.package_size_text)).getText().toString());
        // The stored size is gone once the removal has been handled.
        assertEquals(0, AppPreferences.getUninstallLong(info.packageName));
    }

    @Test
    public void eachUninstallNotificationOpensThePopupWithItsOwnSize() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (int size : new int[]{1024, 2048}) {
            Bundle bundle = new Bundle();
            bundle.putInt("pkgsize", size);
            GeneralReceiver.notifyUninstall(new GeneralReceiver(), bundle);

            // Each round reads notification 0 and unwraps its pending intent, expecting that
            // round's size: 1024, then 2048.
            Intent popup = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
            assertEquals(size, popup.getIntExtra("pkgsize", 0));
        }
    }
}
