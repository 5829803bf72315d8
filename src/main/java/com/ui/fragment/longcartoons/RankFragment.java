/*
 * Shows a paged ranking list whose request parameters are a map taken from DataStore under the key
 * passed as "type_extra". Each request writes the page number into that map as "index", then
 * fetches the list through ApiRequests.fetchNovels. Both refresh and load-more pass the result
 * list to onLoadResult. Tapping an entry opens that work by its id.
 */
package com.ui.fragment.longcartoons;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.longcartoon.RanksV3Adapter;
import com.ui.fragment.basis.UIRecyclerFragment;
import com.ui.widget.ItemDivider;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.Map;

public class RankFragment extends UIRecyclerFragment {
    private String type;
    /**
     * Request parameters for the ranking. When this is null no request is ever sent.
     */
    private Map rankParams;
    private RanksV3Adapter rankAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments take priority. Saved state is read only when the arguments hold no key, and
        // whichever is used is cleared afterwards.
        if (bundle != null && bundle.containsKey("type_extra")) {
            type = bundle.getString("type_extra");
            // Only the key survives recreation. The parameter map is looked up again in DataStore
            // each time.
            rankParams = DataStore.getInstance().getMap(type);
            bundle.clear();
        } else if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
            rankParams = DataStore.getInstance().getMap(type);
            savedInstanceState.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type_extra", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        // The first load and every pull-to-refresh request page 1. Load-more requests pageIndex +
        // 1.
        requestRanks(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are separated by the rv_item_divider drawable.
        recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestRanks(false, pageIndex + 1);
            }
        });

        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestRanks(true, 1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar;
    }

    private void requestRanks(boolean isRefresh, int index) {
        // Without parameters the method returns silently, and the list stays in whatever state it
        // was in.
        if (rankParams == null) {
            return;
        }

        // The index entry in rankParams is overwritten before every request. For example, a
        // load-more after page 2 sends index 3 along with all the other stored parameters.
        rankParams.remove("index");
        rankParams.put("index", index);

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(rankParams)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int errorCode, Object dto) {
                        // onResult and onFailure both treat their payload as a NovelResultDto and
                        // go through handleRankResult.
                        NovelResultDto novelResult = (NovelResultDto) dto;
                        handleRankResult(isRefresh, novelResult);
                    }

                    @Override
                    public void onFailure(Object dto) {
                        NovelResultDto novelResult = (NovelResultDto) dto;
                        handleRankResult(isRefresh, novelResult);
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        onLoadError(bean);
                    }
                });
        ApiRequests.getInstance().fetchNovels(builder);
    }

    private void handleRankResult(boolean isRefresh, NovelResultDto novelResult) {
        // A null result or a null list is passed to onLoadResult as null, so the base class
        // handles it as a load with no items.
        if (novelResult == null || novelResult.list == null) {
            onLoadResult(isRefresh, null);
            return;
        }
        onLoadResult(isRefresh, novelResult.list);
    }

    @Override
    protected void initAdapter() {
        if (rankAdapter == null) {
            // The empty view shows the default5 image and its message when there are no rows. It
            // is set once, when the adapter is created.
            rankAdapter = new RanksV3Adapter(dataList);
            adapter = rankAdapter;
            rankAdapter.setEmptyView(R.mipmap.default5, "没有相关数据哦");
            recyclerView.setAdapter(adapter);
            rankAdapter.setOnRankClickListener(new RanksV3Adapter.OnRankClickListener() {
                @Override
                public void onRankClick(int position, NovelV2Dto novelDto) {
                    NovelHelper.openNovelById(mContext, novelDto.novelid);
                }
            });
        } else {
            rankAdapter.updateData(dataList);
        }
    }
}
