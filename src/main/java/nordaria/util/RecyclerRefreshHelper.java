/*
 * Ends a list's refresh or load-more cycle in one of three ways: error, message or content. Each
 * way clears the list's loading state and stops the swipe indicator when one is given, since that
 * argument may be null.
 */
package nordaria.util;

import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.RecyclerViewAdapter;
import com.custom.widget.MyRecyclerView;

public class RecyclerRefreshHelper {

    public static void finishLoadMore(RecyclerViewAdapter adapter){
        adapter.loadMoreComplete();
    }

    public static void finishRefreshError(MyRecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, RecyclerViewAdapter adapter, String emptyInfo){
        recyclerView.setLoading(false);
        // Load-more is switched off after an error; finishRefresh turns it back on, while
        // finishRefreshMessage leaves it as it was.
        recyclerView.setCanLoadable(false);
        if(swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
        // A null error text is passed on as an empty string.
        adapter.showError(TextUtils.isEmpty(emptyInfo)?"":emptyInfo);

    }

    public static void finishRefreshMessage(MyRecyclerView recyclerView,SwipeRefreshLayout swipeRefreshLayout,RecyclerViewAdapter adapter,String emptyInfo){
        recyclerView.setLoading(false);
        if(swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.showMessage(emptyInfo);
    }

    public static void finishRefresh(MyRecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, RecyclerViewAdapter adapter){
        recyclerView.setLoading(false);
        recyclerView.setCanLoadable(true);
        if(swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
        adapter.showContent();
        adapter.notifyDataSetChanged();
    }
}
