/*
 * Shows a paged list of samples on top of UIRecyclerFragment, which holds the shared recyclerView,
 * refreshLayout, adapter, dataList, pageIndex and result handlers. The first load and
 * pull-to-refresh both call loadSamples with refresh true for page 1, while scrolling to the end
 * asks for pageIndex + 1 with refresh false. Request callbacks hand their outcome to the base
 * class's onLoadResult or onLoadError. initAdapter either creates the SamplesAdapter or pushes the
 * current dataList into it.
 */
package com.ui.fragment.sample;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.SamplesAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;
import com.ui.widget.ItemDivider;

import nordaria.bt.HttpRequestHelper.RequestBuilder;

import alrenia.fanmugua.www.R;

import java.util.List;

public class FragmentSample extends UIRecyclerFragment {

    private SamplesAdapter mAdapter;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getString("type_extra");
            // The arguments bundle is emptied after type is copied out, so later reads of
            // getArguments find nothing.
            bundle.clear();
        }
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        loadSamples(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex comes from the base class; with pageIndex 2 this requests page 3 as a
                // non-refresh load.
                loadSamples(false, pageIndex + 1);
            }
        });
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSamples(true, 1);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The adapter is made once and also stored in the base adapter field; later calls only
        // pass dataList to updateData and keep the same adapter on the RecyclerView.
        if (mAdapter == null) {
            mAdapter = new SamplesAdapter(dataList);
            adapter = mAdapter;
            recyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(dataList);
        }
    }

    private String buildQuery(boolean refresh, int page) {
        return buildPageParams(refresh).toString();
    }

    private void loadSamples(final boolean refresh, int page) {
        // The refresh flag doubles as the cache flag, so only page-1 loads ask for their result to
        // be cached.
        RequestBuilder.newInstance().setTag(mTag).setRequestBody(buildQuery(refresh, page)).setCacheResult(refresh)
                .setCallback(new HttpCodeCallback() {

                    @Override
                    public void onResult(int code, Object obj) {

                    }

                    @Override
                    public void onFailure(Object obj) {
                        List datas = (List) obj;
                        onLoadResult(refresh, datas);
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        onLoadError(responseBean);
                    }

                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar;
    }
}
