/*
 * Lists the user's notices in a pull-to-refresh, paged list and opens whatever each notice points
 * to. loadMessages requests a page with type "list_new", and the page reaches showMessages, which
 * passes its list to the base-class onPageLoaded; notifyAdapter then builds or updates the
 * MessageAdapter. Tapping an unread notice first calls markAsRead, which, once its response
 * arrives, flags the notice, redraws its row and refetches user info. notice_type then picks where
 * to navigate, without waiting for markAsRead to finish.
 */
package com.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.ClickCallback;
import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.MainActivity;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;
import com.ui.adapter.common.MessageAdapter;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.dialog.LoadingDialogHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NoticeDto;
import alrenia.fanmugua.www.dto.NoticeResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.BookTypeEnum;
import alrenia.fanmugua.www.util.AppInitializer;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.Map;

public class MessageActivity extends UIRecyclerViewActivity {
    /**
     * Created on the first notifyAdapter call and only updated afterwards.
     */
    private MessageAdapter messageAdapter;
    private TitlebarNormal titleBar;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_recyleview);
         initExtras();
         initView();
         loadData();
     }


    /**
     * Plain start with no extras and no result.
     */
    public static void start(Context context){
       Intent intent = new Intent(context, MessageActivity.class);
       context.startActivity(intent);
    }

    private void initView() {
        titleBar = (TitlebarNormal) findViewById(R.id.lineTop);
        titleBar.setTitle("消息");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... param) {
                finish();
            }
        });
        titleBar.setOnRightClick(new ClickCallback() {
            @Override
            public void callback(Object... param) {

            }
        });
        recyclerView = (MyRecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the next page with showLoading false.
                loadMessages(false, pageIndex+1);
            }
        });
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages(true, 1);
            }
        });
     }


     private void loadData(){
         loadMessages(true, 1);
     }

    /**
     * showLoading true marks a first-page load: it shows the progress bar and asks for the result
     * to be cached.
     */
    private void loadMessages(final boolean showLoading, int pageIndex) {
        if (showLoading){
            titleBar.setProcessBarVisibility(View.VISIBLE);
        }

        Map<String, Object> params = buildListParams(showLoading, pageIndex);
        // Only first-page requests set the cache flag, because setCacheResult receives
        // showLoading.
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCacheResult(showLoading)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        // Only code 10007 passes the payload to showMessages, and this path leaves
                        // the progress bar as it is; every other code is ignored.
                        if (code == 10007) {
                            NoticeResultDto resultDto = (NoticeResultDto)result;
                            showMessages(showLoading, resultDto);
                        }
                    }

                    @Override
                    public void onFailure(Object errorResult) {
                        if (showLoading){
                            titleBar.setProcessBarVisibility(View.GONE);
                        }
                        // The page data arrives through onFailure, hides the progress bar and is
                        // cast to NoticeResultDto.
                        NoticeResultDto result = (NoticeResultDto)errorResult;
                        showMessages(showLoading, result);
                    }
                    @Override
                    public void onSuccess(ResponseBean result) {
                        if (showLoading){
                            titleBar.setProcessBarVisibility(View.GONE);
                        }
                        // onSuccess passes its ResponseBean to onLoadError.
                        onLoadError(result);
                    }

                });
        ApiRequests.getInstance().fetchNotices(request);
    }

    /** 展示消息 */
    private void showMessages(boolean showLoading, NoticeResultDto resultDto){
        // showLoading tells the base class whether this is a first page or a further page.
        onPageLoaded(showLoading, resultDto.list);
    }

    /**
     * index is the page number (1 for the first page), and size comes from the base class's
     * mPageSize.
     */
    private Map buildListParams(final boolean showLoading, int pageIndex){
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list_new");
        params.put("index", pageIndex);
        params.put("size", mPageSize);
        return params;
    }


    @Override
    protected void notifyAdapter() {
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter(items);
            adapter = messageAdapter;
            // Registers the image and text the adapter uses as its empty-state view.
            messageAdapter.setEmptyView(R.mipmap.default5, "暂时没有收到任何系统消息");
            recyclerView.setAdapter(messageAdapter);

            messageAdapter.setListener(new MessageAdapter.OnMessageItemListener() {
                @Override
                public void onItemClicked(int position, Object obj) {
                    // Reuses the recommend handler with a null novel; among the cases, only case 2
                    // reads that argument.
                    onRecommendItemClicked(position, obj, null);
                }

                @Override
                public void onRecommendItemClicked(int position, Object obj, NovelV2Dto novel) {
                    NoticeDto item = (NoticeDto)obj;
                    //通知状态
                    if (!item.notice_isread) {
                        // The read request runs in the background, and navigation below goes ahead
                        // at once.
                        markAsRead(position, item);
                    }
                    // notice_type picks the target. 0 runs an app version check. 1 and 2 open a
                    // novel: the short-novel detail screen when its code equals SHORT_NOVEL,
                    // otherwise open by id; 1 uses the notice's novel, 2 the clicked one. 3 opens
                    // by id. 5 and 6 overwrite item.novels.code before opening the short-novel
                    // detail screen, and 5 opens the publish screen instead when content.isSuccess
                    // is false. Other types do nothing.
                    switch (item.notice_type) {
                        case 0:
                            AppInitializer.checkAppVersion(mContext);
                            break;
                        case 1:
                            if (item.novels != null) {
                                if (item.novels.code == BookTypeEnum.SHORT_NOVEL.getCode()) {
                                    ShortNovelDetailActivity.start(mContext, item.novels);
                                } else {
                                    NovelHelper.openNovelById(mContext, item.novels.novelid);
                                }
                            }
                            break;
                        case 2:
                            if (novel.code == BookTypeEnum.SHORT_NOVEL.getCode()) {
                                ShortNovelDetailActivity.start(mContext, novel);
                            } else {
                                NovelHelper.openNovelById(mContext, novel.novelid);
                            }
                            break;
                        case 3:
                            if (item.novels != null) {
                                NovelHelper.openNovelById(mContext, item.novels.novelid);
                            }
                            break;

                        case 5:
                            if (item.content.isSuccess){
                                item.novels.code = 2;
                                ShortNovelDetailActivity.start(mContext, item.novels);
                            }else{
                                NovelHelper.openNovelPublish(mContext, item.novels.novelid);
                            }
                            break;

                        case 6:
                            item.novels.code = 4;
                            ShortNovelDetailActivity.start(mContext, item.novels);
                            break;

                    }
                }
            });
        }else {
            // Later loads hand the current items to the existing adapter.
            messageAdapter.updateData(items);
        }
    }


    /**
     * Sends notice_id with type "up_isread". The local read flag changes only inside the response
     * callback, so the row stays unread until then.
     */
    private void markAsRead(int position, NoticeDto item) {
        Map<String, Object> params = new HashMap<>();
        params.put("notice_id", item.notice_id);
        params.put("type", "up_isread");

        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCallback(){

                    @Override
                    public void onFailure(Object errorResult) {
                        LoadingDialogHelper.dismissDialog();
                        item.notice_isread = true;
                        messageAdapter.notifyItemChanged(position);
                        // Refetches user info through the static MainActivity.instance after the
                        // notice is flagged read.
                        MainActivity.instance.fetchUserInfo();
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        LoadingDialogHelper.dismissDialog();
                    }

                });
        ApiRequests.getInstance().fetchNoticeStatus(request);

    }


    /**
     * Called in onCreate before initView, but it has no body.
     */
    private void initExtras() {

    }

}
