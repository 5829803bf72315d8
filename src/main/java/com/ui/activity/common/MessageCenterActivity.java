/*
 * Loads the user's messages in pages through ApiRequests.fetchMessages with type list, and hands
 * each page to onPageLoaded in UIRecyclerViewActivity. The first load and pull-to-refresh ask for
 * page 1, and load-more asks for pageIndex + 1. notifyAdapter builds the adapter on its first call
 * and then passes it the current items. Tapping an unread message sends set_read through the same
 * fetchMessages call, and once that answers the row is redrawn and the user info is fetched again.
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
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.MainActivity;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.adapter.common.MessageCenterAdapter;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ListDto;
import alrenia.fanmugua.www.dto.MessageCenterDto;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心: the comments, replies, follows and praises others sent the user. Tapping one marks it
 * read; its work's block opens the work.
 */
public class MessageCenterActivity extends UIRecyclerViewActivity {

    private MessageCenterAdapter messageAdapter;
    private TitlebarNormal titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_recyleview);
        initView();
        // Runs after initView, because loadMessages shows the spinner on titleBar.
        loadMessages(true, 1);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    private void initView() {
        titleBar = (TitlebarNormal) findViewById(R.id.lineTop);
        titleBar.setTitle("消息中心");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... param) {
                finish();
            }
        });
        recyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After the first page pageIndex is 1, so this asks for page 2. onPageLoaded
                // raises pageIndex only when a non-empty page arrives, so a failed load-more asks
                // for the same page again.
                loadMessages(false, pageIndex + 1);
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

    private void loadMessages(final boolean refresh, int page) {
        // Only refreshes show the title-bar spinner, but both reply branches hide it.
        if (refresh) {
            titleBar.setProcessBarVisibility(View.VISIBLE);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list");
        params.put("index", page);
        params.put("size", mPageSize);
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        titleBar.setProcessBarVisibility(View.GONE);
                        // The data is cast to ListDto, and its list is passed as is. onPageLoaded
                        // handles a null or empty list.
                        onPageLoaded(refresh, ((ListDto) data).list);
                    }

                    @Override
                    public void onSuccess(ResponseBean error) {
                        titleBar.setProcessBarVisibility(View.GONE);
                        // This branch carries the error bean, which onLoadError uses for the
                        // message shown in the list.
                        onLoadError(error);
                    }
                });
        ApiRequests.getInstance().fetchMessages(request);
    }

    @Override
    protected void notifyAdapter() {
        // The first call also stores the adapter in the base class's adapter field, which
        // onLoadError and the refresh helper use. The click listener is attached only once.
        if (messageAdapter == null) {
            adapter = messageAdapter = new MessageCenterAdapter(items);
            messageAdapter.setEmptyView(R.mipmap.default5, "暂时没有收到任何消息");
            recyclerView.setAdapter(messageAdapter);
            messageAdapter.setOnItemClickListener(new MessageCenterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    MessageCenterDto message = (MessageCenterDto) data;
                    // Messages already read send no request.
                    if (!message.isread) {
                        markAsRead(position, message);
                    }
                }
            });
        } else {
            // updateData is needed on every call, because a refresh replaces items with the newly
            // loaded list.
            messageAdapter.updateData(items);
        }
    }

    private void markAsRead(final int position, final MessageCenterDto message) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "set_read");
        params.put("id", message.id);
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        // The flag changes only after the server answers through this branch, and
                        // notifyItemChanged redraws just that row.
                        message.isread = true;
                        messageAdapter.notifyItemChanged(position);
                        // the unread counts of the tabs and the me menu come with the user
                        MainActivity.instance.fetchUserInfo();
                    }

                    @Override
                    public void onSuccess(ResponseBean error) {
                    }
                });
        ApiRequests.getInstance().fetchMessages(request);
    }
}
