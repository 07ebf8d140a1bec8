/*
 * Installs a fake package with one service guarded by BIND_INPUT_METHOD and delivers package-added
 * to SWIReceiver. It then checks that the package is white-listed in AppPreferences and appears in
 * AppScanner.installedPackages.
 */
package com.norrorio.optimization.appmonitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.system.AppScanner;
import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SWIReceiverTest {
    @Test
    public void anInstalledInputMethodIsWhiteListedAndListed() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo keyboard = new PackageInfo();
        keyboard.packageName = "com.example.keyboard";
        ServiceInfo service = new ServiceInfo();
        service.name = "com.example.keyboard.Ime";
        service.packageName = keyboard.packageName;
        // BIND_INPUT_METHOD is the permission the platform requires on an input method service,
        // which is how this package looks like a keyboard.
        service.permission = "android.permission.BIND_INPUT_METHOD";
        keyboard.services = new ServiceInfo[]{service};
        shadowOf(context.getPackageManager()).installPackage(keyboard);

        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + keyboard.packageName));
        // The receiver is found by its manifest filter, as the system does; Robolectric's own
        // delivery drops a manifest filter's data scheme, so the broadcast names it.
        ResolveInfo receiver = context.getPackageManager().queryBroadcastReceivers(added, 0).stream()
                .filter(r -> r.activityInfo.name.equals(SWIReceiver.class.getName())).findFirst().get();
        context.sendBroadcast(added.setClassName(context, receiver.activityInfo.name));
        // Drains the main looper so the broadcast is delivered and onReceive has finished before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPreferences.isInWhiteList(context, keyboard.packageName));
        boolean listed = false;
        // Searches by name only, so the order and size of the scanned list don't matter; the OR
        // keeps listed true once any entry matches.
        for (PackageInfo p : AppScanner.installedPackages) {
            listed |= p.packageName.equals(keyboard.packageName);
        }
        assertTrue(listed);
    }
}
