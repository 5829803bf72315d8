/*
 * Exposes a shared pool of at most three threads with a 2048-task queue that silently discards
 * tasks once saturated.
 */
package nordaria.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorHolder {
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(2*1024), new ThreadPoolExecutor.DiscardPolicy());
}
