/*
 * Shows a paged list of books filtered by four independent selections: a category list fetched
 * from the server, plus tab rows for sex type, serial state and fee type. The selections start
 * from the launch Intent, either a plain code extra or a URL whose query parameters preset every
 * filter, and initView marks the matching tabs. Start-up fetches categories first, and only when
 * that response arrives does showCategories build the category list and issue the first book
 * request, so books never load before categories. Every tab or category click writes its filter
 * field and calls reloadNovels, which requests page 1. buildRequestParams reads all filter fields
 * at request time, so each request carries the current combination.
 */
package com.ui.activity.longcartoon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.ClickCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.adapter.longcartoon.BookInCagetoryAdapter;
import com.ui.adapter.longcartoon.ClassifyAdapter;
import com.ui.widget.ItemDivider;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.CategoryDto;
import alrenia.fanmugua.www.dto.CategoryResultDto;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.enums.ContinueEnum;
import alrenia.fanmugua.www.enums.FeeEnum;
import alrenia.fanmugua.www.enums.SexEnum;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类页面的书籍列表
 *
 */
public class ClassifyBooksActivity extends UIRecyclerViewActivity {

    private TitlebarNormal titleBar;
    private RecyclerView categoryRecyclerView;
    private TextView categoryAllTab;
    private TextView categoryGeneralTab;
    private TextView categoryMaleTab;
    private TextView categoryFemaleTab;
    private TextView stateAllTab;
    private TextView stateContinueTab;
    private TextView stateEndTab;
    private TextView feeTab;
    private TextView freeTab;
    private TextView attributeAllTab;

    private BookInCagetoryAdapter bookAdapter;

    /**
     * The four filter fields are shared by the tab handlers, readIntentExtras and
     * buildRequestParams. Each NONE code is the value that the matching 全部 tab writes back.
     */
    private int sexTypeId = SexEnum.NONE.getCode();          // 性别分类
    private int continueStatus = ContinueEnum.NONE.getCode();       // 连载状态
    private int feeType = FeeEnum.NONE.getCode();                  // 是否收费
    /**
     * Holds the selected category's dictypeid. 0 matches the 全部 entry that showCategories inserts,
     * so by default that entry is the highlighted one.
     */
    private int dictypeid = 0;      // 分类ID

    /**
     * Sent as "code" with both the category request and every book request. It comes from the
     * Intent extra, or from the URL query when that has one.
     */
    private int code;               // 类别编号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        readIntentExtras();
        initView();
        loadData();
    }

    /**
     * Launches with only a code extra, so every filter starts at its field initializer.
     */
    public static void startWithCode(Context context, int code) {
        Intent starter = new Intent(context, ClassifyBooksActivity.class);
        starter.putExtra("code", code);
        context.startActivity(starter);
    }
    /**
     * Launches with a URL whose query parameters preset the filters. No code extra is set, so code
     * stays 0 unless the query carries one.
     */
    public static void startWithUrl(Context context, String url) {
        Intent starter = new Intent(context, ClassifyBooksActivity.class);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }


    /**
     * 读取Intent数据
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // The extra defaults to 0, and a code query parameter in the URL overrides it below.
        code = intent.getIntExtra("code", 0);
        String url = intent.getStringExtra("url");
        // Without a URL every filter keeps its field initializer.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each parameter is applied only when present and non-empty. Example: a URL ending in
        // ?code=3&dictypeid=12 sets code to 3 and dictypeid to 12, and leaves sexTypeId, feeType
        // and continueStatus at their NONE codes.
        try {
            Uri uri = Uri.parse(url);
            String value;
            value = uri.getQueryParameter("sextypeid");
            if (!TextUtils.isEmpty(value)) {
                sexTypeId = Integer.valueOf(value);
            }
            value = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(value)) {
                code = Integer.valueOf(value);
            }
            value = uri.getQueryParameter("isfree");    // 是否免费
            if (!TextUtils.isEmpty(value)) {
                feeType = Integer.valueOf(value);
            }
            value = uri.getQueryParameter("isend");    // 是否完结
            if (!TextUtils.isEmpty(value)) {
                continueStatus = Integer.valueOf(value);
            }
            value = uri.getQueryParameter("dictypeid");
            if (!TextUtils.isEmpty(value)) {
                dictypeid = Integer.valueOf(value);
            }
        } catch (Exception e) { }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // 顶部导航条
        titleBar = (TitlebarNormal) findViewById(R.id.lineTop);
        // The left button closes the screen.
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... objects) {
                finish();
            }
        });
        titleBar.setTitle("分类");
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
        // Scrolling to the end requests the page after the inherited pageIndex. With refresh=false
        // the request leaves the title bar progress indicator alone and does not cache its result.
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNovels(false, pageIndex + 1);
            }
        });
        // 刷新控件
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh reuses reloadNovels, so it keeps the current filters and restarts from
        // page 1.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadNovels();
            }
        });
        // 类别导航条
        categoryRecyclerView = findViewById(R.id.recycler_view_category);
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(mContext);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryRecyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider));
        categoryAllTab = (TextView) findViewById(R.id.tv_category_all);
        // Each tab first clears its whole row and then selects itself, so one tab per row stays
        // selected. The filter field is written before reloadNovels so that the new request
        // carries it.
        categoryAllTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCategoryTabs();
                categoryAllTab.setSelected(true);
                sexTypeId = SexEnum.NONE.getCode();
                reloadNovels();
            }
        });
        categoryGeneralTab = (TextView) findViewById(R.id.tv_category_general); // 综合
        categoryGeneralTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCategoryTabs();
                categoryGeneralTab.setSelected(true);
                sexTypeId = SexEnum.NOMAL.getCode();
                reloadNovels();
            }
        });
        categoryMaleTab = (TextView) findViewById(R.id.tv_category_male); // 男生
        categoryMaleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCategoryTabs();
                categoryMaleTab.setSelected(true);
                sexTypeId = SexEnum.BOY.getCode();
                reloadNovels();
            }
        });
        categoryFemaleTab = (TextView) findViewById(R.id.tv_category_female);   // 女生
        categoryFemaleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetCategoryTabs();
                categoryFemaleTab.setSelected(true);
                sexTypeId = SexEnum.GIRL.getCode();
                reloadNovels();
            }
        });
        // 进度导航条
        stateAllTab = (TextView) findViewById(R.id.tv_state_all);
        stateAllTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStateTabs();
                stateAllTab.setSelected(true);
                continueStatus = ContinueEnum.NONE.getCode();
                reloadNovels();
            }
        });
        stateContinueTab = (TextView) findViewById(R.id.tv_state_continue); // 连载
        stateContinueTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStateTabs();
                stateContinueTab.setSelected(true);
                continueStatus = ContinueEnum.CONTINUE_.getCode();
                reloadNovels();
            }
        });
        stateEndTab = (TextView) findViewById(R.id.tv_state_end);   // 完结
        stateEndTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetStateTabs();
                stateEndTab.setSelected(true);
                continueStatus = ContinueEnum.FINISH_.getCode();
                reloadNovels();
            }
        });
        // 属性导航条
        attributeAllTab = (TextView) findViewById(R.id.tv_attribute_all);   // 全部
        attributeAllTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAttributeTabs();
                attributeAllTab.setSelected(true);
                feeType = FeeEnum.NONE.getCode();
                reloadNovels();
            }
        });
        feeTab = (TextView) findViewById(R.id.tv_attribute_fee);    // 收费
        feeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAttributeTabs();
                feeTab.setSelected(true);
                feeType = FeeEnum.FEE.getCode();
                reloadNovels();
            }
        });
        freeTab = (TextView) findViewById(R.id.tv_attribute_free);  // 免费
        freeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetAttributeTabs();
                freeTab.setSelected(true);
                feeType = FeeEnum.FREE.getCode();
                reloadNovels();
            }
        });
        // 默认选中
        categoryAllTab.setSelected(true);
        stateAllTab.setSelected(true);
        attributeAllTab.setSelected(true);
        // 外部情况
        SexEnum sexEnum = SexEnum.valueOfId(sexTypeId);
        switch (sexEnum) {
            case NONE:
                categoryAllTab.setSelected(true);
                break;
            case GIRL:
                categoryFemaleTab.setSelected(true);
                categoryAllTab.setSelected(false);
                break;
            case BOY:
                categoryMaleTab.setSelected(true);
                categoryAllTab.setSelected(false);
                break;
            case NOMAL:
                categoryGeneralTab.setSelected(true);
                categoryAllTab.setSelected(false);
                break;
        }
        ContinueEnum continueEnum = ContinueEnum.valueOfId(continueStatus);
        switch (continueEnum) {
            case NONE:
                stateAllTab.setSelected(true);
                break;
            case CONTINUE_:
                stateContinueTab.setSelected(true);
                stateAllTab.setSelected(false);
                break;
            case FINISH_:
                stateEndTab.setSelected(true);
                stateAllTab.setSelected(false);
                break;
        }
        FeeEnum feeEnum = FeeEnum.valueOfId(feeType);
        switch (feeEnum) {
            case NONE:
                attributeAllTab.setSelected(true);
                break;
            case FEE:
                feeTab.setSelected(true);
                attributeAllTab.setSelected(false);
                break;
            case FREE:
                freeTab.setSelected(true);
                attributeAllTab.setSelected(false);
                break;
        }
    }

    /**
     * Clears every tab in the attribute row before a handler selects one. The state and category
     * helpers below do the same for their rows.
     */
    private void resetAttributeTabs() {
        attributeAllTab.setSelected(false);
        feeTab.setSelected(false);
        freeTab.setSelected(false);
    }

    private void resetStateTabs() {
        stateAllTab.setSelected(false);
        stateContinueTab.setSelected(false);
        stateEndTab.setSelected(false);
    }

    private void resetCategoryTabs() {
        categoryAllTab.setSelected(false);
        categoryFemaleTab.setSelected(false);
        categoryMaleTab.setSelected(false);
        categoryGeneralTab.setSelected(false);
    }

    /**
     * Every filter change and pull-to-refresh goes through here. refresh=true with page 1 shows
     * the progress bar and lets the result be cached.
     */
    private void reloadNovels() {
        this.loadNovels(true, 1);
    }

    /**
     * Only categories are requested here, and the book list follows from showCategories.
     */
    private void loadData() {
        loadCategories();
    }

    /**
     * 加载分类
     */
    private void loadCategories() {
        // The category request sends code plus fixed type and platform values. None of the filter
        // fields are sent.
        Map params = new HashMap();
        params.put("type", "list_all");
        params.put("code", code);
        params.put("platform", 2);
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object callbackData) {
                        // This callback and onFailure both pass the result's list to
                        // showCategories, so the book list is requested on either path. A null
                        // list is handled there.
                        CategoryResultDto resultDto = (CategoryResultDto) callbackData;
                        showCategories(resultDto.list);
                    }
                    @Override
                    public void onFailure(Object callbackData) {
                        CategoryResultDto resultDto = (CategoryResultDto) callbackData;
                        showCategories(resultDto.list);
                    }
                    @Override
                    public void onSuccess(ResponseBean bean) { }
                });
        ApiRequests.getInstance().fetchCategories(requestBuilder);
    }

    private void showCategories(List<CategoryDto> categories) {
        // A null list becomes empty, so the screen still gets the 全部 entry and still loads books.
        if (categories == null) {
            categories = new ArrayList<>();
        }
        // 全部
        CategoryDto allCategoryDto = new CategoryDto();
        allCategoryDto.dictypeid = 0;
        allCategoryDto.typename = "全部";
        categories.add(0, allCategoryDto);
        // 设置默认选项
        for (CategoryDto categoryDto : categories) {
            if (categoryDto.dictypeid == dictypeid) {
                categoryDto.isSelected = true;
            }
        }
        // 设置适配器
        final ClassifyAdapter categoryAdapter = new ClassifyAdapter(categories);
        categoryRecyclerView.setAdapter(categoryAdapter);
        final List<CategoryDto> shownCategories = categories;
        categoryAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                CategoryDto categoryDto = (CategoryDto) item;
                // 设置选项
                for (CategoryDto dto : shownCategories) {
                    dto.isSelected = false;
                }
                dictypeid = categoryDto.dictypeid;
                categoryDto.isSelected = true;
                categoryAdapter.updateData(shownCategories);
                // 重新加载列表
                reloadNovels();
            }
        });
        // 加载列表
        reloadNovels();
    }

    /**
     * 加载小说列表
     */
    private void loadNovels(final boolean refresh, final int pageIndex) {
        // The progress bar is shown only for refreshes. onFailure and onSuccess hide it under the
        // same condition, while paged loads never touch it.
        if (refresh) {
            titleBar.setProcessBarVisibility(View.VISIBLE);
        }
        Map params = buildRequestParams(refresh, pageIndex);
        // setCacheResult(refresh) enables result caching only for the page-1 requests made through
        // reloadNovels.
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCacheResult(refresh)
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object callbackData) {
                        // Only result code 10007 is turned into a page. Any other code delivered
                        // here is ignored.
                        switch (code) {
                            case 10007:
                                NovelResultDto resultDto = (NovelResultDto) callbackData;
                                onPageLoaded(refresh, resultDto.list);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(Object callbackData) {
                        if (refresh) {
                            titleBar.setProcessBarVisibility(View.GONE);
                        }
                        // This callback also carries a NovelResultDto, and its list goes to
                        // onPageLoaded with the same refresh flag.
                        NovelResultDto resultDto = (NovelResultDto) callbackData;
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
        ApiRequests.getInstance().fetchNovels(requestBuilder);
    }

    /**
     * Maps the filter fields to request keys. dictypeid goes out as typeid, while continueStatus,
     * feeType and sexTypeId use the same keys as the launch URL query (isend, isfree, sextypeid).
     * size is the inherited mPageSize.
     */
    private Map buildRequestParams(boolean refresh, int pageIndex) {
        String type = "list";
        Map params = new HashMap();
        params.put("type", type);
        params.put("index", pageIndex);
        params.put("size", mPageSize);
        params.put("code", code);
        params.put("typeid", dictypeid);
        params.put("isend", continueStatus);
        params.put("isfree", feeType);
        params.put("sextypeid", sexTypeId);
        return params;
    }

    /**
     * 刷新列表
     * 假如Adapter为null，初始化RecyclerView的内容
     * 假如Adapter不为null，更新内容
     */
    @Override
    protected void notifyAdapter() {
        // The first delivery creates the adapter and also stores it in the inherited adapter
        // field. Later deliveries only pass the current items to updateData.
        if (bookAdapter == null) {
            adapter = bookAdapter = new BookInCagetoryAdapter(items);
            recyclerView.setAdapter(bookAdapter);
            // The item click handler is attached once, together with the adapter, so later
            // updateData calls keep it in place.
            bookAdapter.setOnItemClickListener(new BookInCagetoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, NovelV2Dto item) {
                    // A tapped book is opened by its novelid.
                    NovelHelper.openNovelById(mContext, item.novelid);
                }
            });
        }
        else {
            bookAdapter.updateData(items);
        }
    }



}
