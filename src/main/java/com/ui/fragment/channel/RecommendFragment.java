/*
 * Shows a paged recommendation feed for one channel column in a RecyclerView, with pull-to-refresh
 * and load-more. Every load goes through requestData, whose callbacks pass the response to
 * handleResult. handleResult converts the items with collectItems and hands them to appendData,
 * which rewrites dataList and pageNum; refreshAdapter then pushes the list to the adapter. Once
 * dataLoaded is set, a refresh puts the new items ahead of the existing ones instead of replacing
 * them. The entry points set the flags showRefreshHint and scrollToTopOnLoad, and the callbacks
 * read and clear them.
 */
package com.ui.fragment.channel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.ui.adapter.channel.BannerActivityHeaderVHolder;
import com.ui.adapter.channel.recommend.RecommendAdapter;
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
import alrenia.fanmugua.www.enums.BookTypeEnum;
import alrenia.fanmugua.www.enums.NavLoadViewEnum;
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

public class RecommendFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, RefreshListener {
    /**
     * Channel key read from the arguments or the saved state. It is the only value saved across
     * recreation; columnData is looked up again from it in DataStore.
     */
    private String type;
    //栏目数据
    private ColumnResultDto columnData;

    RecyclerView mRecyclerView;
    BGARefreshLayout refreshLayout;
    View refreshHintView;

    /**
     * Index of the last page merged into dataList. A refresh resets it to 1 and each merged
     * load-more raises it by one, and load-more always requests pageNum + 1.
     */
    int pageNum = 1;
    /**
     * The adapter is built on this list and later gets it again through updateData, and appendData
     * clears and refills it in place. Its elements are NovelV2Dto items.
     */
    List dataList = new ArrayList();
    LinearLayoutManager layoutManager;
    private RecommendAdapter adapter;
    /**
     * Set by the refresh entry points. The onFailure callback of a first-page request clears it
     * after briefly showing refreshHintView, so the hint pops in at most once per such request.
     */
    boolean showRefreshHint;
    //记录当前是否第一次加载
    boolean dataLoaded;
    //记录当前是否需要显示加载完成数据后,滚动到头部的效果
    boolean scrollToTopOnLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are cleared after reading. When a saved state is also present, its type
        // wins because it is read second.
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
        // Only the type is saved; onCreate rebuilds columnData from it.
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
        // The first page is always requested as a refresh of index 1.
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
        // The adapter and banner header are built only on the first call. Later calls just pass
        // dataList to updateData, so the header is added once.
        if (adapter == null) {
            adapter = new RecommendAdapter(dataList);
            if (columnData != null) {
                adapter.setColumnData(columnData.listItem);
                //有banner数据时添加banner头部
                if (columnData.isBannerDatas()) {
                    // Inflated against the RecyclerView's parent without attaching, so the layout
                    // params come from that parent but the view is not added to it.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_banner_activity, (ViewGroup) mRecyclerView.getParent(), false);
                    BannerActivityHeaderVHolder headerVHolder = new BannerActivityHeaderVHolder(mContext, view);
                    //绑定banner数据
                    headerVHolder.bindBanners(columnData.getBannerDatas());
                    adapter.addHeader(headerVHolder);
                }
            }
            // Returning here skips updateData, since the new adapter was just built on dataList.
            mRecyclerView.setAdapter(adapter);
            return;
        }
        adapter.updateData(dataList);
    }
    //执行请求
    private void requestData(final boolean refresh, final int pageIndex) {
        // Type is sent only when a column is known, and sex only when PrefsHelper.isEmptyKeyFlag
        // is true. The token is added last by NovelHelper.attachToken.
        Map<String, Object> params = new HashMap();
        if (columnData != null) {
            params.put("type", columnData.listItem.typename);
        }
        params.put("localType", "recommend");
        params.put("index", pageIndex);
        params.put("size", mPageSize);
        if (PrefsHelper.isEmptyKeyFlag(mContext)) {
            params.put("sex", PrefsHelper.getSexValue(mContext));
        }
        params.put("platform", "2");
        NovelHelper.attachToken(mContext, params);
        // Results are cached only for first-page requests, because refresh is true only for those.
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
                        // dataLoaded is set before handleResult, so a refresh response that
                        // arrives here already takes the prepend path. Responses through onResult
                        // never set dataLoaded.
                        dataLoaded = true;
                        if (refresh && showRefreshHint) {
                            showRefreshHint = false;
                            //显示刷新提示条
                            AnimationHelper.popInBriefly(refreshHintView);
                        }
                        handleResult(refresh, data);
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        //加载完毕后状态
                        if (refresh) {
                            // This only ends the indicator; the list itself changes only through
                            // onResult or onFailure.
                            refreshLayout.endRefreshing();
                        } else {
                            refreshLayout.endLoadingMore();
                        }
                    }
                });
        ApiRequests.getInstance().fetchNovels(builder);
    }

    /**
     * Saves the response token when the user is not logged in. It then either only ends the
     * indicator, for a null response or list, or converts the items and merges them. The prepend
     * path is taken only for a refresh after dataLoaded is set.
     */
    private void handleResult(boolean refresh, NovelResultDto data) {
        //保存token
        if (!PrefsHelper.isLogined(mContext) & data != null) {
            DataStore.getInstance().saveSetting(data.token);
        }
        //组装显示所需数据
        if (data == null || data.list == null) {
            // A null response or list leaves dataList and pageNum as they are and only ends the
            // refresh or load-more.
            refreshAdapter();
            if (refresh) {
                refreshLayout.endRefreshing();
            } else {
                refreshLayout.endLoadingMore();
            }
            return;
        }
        // New items go first, then the old ones. The combined list has to be built before
        // appendData clears dataList, or the old items would be lost. Example: 20 items are shown
        // and a refresh returns 10, so dataList becomes 30 items and pageNum is reset to 1.
        if (refresh && dataLoaded) {
            List<NovelV2Dto> list = new ArrayList<NovelV2Dto>();
            //转换,加载完成数据放入第一位
            collectItems(data, list);
            //追加在最后
            list.addAll(dataList);
            //加载到显示数据
            appendData(refresh, list);
            if (scrollToTopOnLoad) {
                // Jumps to the top and then smooth-scrolls there. Clearing the flag means only the
                // refresh that asked for it scrolls.
                layoutManager.scrollToPosition(0);
                mRecyclerView.smoothScrollToPosition(0);
                scrollToTopOnLoad = false;
            }
            return;
        }
        // First load or load-more: the converted items go to appendData, which replaces them on a
        // refresh and appends them on a load-more.
        List<NovelV2Dto> list = new ArrayList<NovelV2Dto>();
        collectItems(data, list);
        //加载到显示数据
        appendData(refresh, list);
    }

    /**
     * Keeps only cartoon, novel, film-critic and short-novel items, sets dispalyType from the
     * code, and drops every other item. A short novel also needs a novel_display of one big image,
     * one small image or three images. It takes the FOCUS variant when its owner is followed and
     * gets no type tag.
     */
    private void collectItems(NovelResultDto data, List<NovelV2Dto> list) {
        if (data.list != null) {
            for (NovelV2Dto dto : data.list) {
                if (dto.code == BookTypeEnum.CARTOON.getCode()) {
                    dto.dispalyType = NavLoadViewEnum.CARTOON.getCode();
                    list.add(dto);
                    // Each of the three tagged kinds gets its fixed label put first in
                    // noveltypelist.
                    addTypeTag(dto, "\u6f2b\u753b");
                } else if (dto.code == BookTypeEnum.NOVEL.getCode()) {
                    dto.dispalyType = NavLoadViewEnum.NOVEL.getCode();
                    list.add(dto);
                    addTypeTag(dto, "\u5c0f\u8bf4");
                } else if (dto.code == BookTypeEnum.FILM_CRITICS.getCode() ||
                        dto.code == BookTypeEnum.FILM2CRITICS.getCode()) {
                    dto.dispalyType = NavLoadViewEnum.FILM_CRITICS.getCode();
                    list.add(dto);
                    addTypeTag(dto, "\u5f71\u8bc4");
                } else if (dto.code == BookTypeEnum.SHORT_NOVEL.getCode()) {
                    // A null owner counts as not followed.
                    if (ShortDisplayEnum.ONE_IMAGE_BIG.getCode() == dto.novel_display) {
                        if (dto.owner != null && dto.owner.follow) {
                            dto.dispalyType = NavLoadViewEnum.ONE_IMAGE_BIG_FOCUS.getCode();
                        } else {
                            dto.dispalyType = NavLoadViewEnum.ONE_IMAGE_BIG.getCode();
                        }
                        list.add(dto);
                    } else if (ShortDisplayEnum.ONE_IMAGE_SMALL.getCode() == dto.novel_display) {
                        if (dto.owner != null && dto.owner.follow) {
                            dto.dispalyType = NavLoadViewEnum.ONE_IMAGE_SMALL_FOCUS.getCode();
                        } else {
                            dto.dispalyType = NavLoadViewEnum.ONE_IMAGE_SMALL.getCode();
                        }
                        list.add(dto);
                    } else if (ShortDisplayEnum.THREE_IMAGE.getCode() == dto.novel_display) {
                        if (dto.owner != null && dto.owner.follow) {
                            dto.dispalyType = NavLoadViewEnum.THREE_IMAGE_FOCUS.getCode();
                        } else {
                            dto.dispalyType = NavLoadViewEnum.THREE_IMAGE.getCode();
                        }
                        list.add(dto);
                    }
                }
            }
        }
    }

    /**
     * Creates the tag list when it is missing and inserts at index 0, so the label comes before
     * any tags already present. The DTO is changed in place.
     */
    private void addTypeTag(NovelV2Dto dto, String typename) {
        if (dto.noveltypelist == null) {
            dto.noveltypelist = new ArrayList();
        }
        dto.noveltypelist.add(0, typename);
    }

    /**
     * A refresh resets pageNum to 1 and replaces dataList; a load-more adds one to pageNum and
     * appends. Example: with pageNum 2, a load-more brings page 3 and pageNum becomes 3. A null
     * list still changes pageNum.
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
     * Sticky subscription on the main thread. The event is ignored until the inherited
     * isDataLoaded is true; after that, type 4098 reloads the first page with the refresh hint.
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

    /**
     * Every first-page load goes through here as a refresh of index 1.
     */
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
        // Asks for the page after the last merged one; pageNum advances only when appendData
        // merges a result. Returning true accepts the load-more, and endLoadingMore ends it later.
        requestData(false, pageNum + 1);
        return true;
    }

    /**
     * Unlike onBGARefreshLayoutBeginRefreshing, this also sets scrollToTopOnLoad, which only
     * handleResult's prepend path uses.
     */
    @Override
    public void onRefreshToTop() {
        showRefreshHint = true;
        //加载完,滚动到头部位置
        scrollToTopOnLoad = true;
        loadFirstPage();
    }
}
