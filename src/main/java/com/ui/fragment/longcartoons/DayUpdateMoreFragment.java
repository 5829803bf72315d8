/*
 * Shows the full list for a daily-update entry as a three-column grid with swipe-to-refresh and
 * load-more. The entry comes from arguments or saved state in onCreate. loadData and refresh
 * request page 1, and load-more asks for pageIndex + 1, all through loadDailyUpdatePage. Results
 * go to the base class's onLoadResult. initAdapter creates the adapter once over dataList and
 * later passes the current dataList to it. Tapping a cell opens the novel by its novelid.
 */
package com.ui.fragment.longcartoons;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.longcartoon.DayUpdateMoreAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;
import com.ui.widget.ItemDivider;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.DayUpdateDto;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.Map;

import lib.util.rapid.DisplayUtil;

/**
 * @describe 每日更新-更多
 */
public class DayUpdateMoreFragment extends UIRecyclerFragment {
    /**
     * Refers to the same instance as the base-class adapter field once initAdapter has run.
     */
    private DayUpdateMoreAdapter dayUpdateMoreAdapter;
    private String type;
    /**
     * Day-update entry whose time and state are sent with each request; when null, the request
     * carries only its type.
     */
    private DayUpdateDto dayUpdateInfo;

    /**
     * Arguments are read once and then cleared. The fields are saved in onSaveInstanceState and
     * read back from the saved state on recreation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type_extra");
            dayUpdateInfo = (DayUpdateDto) bundle.getSerializable("object_extra");
            bundle.clear();
        }
        // Saved state is read after the arguments, so on recreation its values replace whatever
        // the arguments held.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
            dayUpdateInfo = (DayUpdateDto) savedInstanceState.getSerializable("object_extra");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both keys match those read back in onCreate, and dayUpdateInfo goes in as a
        // Serializable.
        super.onSaveInstanceState(outState);
        outState.putString("type_extra", type);
        outState.putSerializable("object_extra", dayUpdateInfo);
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        loadDailyUpdatePage(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        // Three columns per row; with a page size of 12, each page fills four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        // Padding of 10dp left and right and 15dp top is converted to pixels for the current
        // screen density.
        recyclerView.setPadding(DisplayUtil.dip2px(mContext, 10f),
                DisplayUtil.dip2px(mContext, 15f),
                DisplayUtil.dip2px(mContext, 10f), 0);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the next page with isRefresh false, e.g. after page 1, index 2 is
                // requested.
                loadDailyUpdatePage(false, pageIndex + 1);
            }
        });
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDailyUpdatePage(true, 1);
            }
        });
    }

    @Override
    protected void initAdapter() {
        if (null == dayUpdateMoreAdapter) {
            // The adapter is given the base class's dataList; on later calls updateData receives
            // the current dataList.
            adapter = dayUpdateMoreAdapter = new DayUpdateMoreAdapter(dataList);
            recyclerView.setAdapter(dayUpdateMoreAdapter);
            dayUpdateMoreAdapter.setListener(new DayUpdateMoreAdapter.DayUpdateItemListener() {
                @Override
                public void onItemClick(int pos, Object object) {
                    // Items arrive as Object and are cast to NovelV2Dto, the element type of the
                    // result lists.
                    NovelV2Dto v2Dto = (NovelV2Dto) object;
                    NovelHelper.openNovelById(mContext, v2Dto.novelid);
                }
            });
        } else {
            dayUpdateMoreAdapter.updateData(dataList);
        }
    }

    //请求数据
    private void loadDailyUpdatePage(final boolean isRefresh, int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "get_dailyUpdate");
        // Paging parameters are sent only with a day-update entry; without one, index and size are
        // left out and every page request carries the same parameters.
        if (null != dayUpdateInfo) {
            params.put("time", dayUpdateInfo.time);
            params.put("state", dayUpdateInfo.state);
            params.put("index", index);
            params.put("size", 12);
        }

        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder
                .newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object o) {
                        // Both callbacks cast to NovelResultDto and pass its list with the
                        // captured refresh flag to onLoadResult in the same way.
                        NovelResultDto resultDto = (NovelResultDto) o;
                        onLoadResult(isRefresh, resultDto.list);
                    }

                    @Override
                    public void onFailure(Object o) {
                        NovelResultDto resultDto = (NovelResultDto) o;
                        onLoadResult(isRefresh, resultDto.list);
                    }

                    @Override
                    public void onSuccess(ResponseBean success) {
                    }
                });
        ApiRequests.getInstance().fetchNovels(builder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar;
    }
}
