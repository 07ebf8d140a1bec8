/*
 * Tests of the work that TaskLauncher schedules. setUp installs its own WorkManagerImpl as the
 * process-wide delegate. That instance runs each enqueued work at once on the calling thread, so
 * unique work names and their effects can be checked right after launch. One test checks the
 * regular clean and its notification. The other turns on auto kill to check the auto clean and the
 * cache total it leaves in CacheCleaner.
 */
package com.norrorio.optimization.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.boost.CacheCleaner;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import settings.AppPreferences;
import tasks.TaskLauncher;

@RunWith(RobolectricTestRunner.class)
public class WorkersTest {
    Context context;
    WorkManager workManager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // What work-testing's WorkManagerTestInitHelper does (2.7.1 is not served): each enqueued
        // work runs at once on the calling thread, on a database that the main thread may use.
        Configuration config = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // setDelegate replaces the singleton, so the getInstance call below and the code under
        // test share this instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        workManager = WorkManager.getInstance(context);
    }

    @Test
    public void enabledLaunchSchedulesTheWorksAndTheReminderOpensTheJunkClean() throws Exception {
        TaskLauncher.with(context).setEnabled(true).launch();
        // Idling runs any work that launch posts to the main thread before the assertions read its
        // results.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, workManager.getWorkInfosForUniqueWork("regular_clean").get().size());
        // Exactly one regular_clean is queued, and recharge_complete is not queued by this launch.
        assertEquals(0, workManager.getWorkInfosForUniqueWork("recharge_complete").get().size());
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals("com.norrorio.optimization.junkfilemanager.ui.JunkCleanActivity", opened.getComponent().getClassName());
        // The extra defaults to 0 when absent, so reading 1 shows that the reminder set it.
        assertEquals(1, opened.getIntExtra("form_clean_push", 0));
    }

    @Test
    public void autoKillSchedulesTheCacheClean() throws Exception {
        PackageInfo mail = new PackageInfo();
        mail.packageName = "com.example.mail";
        mail.applicationInfo = new ApplicationInfo();
        mail.applicationInfo.packageName = mail.packageName;
        mail.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(mail.packageName);
        // A single package with 1000 bytes of cache makes the total that the cleaner collects easy
        // to check.
        stats.cacheSize = 1000;
        shadowOf(context.getPackageManager()).addPackage(mail, stats);
        AppPreferences.setAutoKill(context, true);
        // Work on the Rx io scheduler runs immediately on the calling thread; the finally block
        // restores the default schedulers even if launch throws.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            TaskLauncher.with(context).setEnabled(true).launch();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaHooks.reset();
        }

        assertEquals(1, workManager.getWorkInfosForUniqueWork("auto_clean").get().size());
        // The total must equal the one seeded package, 1000 bytes.
        assertEquals(1000, CacheCleaner.takeCacheSize());
    }
}
