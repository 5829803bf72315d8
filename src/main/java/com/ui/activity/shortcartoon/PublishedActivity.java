/*
 * Lists the novels one user has published, paging through the base recycler activity.
 * Pull-to-refresh asks again for page 1, and load-more asks for the page after pageIndex. onCreate
 * reads the user extra, builds the views, then works out whether the viewer owns the list before
 * asking for page 1. Each "homepage" response goes through showNovels to onPageLoaded, and
 * notifyAdapter builds the adapter on its first call and only refreshes it afterward. Tapping a
 * row opens the editor or the detail screen, and the swipe action sends a delete request whose
 * failure callback drops the row from the list.
 */
package com.ui.activity.shortcartoon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.base.ObjectCallback;
import com.custom.http.HttpCallback;
import com.custom.http.HttpCodeCallback;
import com.custom.http.ResponseBean;
import com.custom.widget.MyRecyclerView;
import com.ui.activity.basis.UIRecyclerViewActivity;
import com.ui.adapter.shortcartoon.PublishAdapter;
import com.ui.widget.SwipeItemLayout;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.data.DataStore;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.bt.HttpRequestHelper;
import nordaria.novel.NovelActions;
import nordaria.statusbar.StatusBarUtil;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.NovelResultDto;
import alrenia.fanmugua.www.dto.NovelV2Dto;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.UserDto;
import alrenia.fanmugua.www.util.NovelHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的发布
 */
public class PublishedActivity extends UIRecyclerViewActivity {
    
    
    // ui
    private TitlebarNormal titleBar;
    
    // intent args
    UserDto user;
    
    // view
    private PublishAdapter adapter5;
    
    // data
    boolean isOwner;
    /**
     * Holds the logged-in user from DataStore. It stays null when no personal data is stored,
     * which leaves isOwner false.
     */
    UserDto owner;
    
    
    @Override
    protected void onCreate( Bundle b ) {
        super.onCreate(b);
        setContentView(R.layout.activity_recyleview);
        // The order matters here: loadData reads both user and titleBar, so the extra and the
        // views must be set up first.
        loadUser();
        initView();
        loadData();
    }
    
    
    /**
     * Passes the viewed user as a Serializable "user" extra and starts the screen without asking
     * for a result.
     */
    public static void start( Context context, UserDto user ) {
        Intent intent = new Intent(context, PublishedActivity.class);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }
    
    
    /**
     * load intent args
     */
    private void loadUser() {
        this.user = (UserDto) getIntent().getSerializableExtra("user");
    }
    
    
    /**
     * init ui view
     */
    private void initView() {
        // set status bar color
        StatusBarUtil.setStatusBarColor(mActivity, R.color.colorMain);
        
        // title bar
        this.titleBar = this.findViewById(R.id.lineTop);
        // loadData overwrites this title once it knows whether the viewer owns the list.
        this.titleBar.setTitle("xx的发布");
        this.titleBar.setMyBackColor(getResources().getColor(R.color.colorMain));
        this.titleBar.setTitleColor(getResources().getColor(cn.huidukeji.quicklibrary.R.color.text_white));
        this.titleBar.setLeftImg(R.mipmap.ic_caozuoyonghu_fanhui);
        this.titleBar.setOnLeftClick(new ObjectCallback() {
            @Override
            public void callback( Object... args ) {
                finish();
            }
        });
        this.titleBar.setOnRightClick(new ObjectCallback() {
            @Override
            public void callback( Object... args ) {
            
            }
        });
        
        
        // 列表
        this.recyclerView = this.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mContext);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setOnLoadingListener(new MyRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after the current pageIndex with first=false, while
                // refresh below passes first=true and page 1.
                loadNovels(false, pageIndex + 1);
            }
        });
        
        // 下拉刷新
        this.swipeRefresh = this.findViewById(R.id.swipe_refresh);
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNovels(true, 1);
            }
        });
        
        // slide menu
        this.recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(mContext));
    }
    
    
    /**
     * load data
     */
    private void loadData() {
        PersonalDto u = DataStore.getInstance()
                .getPersonalDto();
        if ( u != null ) {
            owner = u.user;
        }
        // Ownership is a plain user-id comparison. For example, a logged-in id "42" and an extra
        // id "42" give the title 我的发布 and no owner fields in the request. With no logged-in user,
        // isOwner stays false and the viewed user's nickname goes in the title.
        if ( this.owner != null ) {
            this.isOwner = this.owner.userid.equals(this.user.userid);
        }
        this.titleBar.setTitle((this.isOwner ? "我" : this.user.nickname) + "的发布");
        loadNovels(true, 1);
    }
    
    
    private void loadNovels( boolean first, int pi ) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "homepage");
        // index is the page number: 1 from onCreate and refresh, or pageIndex + 1 from load-more.
        // size comes from the base class's mPageSize, and state is always -1.
        map.put("index", pi);
        map.put("size", this.mPageSize);
        map.put("state", -1);
    
        // For another user's list, the request names that user through owner_id and owner_token.
        // For the viewer's own list, both are left out.
        if ( !this.isOwner ) {
            map.put("owner_id", this.user.userid);
            map.put("owner_token", this.user.token);
        }
    
        HttpRequestHelper.RequestBuilder arg = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setParams(map)
                .setCallback(new HttpCodeCallback() {
                    // onResult and onFailure both hand the result to showNovels, so either
                    // callback path fills the list the same way.
                    @Override
                    public void onResult( int code, Object result ) {
                        NovelResultDto nl = (NovelResultDto) result;
                        showNovels(first, nl);
                    }
            
                    @Override
                    public void onFailure( Object r ) {
                        NovelResultDto nl = (NovelResultDto) r;
                        showNovels(first, nl);
                    }
            
                    @Override
                    public void onSuccess( ResponseBean bean ) {
                        // This callback hands the raw bean to onLoadError rather than to
                        // showNovels.
                        onLoadError(bean);
                    }
                });
        ApiRequests.getInstance()
                .fetchNovelList(arg);
    }
    
    /**
     * A missing result and a missing list both reach onPageLoaded as null, so the empty case takes a
     * single path.
     */
    private void showNovels( boolean first, NovelResultDto nl ) {
        if ( nl != null
                && nl.list != null ) {
            // 展示数据
            onPageLoaded(first, nl.list);
        } else {
            onPageLoaded(first, null);
        }
    }
    
    
    @Override
    protected void notifyAdapter() {
        // On the first call the adapter is created and also stored in the base field adapter, then
        // given the empty view and both listeners. Each later call only pushes the current items
        // into it.
        if ( adapter5 == null ) {
            adapter = adapter5 = new PublishAdapter(items);
            adapter5.setEmptyView(R.mipmap.default5, "您暂时没有发布哦");
            this.recyclerView.setAdapter(adapter5);
            
            adapter5.setMainClickListener(new PublishAdapter.OnMainClickListener() {
                @Override
                public void onMainClick( int index, Object t ) {
                    NovelV2Dto n = (NovelV2Dto) t;
                    // A novel that reports isCanEdit opens the publish editor by its id. Any other
                    // novel opens the detail screen, as the preview action does.
                    if ( n.isCanEdit() ) {
                        NovelHelper.openNovelPublish(mContext, n.novelid);
                    } else {
                        NovelActions.openNovelDetail(mContext, n);
                    }
                    
                }
            });
            
            adapter5.setActionListener(new PublishAdapter.OnCardActionListener() {
                @Override
                public void onSlideClick( int index, Object t ) {
                    // The swipe menu's action deletes the novel at the tapped index.
                    NovelV2Dto n = (NovelV2Dto) t;
                    PublishedActivity.this.delete(n, index);
                }
                
                @Override
                public void onPreviewClick( int index, Object t ) {
                    NovelV2Dto n = (NovelV2Dto) t;
                    NovelActions.openNovelDetail(mContext, n);
                }
            });
        } else {
            adapter5.updateData(items);
        }
    }
    
    
    /**
     * position is the row's index when it was swiped, and the failure callback removes items at
     * that index before refreshing the adapter. The request goes through the same fetchNovelList
     * call as the list and is told apart by type "delete".
     */
    private void delete( NovelV2Dto n, final int position ) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "delete");
        map.put("novelId", n.novelid);
        
        LoadingDialogHelper.showRequesting(mContext, false);
        
        HttpRequestHelper.RequestBuilder arg = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(map)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure( Object r ) {
                        LoadingDialogHelper.dismissDialog();
                        items.remove(position);
                        adapter5.updateData(items);
                    }
            
                    @Override
                    public void onSuccess( ResponseBean bean ) {
                        // On success only the loading dialog is closed, and the row stays in
                        // items.
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance()
                .fetchNovelList(arg);
    }
    
    
    @Override
    public void onClick( View v ) {
        super.onClick(v);
        
        v.getId();
    }
    
    
}
