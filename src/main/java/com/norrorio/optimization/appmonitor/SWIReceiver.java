package com.norrorio.optimization.appmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import app.system.AppScanner;

import java.util.List;

import settings.AppPreferences;

import app.usage.SystemUtils;

/**
 * On install, certain packages are added to the white list. On install and removal, the installed
 * list is refreshed.
 */
public class SWIReceiver extends BroadcastReceiver {
    public Context context;
    public String packageName;

    @Override
    public void onReceive(Context context, final Intent intent) {
        // Both fields are overwritten by every broadcast.
        this.context = context;
        Uri data = intent.getData();
        packageName = data.getSchemeSpecificPart();
        if (packageName == null) {
            return;
        }

        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {//接收安装广播
            // The antivirus package matches by prefix. The others must match exactly.
            if (packageName.startsWith(AppScanner.antivirusPackage) || packageName.equals(AppScanner.antivirusTwmPackage) || packageName.equals(AppScanner.psPackage) || packageName.equals(AppScanner.controlPackage)) {
                AppPreferences.addToWhiteList(context, packageName);
            } else if (SystemUtils.hasInputMethodPermission(context, packageName)) { // 拥有输入法权限
                AppPreferences.addToWhiteList(context, packageName);
            } else {
                PackageManager packageManager = context.getPackageManager();
                // Apps that can open an audio item by ACTION_VIEW are white-listed. Only an
                // activity whose package equals the installed one counts.
                Intent audioViewIntent = new Intent(Intent.ACTION_VIEW);
                Uri audioUri = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "1");
                audioViewIntent.setData(audioUri);
                List<ResolveInfo> resolveInfos = null;
                try {
                    // A failed query leaves resolveInfos null, so nothing is added.
                    resolveInfos = packageManager.queryIntentActivities(audioViewIntent, 0);
                } catch (Exception e) {

                }
                if (resolveInfos != null) {
                    for (ResolveInfo ri : resolveInfos) {
                        String pkgName = ri.activityInfo.packageName;
                        if (pkgName != null && pkgName.equals(packageName)) {
                            AppPreferences.addToWhiteList(context, ri.activityInfo.packageName);
                        }
                    }
                }
            }

            // Runs after any white-list change, whichever branch added the package.
            AppScanner.updateInstalledList(context);

        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {//接收卸载广播
            AppScanner.updateInstalledList(context);
        }
    }
}
