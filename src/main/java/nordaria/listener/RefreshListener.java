/*
 * Callback interface with one no-argument method for a refresh-to-top event.
 */
package nordaria.listener;

public interface RefreshListener {
    void onRefreshToTop();
}
