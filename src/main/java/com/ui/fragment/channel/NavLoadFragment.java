/*
 * Shows one channel page whose header holds up to five image buttons, each mapped to a feed that
 * fills the list below them. The page's type key comes from its arguments or its saved state and
 * selects a column from DataStore. That column's JSON content is parsed into nav items when the
 * base class calls loadData. The first item is selected, and each selection reloads page 1 of its
 * feed through loadPage. Results are tagged with a display type by book code and handed to
 * UIRecyclerFragment's onLoadResult, while initAdapter creates or updates the list adapter.
 */
package com.ui.fragment.channel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.adapter.channel.navload.NavLoadAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;
import com.ui.widget.ItemDivider;

import nordaria.data.DataStore;
import com.google.gson.reflect.TypeToken;
import nordaria.image.ImageLoader;
import nordaria.listener.RefreshListener;
import nordaria.bt.HttpRequestHelper.RequestBuilder;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.ColumnResultDto;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.channel.NavLoadDto;
import alrenia.fanmugua.www.enums.BookTypeEnum;
import alrenia.fanmugua.www.enums.NavLoadViewEnum;
import alrenia.fanmugua.www.enums.ShortDisplayEnum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lib.util.rapid.JsonUtil;

/**
 * 首页 -> 导航加载
 */
public class NavLoadFragment extends UIRecyclerFragment implements View.OnClickListener, RefreshListener {
    /**
     * The DataStore column key, written in onSaveInstanceState and read back in onCreate so the
     * column can be found again after recreation.
     */
    private String type;
    /**
     * The selected nav item. Its url and param build every page request, and loadPage falls back
     * to the bare host while it is null.
     */
    private NavLoadDto currentNav;
    List<NavLoadDto> navItems;
    private NavLoadAdapter navAdapter;

    private ColumnResultDto columnResult;
    /**
     * Created in loadData. loadPage passes it to the request builder to parse responses as
     * NovelResultDto.
     */
    Type novelListType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_load;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            type = args.getString("type_extra");
            columnResult = DataStore.getInstance().getChannelColumn(type);
            // The arguments are cleared once read. A recreated fragment therefore finds its type
            // only through the saved state restored just below.
            args.clear();
        }
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
            columnResult = DataStore.getInstance().getChannelColumn(type);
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
        novelListType = new TypeToken<NovelResultDto>() {}.getType();
        initDatas();
    }

    private void initDatas() {
        loadNavData();
    }

    private void loadNavData() {
        // With no column or no nav config the method returns before any view is wired, so the
        // list, refresh layout and nav images get no listeners.
        if (columnResult == null || columnResult.navLoadDto == null) {
            return;
        }
        ColumnDto columnDto = columnResult.navLoadDto;

        Type type = new TypeToken<List<NavLoadDto>>() {}.getType();
        // column_content is a JSON array of nav items. initNavViews runs even when parsing yields
        // null, so the views are set up either way.
        List<NavLoadDto> list = (List<NavLoadDto>) JsonUtil.fromJsonWithLog(columnDto.column_content, type, mTag);
        this.navItems = list;
        initNavViews();

        // A null or empty list loads nothing and leaves the five images at their layout
        // visibility.
        if (list != null && !list.isEmpty()) {
            loadNavImages();
            selectNav(0);

            // 只显示有数据的导航项
            int index = 0;
            // Images past the item count are set to GONE. With three items the order below makes
            // cl_nav3, cl_nav4 and cl_nav5 visible and hides cl_nav1 and cl_nav2.
            for (ImageView view : navImages) {
                if (index < list.size()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                index++;
            }
        }
    }

    /**
     * Indexed in the same order as navItems, so position i in one array matches position i in the
     * other.
     */
    private ImageView[] navImages;

    /**
     * Resets each image to its normal pic. Items past the fifth have no image and are skipped.
     */
    private void loadNavImages() {
        int index = 0;
        for (NavLoadDto dto : navItems) {
            if (index < navImages.length) {
                ImageLoader.loadImage(mContext, navImages[index], dto.pic);
            }
            index++;
        }
    }

    private void initNavViews() {
        int[] viewIds;
        // Exactly three items fill cl_nav3 to cl_nav5 first. Any other count uses cl_nav1 to
        // cl_nav5 in order.
        if (navItems != null && navItems.size() == 3) {
            viewIds = new int[]{R.id.cl_nav3, R.id.cl_nav4, R.id.cl_nav5, R.id.cl_nav1, R.id.cl_nav2};
        } else {
            viewIds = new int[]{R.id.cl_nav1, R.id.cl_nav2, R.id.cl_nav3, R.id.cl_nav4, R.id.cl_nav5};
        }
        navImages = new ImageView[viewIds.length];

        int index = 0;
        for (int id : viewIds) {
            navImages[index] = (ImageView) findViewById(id);
            navImages[index].setOnClickListener(this);
            index++;
        }

        // The list and pull-to-refresh are wired here, since initView is empty.
        recyclerView = contentView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the base class's pageIndex and sets reload to
                // false, so rows are appended.
                loadPage(false, pageIndex + 1);
            }
        });

        refreshLayout = contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The first call builds the adapter with the column's nav config. Later calls only push
        // the new dataList.
        if (navAdapter == null) {
            navAdapter = new NavLoadAdapter(dataList);
            navAdapter.setColumnData(columnResult.navLoadDto);
            adapter = navAdapter;
            recyclerView.setAdapter(navAdapter);
        } else {
            navAdapter.updateData(dataList);
        }
    }

    private void loadPage(final boolean reload, int pageIndex) {
        String url;
        if (currentNav != null) {
            // The request URL joins the base host, the nav's url and param, the page index and
            // mPageSize. For url "/list", param "a=1", page 2 and size 20 the tail is
            // "/list?a=1&index=2&size=20&platform=2".
            url = String.format("%s%s?%s&index=%s&size=%s&platform=2",
                    "https://api.comics.example", currentNav.url, currentNav.param, pageIndex, mPageSize);
        } else {
            url = "https://api.comics.example";
        }

        RequestBuilder.newInstance()
                .setTag(mTag)
                .setUrl(url)
                .setType(novelListType)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        // This branch receives the parsed NovelResultDto. A non-null result always
                        // reaches onLoadResult, even when it is empty. A null result leaves the
                        // list untouched.
                        NovelResultDto result = (NovelResultDto) data;
                        if (result != null) {
                            List<NovelV2Dto> novels = new ArrayList<>();
                            if (result.list != null) {
                                for (NovelV2Dto dto : result.list) {
                                    // Each kept entry gets a dispalyType for the adapter. Entries
                                    // whose code matches none of these book types are dropped.
                                    if (dto.code == BookTypeEnum.CARTOON.getCode()) {
                                        dto.dispalyType = NavLoadViewEnum.CARTOON.getCode();
                                        novels.add(dto);

                                    } else if (dto.code == BookTypeEnum.NOVEL.getCode()) {
                                        dto.dispalyType = NavLoadViewEnum.NOVEL.getCode();
                                        novels.add(dto);

                                    } else if (dto.code == BookTypeEnum.FILM_CRITICS.getCode()
                                            || dto.code == BookTypeEnum.FILM2CRITICS.getCode()) {
                                        dto.dispalyType = NavLoadViewEnum.FILM_CRITICS.getCode();
                                        novels.add(dto);

                                    } else if (dto.code == BookTypeEnum.SHORT_NOVEL.getCode()) {
                                        // 短篇按展示样式区分
                                        if (ShortDisplayEnum.ONE_IMAGE_BIG.getCode() == dto.novel_display) {
                                            dto.dispalyType = NavLoadViewEnum.ONE_IMAGE_BIG.getCode();
                                            novels.add(dto);

                                        } else if (ShortDisplayEnum.ONE_IMAGE_SMALL.getCode() == dto.novel_display) {
                                            dto.dispalyType = NavLoadViewEnum.ONE_IMAGE_SMALL.getCode();
                                            novels.add(dto);

                                        } else if (ShortDisplayEnum.THREE_IMAGE.getCode() == dto.novel_display) {
                                            dto.dispalyType = NavLoadViewEnum.THREE_IMAGE.getCode();
                                            novels.add(dto);
                                        }
                                    }
                                }
                            }
                            onLoadResult(reload, novels);
                        }
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        // This branch hands the response to the base class's error handling.
                        onLoadError(result);
                    }
                }).sendInBackground();
    }

    private LinearLayoutManager layoutManager;

    private void reloadFirstPage() {
        // Page numbering starts at 1, and reload tells onLoadResult to replace the rows instead of
        // appending.
        loadPage(true, 1);
    }

    private void selectNav(int position) {
        this.currentNav = navItems.get(position);
        reloadFirstPage();
        // The selected image switches to its active picture, pic_act. Callers reset the others
        // first through loadNavImages.
        ImageLoader.loadImage(mContext, navImages[position], currentNav.pic_act);
    }

    @Override
    public void onClick(View view) {
        if (navItems == null || navItems.isEmpty()) {
            return;
        }
        // All images go back to their normal picture before the clicked one is marked active.
        loadNavImages();
        int index = indexOfView(view);
        selectNav(index);
    }

    private int indexOfView(View view) {
        // Returns the position of the image whose id matches the clicked view. Hidden images are
        // GONE, so a click comes from a position below navItems.size().
        int index = 0;
        int len = navImages.length;
        for (int i = 0; i < len; i++) {
            if (navImages[i].getId() == view.getId()) {
                break;
            }
            index++;
        }
        return index;
    }

    @Override
    public void onRefreshToTop() {
        // layoutManager is null until initNavViews has run, so a refresh before that is ignored.
        if (layoutManager == null) {
            return;
        }
        reloadFirstPage();
        // Jumps to the first row at once while page 1 reloads.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    protected void initView() {}
}
