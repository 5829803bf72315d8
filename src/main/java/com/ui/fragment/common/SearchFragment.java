/*
 * Shows paged search results for a keyword in a vertical list with pull-to-refresh and load-more.
 * No request is sent until setKeyword stores a non-empty keyword. loadList builds the request, and
 * the callback passes the decoded NovelResultDto to showResults. showResults turns the owners and
 * list entries into rows whose dispalyType selects the SearchAdapter view type, then hands them to
 * the base class's onLoadResult together with the refresh flag.
 */
package com.ui.fragment.common;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.channel.search.SearchAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;
import com.ui.widget.ItemDivider;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.BookTypeEnum;
import alrenia.fanmugua.www.enums.ShortDisplayEnum;
import alrenia.fanmugua.www.enums.channel.SearchViewEnum;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.InputHelper;

public class SearchFragment extends UIRecyclerFragment {
    private String type;
    private String keyword;
    private String code;
    private SearchAdapter searchAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument bundle is emptied after reading, so a later getArguments call on this
        // fragment sees no "type_extra" entry.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getString("type_extra");
            b.clear();
        }
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        // Runs before any keyword is set in the usual flow, in which case loadList returns at once
        // and the list stays empty until setKeyword is called.
        loadList(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after pageIndex with refresh false, so showResults adds no
                // owners header to appended pages.
                loadList(false, pageIndex + 1);
            }
        });

        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh always restarts from page 1 as a refresh, which lets the
                // owners header be rebuilt.
                loadList(true, 1);
            }
        });
        recyclerView.setOnIScrollListener(new MyRecyclerView.ScrollListener() {
            @Override
            public void onUserScrolled() {
                // Closes the soft keyboard used for typing the search as soon as the user scrolls
                // the results.
                InputHelper.hideKeyboard(mContext);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The adapter is built once and also stored in the base class's adapter field; later calls
        // only push the current dataList into the same instance.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(dataList);
            // Icon and message shown by the adapter when a search returns no rows.
            searchAdapter.setEmptyView(R.mipmap.default6, "未搜索到相关内容，换个关键词试试");
            adapter = searchAdapter;
            recyclerView.setAdapter(searchAdapter);
        } else {
            searchAdapter.updateData(dataList);
        }
    }

    /**
     * Stores the new query and reloads page 1. With an empty keyword, loadList sends nothing and
     * the rows already shown stay.
     */
    public void setKeyword(String keyword, String code) {
        this.keyword = keyword;
        this.code = code;
        loadList(true, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_notitlebar;
    }

    /**
     * Requests one page of results. refresh goes to setCacheResult, so only first-page loads are
     * flagged for caching, and attachToken adds the login token to the parameters before sending.
     */
    private void loadList(final boolean refresh, int index) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list");
        params.put("key", keyword);
        params.put("size", mPageSize);
        params.put("index", index);
        params.put("code", 1025);
        NovelHelper.attachToken(mContext, params);
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCacheResult(refresh)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object result) {

                    }

                    // The result object received here is cast to NovelResultDto and rendered, with
                    // refresh captured from the loadList call.
                    @Override
                    public void onFailure(Object result) {
                        NovelResultDto dto = (NovelResultDto) result;
                        showResults(refresh, dto);
                    }

                    // The ResponseBean delivered here is passed to the base class's onLoadError.
                    @Override
                    public void onSuccess(ResponseBean resposne) {
                        onLoadError(resposne);
                    }
                });
        ApiRequests.getInstance().fetchNovels(request);
    }

    private void showResults(boolean refresh, NovelResultDto dto) {
        // For a user who is not logged in, the token returned with the results is saved through
        // DataStore.
        if (!PrefsHelper.isLogined(mContext) && dto!=null){
            DataStore.getInstance().saveSetting(dto.token);
        }
        List<NovelV2Dto> datas = new ArrayList<>();
        // On a refresh with a non-empty owners list, one synthetic row holding the whole owners
        // list is put first as the header.
        if (refresh && dto.owners != null && !dto.owners.isEmpty()) {
            NovelV2Dto header = new NovelV2Dto();
            header.dispalyType = SearchViewEnum.HEADER.getCode();
            header.data = dto.owners;
            datas.add(header);
        }
        if (dto.list != null) {
            // Each entry is kept only if its code is cartoon, novel, one of the two film-critic
            // codes, or short novel with one of the three known display modes. Any other entry is
            // dropped. For example, three entries where one is a short novel with an unknown
            // novel_display produce two rows.
            for (NovelV2Dto novelDto : dto.list) {
                if (novelDto.code == BookTypeEnum.CARTOON.getCode()) {
                    novelDto.dispalyType = SearchViewEnum.CARTOON.getCode();
                    datas.add(novelDto);
                } else if (novelDto.code == BookTypeEnum.NOVEL.getCode()) {
                    novelDto.dispalyType = SearchViewEnum.NOVEL.getCode();
                    datas.add(novelDto);
                } else if ((novelDto.code == BookTypeEnum.FILM_CRITICS.getCode()) || (novelDto.code == BookTypeEnum.FILM2CRITICS.getCode())) {
                    novelDto.dispalyType = SearchViewEnum.FILM_CRITICS.getCode();
                    datas.add(novelDto);
                } else if (novelDto.code == BookTypeEnum.SHORT_NOVEL.getCode()) {
                    if (ShortDisplayEnum.ONE_IMAGE_BIG.getCode() == novelDto.novel_display) {
                        novelDto.dispalyType = SearchViewEnum.ONE_IMAGE_BIG.getCode();
                        datas.add(novelDto);
                    } else if (ShortDisplayEnum.ONE_IMAGE_SMALL.getCode() == novelDto.novel_display) {
                        novelDto.dispalyType = SearchViewEnum.ONE_IMAGE_SMALL.getCode();
                        datas.add(novelDto);
                    } else if (ShortDisplayEnum.THREE_IMAGE.getCode() == novelDto.novel_display) {
                        novelDto.dispalyType = SearchViewEnum.THREE_IMAGE.getCode();
                        datas.add(novelDto);
                    }
                }
            }
        }
        // The rows are passed even when the list is empty, so the base class still receives the
        // result for this page.
        onLoadResult(refresh, datas);
    }

}
