/*
 * Adapts a BoostAction to a Runnable and hands it to the shared ThreadPool.
 */
package app.usage;

import app.rx.functions.BoostAction;

/** Runs an action on the app's thread pool. */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void execute(final BoostAction action) {
        ThreadPool.getInstance().execute(action::call);
    }
}
