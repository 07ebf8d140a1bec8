/*
 * init takes no arguments and returns at once without doing any work.
 */
package startup;

/**
 * The main process's start-up hook, run once from MobileGuardApplication.onCreate. No task is
 * registered with it yet.
 */
public class StartupTasks {
    public static void init() {
    }
}
