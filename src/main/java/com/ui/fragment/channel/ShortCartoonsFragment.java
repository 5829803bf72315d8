/*
 * Shows a paged list of short cartoons for one channel column, with pull-to-refresh and load-more.
 * It uses the same requestData, handleResult and appendData flow as the recommend feed, but passes
 * server items through unconverted. Once dataLoaded is set, a refresh puts the new items first,
 * then a single REFRESH marker item, then the older items, so the marker sits between new and old.
 * The adapter is created on first use and given a listener that reloads the first page and asks
 * for a scroll to the top, which appendData carries out.
 */
package com.ui.fragment.channel;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.ui.adapter.channel.shortcartoons.ShortCartoonsAdapter;
import com.ui.fragment.basis.LazyFragment;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;
import nordaria.listener.RefreshListener;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnResultDto;
import alrenia.fanmugua.www.dto.MessageEvent;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.ShortDisplayEnum;
import alrenia.fanmugua.www.util.AnimationHelper;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortCartoonsFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RefreshListener {
    private String type;
    private ColumnResultDto columnData;

    RecyclerView mRecyclerView;
    BGARefreshLayout refreshLayout;

    LinearLayoutManager layoutManager;
    View refreshHintView;
    /**
     * Last merged page: reset to 1 by a refresh and raised by one per merged load-more.
     */
    int pageNum = 1;
    /**
     * Shared with the adapter; it holds the server items plus at most one REFRESH marker item.
     */
    List dataList = new ArrayList();
    private ShortCartoonsAdapter adapter;
    boolean showRefreshHint;
    //记录当前是否第一次加载
    boolean dataLoaded;
    //记录当前是否需要显示加载完成数据后,滚动到头部的效果
    boolean scrollToTopOnLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are cleared after reading; a saved state, read second, overrides the type.
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getString("type_extra");
            columnData = DataStore.getInstance().getChannelColumn(type);
            arguments.clear();
        }
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
            columnData = DataStore.getInstance().getChannelColumn(type);
            savedInstanceState.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the type is saved; onCreate looks columnData up again from it.
        outState.putString("type_extra", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        loadFirstPage();
    }

    @Override
    protected void initView() {
        //初始化RecyclerView
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        //初始化下拉刷新控件
        refreshHintView = contentView.findViewById(R.id.ll_refresh);
        refreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.refresh_layout);
        //设置刷新加载持有者
        refreshLayout.setDelegate(this);
        //设置下拉刷新加载视图
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);
        refreshViewHolder.setPullDownRefreshText(getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getString(R.string.refresh_ing_text));
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        //关联RecyclerView
        refreshLayout.shouldHandleRecyclerViewLoadingMore(mRecyclerView);
    }

    protected void refreshAdapter() {
        // The adapter is built on the first result. columnData must be non-null here, since
        // listItem is read without a check.
        if (adapter == null) {
            adapter = new ShortCartoonsAdapter(dataList);
            mRecyclerView.setAdapter(adapter);
            adapter.setColumnData(columnData.listItem);
            // The adapter's refresh callback sets both flags before loading, so its result can
            // show the hint and scroll to the top.
            adapter.setRefreshListener(new ShortCartoonsAdapter.RefreshListener() {
                @Override
                public void onRefresh() {
                    showRefreshHint = true;
                    //加载完,滚动到头部位置
                    scrollToTopOnLoad = true;
                    loadFirstPage();
                }
            });
        } else {
            // Later results only hand the same dataList to the adapter again.
            adapter.updateData(dataList);
        }
    }

    private void requestData(final boolean refresh, final int pageIndex) {
        Map<String, Object> params = new HashMap();
        // columnData.listItem must exist here. Unlike the recommend request, type is always sent
        // and no localType is added.
        params.put("type", columnData.listItem.typename);
        params.put("index", pageIndex);
        params.put("size", mPageSize);
        if (PrefsHelper.isEmptyKeyFlag(mContext)) {
            params.put("sex", PrefsHelper.getSexValue(mContext));
        }
        params.put("platform", "2");
        NovelHelper.attachToken(mContext, params);
        // Results are cached only for first-page requests.
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setCacheResult(refresh)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int statusCode, Object obj) {
                        NovelResultDto data = (NovelResultDto) obj;
                        handleResult(refresh, data);
                    }

                    @Override
                    public void onFailure(Object obj) {
                        NovelResultDto data = (NovelResultDto) obj;
                        if (refresh && showRefreshHint) {
                            showRefreshHint = false;
                            //显示刷新提示条
                            AnimationHelper.popInBriefly(refreshHintView);
                        }
                        handleResult(refresh, data);
                        // This callback is the only place that sets dataLoaded, which gates the
                        // marker path in handleResult: the first load has no older items to mark.
                        dataLoaded = true;
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        //加载完毕后状态
                        if (refresh) {
                            // This only ends the indicator; the list changes only through onResult
                            // or onFailure.
                            refreshLayout.endRefreshing();
                        } else {
                            refreshLayout.endLoadingMore();
                        }
                    }
                });
        ApiRequests.getInstance().fetchNovels(builder);
    }

    /**
     * Saves the token for users who are not logged in. It then ends the indicator on a null
     * response or list, prepends on a refresh once dataLoaded is set, and otherwise hands the
     * server list to appendData.
     */
    private void handleResult(boolean refresh, NovelResultDto data) {
        //保存token
        if (!PrefsHelper.isLogined(mContext) & data != null) {
            DataStore.getInstance().saveSetting(data.token);
        }
        // A null result or list leaves dataList and pageNum as they are and only ends the refresh
        // or load-more.
        if (data == null || data.list == null) {
            refreshAdapter();
            if (refresh) {
                refreshLayout.endRefreshing();
            } else {
                refreshLayout.endLoadingMore();
            }
            return;
        }
        if (refresh && dataLoaded) { //下拉刷新时,添加刷新条目
            // Example: old [A, M, B] with M a marker and new [X, Y] give [X, Y, M, A, B], so
            // exactly one marker remains after each refresh.
            List<NovelV2Dto> list = new ArrayList<NovelV2Dto>();
            //加载数据组装
            list.addAll(data.list);
            //添加刷新提示条目
            NovelV2Dto refreshDto = new NovelV2Dto();
            refreshDto.novel_display = ShortDisplayEnum.REFRESH.getCode();
            list.add(refreshDto);
            //原有数据组装,去除刷新提示条目
            for (Object dto : dataList) {
                // Only the first marker is removed. The break also stops the for-each loop right
                // after changing the list it is iterating.
                if (((NovelV2Dto) dto).novel_display == ShortDisplayEnum.REFRESH.getCode()) {
                    dataList.remove(dto);
                    break;
                }
            }
            // The old items are copied before appendData clears dataList.
            list.addAll(dataList);
            //加载到显示数据
            appendData(refresh, list);
            if (scrollToTopOnLoad) {
                layoutManager.scrollToPosition(0);
                scrollToTopOnLoad = false;
            }
            return;
        }
        // First load or load-more: the server list is used as is, without filtering by type.
        appendData(refresh, data.list);
    }

    /**
     * A refresh resets pageNum to 1 and replaces dataList; a load-more adds one and appends.
     * Example: pageNum 1, a load-more returns page 2, pageNum becomes 2.
     */
    private void appendData(boolean refresh, List<NovelV2Dto> list) {
        if (refresh) {
            dataList.clear();
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        if (list != null) {
            dataList.addAll(list);
        }
        refreshAdapter();
        // Carries out a scroll request set by the adapter's refresh listener, once the adapter
        // holds the new data.
        if (scrollToTopOnLoad) {
            mRecyclerView.smoothScrollToPosition(0);
            scrollToTopOnLoad = false;
        }
        //延时后关闭刷新显示
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //关闭刷新
                if (refresh) {
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                }
            }
        }, 690L);
    }

    /**
     * Sticky main-thread subscription. The event is ignored until the inherited isDataLoaded is
     * true; after that, type 4098 reloads the first page with the hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (!isDataLoaded) {
            return;
        }
        if (event.type == 4098) {
            showRefreshHint = true;
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        requestData(true, 1);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        showRefreshHint = true;
        loadFirstPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // A load-more never scrolls to the top, so any pending scroll request is dropped.
        scrollToTopOnLoad = false;
        // Requests the page after the last merged one; pageNum advances only when the result is
        // merged.
        requestData(false, pageNum + 1);
        return true;
    }

    @Override
    public void onRefreshToTop() {
        showRefreshHint = true;
        loadFirstPage();
        //设置偏移为0
        layoutManager.scrollToPositionWithOffset(0, 0);
    }
}
