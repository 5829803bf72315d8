/*
 * Shows a paged list of collected bookshelf records, filtered by an all/long/short selector that
 * lives in the parent BookshelfTabFragment's layout, with an edit mode for select-all and batch
 * delete. loadData registers for AppEventHub events and loads page 1; requestPage builds
 * parameters from the record type, page index, page size and whichever filter icon is selected,
 * then calls fetchRecords. Selection is kept in each RecordV2Dto.isChecked, and the select-all
 * toggle's state in checkAllView.isSelected(). Deleting goes through hasCheckedItems, a confirm
 * dialog and deleteChecked, which ends edit mode and reloads page 1. Listeners added in loadData
 * are removed in onDestroy.
 */
package com.ui.fragment.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.shortcartoon.ShortNovelDetailActivity;
import com.ui.adapter.common.BookmarksAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;
import com.ui.widget.ItemDivider;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.dialog.YesNoDialog;
import nordaria.listener.RefreshListener;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.RecordResultDto;
import alrenia.fanmugua.www.dto.RecordV2Dto;
import alrenia.fanmugua.www.enums.BookTypeEnum;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.util.rapid.ToastUtils;

public class BookshelfCollectFragment extends UIRecyclerFragment implements View.OnClickListener, RefreshListener, AppEventHub.StateListener, AppEventHub.DataChangeListener {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_menu_bottom;
    }

    private LinearLayoutManager layoutManager;
    private BookmarksAdapter bookmarksAdapter;

    View bottomView;
    ImageView closeButton;

    View filterView;
    ImageView allIcon;
    TextView allText;

    ImageView longIcon;
    TextView longText;

    ImageView shortIcon;
    TextView shortText;

    View checkAllView;
    TextView chooseText;

    /**
     * Sent to the server as recordType; restored from arguments or saved state in the same way as
     * the arguments-then-saved-state order below.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type_extra");
            bundle.clear();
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
    public void onForeground() {
    }

    /**
     * Reloads page 1 only for a logged-in user; onForeground does nothing.
     */
    @Override
    public void onBackground() {
        if (PrefsHelper.isLogined(mContext)) {
            initDatas();
        }
    }

    /**
     * Called with true from loadData and with false from onDestroy, so both listener interfaces
     * are added and removed as a pair.
     */
    private void registerListeners(boolean add) {
        if (add) {
            AppEventHub.addDataChangeListener(this);
            AppEventHub.addStateListener(this);
        } else {
            AppEventHub.removeDataChangeListener(this);
            AppEventHub.removeStateListener(this);
        }
    }

    @Override
    protected void loadData() {
        registerListeners(true);
        initDatas();
    }

    private void initDatas() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        requestPage(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(mContext,
                R.drawable.rv_item_divider05));
        // Load-more asks for the page after pageIndex with refresh false, so the result is
        // appended rather than replacing the list.
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestPage(false, pageIndex + 1);
            }
        });
        refreshLayout = (SwipeRefreshLayout) contentView
                .findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });

        // The cast needs the parent to be a BookshelfTabFragment, or it throws ClassCastException;
        // the filter row belongs to the parent's view and is made visible here.
        BookshelfTabFragment parent = (BookshelfTabFragment) getParentFragment();
        filterView = parent.getContentView().findViewById(R.id.ll_filter);
        filterView.setVisibility(View.VISIBLE);

        allIcon = (ImageView) filterView.findViewById(R.id.iv_all);
        allText = (TextView) filterView.findViewById(R.id.tv_all);

        longIcon = (ImageView) filterView.findViewById(R.id.iv_long);
        longText = (TextView) filterView.findViewById(R.id.tv_long);

        shortIcon = (ImageView) filterView.findViewById(R.id.iv_short);
        shortText = (TextView) filterView.findViewById(R.id.tv_short);

        allIcon.setOnClickListener(this);
        allText.setOnClickListener(this);

        longIcon.setOnClickListener(this);
        longText.setOnClickListener(this);

        shortIcon.setOnClickListener(this);
        shortText.setOnClickListener(this);

        // The all filter starts selected, so the first request sends code -1.
        allIcon.setSelected(true);
        checkAllView = contentView.findViewById(R.id.view_check);
        closeButton = (ImageView) checkAllView.findViewById(R.id.iv_close);
        chooseText = (TextView) checkAllView.findViewById(R.id.tv_choose);
        bottomView = contentView.findViewById(R.id.view_bottom);

        // Flipping the toggle rewrites its label and icon and sets or clears every record's
        // isChecked to match the new state.
        checkAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAllView.isSelected()) {
                    chooseText.setText("全选");
                    closeButton.setImageResource(R.mipmap.icon_choose);
                    checkAllView.setSelected(false);

                    uncheckAll();
                } else {
                    chooseText.setText("取消全选");
                    closeButton.setImageResource(R.mipmap.icon_choose2_touch);
                    checkAllView.setSelected(true);
                    selectAll();
                }
            }
        });

        contentView.findViewById(R.id.view_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasCheckedItems shows a toast and returns false when nothing is checked, so the
                // confirm dialog opens only with at least one selection.
                if (hasCheckedItems()) {
                    delete();
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The adapter is built once; later calls only pass the new list. The empty-view message is
        // chosen from the login state at that first call and is not changed afterwards.
        if (bookmarksAdapter == null) {
            bookmarksAdapter = new BookmarksAdapter(dataList);
            adapter = bookmarksAdapter;
            if (PrefsHelper.isLogined(mContext)) {
                bookmarksAdapter.setEmptyView(R.mipmap.default1, "亲，您的书架空空滴");
            } else {
                bookmarksAdapter.setEmptyView(R.mipmap.default1, "亲，请先登录哦");
            }
            recyclerView.setAdapter(bookmarksAdapter);

            bookmarksAdapter.setListener(new BookmarksAdapter.OnBookmarkActionListener() {

                @Override
                public void onItemClick(int parentPosition, Object data) {

                    RecordV2Dto dto = (RecordV2Dto) data;
                    NovelV2Dto novels = dto.novels;

                    // Records whose novel code matches SHORT_NOVEL open the short-novel detail
                    // screen; every other code opens the novel by id.
                    if (novels.code == BookTypeEnum.SHORT_NOVEL.getCode()) {
                        ShortNovelDetailActivity.start(mContext, novels);
                    } else {
                        NovelHelper.openNovelById(mContext, dto.novels.novelid);
                    }
                }

                @Override
                public void onContinueClick(int parentPosition, Object data) {
                    RecordV2Dto dto = (RecordV2Dto) data;
                    // Opens the novel at the section stored in the record, unlike onItemClick,
                    // which opens by id alone.
                    NovelHelper.openNovelWithMode(mContext, dto.novels.novelid, dto.sectionno);
                }

                @Override
                public void onItemToggle(int parentPosition, Object data) {
                    RecordV2Dto dto = (RecordV2Dto) data;
                    // Flips the record's own flag and redraws only that row; hasCheckedItems and
                    // deleteChecked read this flag.
                    dto.isChecked = !dto.isChecked;
                    bookmarksAdapter.notifyItemChanged(parentPosition);
                }
            });
        } else {
            bookmarksAdapter.updateData(dataList);
        }
    }

    private Map buildParams(boolean refresh, int index) {
        Map params = new HashMap();
        params.put("type", "list");
        params.put("recordType", type);
        params.put("index", index);
        params.put("size", mPageSize);

        // Short is tested first, then long, else all: short sends 2, long 0, all -1. For example,
        // page 3 with short selected sends index 3 and code 2.
        if (shortIcon.isSelected()) {
            params.put("code", 2);
        } else if (longIcon.isSelected()) {
            params.put("code", 0);
        } else {
            params.put("code", -1);
        }

        return params;
    }

    private void requestPage(final boolean refresh, final int index) {
        // Before the view is ready the request is dropped with no callback; buildParams needs the
        // filter icons that initView sets.
        if (!isViewReady)
            return;

        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setParams(buildParams(refresh, index)).setCacheResult(refresh).setCallback(new HttpCodeCallback() {

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // The onSuccess branch passes the response bean to onLoadError.
                        onLoadError(responseBean);
                    }

                    @Override
                    public void onFailure(Object data) {
                        // The onFailure branch casts its data to RecordResultDto and passes its
                        // list to onLoadResult, with refresh choosing between replacing and
                        // appending.
                        RecordResultDto dto = (RecordResultDto) data;
                        onLoadResult(refresh, dto.list);
                    }

                    @Override
                    public void onResult(int what, Object result) {
                    }
                });
        ApiRequests.getInstance().fetchRecords(request);
    }

    /**
     * Turning edit mode off resets the select-all toggle, clears every check and hides the bottom
     * bar; both paths then pass the list back to the adapter with the new select mode.
     */
    public void setEditMode(boolean v) {
        if (v) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            chooseText.setText("全选");
            closeButton.setImageResource(R.mipmap.icon_choose);
            checkAllView.setSelected(false);
            uncheckAll();
            bottomView.setVisibility(View.GONE);
        }
        if (bookmarksAdapter != null) {
            bookmarksAdapter.setSelectMode(v);
            bookmarksAdapter.updateData(dataList);
        }
    }

    private boolean hasCheckedItems() {
        boolean isChecked = false;
        StringBuilder sBuilder = new StringBuilder();
        // The loop stops at the first checked record, since isChecked can only stay true once set.
        for (RecordV2Dto recordV2Dto : (List<RecordV2Dto>) dataList) {
            isChecked |= recordV2Dto.isChecked;
            if (isChecked) {
                break;
            }
        }

        if (!isChecked) {
            ToastUtils.showShortToast("您还没有选择任何目标哟~");
        }
        return isChecked;
    }

    /**
     * 全不选
     */
    private void uncheckAll() {
        // Returns early with an empty list or no adapter, leaving any flags as they are.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        if (bookmarksAdapter == null) {
            return;
        }

        for (RecordV2Dto dto : (List<RecordV2Dto>) dataList) {
            dto.isChecked = false;
        }
        bookmarksAdapter.updateData(dataList);
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Same guards as uncheckAll; then every record is marked checked and the adapter is
        // refreshed.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        if (bookmarksAdapter == null) {
            return;
        }

        for (RecordV2Dto dto : (List<RecordV2Dto>) dataList) {
            dto.isChecked = true;
        }
        bookmarksAdapter.updateData(dataList);
    }

    private void delete() {
        YesNoDialog dialog = new YesNoDialog(mContext);
        dialog.setTitle("确定删除所选内容？");
        // Deleting starts only when the user confirms; cancelling leaves the selection unchanged.
        dialog.setOkCallback(new YesNoDialog.ButtonClickListener() {
            @Override
            public void onAction() {
                deleteChecked();
            }
        });
        dialog.show();

    }

    private void deleteChecked() {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        if (bookmarksAdapter == null) {
            return;
        }

        // Each checked id is written with a leading comma, and the first comma is then dropped:
        // ids 5 and 9 give ",5,9", then "5,9". With nothing checked the string stays empty.
        StringBuilder sBuilder = new StringBuilder();
        for (RecordV2Dto bean : (List<RecordV2Dto>) dataList) {
            if (bean.isChecked) {
                sBuilder.append(",").append(bean.recordid);
            }
        }
        if (0 < sBuilder.length()) {
            sBuilder.deleteCharAt(0);
        }

        // The blocking dialog is dismissed in every callback branch below.
        LoadingDialogHelper.showRequesting(mContext, false);

        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setRequestBody("?type=removeCollect&recordId=" + sBuilder.toString()).setCallback(new HttpCodeCallback() {

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onFailure(Object data) {
                        LoadingDialogHelper.dismissDialog();
                        // After a delete, edit mode ends, page 1 is reloaded and the parent
                        // shows its edit icon again.
                        setEditMode(false);
                        loadFirstPage();
                        BookshelfTabFragment parent = (BookshelfTabFragment) getParentFragment();
                        parent.showEditIcon(true);
                    }

                    @Override
                    public void onResult(int what, Object result) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().fetchUserRecords(request);
    }

    @Override
    public void onDataChanged() {
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in loadData so that AppEventHub stops calling this fragment
        // once it is destroyed.
        registerListeners(false);
    }

    /**
     * Clears all three filters so that exactly one is selected after each click case sets its own
     * icon; buildParams reads only the icons' selected state.
     */
    private void resetFilterSelection() {
        shortIcon.setSelected(false);
        longIcon.setSelected(false);
        allIcon.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Icon and text of each filter share a case; each reloads page 1 so the new filter code is
        // sent.
        switch (v.getId()) {
            case R.id.iv_all:
            case R.id.tv_all: {
                resetFilterSelection();
                allIcon.setSelected(true);
                loadFirstPage();
            }
            break;
            case R.id.iv_long:
            case R.id.tv_long: {
                resetFilterSelection();
                longIcon.setSelected(true);
                loadFirstPage();
            }
            break;
            case R.id.iv_short:
            case R.id.tv_short: {
                resetFilterSelection();
                shortIcon.setSelected(true);
                loadFirstPage();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRefreshToTop() {
        loadFirstPage();
        // Page 1 is requested first, then the list is scrolled to position 0 with no offset.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }
}
