/*
 * Template list screen: a paged MyRecyclerView with swipe-to-refresh, where paging state such as
 * pageIndex, items and the page parameters comes from UIRecyclerViewActivity. onCreate wires the
 * title bar and list and then requests page 1. A refresh or the first load asks for page 1 and
 * shows the title bar spinner; scrolling to the end asks for pageIndex + 1. Response callbacks
 * hand the page list to onPageLoaded or the response to onLoadError, and notifyAdapter binds items
 * to a single SamplesAdapter.
 */
package com.ui.activity.sample;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.ClickCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.adapter.SamplesAdapter;
import com.ui.widget.ItemDivider;
import com.ui.widget.TitlebarNormal;

import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;

import java.util.List;

/**
 * @描述：模板
 */
public class SampleActivity extends UIRecyclerViewActivity {

    private TitlebarNormal titleBar;
    private SamplesAdapter samplesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyleview);
        initPreparation();
        initView();
        loadFirstPage();
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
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


        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.rv_item_divider));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded, keeping the list contents (refresh
                // false).
                loadSamples(false, pageIndex + 1);
            }
        });

        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1 with refresh true.
                loadSamples(true, 1);
            }
        });

    }

    private void loadFirstPage() {
        loadSamples(true, 1);
    }

    /**
     * Only refreshes show the spinner and cache their result; later pages are neither spun nor
     * cached.
     */
    private void loadSamples(final boolean refresh, int pageIndex) {
        if (refresh) {
            titleBar.setProcessBarVisibility(View.VISIBLE); //顶部转菊花
        }

        HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setRequestBody(buildUrl(refresh, pageIndex))
                .setCacheResult(refresh)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        // Only result code 10007 passes data on as a page; any other code is
                        // ignored here and leaves the spinner showing.
                        if (code == 10007) {
                            List result = (List) data;
                            onPageLoaded(refresh, result);
                        }
                    }

                    @Override
                    public void onFailure(Object data) {
                        if (refresh) {
                            titleBar.setProcessBarVisibility(View.GONE);
                        }
                        List result = (List) data;
                        onPageLoaded(refresh, result);
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        // The success callback hides the spinner and passes the response to
                        // onLoadError.
                        if (refresh) {
                            titleBar.setProcessBarVisibility(View.GONE);
                        }
                        onLoadError(bean);
                    }
                });
    }

    private String buildUrl(boolean refresh, int pageIndex) {
        // The paging parameters come from the base class for the given refresh flag, and the
        // fields parameter is appended after them.
        StringBuilder url = buildPageParams(refresh);
        url.append("&fields=PlatformArticleAlbum");//此处是根据URL定义的参数
        return url.toString();
    }

    @Override
    protected void notifyAdapter() {
        // The adapter is created once and also stored in the base class's adapter field. Later
        // pages reuse it through updateData.
        if (samplesAdapter == null) {
            samplesAdapter = new SamplesAdapter(items);
            recyclerView.setAdapter(adapter = samplesAdapter);
        } else {
            samplesAdapter.updateData(items);
        }
    }

    private void initPreparation() {
    }
}
