/*
 * A builder-like launcher: with wraps the application context, setEnabled chooses whether launch
 * acts, and launch enqueues or cancels three named periodic WorkManager jobs. Whether each job is
 * on comes from settings read at launch time, and the named jobs persist in WorkManager between
 * launches.
 */
package tasks;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.norrorio.optimization.service.AlarmWork;
import com.norrorio.optimization.service.BetteryWork;
import com.norrorio.optimization.service.CleanAlarmWork;

import java.util.concurrent.TimeUnit;

import alarm.AlarmKeys;
import alarm.AlarmScheduler;
import settings.AppPreferences;

/**
 * Starts the app's background workers at start-up when enabled: the daily clean reminder, and the
 * cache clean and the recharge work while their settings are on. MobileGuardApplication launches it
 * switched off.
 */
public class TaskLauncher {
    private final Context context;
    private boolean enabled;

    private TaskLauncher(Context context) {
        // Keeping the application context means a launcher built from an activity does not hold on
        // to that activity.
        this.context = context.getApplicationContext();
    }

    public static TaskLauncher with(Context context) {
        return new TaskLauncher(context);
    }

    public TaskLauncher setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void launch() {
        // When disabled, nothing is enqueued and nothing is cancelled, so jobs from an earlier
        // launch keep running.
        if (!enabled) {
            return;
        }
        WorkManager workManager = WorkManager.getInstance(context);
        // The daily reminder is always enqueued; its input data carries REGULAR_CLEAN under the
        // ALARM_ID key.
        schedule(workManager, "regular_clean", true,
                new PeriodicWorkRequest.Builder(AlarmWork.class, 1, TimeUnit.DAYS)
                        .setInputData(new Data.Builder().putInt(AlarmKeys.ALARM_ID, AlarmScheduler.REGULAR_CLEAN).build()));
        // Auto-kill levels 1 to 3 (light, normal, strong) clean every 12, 8 and 4 hours.
        schedule(workManager, "auto_clean", AppPreferences.isAutoKill(context),
                new PeriodicWorkRequest.Builder(CleanAlarmWork.class, (4 - AppPreferences.getAutoKillLevel(context)) * 4L, TimeUnit.HOURS));
        // The job is due hourly, and WorkManager runs it only while the device is charging.
        schedule(workManager, "recharge_complete", AppPreferences.isWhenRechargeComplete(context),
                new PeriodicWorkRequest.Builder(BetteryWork.class, 1, TimeUnit.HOURS)
                        .setConstraints(new Constraints.Builder().setRequiresCharging(true).build()));
    }

    // A work already scheduled under the name keeps its period; a setting switched off cancels it.
    private static void schedule(WorkManager workManager, String name, boolean on, PeriodicWorkRequest.Builder request) {
        if (on) {
            // Because of KEEP, changing the auto-kill level from 1 to 3 leaves auto_clean at 12
            // hours until the job is cancelled and enqueued again.
            workManager.enqueueUniquePeriodicWork(name, ExistingPeriodicWorkPolicy.KEEP, request.build());
        } else {
            workManager.cancelUniqueWork(name);
        }
    }
}
