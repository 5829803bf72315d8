/*
 * Shows a paged list of books belonging to one column, identified by the column id and title
 * passed through the Intent. The first page loads at start-up and again on pull-to-refresh, and
 * further pages load on scrolling to the end, all through loadNovels with the column id in every
 * request. The first delivery builds the adapter with a styled header line, a footer that opens
 * ClassifyBooksActivity for the first item's book code, and item taps that open a book. Later
 * deliveries only hand the current items to the adapter.
 */
package com.ui.activity.longcartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.ClickCallback;
import com.custom.base.RecyclerViewAdapter;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.adapter.longcartoon.ColumnRelationMoreAdapter;
import com.ui.widget.ItemDivider;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnRelationDto;
import alrenia.fanmugua.www.dto.ColumnRelationResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 专栏更多内容列表
 */
public class ColumnRelationMoreActivity extends UIRecyclerViewActivity {

    private TitlebarNormal titleBar;
    private ColumnRelationMoreAdapter relationAdapter;

    /**
     * Both fields are read once from the Intent before initView, which puts titleName in the title
     * bar. column_id is sent with every page request.
     */
    private int column_id;
    private String titleName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyleview);
        readIntentExtras();
        initView();
        loadData();
    }

    public static void startWithColumn(Context context, int columnId, String title) {
        Intent starter = new Intent(context, ColumnRelationMoreActivity.class);
        starter.putExtra("column_id", columnId);
        starter.putExtra("titleName", title);
        context.startActivity(starter);
    }

    /**
     * 读取Intent数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing column_id extra falls back to 1, and a missing titleName leaves the field
        // null.
        column_id = intent.getIntExtra("column_id", 1);
        titleName = intent.getStringExtra("titleName");
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 顶部导航条
        titleBar = (TitlebarNormal) findViewById(R.id.lineTop);
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... objects) {
                finish();
            }
        });
        titleBar.setTitle(titleName);
        titleBar.setOnRightClick(new ClickCallback() {
            @Override
            public void callback(Object... objects) {
            }
        });
        // 主体内容界面
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.rv_item_divider));
        // Scrolling to the end requests page pageIndex + 1 with refresh=false, so it shows no
        // progress bar and caches no result.
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNovels(false, pageIndex + 1);
            }
        });
        // 刷新控件
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh and loadData both request page 1 with refresh=true.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNovels(true, 1);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        loadNovels(true, 1);
    }

    /**
     * 加载小说列表
     */
    private void loadNovels(final boolean refresh, final int pageIndex) {
        // The progress bar appears only for page-1 loads, and onFailure and onSuccess hide it
        // under the same flag.
        if (refresh) {
            titleBar.setProcessBarVisibility(View.VISIBLE);
        }
        Map params = buildRequestParams(refresh, pageIndex);
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCacheResult(refresh)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object callbackData) {
                        // Only result code 10007 becomes a page, and other codes are ignored.
                        switch (code) {
                            case 10007:
                                ColumnRelationResultDto resultDto = (ColumnRelationResultDto) callbackData;
                                onPageLoaded(refresh, resultDto.list);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Object callbackData) {
                        if (refresh) {
                            titleBar.setProcessBarVisibility(View.GONE);
                        }
                        // This callback also carries a ColumnRelationResultDto, and its list goes
                        // to onPageLoaded.
                        ColumnRelationResultDto resultDto = (ColumnRelationResultDto) callbackData;
                        onPageLoaded(refresh, resultDto.list);
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        if (refresh) {
                            titleBar.setProcessBarVisibility(View.GONE);
                        }
                        // The ResponseBean from this callback is handed to the inherited
                        // onLoadError after the progress bar is hidden.
                        onLoadError(bean);
                    }
                });
        ApiRequests.getInstance().fetchColumnRelations(requestBuilder);
    }

    private Map buildRequestParams(boolean refresh, int pageIndex) {
        String type = "list";
        Map params = new HashMap();
        // Each page request carries the page index, the inherited mPageSize, column_id and a fixed
        // type value.
        params.put("index", pageIndex);
        params.put("size", mPageSize);
        params.put("column_id", column_id);
        params.put("type", type);
        return params;
    }

    /**
     * 刷新列表
     * 假如Adapter为null，初始化RecyclerView的内容
     * 假如Adapter不为null，更新内容
     */
    @Override
    protected void notifyAdapter() {
        if (relationAdapter == null) {
            adapter = relationAdapter = new ColumnRelationMoreAdapter(items);
            recyclerView.setAdapter(relationAdapter);
            // 设置提示文字
            String textLeft = String.format("<font color=\"#000000\">%s</font>", "更多内容，请点击");
            String textRight = String.format("<font color=\"#fe5b2a\">%s</font>", "“分类”>>");
            CharSequence message = Html.fromHtml(textLeft + textRight);
            relationAdapter.setHeaderText(message);
            // 设置底部栏
            relationAdapter.setOnFooterClickListener(new RecyclerViewAdapter.OnFooterClickListener() {
                @Override
                public void onFooterClick() {
                    // The footer opens the category screen with the code of the first loaded
                    // item's book. It therefore relies on items holding at least one
                    // ColumnRelationDto whose novel is set.
                    ColumnRelationDto relationDto = (ColumnRelationDto) items.get(0);
                    NovelV2Dto novelDto = relationDto.novel;
                    ClassifyBooksActivity.startWithCode(mContext, novelDto.code);
                }
            });
            // 设置书籍点击事件
            relationAdapter.setOnItemClickListener(new ColumnRelationMoreAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ColumnRelationDto item) {
                    // Each entry wraps a book, and a tap opens that book by its novelid.
                    NovelV2Dto novelDto = item.novel;
                    NovelHelper.openNovelById(mContext, novelDto.novelid);
                }
            });
        }
        else {
            // Later deliveries only pass the current items to the existing adapter, so the header,
            // footer and click handlers set above stay attached.
            relationAdapter.updateData(items);
        }
    }
}
