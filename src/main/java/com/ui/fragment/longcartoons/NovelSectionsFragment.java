/*
 * Lists the chapters of one work in pages of 30, fetched by the id given in the arguments. The
 * first request can carry a "first" flag taken from the work's detail object. After that request,
 * the page index is taken from the server's reply rather than counted from 1. Tapping a chapter
 * opens it through NovelHelper, and a priced chapter is marked as paid when the opening callback
 * reports failure.
 */
package com.ui.fragment.longcartoons;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.longcartoon.NovelSectionsAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelDetailDto;
import alrenia.fanmugua.www.dto.SectionResponseDto;
import alrenia.fanmugua.www.dto.SectionV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.Map;

public class NovelSectionsFragment extends UIRecyclerFragment {
    private String novelid;
    private NovelDetailDto novelDetailDto;
    private NovelSectionsAdapter sectionsAdapter;

    /**
     * Copy of first4Category made in onCreate. It stays set even after requestSections clears the
     * flag on the detail object.
     */
    private boolean firstCategoryMode; // 是否为前四话模式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The work id is read from "type_extra", and the detail object is deserialized from
            // "object_extra".
            novelid = bundle.getString("type_extra");
            novelDetailDto = (NovelDetailDto) bundle.getSerializable("object_extra");
            if (novelDetailDto != null) {
                firstCategoryMode = novelDetailDto.first4Category;
            }
        }
        // Each request asks for 30 chapters.
        mPageSize = 30;
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        requestSections(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the page after the current pageIndex.
                requestSections(false, pageIndex + 1);
            }
        });

        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSections(true, 1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar;
    }

    @Override
    protected void initAdapter() {
        // The adapter is built once. Later calls, including the one after a chapter is marked
        // paid, only pass it the current list.
        if (sectionsAdapter == null) {
            sectionsAdapter = new NovelSectionsAdapter(dataList);
            adapter = sectionsAdapter;
            recyclerView.setAdapter(adapter);
            sectionsAdapter.setListener(new NovelSectionsAdapter.OnSectionClickListener() {
                @Override
                public void onSectionClick(int position, final SectionV2Dto section) {
                    NovelHelper.openNovelDetailCallback(mContext, novelDetailDto, section.sectionnum, new HttpCallback() {
                        @Override
                        public void onFailure(Object dto) {
                            // Only chapters with a price above zero are marked paid. The list is
                            // then pushed again so the item redraws.
                            if (section.paymoney > 0) {
                                section.ispay = true;
                                initAdapter();
                            }
                        }

                        @Override
                        public void onSuccess(ResponseBean bean) {

                        }
                    });
                }
            });
        } else {
            sectionsAdapter.updateData(dataList);
        }
    }

    private void requestSections(final boolean isRefresh, int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list");
        params.put("index", index);
        params.put("size", mPageSize);
        params.put("novelId", novelid);
        // The "first" parameter is sent once. Clearing first4Category on the detail object makes
        // every later request, including refreshes, omit it.
        if (novelDetailDto != null && novelDetailDto.first4Category) { // 首次
            params.put("first", true);
            novelDetailDto.first4Category = false;
        }
        // The builder is asked to cache only a refresh made while the list is still empty.
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCacheResult(isRefresh && dataList.isEmpty())
                .setCallback(new HttpCodeCallback() {

                    @Override
                    public void onSuccess(ResponseBean bean) {

                    }

                    @Override
                    public void onResult(int errorCode, Object dto) {

                    }

                    @Override
                    public void onFailure(Object dto) {
                        // The chapter page is taken from onFailure's SectionResponseDto. onSuccess
                        // and onResult do nothing here.
                        SectionResponseDto dto1 = (SectionResponseDto) dto;
                        onLoadResult(isRefresh, dto1.list);
                        // In first-four mode a refresh takes pageIndex from the reply's index, so
                        // the next load-more continues after the page the server returned.
                        if (firstCategoryMode && isRefresh) { // 首次
                            pageIndex = dto1.index;
                        }
                    }
                });
        ApiRequests.getInstance().fetchSections(builder);
    }
}
