/*
 * Profile screen for the user passed in the intent. onCreate fills the header from that UserDto,
 * then loads the first page of their works; the list, paging and refresh state come from
 * UIRecyclerViewActivity, whose onPageLoaded receives each reply and whose notifyAdapter is
 * overridden here to build or update the PublishAdapter. Tapping follow sends add or cancel
 * depending on the current flag, replaces user with the returned one and redraws the header.
 */
package com.ui.activity.shortcartoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.ClickCallback;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.adapter.shortcartoon.PublishAdapter;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper.RequestBuilder;
import nordaria.data.DataStore;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.image.ImageLoader;
import nordaria.novel.NovelActions;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.FollowResponseDto;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.UserDto;

import java.util.HashMap;
import java.util.Map;

/**
 * A user's page: avatar, name, introduction, counts and the follow button above their works.
 * A follow change is returned as RESULT_OK, so a caller that started it for a result reloads.
 */
public class UserHomeActivity extends UIRecyclerViewActivity {

    /**
     * Replaced after each follow change, so every later request and redraw uses the latest flag
     * and counts.
     */
    private UserDto user;
    private PublishAdapter worksAdapter;
    private ImageView headImage;
    private TextView nameView, introView, fansView, focusView, upsView, followView;

    public static void startHome(Context context, UserDto user) {
        context.startActivity(intent(context, user));
    }

    public static void startHomeForResult(Activity activity, UserDto user, int requestCode) {
        activity.startActivityForResult(intent(activity, user), requestCode);
    }

    private static Intent intent(Context context, UserDto user) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("user", user);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_home);
        // Must be present: initView, bindUser and loadWorks all read it, starting with the title.
        user = (UserDto) getIntent().getSerializableExtra("user");
        initView();
        bindUser();
        loadWorks(true, 1);
    }

    private void initView() {
        TitlebarNormal titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle(user.nickname);
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... param) {
                finish();
            }
        });
        headImage = findViewById(R.id.iv_head);
        nameView = findViewById(R.id.tv_name);
        introView = findViewById(R.id.tv_intro);
        fansView = findViewById(R.id.tv_fans);
        focusView = findViewById(R.id.tv_focus);
        upsView = findViewById(R.id.tv_ups);
        followView = findViewById(R.id.tv_follow);
        followView.setOnClickListener(this);
        // no follow button on one's own page
        PersonalDto me = DataStore.getInstance().getPersonalDto();
        // Compares user ids; when no one is signed in, the button stays.
        if (me != null && me.user != null && me.user.userid.equals(user.userid)) {
            followView.setVisibility(View.GONE);
        }

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex is the base class's last loaded page, so after page 2 a scroll to the
                // end asks for page 3.
                loadWorks(false, pageIndex + 1);
            }
        });
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts at page 1 with refresh true, so onPageLoaded is told to
                // treat it as a fresh list.
                loadWorks(true, 1);
            }
        });
    }

    private void bindUser() {
        ImageLoader.loadAvatar(mContext, headImage, user.headimgurl);
        nameView.setText(user.nickname);
        introView.setText(TextUtils.isEmpty(user.briefdescription) ? "暂无简介" : user.briefdescription);
        fansView.setText(user.user_fans + " 粉丝");
        focusView.setText(user.user_follow + " 关注");
        upsView.setText(user.user_praise + " 获赞");
        followView.setText(user.follow ? "已关注" : "关注");
    }

    private void loadWorks(final boolean refresh, int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "homepage");
        params.put("index", page);
        params.put("size", mPageSize);
        // type homepage and state -1 are fixed for every page; the owner id and token name the
        // user whose page this is.
        params.put("state", -1);
        params.put("owner_id", user.userid);
        params.put("owner_token", user.token);
        RequestBuilder request = RequestBuilder.newInstance().setTag(mTag).setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        // The works list arrives in onFailure and goes to onPageLoaded with the
                        // refresh flag; the error bean arrives in onSuccess and goes to
                        // onLoadError.
                        onPageLoaded(refresh, ((NovelResultDto) data).list);
                    }

                    @Override
                    public void onSuccess(ResponseBean error) {
                        onLoadError(error);
                    }
                });
        ApiRequests.getInstance().fetchNovels(request);
    }

    @Override
    protected void notifyAdapter() {
        if (worksAdapter == null) {
            // Built once and stored in both the base adapter field and worksAdapter; later loads
            // only hand over the new items.
            adapter = worksAdapter = new PublishAdapter(items);
            worksAdapter.setEmptyView(R.mipmap.default5, "暂时没有发布哦");
            recyclerView.setAdapter(worksAdapter);
            worksAdapter.setMainClickListener(new PublishAdapter.OnMainClickListener() {
                @Override
                public void onMainClick(int position, Object data) {
                    // Each row's data is a NovelV2Dto and opens that work's detail.
                    NovelActions.openNovelDetail(mContext, (NovelV2Dto) data);
                }
            });
        } else {
            worksAdapter.updateData(items);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_follow) {
            toggleFollow();
        }
    }

    private void toggleFollow() {
        Map<String, Object> params = new HashMap<>();
        // The type follows the current flag: a followed user gets cancel, anyone else add.
        params.put("type", user.follow ? "cancel" : "add");
        params.put("follow_userid", user.userid);
        LoadingDialogHelper.showRequesting(mContext, false);
        RequestBuilder request = RequestBuilder.newInstance().setTag(mTag).setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        LoadingDialogHelper.dismissDialog();
                        // the reply carries the user as they stand now: follow flag and counts
                        UserDto now = ((FollowResponseDto) data).detail;
                        // The reply's user replaces the whole object, so the token that loadWorks
                        // sends as owner_token is copied over first.
                        now.token = user.token;
                        user = now;
                        bindUser();
                        // RESULT_OK only matters when the page was opened through
                        // startHomeForResult; it is set after every change, so a follow and then
                        // an unfollow still report one.
                        setResult(RESULT_OK);
                        AppEventHub.notifyReady();
                    }

                    @Override
                    public void onSuccess(ResponseBean error) {
                        // On an error only the dialog goes; user and the button are left as they
                        // were.
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().fetchFollows(request);
    }
}
