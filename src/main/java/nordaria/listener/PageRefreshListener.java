package nordaria.listener;

/**
 * A page of the home tabs that reloads when its tab asks.
 */
public interface PageRefreshListener {
    void onPageRefresh();
}
