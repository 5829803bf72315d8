/*
 * Static, process-wide registry that stores app event listeners and calls them when refresh,
 * foreground, background or ready events fire. Refresh, state, data-refresh, data-change and
 * reload listeners are kept in lists that ignore a second registration of the same instance.
 * Session, value-change and ready listeners are single slots, where each set replaces the previous
 * one. Callers register with an add or set method and fire events with a notify method. Every
 * callback runs synchronously on the thread that calls notify, in registration order.
 */
package alrenia.fanmugua.www;

import java.util.ArrayList;
import java.util.List;

/**
 * Memo: 刷新相关监听
 */

public class AppEventHub {

    /**
     * Static, so an entry stays registered for the life of the process until it is removed.
     * notifyRefresh walks this list before dataRefreshListeners.
     */
    private static List<RefreshListener> refreshListeners = new ArrayList<>();

    private static List<StateListener> stateListeners = new ArrayList<>();

    private static List<DataRefreshListener> dataRefreshListeners = new ArrayList<>();

    private static List<DataChangeListener> dataChangeListeners = new ArrayList<>();

    private static List<ReloadListener> reloadListeners = new ArrayList<>();

    /**
     * Single slot: setSessionListener overwrites it and null clears it. getSessionListener can
     * return null, so callers must check before calling it.
     */
    private static SessionListener sessionListener;

    private static ValueChangeListener valueListener;

    private static ReadyListener readyListener;

    /**
     * Replaces any earlier ready listener. Passing null makes notifyReady do nothing.
     */
    public static void setReadyListener(ReadyListener readyListener) {
        AppEventHub.readyListener = readyListener;
    }

    public static void addRefreshListener(RefreshListener refreshListener) {
        // Duplicates are found with equals, so adding the same instance twice leaves one entry and
        // it is notified once per event.
        if (refreshListeners.contains(refreshListener)) {
            return;
        }
        refreshListeners.add(refreshListener);
    }

    public static void removeRefreshListener(RefreshListener refreshListener) {
        if (refreshListeners.contains(refreshListener)) {
            refreshListeners.remove(refreshListener);
        }
    }

    /**
     * A DataRefreshListener is told with the RefreshListeners, after them.
     */
    public static void addRefreshListener(DataRefreshListener listener) {
        if (!dataRefreshListeners.contains(listener)) {
            dataRefreshListeners.add(listener);
        }
    }

    public static void removeRefreshListener(DataRefreshListener listener) {
        // List.remove returns false when the listener is absent, so removing one that was never
        // added does nothing.
        dataRefreshListeners.remove(listener);
    }

    /**
     * Example: with refresh listeners A and B and data listener C registered in that order, the
     * calls go A, B, C. A callback must not add or remove listeners of the list being walked,
     * because the for-each loop over an ArrayList would then throw
     * ConcurrentModificationException.
     */
    public static void notifyRefresh() {
        for (RefreshListener refreshListener : refreshListeners) {
            refreshListener.onRefreshRequested();
        }
        for (DataRefreshListener listener : dataRefreshListeners) {
            listener.onDataRefresh();
        }
    }

    public static void addDataChangeListener(DataChangeListener listener) {
        if (!dataChangeListeners.contains(listener)) {
            dataChangeListeners.add(listener);
        }
    }

    public static void removeDataChangeListener(DataChangeListener listener) {
        dataChangeListeners.remove(listener);
    }

    public static void addReloadListener(ReloadListener listener) {
        if (!reloadListeners.contains(listener)) {
            reloadListeners.add(listener);
        }
    }

    public static void removeReloadListener(ReloadListener listener) {
        reloadListeners.remove(listener);
    }

    public static SessionListener getSessionListener() {
        return sessionListener;
    }

    public static void setSessionListener(SessionListener sessionListener) {
        AppEventHub.sessionListener = sessionListener;
    }

    public static void addStateListener(StateListener stateListener) {
        if (stateListeners.contains(stateListener)) {
            return;
        }
        stateListeners.add(stateListener);
    }

    public static void removeStateListener(StateListener stateListener) {
        if (stateListeners.contains(stateListener)) {
            stateListeners.remove(stateListener);
        }
    }

    /**
     * Calls every state listener's onBackground in registration order; notifyForeground below does
     * the same with onForeground.
     */
    public static void notifyBackground() {
        for (StateListener stateListener : stateListeners) {
            stateListener.onBackground();
        }
    }

    public static void notifyForeground() {
        for (StateListener stateListener : stateListeners) {
            stateListener.onForeground();
        }
    }

    public static ValueChangeListener getValueListener() {
        return valueListener;
    }

    public static void setValueListener(ValueChangeListener valueListener) {
        AppEventHub.valueListener = valueListener;
    }

    /**
     * Does nothing when no ready listener has been set.
     */
    public static void notifyReady() {
        if (readyListener != null) {
            readyListener.onReady();
        }

    }

    /**
     * 刷新监听接口
     */
    public interface RefreshListener {
        void onRefreshRequested();
    }

    public interface DataRefreshListener {
        void onDataRefresh();
    }

    public interface DataChangeListener {
        void onDataChanged();
    }

    public interface ReloadListener {
        void onReload();
    }

    /**
     * 就绪监听接口
     */
    public interface ReadyListener {
        void onReady();
    }

    /**
     * 会话监听: the three names callers use all reload the signed-in user.
     */
    public interface SessionListener {
        void onSessionEnd();

        /**
         * Implementers only have to write onSessionEnd. Both default methods forward to it unless
         * they are overridden.
         */
        default void refreshUserInfo() {
            onSessionEnd();
        }

        default void onSessionRefresh() {
            onSessionEnd();
        }
    }

    /**
     * 状态监听接口
     */
    public interface StateListener {
        void onForeground();

        void onBackground();
    }

    /**
     * 值变化监听接口
     */
    public interface ValueChangeListener {
        /**
         * The hub only stores this listener. Callers fetch it with getValueListener, check it for
         * null and call it themselves with a string key and the new boolean value.
         */
        void onValueChanged(String key, boolean newValue);
    }
}
