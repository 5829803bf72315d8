/*
 * Keeps a process-wide registry of activities and their Handlers, keyed by a caller-chosen name
 * and held through WeakReferences so registration does not keep them alive. Callers add entries
 * with register or registerHandler and remove them with unregister, which also drops work queued
 * on the handler. finishActivitiesExcept finishes every registered activity but one and resets
 * both maps to that entry. getHandler hands out a registered Handler or a fresh one from
 * AppContext.
 */
package lib.util.rapid;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import nordaria.util.AppContext;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExitApplication extends Application {
    /**
     * volatile is what lets the double-checked lock in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile ExitApplication instance;
    // The main thread registers handlers while OkHttp's threads look them up.
    private Map<String, WeakReference<Handler>> handlerRefs = Collections.synchronizedMap(new HashMap<>());
    private Map<String, WeakReference<Activity>> activityRefs = new HashMap<>();
    private final String TAG = ExitApplication.class.getSimpleName();
    private ExitApplication() {
    }

    public static ExitApplication getInstance() {
        if (instance == null){
            synchronized (ExitApplication.class){
                if (instance == null){
                    instance = new ExitApplication();
                }
            }

        }
        return instance;
    }

    /**
     * Registering a name again replaces both of its entries.
     */
    public void register(String simpleName, Activity act, Handler handler){
        WeakReference<Activity> actRef = new WeakReference<>(act);
        WeakReference<Handler> handlerRef = new WeakReference<>(handler);
        activityRefs.put(simpleName, actRef);
        handlerRefs.put(simpleName, handlerRef);
    }

    public void unregister(String simpleName){
        if (TextUtils.isEmpty(simpleName)) return;

        activityRefs.remove(simpleName);
        WeakReference<Handler> handlerRef = handlerRefs.get(simpleName);
        // A missing or already collected handler has no queue to clear, so only its map entry is
        // removed.
        if (handlerRef == null || handlerRef.get() == null) {
            handlerRefs.remove(simpleName);
            return;
        }

        Handler handler = handlerRef.get();
        // A null token removes every pending callback and message, so nothing posted to this
        // handler runs after it is unregistered.
        handler.removeCallbacksAndMessages(null);
        handlerRefs.remove(simpleName);
    }

    public void registerHandler(String simpleName, Handler handler){
        WeakReference<Handler> handlerRef = new WeakReference<>(handler);
        handlerRefs.put(simpleName, handlerRef);
    }

    public void unregisterHandler(String simpleName){
        if (TextUtils.isEmpty(simpleName)) return;

        // Unlike unregister, this leaves messages already queued on the handler.
        handlerRefs.remove(simpleName);
    }

    public void exit() {
        clearAll();
        System.exit(0);
    }
    public void clearAll() {
        finishActivitiesExcept(null);
    }

    /**
     * Example: with A, B and C registered, passing "B" finishes A and C and leaves both maps
     * holding only B's entries. An empty or null name finishes all and empties both maps, and a
     * name never registered ends up mapped to null.
     */
    public void finishActivitiesExcept(String simpleName) {
        WeakReference<Activity> actRef;
        if (TextUtils.isEmpty(simpleName)){
            for (String key : activityRefs.keySet()) {
                actRef = activityRefs.get(key);
                if (actRef == null){
                    continue;
                }
                Activity context = actRef.get();
                if (context != null) context.finish();
            }
            // Clearing after the loop rather than inside it avoids changing the map while
            // iterating over its key set.
            activityRefs.clear();
            handlerRefs.clear();
            return;
        }
        for (String key : activityRefs.keySet()) {
            if (!key.equals(simpleName)) {
                actRef = activityRefs.get(key);
                if (actRef == null){
                    continue;
                }
                Activity context = actRef.get();
                if (context != null) context.finish();
            }
        }
        // The kept entries are read before clearing so they can be put back afterwards.
        WeakReference<Activity> actRef_ = activityRefs.get(simpleName);
        WeakReference<Handler> handlerRef_ = handlerRefs.get(simpleName);
        activityRefs.clear();
        handlerRefs.clear();
        activityRefs.put(simpleName,actRef_);
        handlerRefs.put(simpleName,handlerRef_);
    }

    public Handler getHandler(String simpleName) {
        WeakReference<Handler> handlerRef = handlerRefs.get(simpleName);
        if (handlerRef == null || handlerRef.get() == null){
            // Never returns null: a missing or collected handler is replaced by a new one, which
            // is not stored in the map.
            return AppContext.createHandler();
        }
        Handler handler = handlerRef.get();
        return handler;
    }

    public boolean hasNoHandler(String simpleName) {
        WeakReference<Handler> handlerRef = handlerRefs.get(simpleName);
        if (handlerRef == null || handlerRef.get() == null){
            return true;
        }
        return false;
    }

    public boolean isSingleActivity() {
        // Counts map entries, including ones whose activity has been collected, so 0 or 1 entries
        // gives true.
        return activityRefs.size() < 2;
    }
}
