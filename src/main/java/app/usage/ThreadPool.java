/*
 * An eager singleton around one cached thread pool, which creates threads as needed and reuses
 * idle ones.
 */
package app.usage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's one pool for background work. */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // Tasks may run in parallel, with no order between them.
        executor.execute(task);
    }
}
