/*
 * Lists the users someone follows, page by page, and lets the viewer follow or unfollow each entry
 * in place. The owner from the arguments picks whose list is shown; without it no owner parameters
 * are sent. loadFollows and toggleFollow both build a RequestBuilder and send it through
 * ApiRequests.fetchFollows, with type list for loading and add or cancel for changes. List results
 * reach the base class through handleResponse. Unlike the fans list, the adapter's follow buttons
 * are left at their default.
 */
package com.ui.fragment.shortcartoons;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.shortcartoon.UserHomeActivity;
import com.ui.adapter.shortcartoon.FriendFocusAdapter;
import com.ui.fragment.basis.UIRecyclerFragment;
import com.ui.widget.ItemDivider;

import nordaria.api.ApiRequests;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.dialog.TitleDialog;
import nordaria.bt.HttpRequestHelper.RequestBuilder;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.FollowDto;
import alrenia.fanmugua.www.dto.FollowResponseDto;
import alrenia.fanmugua.www.dto.UserDto;

import java.util.HashMap;
import java.util.Map;

public class UserFocusFragment extends UIRecyclerFragment {

    private FriendFocusAdapter focusAdapter;
    private String type;
    /**
     * User whose follow list is shown; when null, owner_id and owner_token are left out of the
     * list request.
     */
    UserDto owner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getString("type_extra");
            // Throws ClassCastException if the value under object_extra is not a UserDto; the
            // bundle is then emptied.
            owner = (UserDto) bundle.getSerializable("object_extra");
            bundle.clear();
        }
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        // The first load starts at page 1 with refresh true.
        loadFollows(true, 1);
    }

    @Override
    protected void initView() {
        recyclerView = (MyRecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new ItemDivider(mContext, R.drawable.rv_item_divider5));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With pageIndex 3 this asks for page 4 without refresh.
                loadFollows(false, pageIndex + 1);
            }
        });
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1.
                loadFollows(true, 1);
            }
        });
    }

    @Override
    protected void initAdapter() {
        // Created once, stored in the base adapter field and given the click listener; later calls
        // only push dataList into it.
        if (focusAdapter == null) {
            focusAdapter = new FriendFocusAdapter(dataList);
            adapter = focusAdapter;
            recyclerView.setAdapter(focusAdapter);
            focusAdapter.setListener(new FriendFocusAdapter.OnFollowActionListener() {
                @Override
                public void onItemClick(int index, Object obj) {
                    FollowDto follow = (FollowDto)obj;
                    // Opens the followed user's home page via follow_user.
                    UserHomeActivity.startHome(mContext, follow.follow_user);
                }

                @Override
                public void onFocusClick(int index, final Object obj) {
                    FollowDto follow = (FollowDto)obj;
                    // index is passed along so toggleFollow can refresh only this row.
                    handleFollowClick(follow, index);
                }
            });
        } else {
            focusAdapter.updateData(dataList);
        }
    }

    private void handleFollowClick(final FollowDto follow, final int pos) {
        // A followed entry needs confirmation before it is dropped; an unfollowed one is followed
        // at once.
        if (follow.isfollow) {
            final TitleDialog tlDialog = new TitleDialog(mContext);
            tlDialog.setContentVisibility(View.GONE);
            // The dialog warns that unfollowing stops this user's messages reaching the viewer;
            // only confirm proceeds.
            tlDialog.setTitleText("取消关注后，您将不再收到该瓜主所发的消息");
            tlDialog.setCancelText("仍然关注");
            tlDialog.setConfirmText("不再关注");
            tlDialog.setListener(new TitleDialog.TitleDialogListener() {
                @Override
                public void onConfirm() {
                    toggleFollow(follow, pos);
                }

                @Override
                public void onCancel() {
                }
            });
            tlDialog.show();
        } else {
            toggleFollow(follow, pos);
        }
    }

    private void toggleFollow(final FollowDto follow, final int pos) {
        // Captured before the call: a followed user sends type cancel, otherwise add, and
        // newFollow is the opposite state.
        final boolean isfollow = follow.isfollow;
        Map<String, Object> params = new HashMap<>();
        // Here the target id is follow_userid on the entry.
        params.put("follow_userid", follow.follow_userid);
        params.put("type", isfollow ? "cancel" : "add");
        final boolean newFollow = !isfollow;
        // Dismissed in either callback.
        LoadingDialogHelper.showRequesting(mContext, false);
        RequestBuilder builder = RequestBuilder.newInstance().setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object obj) {
                        LoadingDialogHelper.dismissDialog();
                        follow.isfollow = newFollow;
                        focusAdapter.notifyItemChanged(pos);
                        AppEventHub.notifyReady();
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        LoadingDialogHelper.dismissDialog();
                    }

                });
        ApiRequests.getInstance().fetchFollows(builder);
    }

    private void loadFollows(final boolean refresh, int page) {
        Map<String, Object> params = new HashMap<>();
        // type list selects the follow list; index is the 1-based page and size the base page
        // size.
        params.put("type", "list");
        params.put("index", page);
        params.put("size", mPageSize);
        if(owner!=null) {
            params.put("owner_id", owner.userid);
            params.put("owner_token", owner.token);
        }
        // Tagged with mTag; the follow toggle sets no tag.
        RequestBuilder builder = RequestBuilder.newInstance().setTag(mTag).setParams(params)
                .setCallback(new HttpCodeCallback() {

                    @Override
                    public void onResult(int code, Object obj) {
                        FollowResponseDto respDto = (FollowResponseDto) obj;
                        handleResponse(refresh, respDto);
                    }

                    @Override
                    public void onFailure(Object obj) {
                        FollowResponseDto respDto = (FollowResponseDto) obj;
                        handleResponse(refresh, respDto);
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        onLoadError(responseBean);
                    }
                });
        ApiRequests.getInstance().fetchFollows(builder);
    }

    private void handleResponse(boolean refresh, FollowResponseDto respDto) {
        // A null respDto passes null to onLoadResult instead of reading list.
        onLoadResult(refresh, respDto == null ? null : respDto.list);
    }

    @Override
    protected int getLayoutId() {
        // Shares the grey list layout used by the fans list, with the same view ids.
        return R.layout.fragment_recyleview_notitlebar_grey;
    }
}
