package tasks;

import android.content.Context;

/**
 * Starts the app's background workers at start-up when enabled. MobileGuardApplication launches it
 * switched off, and no worker is scheduled here yet.
 */
public class TaskLauncher {
    private final Context context;
    private boolean enabled;

    private TaskLauncher(Context context) {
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
        if (!enabled) {
            return;
        }
    }
}
