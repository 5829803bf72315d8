/*
 * Shows the follow feed: a paged list of followed items beneath a header entry built from the
 * PersonalDto that loadRecommend fetches. loadData registers with AppEventHub and loads page one.
 * A first-page result replaces dataList but keeps the existing header entry at index 0; when that
 * result comes through onFailure, loadRecommend follows and creates or updates the header.
 * Pull-down, load-more, onRefreshToTop and AppEventHub's data-refresh event all go through
 * loadFollowList, while onReady reloads only the header. dataList is shared by both request paths
 * and the adapter.
 */
package com.ui.fragment.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.ui.adapter.channel.focus.FocusAdapter;
import com.ui.fragment.basis.LazyFragment;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.listener.RefreshListener;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.enums.FocusDisplayEnum;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.AnimationHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页关注
 */
public class FocusFragment extends LazyFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, RefreshListener, AppEventHub.ReadyListener, AppEventHub.DataRefreshListener {

    /**
     * Count of pages shown so far; load-more requests pageIndex + 1, and handleFollowResult
     * advances it.
     */
    int pageIndex = 1;
    /**
     * Mixed list of NovelV2Dto; the header entry, marked by the HEADER display code, is kept at
     * index 0.
     */
    List dataList = new ArrayList();
    private FocusAdapter focusAdapter;

    BGARefreshLayout refreshLayout;
    RecyclerView mRecyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Set by pull-down and onRefreshToTop; the next recommend result shows the update tip and then
     * clears it.
     */
    boolean isPullRefreshing;
    View loadingLayout;
    TextView refreshTipView;
    /**
     * loadRecommend passes the inverse of this flag to setCacheResult, so only requests made
     * before the first header arrives set that option.
     */
    boolean isHeaderLoaded;
    boolean isViewReady;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            type = argument.getString("type_extra");
            argument.clear();
        }

        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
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
        // Registered here, when the page is first shown, so AppEventHub events reach it only from
        // then on; onDestroy removes them.
        toggleListeners(true);
        initDatas();
    }

    private void initDatas() {
        loadFirstPage();
    }

    @Override
    protected void initView() {
        refreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.refresh_layout);
        // This fragment receives the layout's pull-down and load-more callbacks.
        refreshLayout.setDelegate(this);
        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        isViewReady = true;
        loadingLayout = contentView.findViewById(R.id.ll_refresh);
        refreshTipView = (TextView) contentView.findViewById(R.id.tv_refresh);
        cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder refreshViewHolder = new cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);
        refreshViewHolder.setPullDownRefreshText(getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(getString(R.string.refresh_ing_text));
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.shouldHandleRecyclerViewLoadingMore(mRecyclerView);
    }

    /**
     * Creates the adapter on first use, with an empty view for the logged-out state; later calls
     * pass the same dataList object to updateData.
     */
    protected void refreshAdapter() {
        if (focusAdapter == null) {
            focusAdapter = new FocusAdapter(dataList);
            mRecyclerView.setAdapter(focusAdapter);
            focusAdapter.setEmptyView(R.mipmap.ic_unlogin, "请先登录");
        } else {
            focusAdapter.updateData(dataList);
        }
    }

    private void loadFollowList(final boolean refresh, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "follow");
        params.put("index", pageIndex);
        params.put("size", mPageSize);
        params.put("platform", "2");
        NovelHelper.attachToken(mContext, params);
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setParams(params).setCacheResult(refresh).setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int responseCode, Object data) {
                        final NovelResultDto resultDto = (NovelResultDto) data;
                        // Of the coded responses, only 10007 is handled; it is passed on with
                        // loginStatusChanged set to true, so no recommend request follows.
                        if (responseCode == 10007) {
                            handleFollowResult(refresh, resultDto, true);
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        final NovelResultDto resultDto = (NovelResultDto) data;
                        handleFollowResult(refresh, resultDto, false);
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        if (refresh) {
                            refreshLayout.endRefreshing();
                        } else {
                            refreshLayout.endLoadingMore();
                        }
                    }
                });
        ApiRequests.getInstance().fetchNovels(requestBuilder);
    }

    private void handleFollowResult(final boolean refresh, NovelResultDto resultDto, boolean loginStatusChanged) {
        // Without a login, the token in the response is saved through DataStore.saveSetting.
        if (!PrefsHelper.isLogined(mContext) && resultDto != null) {
            DataStore.getInstance().saveSetting(resultDto.token);
        }
        List listTemp = new ArrayList();
        if (resultDto != null && resultDto.list != null) {
            listTemp.addAll(resultDto.list);
        }
        NovelV2Dto headerDto = null;
        // The header entry is found before the list is cleared, so a refresh can put it back at
        // index 0.
        for (NovelV2Dto dto : (List<NovelV2Dto>) dataList) {
            if (dto.novel_display == FocusDisplayEnum.HEADER.getCode()) {
                headerDto = dto;
                break;
            }
        }
        if (refresh && headerDto != null) {
            listTemp.add(0, headerDto);
        }

        // Example: with three pages loaded, a load-more result moves pageIndex from 3 to 4, and a
        // pull-down resets it to 1. Load-more advances pageIndex even when the page comes back
        // empty.
        if (refresh) {
            dataList.clear();
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        dataList.addAll(listTemp);
        refreshAdapter();
        // A header reload follows only a first-page result that came through onFailure.
        if (refresh && !loginStatusChanged) {
            loadRecommend();
        }
        // The indicator ends 690 ms later on mHandler, whose queued messages BaseFragment clears
        // in onDestroy.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 结束刷新
                if (refresh) {
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                }
            }
        }, 690);
    }

    private void loadRecommend() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "recommend");
        params.put("size", "30");
        NovelHelper.attachToken(mContext, params);
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params).setCacheResult(!isHeaderLoaded)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        LoadingDialogHelper.dismissDialog();
                        final PersonalDto responseDto = (PersonalDto) data;
                        if (isPullRefreshing) {
                            //下拉刷新时执行顶部弹窗操作
                            if (responseDto.update > 0) {
                                // Example: update 3 gives 您关注的瓜主有3条更新.
                                refreshTipView.setText(String.format("您关注的瓜主有%s条更新", responseDto.update));
                            } else {
                                refreshTipView.setText("您关注的瓜主暂无更新");
                            }
                            AnimationHelper.popInBriefly(loadingLayout);
                            isPullRefreshing = false;
                        }
                        NovelV2Dto headerDto = null;
                        for (NovelV2Dto dto : (List<NovelV2Dto>) dataList) {
                            if (dto.novel_display == FocusDisplayEnum.HEADER.getCode()) {
                                headerDto = dto;
                                break;
                            }
                        }
                        if (headerDto != null) {
                            headerDto.header = responseDto;
                        } else {
                            headerDto = new NovelV2Dto();
                            headerDto.novel_display = FocusDisplayEnum.HEADER.getCode();
                            headerDto.header = responseDto;
                            dataList.add(0, headerDto);
                        }
                        isHeaderLoaded = true;
                        // refreshAdapter creates focusAdapter if no follow-list result has yet.
                        refreshAdapter();
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // Only the loading dialog is dismissed here; the header stays as it was.
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(requestBuilder);
    }

    private void toggleListeners(boolean status) {
        if (status) {
            AppEventHub.addRefreshListener(this);
            AppEventHub.setReadyListener(this);
        } else {
            AppEventHub.removeRefreshListener(this);
            AppEventHub.setReadyListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        toggleListeners(false);
    }

    @Override
    public void onDataRefresh() {
        // This class's isViewReady is set in initView, so events that arrive before the views
        // exist are ignored rather than touching null views.
        if (isViewReady) {
            loadFirstPage();
        }
    }

    @Override
    public void onReady() {
        if (isViewReady) {
            loadRecommend();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_test) {
            loadRecommend();
        }
    }

    private void loadFirstPage() {
        loadFollowList(true, 1);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Marks a pull-down, so the recommend result that follows shows the update tip.
        isPullRefreshing = true;
        loadFirstPage();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout that a load is under way, so it keeps showing
        // loading-more until endLoadingMore.
        loadFollowList(false, pageIndex + 1);
        return true;
    }

    @Override
    public void onRefreshToTop() {
        isPullRefreshing = true;
        loadFirstPage();
        // Scrolls to the top at once while the reload runs.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focus;
    }
}
