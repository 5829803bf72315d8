/*
 * Receives a service binder and hands it to a one-slot queue, scheduling the hand-off on a shared
 * pool instead of on the callback thread.
 */
package nordaria.concurrent;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * get a future of binder
 */
public final class BinderFuture implements ServiceConnection {
    /**
     * With zero core threads, one worker runs tasks until the 2048-slot queue fills; only then may
     * up to 3 threads start, and further tasks are dropped silently.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(2048), new ThreadPoolExecutor.DiscardPolicy());
    public boolean connected = false;
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public final void onServiceConnected(ComponentName name, final IBinder binder) {
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    System.currentTimeMillis();
                    // Non-blocking: if a binder is already queued this returns false and the new
                    // binder is discarded.
                    binderQueue.offer(binder);
                } catch (Throwable e) {
                    e.getClass().getSimpleName();
                }
            }
        });
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        System.currentTimeMillis();
    }
}
