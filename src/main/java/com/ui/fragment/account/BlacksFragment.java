/*
 * Shows a paged blacklist in a recycler view with pull-to-refresh and load-more, and lets a row's
 * button send a removal request. loadData, swipe refresh and load-more all go through loadBlacks,
 * which posts a "black_list" request with a page index and mPageSize. Its callbacks pass the
 * response through onListLoaded to the base class's onLoadResult. State shared with
 * UIRecyclerFragment includes pageIndex, mPageSize, dataList, recyclerView and refreshLayout, and
 * initView must run before initAdapter because initAdapter sets the adapter on recyclerView.
 */
package com.ui.fragment.account;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.account.BlacksAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;
import com.ui.widget.ItemDivider;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.BlackDto;
import alrenia.fanmugua.www.dto.ListResponseDto;
import alrenia.fanmugua.www.dto.PersonalDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 黑名单列表
 */
public class BlacksFragment extends UIRecyclerFragment {

    /**
     * Read from the "type_extra" argument in onCreate.
     */
    private String type;

    /**
     * The same instance as the base class's adapter field; it is created once in initAdapter and
     * then reused.
     */
    private BlacksAdapter adapter8;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar_grey;
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type_extra");
            // Clearing the bundle after reading means any later read of these arguments finds no
            // "type_extra".
            bundle.clear();
        }
    }

    private void initDatas() {
        loadBlacks(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider5));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the current pageIndex without refreshing, so a pageIndex
                // of 2 requests page 3.
                loadBlacks(false, pageIndex + 1);
            }
        });

        refreshLayout = contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 1 with refresh true, just like the first
                // load.
                loadBlacks(true, 1);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // Only the first call builds the adapter and listener; later calls hand the current
        // dataList to updateData.
        if (adapter8 == null) {
            adapter = adapter8 = new BlacksAdapter(dataList);
            recyclerView.setAdapter(adapter8);

            adapter8.setClickListener(new BlacksAdapter.BlackItemClickListener() {
                @Override
                public void onFocusClick(int position, Object obj) {
                    // The cast relies on every dataList entry being a BlackDto.
                    BlackDto dto = (BlackDto) obj;
                    removeBlack(dto, position);
                }

                @Override
                public void onItemClick(int position, Object obj) {

                }
            });
        } else
            adapter8.updateData(dataList);
    }


    /**
     * Builds a "black_remove" request carrying the row's black_id; of its callbacks only onFailure
     * acts, reloading page 1 with refresh true.
     */
    private void removeBlack(BlackDto info, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "black_remove");
        params.put("black_id", info.black_id);

        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {

                    @Override
                    public void onResult(int resultCode, Object object) {

                    }

                    @Override
                    public void onFailure(Object object) {
                        PersonalDto dto = (PersonalDto) object;
                        loadBlacks(true, 1);
                    }

                    @Override
                    public void onSuccess(ResponseBean data) {

                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(requestBuilder);
    }

    private void loadBlacks(final boolean refresh, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "black_list");
        // The page index starts at 1, matching the first load and refresh calls.
        params.put("index", pageIndex);
        params.put("size", mPageSize);

        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int resultCode, Object object) {
                        // onResult and onFailure both treat the object as a ListResponseDto and
                        // hand it to onListLoaded, while onSuccess passes its ResponseBean to
                        // onLoadError.
                        ListResponseDto listResponseDto = (ListResponseDto) object;
                        onListLoaded(refresh, listResponseDto);
                    }

                    @Override
                    public void onFailure(Object object) {
                        ListResponseDto listResponseDto = (ListResponseDto) object;
                        onListLoaded(refresh, listResponseDto);
                    }

                    @Override
                    public void onSuccess(ResponseBean data) {
                        onLoadError(data);
                    }
                });
        ApiRequests.getInstance().fetchBlacklist(requestBuilder);
    }

    private void onListLoaded(boolean refresh, ListResponseDto result) {
        // A missing response or missing list is passed on as null, so the base class gets one
        // shape for both empty cases.
        if (result == null || result.list == null) {
            onLoadResult(refresh, null);
        } else
            onLoadResult(refresh, result.list);
    }
}
