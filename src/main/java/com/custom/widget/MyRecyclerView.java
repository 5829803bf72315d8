/*
 * RecyclerView that pauses image loading while the list is dragged or settling, and asks a
 * listener for more data when scrolling stops at the last item. Both behaviours live in one scroll
 * listener attached by each constructor. The caller keeps the loading state in step:
 * setCanLoadable(true) enables the feature, the view sets loading to true when it fires
 * onLoadMore, and the caller must call setLoading(false) once the page arrives. An attached
 * SwipeRefreshLayout suppresses load-more while it is refreshing.
 */
package com.custom.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.RecyclerViewAdapter;
import nordaria.image.ImageLoader;

import nordaria.image.ImageLoaderManager;
import nordaria.util.RecyclerRefreshHelper;

import lib.util.rapid.Logger;

/**
 * 自定义的RecyclerView
 * 1. 支持底部加载更多回调
 * 2. 支持快速滚动时暂停图片加载
 */
public class MyRecyclerView extends RecyclerView {
    /**
     * Fetched once from the shared manager; if it stays null, pausing and resuming are skipped.
     */
    private ImageLoader imageLoader;
    private LoadMoreListener loadMoreListener;
    private ScrollListener scrollListener;
    private boolean stopScrolling = true;   // 默认快速滑动时暂停图片加载
    /**
     * Set to true by the scroll listener when it requests more data; while true, further bottom
     * hits are ignored until the caller resets it.
     */
    private boolean loading; // 是否正在加载
    private boolean canLoadMore;    // 是否支持加载更多数据，默认为false, 调用者需要根据自己的业务逻辑设置
    /**
     * Only the first layout passed to setSwipeRefreshLayout is kept.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    public MyRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public void setStopScorlling(boolean stopScrolling) {
        this.stopScrolling = stopScrolling;
    }

    public void setOnLoadingListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnIScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setCanLoadable(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Compares the last completely visible adapter position with the final index, e.g. with 20
     * items the bottom is reached when position 19 is fully shown. GridLayoutManager is a
     * LinearLayoutManager subclass, so it matches the first check; staggered grids use the largest
     * last-visible position across spans. Any other manager leaves the position at 0, which only
     * counts as the bottom for a one-item list. A missing layout manager throws here, which
     * isAtBottom catches.
     */
    private boolean isLastItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();

        // With no laid-out children nothing is visible, so the list is not treated as at the
        // bottom.
        if (childCount <= 0) {
            return false;
        }

        int postion = 0;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            postion = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            postion = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            postion = findMaxPosition(lastPositions);
        }
        return postion == itemCount - 1;
    }

    /**
     * Expects at least one span and returns the largest per-span position, e.g. {17, 19} gives 19.
     */
    private int findMaxPosition(int[] positions) {
        int maxPosition = positions[0];
        for (int p : positions) {
            if (p > maxPosition) {
                maxPosition = p;
            }
        }
        return maxPosition;
    }


    /**
     * Below API 14 the view also counts as scrollable while its scroll offset is smaller than its
     * height; otherwise only the remaining downward scroll is checked.
     */
    private boolean canScrollDown(RecyclerView recyclerView){
        if (Build.VERSION.SDK_INT < 14) {
            if (ViewCompat.canScrollVertically(recyclerView, 1)) {
                return true;
            } else if (recyclerView.getScrollY() < recyclerView.getHeight()) {
                return true;
            }
            return false;
        } else {
            return ViewCompat.canScrollVertically(recyclerView, 1);
        }
    }

    /**
     * Logs any failure of the position check and answers from scrollability instead, so an unusual
     * layout manager does not stop scroll handling.
     */
    private boolean isAtBottom(RecyclerView recyclerView) {
        // 判断可见的item的最大position值与最后一个item的position值
        try {
            return isLastItemVisible(recyclerView);
        } catch (Exception e) {
            Logger.logException(e);
            // 如果有异常了，转换为能否继续向下滚动的判断
            return !canScrollDown(recyclerView);
        }
    }

    /**
     * Each call registers one more listener, so it should run once per instance, as the
     * constructors do.
     */
    public void initScrollListener() {
        if (imageLoader == null) {
            imageLoader = ImageLoaderManager.getInstance().getImageLoader();
        }

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // 静置状态
                    case 0:
                        // Pause and resume happen only while stopScrolling is set, so turning it
                        // off during a fling leaves the loader paused until it is set again and an
                        // idle state follows.
                        if (imageLoader != null) {
                            if (stopScrolling) {
                                imageLoader.resume();
                            }
                        }
                        break;
                    case 1:
                        // 滑动状态
                        if (imageLoader != null) {
                            if (stopScrolling) {
                                imageLoader.pause();
                            }
                        }
                        break;
                    // 惯性状态
                    case 2:
                        if (imageLoader != null) {
                            if (stopScrolling) {
                                imageLoader.pause();
                            }
                        }
                        break;
                }
                // Load-more checks run on every state change but act only on idle, and are skipped
                // when disabled, already loading or while a pull-to-refresh is running.
                if (!canLoadMore) {
                    return;
                }

                if (loading) { // 正在加载更多数据
                    return;
                }

                if (swipeRefreshLayout != null) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        return;
                    }
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当前RecyclerView滑动到了最底部
                    if (isAtBottom(recyclerView)) {
                        // 滑动底部时再加载更多
                        loading = true; // 防止重复触发加载更多
                        // The flag is set even when no listener is registered, so load-more stays
                        // blocked until setLoading(false) is called.
                        if (loadMoreListener != null) {
                            RecyclerView.Adapter adapter = getAdapter();

                            // For a RecyclerViewAdapter, RecyclerRefreshHelper.finishLoadMore runs
                            // before the listener is notified.
                            if (adapter != null) {
                                if (adapter instanceof RecyclerViewAdapter) {
                                    RecyclerRefreshHelper.finishLoadMore((RecyclerViewAdapter) adapter);
                                }
                            }
                            loadMoreListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement, including flings and programmatic scrolls, reports
                // onUserScrolled; purely horizontal scrolling does not.
                boolean userDrag = Math.abs(dy) > 0;
                if (userDrag) {
                    if (scrollListener != null) {
                        scrollListener.onUserScrolled();
                    }
                }
            }
        });
    }


    /***
     * 设置swipeRefreshLayout,若有刷新控件，则会检测刷新
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipe) {
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = swipe;
        }
    }

    /**
     * 当列表需要加载更多时回调
     */
    public interface LoadMoreListener {
        /**
         * 加载更多
         */
        void onLoadMore();
    }

    /***** 滚动监听 *****/
    public interface ScrollListener {
        /**
         * User dragged the list.
         */
        void onUserScrolled();
    }
}
