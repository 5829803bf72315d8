package alrenia.fanmugua.www.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import alrenia.fanmugua.www.AppEventHub;

/**
 * Counts the started activities of the app: the first one started tells AppEventHub the app came
 * to the foreground, the last one stopped that it went to the background.
 */
public class ActivityLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

    private static final ActivityLifecycleWatcher instance = new ActivityLifecycleWatcher();
    /**
     * Touched only from the lifecycle callbacks, which come on the main thread, so it needs no
     * locking.
     */
    private int startedCount;

    public static ActivityLifecycleWatcher getInstance() {
        return instance;
    }

    /**
     * Register once: a second registration would count every start and stop twice.
     */
    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Going from 0 to 1 started activities means the app came to the foreground.
        if (startedCount++ == 0) {
            AppEventHub.notifyForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps a stop with no matching start from driving the count negative or firing
        // a second background event.
        if (startedCount > 0 && --startedCount == 0) {
            AppEventHub.notifyBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
