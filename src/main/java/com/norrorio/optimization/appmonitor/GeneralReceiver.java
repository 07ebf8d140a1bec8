package com.norrorio.optimization.appmonitor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.norrorio.optimization.R;
import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.ad.uninstall.UninstallActivity;

import launcher.ActivityLauncher;
import settings.AppPreferences;
import apps.InstalledApp;

/**
 * Reacts to package install and full removal. It gathers an app's size on install and shows the
 * uninstall popup or a notification on removal.
 */
public class GeneralReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        Uri data = intent.getData();
        String packageName = data.getSchemeSpecificPart();
        if (!TextUtils.isEmpty(packageName)) {
            // Events for this app's own package are ignored.
            if (packageName.contains(context.getPackageName())) {
                return;
            }
        }

        // setting of uninstall reminder
        boolean uninstallReminder = AppPreferences.isUninstallReminder(context);

        if (TextUtils.equals(action, Intent.ACTION_PACKAGE_ADDED)) {
            // 获取对应的应用Size
            if (uninstallReminder) {
                // The package lookup and size task run off the receiver thread. A package already
                // gone when this runs just lands in the catch.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (context == null) return;
                            if (context.getPackageManager() == null) return;
                            if (MobileGuardApplication.getInstance() == null) return;

                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                            new InstalledApp(packageInfo.applicationInfo).process();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else if (TextUtils.equals(action, Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
            if (uninstallReminder) {
                // Posted on the thread that runs onReceive and fired 3000 ms later. The callback
                // bails out if the application instance is gone.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MobileGuardApplication.getInstance() == null) {
                            return;
                        }

                        // The extra is an int, so the stored long is narrowed to fit it.
                        int size = (int) AppPreferences.getUninstallLong(packageName);
                        // The entry is removed after reading, so each removal uses its stored size
                        // once.
                        AppPreferences.removeFromUninstallList(packageName);
                        Bundle bundle = new Bundle();
                        bundle.putInt("pkgsize", size);

                        // From API 29 an activity cannot be launched from the background without
                        // the overlay permission, so a notification is posted instead.
                        if ((Build.VERSION.SDK_INT >= 29)
                                && (!Settings.canDrawOverlays(MobileGuardApplication.getInstance()))) {
                            // 没有 overlays 权限，展示卸载通知
                            notifyUninstall(GeneralReceiver.this, bundle);
                        } else {
                            // 直接展示卸载引导页
                            ActivityLauncher.startActivity(UninstallActivity.class, bundle);
                        }
                    }
                }, 3000);
            }
        }
    }

    public final void showUninstallNotification(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(MobileGuardApplication.getInstance(), UninstallActivity.class);
        intent.putExtras(bundle);

        PendingIntent contentIntent = PendingIntent.getActivity(MobileGuardApplication.getInstance(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager notificationManager = (NotificationManager) MobileGuardApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        String channelId = "channel_01";
        // Creating a channel with an existing id again does not change its importance. The channel
        // API needs API 26, and this method is reached only on 29 and above.
        NotificationChannel notificationChannel =
                new NotificationChannel(channelId, "Unstall", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);
        Notification notification =
                new NotificationCompat.Builder(MobileGuardApplication.getInstance(),
                        channelId).setSmallIcon(R.drawable.ic_launcher_notitfy)
                        .setContentTitle(MobileGuardApplication.getInstance().getString(R.string.app_name))
                        .setContentText(MobileGuardApplication.getInstance()
                                .getString(R.string.unstall_notify_tips))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setCategory(NotificationCompat.CATEGORY_CALL)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setContentIntent(contentIntent)
                        .build();
        // A fixed id means a new uninstall notification replaces the previous one.
        int notificationId = 1000101;
        notificationManager.notify(notificationId, notification);
    }

    public static void notifyUninstall(GeneralReceiver receiver, Bundle bundle) {
        receiver.showUninstallNotification(bundle);
    }
}
