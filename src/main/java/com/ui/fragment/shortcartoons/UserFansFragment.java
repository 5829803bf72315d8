/*
 * Lists the fans of a user, page by page, and lets the viewer follow or unfollow each one. The
 * owner comes from the arguments; when it is absent the list is the current user's own and isSelf
 * is true. initDatas works out isSelf and starts the first load, and initAdapter uses isSelf to
 * show or hide follow buttons. List loads and follow changes both go through
 * ApiRequests.fetchFollows, with a type parameter telling them apart. Unfollowing asks for
 * confirmation in a TitleDialog; following does not.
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
import nordaria.data.DataStore;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.dialog.TitleDialog;
import nordaria.bt.HttpRequestHelper.RequestBuilder;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.FollowDto;
import alrenia.fanmugua.www.dto.FollowResponseDto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.UserDto;

import java.util.HashMap;
import java.util.Map;

public class UserFansFragment extends UIRecyclerFragment {

    private FriendFocusAdapter focusAdapter;
    private String type;
    /**
     * User whose fans are listed; when null, no owner_id or owner_token is sent with the list
     * request.
     */
    UserDto owner;
    /**
     * Set in initDatas; initAdapter reads it only when it first creates the adapter, so a later
     * change never reaches the follow buttons.
     */
    boolean isSelf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            type = bundle.getString("type_extra");
            // The cast throws ClassCastException if something other than a UserDto is stored under
            // this key.
            owner = (UserDto) bundle.getSerializable("object_extra");
            bundle.clear();
        }
    }

    @Override
    protected void loadData() {
        initDatas();
    }

    private void initDatas() {
        PersonalDto dto = DataStore.getInstance().getPersonalDto();
        UserDto user = null;
        if(dto!=null) {
            user = dto.user;
        }
        // Three cases: no owner gives true; an owner plus a known signed-in user compares user
        // ids, e.g. both 42 gives true; an owner with no stored personal data leaves isSelf
        // unchanged, false on first use.
        if(owner==null) {
            isSelf = true;
        } else if(user!=null){
            // Throws NullPointerException if the signed-in user's userid is null.
            isSelf = user.userid.equals(owner.userid);
        }
        loadFans(true, 1);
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
                loadFans(false, pageIndex + 1);
            }
        });
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFans(true, 1);
            }
        });
    }

    @Override
    protected void initAdapter() {
        if (focusAdapter == null) {
            focusAdapter = new FriendFocusAdapter(dataList);
            adapter = focusAdapter;
            // Viewers of their own fans get no follow buttons.
            focusAdapter.setShowFollowButton(!isSelf);
            recyclerView.setAdapter(focusAdapter);
            focusAdapter.setListener(new FriendFocusAdapter.OnFollowActionListener() {
                @Override
                public void onItemClick(int index, Object obj) {
                    FollowDto follow = (FollowDto)obj;
                    UserHomeActivity.startHome(mContext, follow.follow_user);
                }

                @Override
                public void onFocusClick(int index, final Object obj) {
                    FollowDto follow = (FollowDto)obj;
                    // index is the row position; toggleFollow keeps it to refresh just that row.
                    handleFollowClick(follow, index);
                }
            });
        } else {
            focusAdapter.updateData(dataList);
        }
    }

    private void handleFollowClick(final FollowDto follow, final int pos) {
        // Only unfollowing goes through the dialog; its confirm button calls toggleFollow and its
        // cancel button does nothing.
        if (follow.isfollow) {
            final TitleDialog tlDialog = new TitleDialog(mContext);
            tlDialog.setContentVisibility(View.GONE);
            // The title warns that after unfollowing the viewer will no longer get this user's
            // messages; cancel reads as keeping the follow, confirm as dropping it.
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
        // The state is read before the request, so type is cancel for a followed user and add
        // otherwise, and newFollow holds the flipped value.
        final boolean isfollow = follow.isfollow;
        Map<String, Object> params = new HashMap<>();
        params.put("follow_userid", follow.user_id);
        params.put("type", isfollow ? "cancel" : "add");
        final boolean newFollow = !isfollow;
        // The requesting dialog is dismissed in both callbacks.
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

    private void loadFans(final boolean refresh, int page) {
        Map<String, Object> params = new HashMap<>();
        // The list is selected by type list_fans; index is the 1-based page and size the base
        // class page size mPageSize.
        params.put("type", "list_fans");
        params.put("index", page);
        params.put("size", mPageSize);
        if(owner!=null) {
            params.put("owner_id", owner.userid);
            params.put("owner_token", owner.token);
        }
        // The tag is the fragment's mTag, unlike follow toggles, which set no tag.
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
        // A null response becomes a null list for onLoadResult.
        onLoadResult(refresh, respDto == null ? null : respDto.list);
    }

    @Override
    protected int getLayoutId() {
        // The layout must hold the recycler_view and swipe_refresh ids that initView looks up.
        return R.layout.fragment_recyleview_notitlebar_grey;
    }
}
