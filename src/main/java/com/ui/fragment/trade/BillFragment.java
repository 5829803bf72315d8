/*
 * Shows a paged list of bill records whose type comes from the "type_extra" argument. The first
 * load and pull-to-refresh both request page 1, while scrolling to the end asks for the page after
 * the inherited pageIndex. Each request carries a query string built from type, page and page
 * size, and is sent through ApiRequests.fetchPaymentRecords. Its callback hands the outcome to the
 * base class's load handlers. The adapter is created on the first initAdapter call and reused
 * after that.
 */
package com.ui.fragment.trade;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.trade.BillsAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;
import com.ui.widget.ItemDivider;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.BillResultDto;

import java.util.ArrayList;

/**
 * 账单界面
 */
public class BillFragment extends UIRecyclerFragment {
    private String type;
    private BillsAdapter billsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // type stays null when no arguments were passed, and the query then carries the text
            // "null".
            type = bundle.getString("type_extra");
        }
    }

    @Override
    protected void loadData() {
        // 加载数据
        initDatas();
    }

    private void initDatas() {
        loadBills(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider05));
        // 加载更多监听
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Asks for the page after the inherited pageIndex with refresh false, so the
                // first-page path and its caching are not used.
                loadBills(false, pageIndex + 1);
            }
        });
        // 下拉刷新监听
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, the same request the first load makes.
                loadBills(true, 1);
            }
        });

    }

    @Override
    protected void initAdapter() {
        // The adapter is built once and stored in both the inherited adapter field and
        // billsAdapter; later calls only push the current dataList into it.
        if (billsAdapter == null) {
            adapter = billsAdapter = new BillsAdapter(dataList);
            recyclerView.setAdapter(billsAdapter);
        } else {
            billsAdapter.updateData(dataList);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar;
    }


    private String buildQuery(boolean refresh, int page) {
        // With type "1", page 2 and a page size of 20 this yields "?type=1&index=2&size=20".
        return String.format("?type=%s&index=%s&size=%s", type, page, mPageSize);
    }

    private void loadBills(final boolean refresh, final int page) {
        // Caching of the result is requested only for refresh loads, which are always page-1
        // requests.
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setRequestBody(buildQuery(refresh, page))
                .setCacheResult(refresh)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onSuccess(ResponseBean data) {
                        onLoadError(data);
                    }

                    @Override
                    public void onResult(int status, Object obj) {

                    }

                    @Override
                    public void onFailure(Object failureObj) {
                        BillResultDto models = (BillResultDto) failureObj;
                        onLoadResult(refresh, (models == null) ? new ArrayList<>() : models.list);
                    }
                });
        ApiRequests.getInstance().fetchPaymentRecords(requestBuilder);
    }

}
