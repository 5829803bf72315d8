/*
 * Shared paging logic for recycler lists. buildPageParams produces Skip/Take query text from the
 * current list size. onLoadResult merges a returned page into dataList, rebuilds the adapter
 * through initAdapter and tells RecyclerRefreshHelper whether more pages remain. An empty page, or
 * one shorter than mPageSize, is finished through finishRefreshError with emptyTip.
 */
package com.ui.fragment.basis;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.RecyclerViewAdapter;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;

import nordaria.util.RecyclerRefreshHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class UIRecyclerFragment extends LazyFragment {

    protected RecyclerViewAdapter adapter;
    private StringBuilder paramBuilder;
    protected int pageIndex;
    protected List dataList;
    protected MyRecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected String emptyTip;

    public UIRecyclerFragment() {
        pageIndex = 1;
        dataList = new ArrayList();
        paramBuilder = new StringBuilder();
    }

    protected abstract void initAdapter();

    /**
     * Example with mPageSize 10: a load-more result of 4 items is appended, pageIndex rises, the
     * adapter is refreshed, then finishRefreshError runs because 4 < 10. An empty refresh result
     * clears dataList and calls initAdapter again.
     */
    protected void onLoadResult(boolean isRefresh, List dataList) {
        if (dataList == null || dataList.isEmpty()) {
            if (this.adapter == null) {
                initAdapter();
            }
            RecyclerRefreshHelper.finishRefreshError(recyclerView, refreshLayout, adapter, emptyTip);
            if (isRefresh) {
                if (this.dataList != null) {
                    this.dataList.clear();
                }
                this.initAdapter();
            }
            return;
        } else {
            if (isRefresh) {
                this.pageIndex = 1;
                // The caller's list object replaces dataList, so later appends go into that same
                // list.
                this.dataList = dataList;
            } else {
                this.dataList.addAll(dataList);
                this.pageIndex++;
            }
        }
        initAdapter();
        RecyclerRefreshHelper.finishRefresh(recyclerView, refreshLayout, adapter);
        if (dataList.size() < mPageSize) {
            RecyclerRefreshHelper.finishRefreshError(recyclerView, refreshLayout, adapter, emptyTip);
        }
    }


    protected void onLoadError(ResponseBean responseBean) {
        if (adapter == null) {
            initAdapter();
        }
        RecyclerRefreshHelper.finishRefreshMessage(recyclerView, refreshLayout, adapter, responseBean.getErrorDesc());
    }

    protected StringBuilder buildPageParams(boolean isRefresh) {
        if (paramBuilder.length() > 0) {
            paramBuilder.delete(0, paramBuilder.length());
        }
        if (isRefresh) {
            paramBuilder.append("?Skip=").append(0).append("&Take=").append(mPageSize);
        } else {
            // Skip is the number of items already held, so 20 loaded with mPageSize 10 gives
            // ?Skip=20&Take=10.
            paramBuilder.append("?Skip=").append(dataList != null ? dataList.size() : 0).append("&Take=").append(mPageSize);
        }
        return paramBuilder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (paramBuilder.length() > 0) {
            paramBuilder.delete(0, paramBuilder.length());
        }
    }
}
