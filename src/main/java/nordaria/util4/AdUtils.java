package nordaria.util4;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Posts the task to the main thread; it runs after the current one, even when called there.
     */
    public static void runOnUiThread(Runnable task) {
        mainHandler.post(task);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Runs the task on a worker thread.
     */
    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }
}
