/*
 * Holds app-wide static state: the application context set by init, listener lists, a lazily
 * created main-thread handler, and a few flags and strings read through getters. init must run
 * before getContext, getString or getMultilingualConfig, because they read the stored context. The
 * listener lists are returned live, so callers such as LinkSpan iterate over and change the same
 * lists.
 */
package nordaria.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import lib.util.rapid.SpUtils;

public class AppContext {

    private static Context context;
    private static List<ActionCallback> listeners = new ArrayList<>();
    private static List<LinkClickListener> linkClickListeners = new ArrayList<>();
    private static Handler handler;
    public static int retryCount;
    public static int retryLimit;
    private static String meId;
    private static String releaseTime;
    private static boolean enabled;
    private static String appVersion;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so a passed-in activity is
        // not held.
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static List<ActionCallback> getListeners() {
        return listeners;
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener added twice appears only once in
     * the list.
     */
    public static void addListener(ActionCallback listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public static void removeListener(ActionCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public static Handler getHandler() {
        // Created on first use and then reused; createHandler instead returns a new main-looper
        // handler on every call.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }


    public static List<LinkClickListener> getLinkClickListeners() {
        return linkClickListeners;
    }

    public static String getMeId() {
        return meId;
    }

    public static void setReleaseTime(String releaseTime) {
        AppContext.releaseTime = releaseTime;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        AppContext.enabled = enabled;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getMultilingualConfig(){
        return SpUtils.readPrefString(AppContext.getContext(),"FuchengMultilingual");
    }

    public static String getString(int id){
        return context.getString(id);
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface LinkClickListener {
        void onLinkClick(Context context, String uri);
    }
}
