// Stand-in for BGARefreshLayout-Android (cn.bingoogolapple:bga-refreshlayout), which no registry here serves.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical layout around one content view. Pulling the content down from its top shows the
 * header; released past the header's height, it starts refreshing and tells the delegate until
 * endRefreshing(). Scrolling a bound RecyclerView to its end asks the delegate to load more and,
 * when it agrees, shows the footer until endLoadingMore().
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns whether more is being loaded, so the footer shows. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate delegate;
    private BGANormalRefreshViewHolder viewHolder;
    private View contentView;
    private final int touchSlop;
    private float downY;
    private int headerHeight;
    private int pullDistance;
    private boolean refreshing;
    private boolean loadingMore;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This takes the first child, or none at all, whereas the library throws unless the layout
        // holds exactly one child.
        contentView = getChildAt(0);
        if (contentView != null) {
            // the content takes what the header and footer leave
            LayoutParams params = (LayoutParams) contentView.getLayoutParams();
            params.height = 0;
            params.weight = 1;
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        if (viewHolder != null) {
            removeView(viewHolder.headerView);
            removeView(viewHolder.footerView);
        }
        viewHolder = refreshViewHolder;
        View header = viewHolder.headerView;
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = -headerHeight;
        addView(header, 0, params);
        if (viewHolder.loadingMoreEnabled) {
            viewHolder.footerView.setVisibility(GONE);
            addView(viewHolder.footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Binds the list whose reaching its end starts loading more. */
    public void shouldHandleRecyclerViewLoadingMore(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    beginLoadingMore();
                }
            }
        });
    }

    private void beginLoadingMore() {
        if (loadingMore || refreshing || delegate == null || viewHolder == null || !viewHolder.loadingMoreEnabled) {
            return;
        }
        if (delegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            loadingMore = true;
            viewHolder.footerView.setVisibility(VISIBLE);
        }
    }

    public void endLoadingMore() {
        loadingMore = false;
        if (viewHolder != null) {
            viewHolder.footerView.setVisibility(GONE);
        }
    }

    public void endRefreshing() {
        refreshing = false;
        // setPullDistance moves the header at once, so here it jumps shut with no animation,
        // unlike the library, which animates the header back.
        setPullDistance(0);
        if (viewHolder != null) {
            viewHolder.changeToPullDown();
        }
    }

    /**
     * This method is private here, while the library's beginRefreshing() is public, so calling
     * code can start a refresh without a pull.
     */
    private void beginRefreshing() {
        refreshing = true;
        setPullDistance(headerHeight);
        viewHolder.changeToRefreshing();
        if (delegate != null) {
            delegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void setPullDistance(int distance) {
        pullDistance = distance;
        if (viewHolder != null) {
            ((LayoutParams) viewHolder.headerView.getLayoutParams()).topMargin = distance - headerHeight;
            viewHolder.headerView.requestLayout();
        }
    }

    private boolean canPull() {
        return viewHolder != null && !refreshing && !loadingMore
                && (contentView == null || !contentView.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getY() - downY > touchSlop && canPull()) {
                    downY = event.getY();
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // the header follows the finger at half its speed
                setPullDistance(Math.max(0, Math.round((event.getY() - downY) / 2)));
                if (pullDistance >= headerHeight) {
                    viewHolder.changeToReleaseRefresh();
                } else {
                    viewHolder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullDistance >= headerHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefreshing();
                } else {
                    endRefreshing();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
