/*
 * Home page shown while youth mode is on: a pull-to-refresh list of recommended items requested in
 * teenagers client mode, plus a usage countdown. The refresh layout delegate and the adapter's
 * refresh callback both reload page 1. Refresh results are merged, with new items above a single
 * refresh marker row and earlier items kept below, while load-more appends the next page. After
 * every 30 seconds of counting, the page reports usage and receives the remaining seconds and a
 * lock flag. A lock opens the daily-limit or night prompt in TeenagersPasswordActivity.
 */
package com.ui.activity.teenager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.basis.BaseActivity;
import com.ui.adapter.channel.shortcartoons.ShortCartoonsAdapter;

import nordaria.api.ApiRequests;
import nordaria.data.DataStore;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.AppFlags;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.enums.ShortDisplayEnum;
import alrenia.fanmugua.www.enums.TeenagersPasswordEnum;
import alrenia.fanmugua.www.util.AnimationHelper;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;
import alrenia.fanmugua.www.util.TimeRangeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 青少年模式首页
 */
public class YouthMainActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout refreshLayout;
    RecyclerView mRecyclerView;

    /**
     * Last page applied to the list. It is reset to 1 on refresh and incremented by each load-more
     * result; load-more requests pageIndex + 1.
     */
    int pageIndex = 1;              // 当前页码
    boolean scrollToTop;             // 是否滚动到顶部
    /**
     * Set only in the onFailure path of loadNovels; onResult leaves it untouched, so a result
     * arriving there replaces the list without merging.
     */
    boolean dataLoaded;             // 数据是否加载过
    boolean refreshing;             // 刷新中

    /**
     * Holds NovelV2Dto items, including the refresh marker row. It is cleared and refilled in
     * applyNovelList, then passed to the adapter on every update.
     */
    List novelList = new ArrayList<NovelV2Dto>();
    private ShortCartoonsAdapter adapter;

    LinearLayoutManager layoutManager;
    View loadingView;
    TextView countTimeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youth_main);
        initState();
        initView();
        initData();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, YouthMainActivity.class);
        context.startActivity(intent);
    }

    private void initState() {
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        loadingView = findViewById(R.id.ll_refresh);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mContext, true);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4); // 刷新区域背景色
        refreshViewHolder.setPullDownRefreshText(getString(R.string.refresh_pull_down_text)); // 下拉刷新的话
        refreshViewHolder.setReleaseRefreshText(getString(R.string.refresh_release_text)); // 释放刷新的话
        refreshViewHolder.setRefreshingText(getString(R.string.refresh_ing_text));// 刷新数据中的话
        refreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshLayout.shouldHandleRecyclerViewLoadingMore(mRecyclerView); // 绑定列表

        findViewById(R.id.tv_quit).setOnClickListener(this);
        countTimeText = findViewById(R.id.tv_count_time);
    }

    /**
     * The first load is a refresh of page 1. If today's daily-limit flag is already stored, the
     * prompt opens straight away, before any new usage report.
     */
    private void initData() {
        loadNovels(true, 1);
        startTimer();
        if (AppFlags.debugEnabled) {
            countTimeText.setVisibility(View.GONE);
        }
        if (PrefsHelper.isTodayPreventionAddiction(mContext)) {
            showAddictionPrompt();
        }
    }

    /**
     * Creates the adapter on the first result and passes novelList again on later calls. The
     * adapter's refresh callback reloads page 1 and asks for a scroll back to the top.
     */
    protected void refreshAdapter() {
        if (adapter == null) {
            adapter = new ShortCartoonsAdapter(novelList);
            mRecyclerView.setAdapter(adapter);
            adapter.setRefreshListener(new ShortCartoonsAdapter.RefreshListener() {
                @Override
                public void onRefresh() {
                    refreshing = true;
                    scrollToTop = true;
                    loadNovels(true, 1);
                }
            });
        } else {
            adapter.updateData(novelList);
        }
    }

    /**
     * isRefresh is passed to setCacheResult and also decides how the result is applied. index is
     * the page number, and size comes from mPageSize.
     */
    private void loadNovels(final boolean isRefresh, int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "recommend");
        params.put("index", index);
        params.put("size", mPageSize);
        if (PrefsHelper.isEmptyKeyFlag(mContext)) {
            params.put("sex", PrefsHelper.getSexValue(mContext));
        }
        params.put("clientMode", "teenagers"); // 客户端模式
        NovelHelper.attachToken(mContext, params);
        HttpRequestHelper.RequestBuilder data = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setCacheResult(isRefresh)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    // This callback only closes the pull or load-more indicator. The list is
                    // updated from onFailure or onResult, which carry the NovelResultDto.
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        if (isRefresh) {
                            refreshLayout.endRefreshing();
                        } else {
                            refreshLayout.endLoadingMore();
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        NovelResultDto novelResultDto = (NovelResultDto) object;
                        dataLoaded = true;
                        // The brief pop-in of loadingView shows only for refreshes started by a
                        // pull or by the adapter, since only those set refreshing; the initial
                        // load leaves it false.
                        if (isRefresh && refreshing) {
                            refreshing = false;
                            AnimationHelper.popInBriefly(loadingView);
                        }
                        handleNovelResult(isRefresh, novelResultDto);
                    }

                    @Override
                    public void onResult(int code, Object result) {
                        NovelResultDto novelResultDto = (NovelResultDto) result;
                        handleNovelResult(isRefresh, novelResultDto);
                    }
                });
        ApiRequests.getInstance().fetchNovels(data);
    }

    private void handleNovelResult(boolean isRefresh, NovelResultDto novelResultDto) {
        // For a logged-out user, the token returned with the list is stored through DataStore.
        if (!PrefsHelper.isLogined(mContext) && novelResultDto != null) {
            DataStore.getInstance().saveSetting(novelResultDto.token);
        }
        if (novelResultDto != null && novelResultDto.list != null) {
            // This is the merge case. For example, list [A, B, R, C] with marker R and new page
            // [X, Y] gives [X, Y, R, A, B, C]. The old marker is removed, so the list holds a
            // single marker.
            if (isRefresh && dataLoaded) {
                List<NovelV2Dto> displayList = new ArrayList<NovelV2Dto>();
                displayList.addAll(novelResultDto.list);
                NovelV2Dto refresh = new NovelV2Dto();
                refresh.novel_display = ShortDisplayEnum.REFRESH.getCode();
                displayList.add(refresh);
                // break right after remove ends the for-each loop before its iterator advances
                // again, which would otherwise throw ConcurrentModificationException.
                for (Object item : novelList) {
                    if (((NovelV2Dto) item).novel_display == ShortDisplayEnum.REFRESH.getCode()) {
                        novelList.remove(item);
                        break;
                    }
                }
                // Old items are copied into displayList here, before applyNovelList clears
                // novelList.
                displayList.addAll(novelList);
                applyNovelList(isRefresh, displayList);
                if (scrollToTop) {
                    layoutManager.scrollToPosition(0);
                    scrollToTop = false;
                }
            } else {
                // Load-more pages, and refreshes that arrive while dataLoaded is still false, are
                // applied unchanged.
                applyNovelList(isRefresh, novelResultDto.list);
            }
        } else {
            // A missing list still runs applyNovelList. A refresh then empties the list, and a
            // load-more advances pageIndex with nothing appended.
            applyNovelList(isRefresh, null);
        }
    }

    /**
     * Refresh replaces the list and resets pageIndex to 1; load-more appends and increments it.
     * For example, after page 1 a load-more asks for index 2, and its result sets pageIndex to 2.
     */
    private void applyNovelList(boolean isRefresh, List<NovelV2Dto> dtoList) {
        if (isRefresh) {
            novelList.clear();
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        if (dtoList != null) {
            novelList.addAll(dtoList);
        }
        refreshAdapter();
        if (scrollToTop) {
            mRecyclerView.smoothScrollToPosition(0);
            scrollToTop = false;
        }
        // The indicator is closed again 690 ms after the update, using the inherited mHandler;
        // onSuccess may already have closed it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    refreshLayout.endRefreshing();
                } else {
                    refreshLayout.endLoadingMore();
                }
            }
        }, 690L);
    }

    //================================================

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshing = true;
        loadNovels(true, 1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout that loading more has started. It is ended in
        // applyNovelList or onSuccess.
        scrollToTop = false;
        loadNovels(false, pageIndex + 1);
        return true;
    }

    //================================================

    int surplusSeconds = 0;
    /**
     * Non-null only from restartCountDown until onPause or onDestroy. fetchSurplusTime's callbacks
     * check it, so a reply that arrives after pause does not start a timer.
     */
    CountDownTimer countDownTimer;

    private void startTimer() {
        restartCountDown();
    }

    /**
     * Cancels any running timer first, because both onCreate and onResume start one on launch.
     * Each run lasts 30 s with 1 s ticks that count surplusSeconds down, held at 0; at the end the
     * 30 s are reported.
     */
    private void restartCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(30 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                surplusSeconds--;
                if (surplusSeconds < 0) {
                    surplusSeconds = 0;
                }
                // The label shows minutes:seconds followed by a flag; for example, 125 s shows
                // 02:05 false. Before the first server reply surplusSeconds is 0, so the label
                // reads 00:00.
                countTimeText.setText(String.format("%02d:%02d %s", surplusSeconds / 60, surplusSeconds % 60, Boolean.FALSE));
            }

            @Override
            public void onFinish() {
                fetchSurplusTime();
            }
        };
        countDownTimer.start();
    }

    /**
     * 获取倒计时数据
     */
    private void fetchSurplusTime() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "yong_time");
        // 30 matches the timer length, so each report covers one full run.
        params.put("time", 30); // 提交时间		多少秒
        HttpRequestHelper.RequestBuilder data = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setCallback(new HttpCallback() {
                    // No remaining time is read in this callback; the timer just restarts if the
                    // page is still resumed.
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        if (countDownTimer != null) {
                            restartCountDown();
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        if (countDownTimer == null) {
                            return;
                        }
                        PersonalDto personalDto = (PersonalDto) object;
                        if (personalDto == null) {
                            restartCountDown();
                            return;
                        }
                        // The server's remaining seconds replace the local count, which the next
                        // run's ticks then decrement.
                        surplusSeconds = personalDto.surplus;
                        countTimeText.setText(String.format("%02d:%02d %s",
                                personalDto.surplus / 60, personalDto.surplus % 60, personalDto.islock));
                        // A lock stores today's flag and opens the prompt without restarting the
                        // timer; otherwise counting continues.
                        if (personalDto.islock) {
                            PrefsHelper.setTodayPreventionAddiction(mContext, true);
                            showAddictionPrompt();
                        } else {
                            restartCountDown();
                        }
                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(data);
    }

    /**
     * 弹出防沉迷提示
     */
    private void showAddictionPrompt() {
        // TimeRangeUtil.isDaytime picks the daily-limit prompt when true and the night prompt
        // otherwise; both unlock with the guardian code.
        if (TimeRangeUtil.isDaytime()) {
            TeenagersPasswordActivity.start(mContext, TeenagersPasswordEnum.PREVENTION_ADDICTION, "");
        } else {
            TeenagersPasswordActivity.start(mContext, TeenagersPasswordEnum.NIGHT_MODE, "");
        }
    }

    //================================================

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_quit:
                TeenagersPasswordActivity.start(mContext, TeenagersPasswordEnum.CLOSE_TEENAGERS_MODE, "");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counting starts again each time the page returns to the foreground.
        restartCountDown();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the timer, not only cancelling it, is what stops a pending fetchSurplusTime
        // reply from restarting counting while the page is paused.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
