/*
 * Process-wide listener registry in which one lazily created instance holds four independent
 * ArrayLists: reset, SendAuth responses, state changes and progress. Each kind has an add that
 * ignores duplicates by equals, a remove that ignores absent listeners, and a notify that calls
 * listeners in registration order on the caller's thread. Only getInstance is synchronized.
 */
package nordaria.eventbus;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

public class EventHub {

    // ── Singleton ──
    private static EventHub instance;

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances.
     */
    public static synchronized EventHub getInstance() {
        if (instance == null) {
            instance = new EventHub();
        }
        return instance;
    }

    private EventHub() { }

    // ── Reset Listener ──
    private List<ResetListener> resetListeners = new ArrayList<>();

    public interface ResetListener {
        void onReset();
    }

    public void addResetListener(ResetListener listener) {
        // contains compares with equals, so a listener registered twice is still called once per
        // notify.
        if (resetListeners.contains(listener)) return;
        resetListeners.add(listener);
    }

    public void removeResetListener(ResetListener listener) {
        if (!resetListeners.contains(listener)) return;
        resetListeners.remove(listener);
    }

    public void notifyReset() {
        // This iterates the live list, so a listener that adds or removes a reset listener inside
        // onReset makes the ArrayList iterator throw ConcurrentModificationException.
        for (ResetListener listener : resetListeners) {
            listener.onReset();
        }
    }

    // ── Auth Listener ──
    private List<AuthListener> authListeners = new ArrayList<>();

    public interface AuthListener {
        void onAuth(SendAuth.Resp resp);
    }

    public void addAuthListener(AuthListener listener) {
        if (authListeners.contains(listener)) return;
        authListeners.add(listener);
    }

    public void removeAuthListener(AuthListener listener) {
        if (!authListeners.contains(listener)) return;
        authListeners.remove(listener);
    }

    public void notifyAuth(SendAuth.Resp resp) {
        // Iterates over a copy, so auth listeners may unregister themselves inside onAuth; a
        // listener added during dispatch is first called on the next notifyAuth.
        for (AuthListener listener : new ArrayList<>(authListeners)) {
            listener.onAuth(resp);
        }
    }

    // ── State Listener ──
    private List<StateListener> stateListeners = new ArrayList<>();

    public interface StateListener {
        void onStateChanged();
    }

    public void addStateListener(StateListener listener) {
        if (stateListeners.contains(listener)) return;
        stateListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) return;
        stateListeners.remove(listener);
    }

    public void notifyState() {
        // Live-list iteration, with the same rule as notifyReset.
        for (StateListener listener : stateListeners) {
            listener.onStateChanged();
        }
    }

    // ── Progress Listener ──
    private List<ProgressListener> progressListeners = new ArrayList<>();

    public interface ProgressListener {
        void onProgress(int current, int total);
    }

    public void addProgressListener(ProgressListener listener) {
        if (progressListeners.contains(listener)) return;
        progressListeners.add(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        if (!progressListeners.contains(listener)) return;
        progressListeners.remove(listener);
    }

    /**
     * Values pass through unchecked; nothing here requires current <= total or total > 0.
     */
    public void notifyProgress(int current, int total) {
        for (ProgressListener listener : progressListeners) {
            listener.onProgress(current, total);
        }
    }
}
