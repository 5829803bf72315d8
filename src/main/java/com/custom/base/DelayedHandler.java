/*
 * Thin Handler over the given looper: tasks run on that looper's thread, delayed ones after
 * delayMillis from posting.
 */
package com.custom.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler whose tasks are posted through postTask/postTaskDelayed.
 */
public class DelayedHandler extends Handler {

    public DelayedHandler(Looper looper) {
        super(looper);
    }

    public void postTask(Runnable task) {
        post(task);
    }

    public void postTaskDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
