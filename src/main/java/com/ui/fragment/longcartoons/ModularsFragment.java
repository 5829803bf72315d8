/*
 * Shows one page of column modules for the page key passed in as "type_extra". The initial column
 * data comes from DataStore, and load-more fetches it again from the server. parseModulars turns
 * each ColumnDto into one or more TypeViewDto rows on a background thread, then posts the list
 * back through mHandler to onLoadResult. Pull-to-refresh does not hit the network. Instead it
 * rotates the items of every custom grid module in place through buildModuleContent, and the
 * adapter's change button uses the same path. The adapter's banner is started, stopped and
 * released in step with the fragment's lifecycle.
 */
package com.ui.fragment.longcartoons;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.longcartoon.ColumnRelationMoreActivity;
import com.ui.activity.longcartoon.DaysMoreActivity;
import com.ui.adapter.longcartoon.ModularsAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;

import nordaria.api.ApiRequests;
import com.google.gson.reflect.TypeToken;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;
import nordaria.listener.RefreshListener;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.AdDto;
import alrenia.fanmugua.www.dto.ColumnContentDto;
import alrenia.fanmugua.www.dto.ColumnDto;
import alrenia.fanmugua.www.dto.ColumnResultDto;
import alrenia.fanmugua.www.dto.DayUpdateDto;
import alrenia.fanmugua.www.dto.TypeViewDto;
import alrenia.fanmugua.www.enums.ModularTypeEnum;
import alrenia.fanmugua.www.util.AppInitializer;
import alrenia.fanmugua.www.util.NovelHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.JsonUtil;
import lib.util.rapid.Logger;

import org.json.JSONObject;

public class ModularsFragment extends UIRecyclerFragment implements RefreshListener {
    private LinearLayoutManager layoutManager;
    /**
     * Page key that is read from the arguments or the saved state. It is used both to look up the
     * stored column result and as the page_id request parameter.
     */
    private String type;
    /**
     * Column data taken from DataStore in onCreate. The first load parses this instead of making a
     * request.
     */
    private ColumnResultDto columnResult;
    private ModularsAdapter modularsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are cleared once they are read. If a saved state is also present, the
        // block below runs after this one and its value wins.
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type_extra");
            columnResult = DataStore.getInstance().getColumnResult(type);
            bundle.clear();
        }

        // On recreation only the key is restored. The column result is looked up in DataStore
        // again, so it is null if DataStore no longer holds that key.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type_extra");
            columnResult = DataStore.getInstance().getColumnResult(type);
            savedInstanceState.clear();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the key is saved, not the column data, which stays in DataStore.
        outState.putString("type_extra", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        // The first load parses the cached columnResult as a refresh. A null result, or one with
        // no list, goes straight to onLoadResult with null.
        parseModulars(true, columnResult);
    }

    @Override
    protected void initView() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Load-more asks for the next page through requestModulars with pageIndex + 1.
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestModulars(false, pageIndex + 1);
            }
        });


        refreshLayout = contentView.findViewById(R.id.swipe_refresh);
        // The refresh resets the loading flags and hides the spinner at once, because no request
        // is made. The visible modules are only rearranged locally.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.setLoading(false);
                recyclerView.setCanLoadable(true);
                refreshLayout.setRefreshing(false);

                prepareCustomModules();
            }
        });
    }

    /**
     * Walks the current rows and rotates the items of each custom grid type. position counts only
     * the rows whose type string is valid. The whole list is pushed to the adapter at the end.
     */
    private void prepareCustomModules() {
        int position = 0;
        for (TypeViewDto viewDto : (List<TypeViewDto>) dataList) {
            // Rows with no recognised type string, such as the ad banner rows built without a
            // typeString, are skipped before getValue is called.
            if (!ModularTypeEnum.isValid(viewDto.typeString)) continue;
            switch (ModularTypeEnum.getValue(viewDto.typeString)) {
                case CUSTOM3:
                case CUSTOM4:
                case CUSTOM6:
                case CUSTOM9:
                case CUSTOM_LINE:
                case CUSTOM8:
                case CUSTOM_MASTER:
                    buildModuleContent(position, viewDto);
                    break;
            }
            position++;
        }
        modularsAdapter.updateData(dataList);
    }

    @Override
    protected void initAdapter() {
        // The adapter is created and wired once. Later calls only hand it the current dataList.
        if (modularsAdapter == null) {
            modularsAdapter = new ModularsAdapter(dataList);
            modularsAdapter.setFragment(this);
            adapter = modularsAdapter;
            recyclerView.setAdapter(modularsAdapter);
            modularsAdapter.setListener(new ModularsAdapter.OnModularClickListener() {

                @Override
                public void onItemClick(int position, Object dto, Integer type) {
                    // Item clicks carry a ColumnContentDto, whose id is passed on as a string.
                    // Menu, banner and ad clicks all route a URL instead.
                    ColumnContentDto contentDto = (ColumnContentDto) dto;
                    NovelHelper.openNovelInColumn(mContext, String.valueOf(contentDto.id), type);
                }

                @Override
                public void onMenuItemClick(int position, Object dto, Integer type) {
                    AdDto adDto = (AdDto) dto;
                    AppInitializer.routeUrl(mContext, adDto.url, type);
                }

                @Override
                public void onBannerClick(Object dto, Integer type) {
                    AdDto adDto = (AdDto) dto;
                    AppInitializer.routeUrl(mContext, adDto.url, type);
                }

                @Override
                public void onMoreClick(int position, TypeViewDto viewDto) {
                    Logger.logTest("onMoreClick position: " + position);

                    // The more button opens the daily-update screen for EVERY_DAY columns, passing
                    // the whole row. Every other column opens the related-content list by column
                    // id.
                    ColumnDto columnDto = (ColumnDto) viewDto.dto;
                    if (ModularTypeEnum.EVERY_DAY == ModularTypeEnum.getValue(columnDto.typename)) {
                        DaysMoreActivity.start(mContext, columnDto.column_name, viewDto);
                    } else {
                        ColumnRelationMoreActivity.startWithColumn(mContext, columnDto.column_id, columnDto.column_name);
                    }
                }

                @Override
                public void onChangeClick(int position, TypeViewDto viewDto) {
                    // The change button rotates that module's items the same way a pull-to-refresh
                    // does, but for this row alone.
                    buildModuleContent(position, viewDto);
                }

                @Override
                public void onAdClick(String url, Integer type) {
                    AppInitializer.routeUrl(mContext, url, type);
                }
            });
        } else {
            modularsAdapter.updateData(dataList);
        }
    }

    /**
     * Replaces the row's item list with a rotated copy and redraws only that row. Each call
     * rotates the previous result again, so repeated clicks cycle through the items.
     */
    private void buildModuleContent(int position, TypeViewDto viewDto) {
        List<ColumnContentDto> list = (List<ColumnContentDto>) viewDto.data;
        // Lists that are null or hold fewer than 4 items are left untouched.
        if (list == null || list.size() < 4) {
            return;
        }
        List<ColumnContentDto> dataList = new ArrayList<>();
        // Each custom type rotates by its own visible count: 3, 4, 6, 9 or 8, and 5 for both
        // CUSTOM_LINE and CUSTOM_MASTER.
        switch (ModularTypeEnum.getValue(viewDto.typeString)) {
            case CUSTOM3:
                fillRotatedList(3, list, dataList);
                break;
            case CUSTOM4:
                fillRotatedList(4, list, dataList);
                break;
            case CUSTOM6:
                fillRotatedList(6, list, dataList);
                break;
            case CUSTOM9:
                fillRotatedList(9, list, dataList);
                break;
            case CUSTOM_LINE:
                fillRotatedList(5, list, dataList);
                break;
            case CUSTOM8:
                fillRotatedList(8, list, dataList);
                break;
            case CUSTOM_MASTER:
                fillRotatedList(5, list, dataList);
                break;
            default:
                break;
        }
        // fillRotatedList adds nothing when the list is no longer than the count. For example,
        // CUSTOM9 with 8 items stays unchanged and the row is not redrawn.
        if (dataList.isEmpty()) {
            return;
        }

        viewDto.data = dataList;
        modularsAdapter.notifyItemChanged(position);
    }

    /**
     * Appends list[n..size) followed by list[0..n) to dataList. For example, n = 3 with 8 items
     * gives indices 3,4,5,6,7,0,1,2, so the first three move to the end. dataList stays empty when
     * size <= n.
     */
    private void fillRotatedList(int n, List<ColumnContentDto> list, List<ColumnContentDto> dataList) {
        if (list.size() <= n) {
            return;
        }
        // Rotate the list: items from index n onward come first, followed by the first n items
        int start = n;
        // Both branches produce the same order. The first one just splits the tail copy at index
        // 2n.
        if (list.size() > n * 2) {
            for (int i = start; i < n * 2; i++) {
                dataList.add(list.get(i));
            }
            for (int i = n * 2; i < list.size(); i++) {
                dataList.add(list.get(i));
            }
            for (int i = 0; i < n; i++) {
                dataList.add(list.get(i));
            }
        } else {
            for (int i = n; i < list.size(); i++) {
                dataList.add(list.get(i));
            }
            for (int i = 0; i < n; i++) {
                dataList.add(list.get(i));
            }
        }
    }

    /**
     * Fetches the page's column list from the server and feeds the result into parseModulars. The
     * index argument is not added to the request parameters.
     */
    private void requestModulars(final boolean isRefresh, final int index) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "list");
        params.put("page_id", type);
        params.put("platform", "2");
        // The builder is asked to cache the result only while nothing is shown yet.
        HttpRequestHelper.RequestBuilder builder = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(params)
                .setCacheResult(dataList.isEmpty())
                .setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int errorCode, Object dto) {
                        // Both onResult and onFailure receive a ColumnResultDto and parse it. The
                        // cast assumes the callback delivers that type.
                        ColumnResultDto columnResult = (ColumnResultDto) dto;
                        parseModulars(isRefresh, columnResult);
                    }

                    @Override
                    public void onFailure(Object dto) {
                        ColumnResultDto columnResult = (ColumnResultDto) dto;
                        parseModulars(isRefresh, columnResult);
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        onLoadError(bean);
                    }
                });
        ApiRequests.getInstance().fetchColumn(builder);
    }

    /**
     * Builds the adapter rows off the main thread and posts them back through mHandler.
     */
    private void parseModulars(final boolean isRefresh, final ColumnResultDto columnResult) {
        // A missing result or list is reported as an empty load right away, without starting a
        // thread.
        if (columnResult == null || columnResult.list == null) {
            onLoadResult(isRefresh, null);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                final List<TypeViewDto> moduleList = new ArrayList<>();
                // Columns with an unknown typename are dropped. The three carousel and navigation
                // types each become one row whose data is a list of AdDto parsed from
                // column_content.
                for (ColumnDto columnDto : columnResult.list) {
                    if (!ModularTypeEnum.isValid(columnDto.typename)) {
                        continue;
                    }

                    if (ModularTypeEnum.CAROUSEL == ModularTypeEnum.getValue(columnDto.typename)) {    // 轮播图
                        TypeViewDto viewDto = new TypeViewDto();
                        viewDto.typeString = ModularTypeEnum.CAROUSEL.getCodeString();
                        viewDto.type = ModularTypeEnum.CAROUSEL.getCode();
                        viewDto.dto = columnDto;

                        Type adDtoType = new TypeToken<List<AdDto>>() {
                        }.getType();
                        List<AdDto> banners = JsonUtil.fromJsonWithLog(columnDto.column_content, adDtoType, mTag);
                        viewDto.data = banners;
                        moduleList.add(viewDto);
                    } else if (ModularTypeEnum.CAROUSEL_ACTIVITY == ModularTypeEnum.getValue(columnDto.typename)) {    // 轮播图
                        TypeViewDto viewDto = new TypeViewDto();
                        viewDto.typeString = ModularTypeEnum.CAROUSEL_ACTIVITY.getCodeString();
                        viewDto.type = ModularTypeEnum.CAROUSEL_ACTIVITY.getCode();
                        viewDto.dto = columnDto;

                        Type adDtoType = new TypeToken<List<AdDto>>() {
                        }.getType();
                        List<AdDto> banners = JsonUtil.fromJsonWithLog(columnDto.column_content, adDtoType, mTag);
                        viewDto.data = banners;
                        moduleList.add(viewDto);
                    } else if (ModularTypeEnum.NAV_JUMP == ModularTypeEnum.getValue(columnDto.typename)) {    // 导航区
                        TypeViewDto viewDto = new TypeViewDto();
                        viewDto.typeString = ModularTypeEnum.NAV_JUMP.getCodeString();
                        viewDto.type = ModularTypeEnum.NAV_JUMP.getCode();
                        viewDto.dto = columnDto;

                        Type adDtoType = new TypeToken<List<AdDto>>() {
                        }.getType();
                        List<AdDto> banners = JsonUtil.fromJsonWithLog(columnDto.column_content, adDtoType, mTag);
                        viewDto.data = banners;
                        moduleList.add(viewDto);
                    } else if (ModularTypeEnum.EVERY_DAY == ModularTypeEnum.getValue(columnDto.typename)) {
                        TypeViewDto viewDto = new TypeViewDto();
                        viewDto.typeString = ModularTypeEnum.EVERY_DAY.getCodeString();
                        viewDto.type = ModularTypeEnum.EVERY_DAY.getCode();
                        viewDto.dto = columnDto;

                        DayUpdateDto dayUpdateDto = JsonUtil.fromJsonWithLog(columnDto.column_content, DayUpdateDto.class, mTag);
                        viewDto.data = dayUpdateDto;
                        moduleList.add(viewDto);
                    } else if (!TextUtils.isEmpty(columnDto.typename) && columnDto.typename.startsWith("Custom") && ModularTypeEnum.isValid(columnDto.typename)) { // 自定义区域
                        Type dataDtoType = new TypeToken<List<ColumnContentDto>>() {
                        }.getType();
                        try {
                            JSONObject object = new JSONObject(columnDto.column_content);
                            String data = object.getJSONArray("data").toString();
                            if (TextUtils.isEmpty(data)) {
                                AppInitializer.logMessage("covertException: " + columnDto.column_content);
                            }
                            columnDto.contents = JsonUtil.fromJson(data, dataDtoType);
                            TypeViewDto viewDto1 = new TypeViewDto();
                            viewDto1.typeString = ModularTypeEnum.getValue(columnDto.typename).getCodeString();
                            viewDto1.type = ModularTypeEnum.getValue(columnDto.typename).getCode();
                            viewDto1.data = columnDto.contents;
                            viewDto1.dto = columnDto;
                            moduleList.add(viewDto1);

                            if (object.has("banner")) {
                                Type bannerType = new TypeToken<AdDto>() {
                                }.getType();
                                columnDto.banner = JsonUtil.fromJson(object.getString("banner"), bannerType);

                                TypeViewDto typeViewDto = new TypeViewDto();
                                typeViewDto.type = ModularTypeEnum.AD_BANNER.getCode();
                                typeViewDto.data = columnDto.banner;
                                typeViewDto.dto = columnDto;
                                // When banner.position is 0, the banner goes at size - 1, just
                                // ahead of the module row added above. Otherwise it goes after the
                                // module. For example, with 3 rows including the module, a banner
                                // at position 0 lands at index 2 and pushes the module to index 3.
                                if (columnDto.banner.position == 0) {
                                    int index = moduleList.size() - 1 < 0 ? 0 : moduleList.size() - 1;
                                    moduleList.add(index, typeViewDto);
                                } else {
                                    moduleList.add(typeViewDto);
                                }
                            }

                            // An empty or missing content list is only logged. The module row has
                            // already been added with that data.
                            if (columnDto.contents == null || columnDto.contents.isEmpty()) {
                                AppInitializer.logMessage("covertException: " + JsonUtil.toJson(columnDto, ColumnDto.class));
                            }
                        } catch (Exception e) {
                            // Any JSON or parse failure for a custom column is logged, and the
                            // loop moves on to the next column. Rows added before the failure for
                            // this column stay in the list.
                            Logger.logHttp("e: " + e.toString());
                            e.printStackTrace();
                            AppInitializer.logMessage(e.toString());
                            AppInitializer.logMessage("covertException: " + columnDto.column_content);
                        }
                    }
                }

                long endTime = System.currentTimeMillis();
                long costTime = endTime - startTime;
                Logger.logTest("costTime: " + costTime);

                // The finished list is delivered on the main thread as a refresh result.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadResult(true, moduleList);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (modularsAdapter != null && modularsAdapter.getBanner() != null) {
            modularsAdapter.getBanner().startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (modularsAdapter != null && modularsAdapter.getBanner() != null) {
            modularsAdapter.getBanner().stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁轮播图
        if (modularsAdapter != null && modularsAdapter.getBanner() != null) {
            modularsAdapter.getBanner().releaseBanner();
        }
    }

    @Override
    public void onRefreshToTop() {
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_colunms;
    }
}
