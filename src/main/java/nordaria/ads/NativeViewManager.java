/*
 * Holds a list of Baidu XNativeView views and at most one active view that is rendered, paused and
 * resumed. The list is created by resetViews in the constructor; clear and resetViews empty it and
 * leave activeView as it is.
 */
package nordaria.ads;

import com.baidu.mobads.sdk.api.XNativeView;

import nordaria.util4.ViewScorer;

import java.util.ArrayList;

public class NativeViewManager {

    public XNativeView activeView;
    public ArrayList<XNativeView> nativeViews;

    public NativeViewManager() {
        resetViews();
    }

    public void clear() {
        nativeViews.clear();
    }

    public void pause() {
        if (activeView != null) {
            // Locks the view, not this manager, so pause and resume do not wait on renderBestView,
            // which locks the manager.
            synchronized (activeView) {
                activeView.pause();
            }
        }
    }

    public void resume() {
        if (activeView != null) {
            synchronized (activeView) {
                activeView.resume();
            }
        }
    }

    public synchronized void renderBestView() {
        int bestVal;

        // Example: an active view at 65 percent visible starts a search; the first listed view
        // above 80 percent (85, not 80) becomes active and is rendered; if none qualifies, the old
        // active view stays.
        if ((activeView == null) ||
                (ViewScorer.getVisiblePercent(activeView) < 70)) {
            for (XNativeView view : nativeViews) {
                bestVal = ViewScorer.getVisiblePercent(view);

                if (bestVal > 80) {
                    activeView = view;
                    activeView.render();
                    break;
                }
            }
        }
    }

    // 在构造的时候调用
    public void resetViews() {
        if (nativeViews != null) {
            nativeViews.clear();
        } else {
            nativeViews = new ArrayList<XNativeView>();
        }
    }
}
