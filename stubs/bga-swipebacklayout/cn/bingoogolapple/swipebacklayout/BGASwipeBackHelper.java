// Stand-in for BGASwipeBackLayout-Android (cn.bingoogolapple:bga-swipebacklayout), which no registry here serves.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * init() keeps the stack of live activities, newest last, that swiping back slides between, and
 * the view classes whose own horizontal drags swipe-back must leave alone.
 */
public class BGASwipeBackHelper {

    private static final List<Activity> activityStack = new ArrayList<>();
    private static final List<Class<? extends View>> problemViewClasses = new ArrayList<>();
    private static boolean initialized;

    /**
     * Each call appends to the problem view list, duplicates included. Nothing in this stub reads
     * the list or the activity stack, so no activity gets swipe-back from it, unlike the library.
     */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        if (problemViewClassList != null) {
            problemViewClasses.addAll(problemViewClassList);
        }
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
