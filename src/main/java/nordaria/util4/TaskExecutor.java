/*
 * Runs tasks on one shared cached thread pool, created on the first execute call.
 */
package nordaria.util4;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static ExecutorService executor;

    public static void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(task);
    }
}
