package nordaria.util4;

import android.content.Context;

import lib.util.rapid.DisplayUtil;
import nordaria.util.AppContext;

public class AdUtils {

    public static int dip2px(Context context, float dpValue) {
        // The result is in whole pixels, as DisplayUtil gives it.
        return DisplayUtil.dip2px(context, dpValue);
    }

    /**
     * Posts the task to the main thread; it runs after the current one, even when called there.
     */
    public static void runOnUiThread(Runnable task) {
        AppContext.getHandler().post(task);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        // The delay is counted on the main handler; the task still runs on the main thread.
        AppContext.getHandler().postDelayed(task, delayMillis);
    }

    /**
     * Runs the task on a worker thread.
     */
    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }
}
