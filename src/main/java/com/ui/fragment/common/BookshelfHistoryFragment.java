/*
 * Shows the user's reading records of one record type as a paged, pull-to-refresh list, with a
 * filter toggle, multi-select and batch delete. It is hosted as a child page of
 * BookshelfTabFragment and uses that parent's filter views from its layout. Every reload path
 * (swipe, filter toggle, reload or foreground event, refresh-to-top) calls requestRecords with
 * page 1 and reset true, and load-more asks for pageIndex + 1. buildParams reads the filter icon's
 * selected state, so the filter must be set before a request is built. Edit mode is switched on
 * and off by the parent, and the check flags live on each RecordV2Dto in dataList.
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
import java.util.Iterator;
import java.util.Map;

import lib.util.rapid.ToastUtils;

/**
 * 历史
 */
public class BookshelfHistoryFragment extends UIRecyclerFragment implements View.OnClickListener, RefreshListener,
        AppEventHub.StateListener, AppEventHub.ReloadListener {
    /**
     * Record type sent as recordType in every list request, taken from the type_extra argument or
     * the saved state.
     */
    private String type;
    private BookmarksAdapter bookmarksAdapter;
    ImageView filterIcon;
    View filterContainer;
    View bottomBar;
    View checkAllView;
    TextView checkAllText;
    ImageView closeIcon;
    private LinearLayoutManager layoutManager;

    /**
     * Reads the arguments first, then lets the saved state overwrite them when present. The
     * arguments bundle is cleared after reading, so on recreation type survives only through the
     * value written by onSaveInstanceState.
     */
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
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("type_extra", type);
        super.onSaveInstanceState(savedInstanceState);
    }


    @Override
    protected void loadData() {
        // Listeners are added here and removed only in onDestroy, so reload and foreground events
        // reach this fragment for its whole lifetime.
        registerListeners(true);
        initDatas();
    }

    private void initDatas() {
        reloadData();
    }

    /**
     * All full reloads go through here and ask for page 1 with reset true, so the new result
     * replaces the list instead of appending to it.
     */
    private void reloadData() {
        requestRecords(true, 1);
    }

    private void registerListeners(boolean enabled) {
        if (enabled) {
            AppEventHub.addReloadListener(this);
            AppEventHub.addStateListener(this);
        } else {
            AppEventHub.removeReloadListener(this);
            AppEventHub.removeStateListener(this);
        }
    }

    /**
     * The cast requires this fragment to be a child of BookshelfTabFragment whose content view is
     * already inflated. The filter icon, filter area and cl_filter container are looked up in the
     * parent's layout, not in this one.
     */
    @Override
    protected void initView() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider05));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the current pageIndex with reset false, so the
                // result is appended.
                requestRecords(false, pageIndex + 1);
            }
        });
        refreshLayout = contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
            }
        });
        BookshelfTabFragment parentFragment = (BookshelfTabFragment) getParentFragment();
        filterContainer = parentFragment.getContentView().findViewById(R.id.cl_filter);
        // The parent's tab listener also toggles cl_filter, so its visibility depends on which of
        // the two ran last.
        filterContainer.setVisibility(View.VISIBLE);
        filterIcon = parentFragment.getContentView().findViewById(R.id.iv_filter);
        filterIcon.setOnClickListener(this);
        View filterView = parentFragment.getContentView().findViewById(R.id.view_filter);
        filterView.setOnClickListener(this);
        checkAllView = contentView.findViewById(R.id.view_check);
        closeIcon = checkAllView.findViewById(R.id.iv_close);
        checkAllText = checkAllView.findViewById(R.id.tv_choose);
        bottomBar = contentView.findViewById(R.id.view_bottom);
        // The check-all row acts as a toggle through its selected state: if it is selected it
        // reverts to the unselected label and icon and clears every flag, otherwise it selects
        // every item.
        checkAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAllView.isSelected()) {
                    checkAllText.setText("全选");
                    closeIcon.setImageResource(R.mipmap.icon_choose);
                    checkAllView.setSelected(false);
                    uncheckAll();
                } else {
                    checkAllText.setText("取消全选");
                    closeIcon.setImageResource(R.mipmap.icon_choose2_touch);
                    checkAllView.setSelected(true);
                    selectAll();
                }
            }
        });
        View deleteView = contentView.findViewById(R.id.view_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasCheckedItems shows its own toast when nothing is checked, so no confirmation
                // dialog opens for an empty selection.
                if (!hasCheckedItems()) {
                    return;
                }
                delete();
            }
        });
    }

    @Override
    protected void initAdapter() {
        // The adapter is created once, sharing dataList. Later calls only push the current list
        // into it. The empty-view text is picked by login state at creation time and is not
        // updated later.
        if (bookmarksAdapter == null) {
            adapter = bookmarksAdapter = new BookmarksAdapter(dataList);
            if (PrefsHelper.isLogined(mContext)) {
                bookmarksAdapter.setEmptyView(R.mipmap.default1, "亲，您的书架空空滴");
            } else {
                bookmarksAdapter.setEmptyView(R.mipmap.default1, "亲，请先登录哦");
            }
            recyclerView.setAdapter(bookmarksAdapter);
            bookmarksAdapter.setListener(new BookmarksAdapter.OnBookmarkActionListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    RecordV2Dto record = (RecordV2Dto) data;
                    NovelV2Dto novelInfo = record.novels;
                    // Short novels open their detail screen with the full dto, and any other code
                    // opens the reader by novelid.
                    if (novelInfo.code == BookTypeEnum.SHORT_NOVEL.getCode()) {
                        ShortNovelDetailActivity.start(mContext, novelInfo);
                    } else {
                        NovelHelper.openNovelById(mContext, record.novels.novelid);
                    }
                }

                @Override
                public void onItemToggle(int position, Object data) {
                    RecordV2Dto bookMarkDto = (RecordV2Dto) data;
                    // Flips the flag on the shared dto and redraws just that row, so
                    // hasCheckedItems and deleteChecked see the change without another copy.
                    bookMarkDto.isChecked = !bookMarkDto.isChecked;
                    bookmarksAdapter.notifyItemChanged(position);
                }

                @Override
                public void onContinueClick(int position, Object data) {
                    RecordV2Dto record = (RecordV2Dto) data;
                    // Opens the novel at the record's saved sectionno.
                    NovelHelper.openNovelWithMode(mContext, record.novels.novelid, record.sectionno);
                }
            });
        } else {
            bookmarksAdapter.updateData(dataList);
        }
    }

    /**
     * The filter toggle controls two keys. When selected, filter_short is true and code is 0. When
     * not selected, filter_short is false and code is -1. The showLoading argument is not read.
     */
    private Map buildParams(boolean showLoading, int pageIndex) {
        Map params = new HashMap();
        params.put("type", "list");
        params.put("recordType", type);
        params.put("index", pageIndex);
        params.put("size", mPageSize);
        params.put("filter_short", filterIcon.isSelected());
        if (filterIcon.isSelected()) {
            params.put("code", 0);
        } else {
            params.put("code", -1);
        }
        return params;
    }

    /**
     * Does nothing until isViewReady is set, and buildParams needs filterIcon from initView. Only
     * reset requests, which are the page-1 reloads, ask for their result to be cached.
     */
    private void requestRecords(final boolean reset, final int page) {
        if (!isViewReady) {
            return;
        }
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setParams(buildParams(reset, page))
                .setCacheResult(reset).setCallback(new HttpCodeCallback() {

                    @Override
                    public void onResult(int code, Object resp) {
                    }

                    @Override
                    public void onFailure(Object resp) {
                        RecordResultDto result = (RecordResultDto) resp;
                        onLoadResult(reset, result == null ? null : result.list);
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        onLoadError(responseBean);
                    }
                });
        ApiRequests.getInstance().fetchRecords(requestBuilder);
    }

    /**
     * Ignored before the view is ready. Leaving edit mode resets the check-all label, icon and
     * selection and clears every item flag before hiding the bottom bar. The adapter is then
     * switched and redrawn from dataList.
     */
    public void setEditMode(boolean edit) {
        if (!isViewReady) {
            return;
        }
        if (edit) {
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            checkAllText.setText("全选");
            closeIcon.setImageResource(R.mipmap.icon_choose);
            checkAllView.setSelected(false);
            uncheckAll();
            bottomBar.setVisibility(View.GONE);
        }
        if (bookmarksAdapter != null) {
            bookmarksAdapter.setSelectMode(edit);
            bookmarksAdapter.updateData(dataList);
        }
    }

    /**
     * 是否有选中项，没有时提示
     */
    private boolean hasCheckedItems() {
        // Stops at the first checked record, so the cost grows only up to the first checked item.
        boolean hasChecked = false;
        StringBuilder sb = new StringBuilder();
        Iterator it = dataList.iterator();
        while (it.hasNext()) {
            if (((RecordV2Dto) it.next()).isChecked) {
                hasChecked = true;
                break;
            }
        }
        if (!hasChecked) {
            ToastUtils.showShortToast("您还没有选择任何目标哟~");
        }
        return hasChecked;
    }


    /**
     * Returns early on a null or empty list or no adapter, otherwise clears every flag and redraws
     * the whole list.
     */
    private void uncheckAll() {
        if (dataList == null || dataList.isEmpty() || bookmarksAdapter == null) {
            return;
        }
        Iterator it = dataList.iterator();
        while (it.hasNext()) {
            ((RecordV2Dto) it.next()).isChecked = false;
        }
        bookmarksAdapter.updateData(dataList);
    }

    /**
     * Same guards as uncheckAll, but sets every flag to true.
     */
    private void selectAll() {
        if (dataList == null || dataList.isEmpty() || bookmarksAdapter == null) {
            return;
        }
        Iterator it = dataList.iterator();
        while (it.hasNext()) {
            ((RecordV2Dto) it.next()).isChecked = true;
        }
        bookmarksAdapter.updateData(dataList);
    }

    private void delete() {
        // Deletion runs only from the dialog's OK callback, so cancelling leaves both the list and
        // the flags unchanged.
        YesNoDialog dialog = new YesNoDialog(mContext);
        dialog.setTitle("确定删除所选内容？");
        dialog.setOkCallback(new YesNoDialog.ButtonClickListener() {
            @Override
            public void onAction() {
                deleteChecked();
            }
        });
        dialog.show();
    }

    /**
     * Ids are joined with a leading comma that is then dropped. For checked records with recordid
     * 12 and 34, the buffer is ",12,34" and the body becomes "?type=del&ids=12,34".
     */
    private void deleteChecked() {
        if (dataList == null || dataList.isEmpty() || bookmarksAdapter == null) {
            return;
        }
        Iterator it = dataList.iterator();
        StringBuilder sb = new StringBuilder();
        while (it.hasNext()) {
            RecordV2Dto dto = (RecordV2Dto) it.next();
            if (dto.isChecked) {
                sb.append(",");
                sb.append(dto.recordid);
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        // The loading dialog is dismissed in each of the three callbacks below.
        LoadingDialogHelper.showRequesting(mContext, false);
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance().setTag(mTag)
                .setRequestBody("?type=del&ids=" + sb.toString()).setCallback(new HttpCodeCallback() {
                    @Override
                    public void onResult(int code, Object resp) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onFailure(Object resp) {
                        // On success: leave edit mode here, reload from page 1, then restore the
                        // parent's edit icon.
                        LoadingDialogHelper.dismissDialog();
                        setEditMode(false);
                        reloadData();
                        ((BookshelfTabFragment) getParentFragment()).showEditIcon(true);
                    }

                    @Override
                    public void onSuccess(ResponseBean result) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        // Sent through fetchUserRecords, while the list is loaded through fetchRecords.
        ApiRequests.getInstance().fetchUserRecords(requestBuilder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass teardown, to match the registration in loadData.
        registerListeners(false);
    }

    @Override
    public void onReload() {
        reloadData();
    }

    @Override
    public void onForeground() {
        // Reloads on return to the foreground only when logged in.
        if (PrefsHelper.isLogined(mContext)) {
            initDatas();
        }
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_filter || id == R.id.view_filter) {
            // Flips the filter and reloads from page 1, since buildParams reads the icon's
            // selected state for both filter keys.
            filterIcon.setSelected(!filterIcon.isSelected());
            reloadData();
        }
    }

    @Override
    public void onRefreshToTop() {
        // Starts the page-1 reload and jumps the list to its first row at once, without waiting
        // for the response.
        reloadData();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recyleview_menu_bottom;
    }


}
