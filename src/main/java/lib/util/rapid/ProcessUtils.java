/*
 * Finds the current process name by matching this process id in ActivityManager's running-process
 * list, polling every 100 ms until a non-empty name appears.
 */
package lib.util.rapid;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

public class ProcessUtils {

    /**
     * 获取当前进程名字
     *
     * @return 进程名字
     */
    public static final String getProcessName(Context cx) {
        String processName = null;
        ActivityManager am = (ActivityManager) cx.getSystemService(Context.ACTIVITY_SERVICE);
        // Null is returned only when the service or the first list is unavailable. After that, a
        // found name is the only normal way out of the loop.
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        while (true) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == android.os.Process.myPid()) {
                    processName = info.processName;
                    // This break leaves only the for loop.
                    break;
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Logger.logException(e);
                // The interrupt flag is restored and polling continues.
                Thread.currentThread().interrupt();
            }
        }
    }
}
