/*
 * Shows a paged list of novels for one day, using the list, adapter, refresh layout and paging
 * state inherited from UIRecyclerFragment. The day comes from DataStore by the type key; without
 * it, the request falls back to the ListWeek type and today's date. The load-more and
 * swipe-refresh listeners both call requestData, whose callbacks hand the response list to the
 * inherited onLoadResult. Tapping an item opens that novel by its id.
 */
package com.ui.fragment.channel;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.channel.WeekAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.dateutil.DateFormatter;
import nordaria.data.DataStore;
import nordaria.listener.RefreshListener;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.DayUpdateDto;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.Map;

public class WeekListFragment extends UIRecyclerFragment implements RefreshListener {
    /**
     * Key used to look up the day in DataStore; it is the only value saved across recreation.
     */
    private String type;
    /**
     * Null when DataStore has no day for the type, which switches requestData to its fallback
     * parameters.
     */
    private DayUpdateDto dayInfo;

    private LinearLayoutManager layoutManager;
    private WeekAdapter weekAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are cleared after reading; a saved state, read second, overrides the type.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type_extra");
            dayInfo = DataStore.getInstance().getDayUpdate(type);
            arguments.clear();
        }
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
            dayInfo = DataStore.getInstance().getDayUpdate(type);
            savedInstanceState.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("type_extra", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar;
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        // The first load is a refresh of page 1.
        requestData(true, 1);
    }

    @Override
    protected void initView() {
        //初始化RecyclerView
        recyclerView = contentView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        //设置加载更多时回调
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex is the inherited paging field, so the next page is counted from it.
                requestData(false, pageIndex + 1);
            }
        });
        //刷新框
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        //设置刷新时回调
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData(true, 1);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The adapter is built on the first call and also stored in the inherited adapter field.
        // Later calls only pass dataList again.
        if (weekAdapter == null) {
            weekAdapter = new WeekAdapter(dataList);
            adapter = weekAdapter;
            recyclerView.setAdapter(weekAdapter);
            weekAdapter.setClickListener(new WeekAdapter.WeekItemClickListener() {
                @Override
                public void onItemClick(int position, Object item) {
                    NovelV2Dto itemDto = ((NovelV2Dto) item);
                    NovelHelper.openNovelById(mContext, itemDto.novelid);
                }
            });
            return;
        }
        weekAdapter.updateData(dataList);
    }

    private void requestData(final boolean refresh, final int pageIndex) {
        Map<String, Object> params = new HashMap();
        params.put("index", pageIndex);
        params.put("size", mPageSize);
        // Without a day, the fixed ListWeek type and today's date from DateFormatter are sent
        // instead.
        if (dayInfo != null) {
            params.put("date", dayInfo.time);
            params.put("type", dayInfo.typename);
        } else {
            params.put("type", "ListWeek");
            params.put("date", DateFormatter.today());
        }
        params.put("platform", "2");
        NovelHelper.attachToken(mContext, params);
        // Unlike the channel fragments, no cache flag is set on this request.
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int statusCode, Object obj) {
                        NovelResultDto data = (NovelResultDto) obj;
                        onLoadResult(refresh, data.list);
                    }

                    @Override
                    public void onFailure(Object obj) {
                        NovelResultDto data = (NovelResultDto) obj;
                        onLoadResult(refresh, data.list);
                    }

                    // Nothing is done here; all handling happens in the two callbacks above.
                    @Override
                    public void onSuccess(ResponseBean result) {

                    }
                });
        ApiRequests.getInstance().fetchNovels(builder);
    }

    @Override
    public void onRefreshToTop() {
        // Only scrolls to the very top; no reload is started.
        layoutManager.scrollToPositionWithOffset(0,0);
    }
}
