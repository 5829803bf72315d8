package com.ui.activity.basis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.RecyclerViewAdapter;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;

import nordaria.util.RecyclerRefreshHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen, the activity twin of UIRecyclerFragment: pages of items shown through the adapter
 * that notifyAdapter creates or refreshes.
 */
public abstract class UIRecyclerViewActivity extends BaseEventActivity {

    protected RecyclerViewAdapter adapter;
    private StringBuilder paramBuilder = new StringBuilder();
    /**
     * This is the last page loaded: 1 after a refresh, then one higher per non-empty further page.
     * Callers ask for pageIndex + 1, so a failed or empty load-more asks for the same page again.
     */
    protected int pageIndex = 1;
    protected List items = new ArrayList();
    protected MyRecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefresh;
    protected String emptyTip;

    protected abstract void notifyAdapter();

    /**
     * An empty or null page shows the end state with emptyTip; on refresh the old items are
     * cleared too. A page shorter than mPageSize is the last one.
     */
    protected void onPageLoaded(boolean isRefresh, List list) {
        if (list == null || list.isEmpty()) {
            if (isRefresh) {
                items.clear();
            }
            notifyAdapter();
            RecyclerRefreshHelper.finishRefreshError(recyclerView, swipeRefresh, adapter, emptyTip);
            return;
        }
        if (isRefresh) {
            pageIndex = 1;
            // On refresh the caller's list replaces items by reference, and later pages are
            // appended to that same list.
            items = list;
        } else {
            items.addAll(list);
            pageIndex++;
        }
        notifyAdapter();
        RecyclerRefreshHelper.finishRefresh(recyclerView, swipeRefresh, adapter);
        // For example, with mPageSize 10 and 7 items returned, the end state follows the normal
        // finish.
        if (list.size() < mPageSize) {
            RecyclerRefreshHelper.finishRefreshError(recyclerView, swipeRefresh, adapter, emptyTip);
        }
    }

    /**
     * Shows list as the whole of items, leaving pageIndex to the caller.
     */
    protected void onListLoaded(List list) {
        items = list;
        notifyAdapter();
        RecyclerRefreshHelper.finishRefresh(recyclerView, swipeRefresh, adapter);
    }

    protected void onLoadError(ResponseBean responseBean) {
        // The adapter is created first so the error message has a list to show in.
        if (adapter == null) {
            notifyAdapter();
        }
        RecyclerRefreshHelper.finishRefreshMessage(recyclerView, swipeRefresh, adapter, responseBean.getErrorDesc());
    }

    /**
     * As UIRecyclerFragment.buildPageParams: "?Skip=0&Take=10" on refresh, else Skip is the count
     * already held. The same builder is reused by the next call.
     */
    protected StringBuilder buildPageParams(boolean isRefresh) {
        paramBuilder.setLength(0);
        // For example, with 25 items held and mPageSize 10 this gives "?Skip=25&Take=10".
        paramBuilder.append("?Skip=").append(isRefresh ? 0 : items.size()).append("&Take=").append(mPageSize);
        return paramBuilder;
    }

    /**
     * Releases the page parameters when the screen goes.
     */
    protected void setupPlugins() {
        paramBuilder.setLength(0);
    }
}
