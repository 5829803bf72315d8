package com.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.SettingActivity;
import com.ui.activity.UIWebViewActivity;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.account.MyGradeActivity;
import com.ui.activity.account.PersonDataActivity;
import com.ui.activity.author.AuthorApplyActivity;
import com.ui.activity.common.AppDownloadActivity;
import com.ui.activity.common.MessageActivity;
import com.ui.activity.common.MessageCenterActivity;
import com.ui.activity.publish.PublishTitleActivity;
import com.ui.activity.shortcartoon.PublishedActivity;
import com.ui.activity.shortcartoon.UserFriendsActivity;
import com.ui.activity.task.TasksActivity;
import com.ui.activity.trade.BillsActivity;
import com.ui.activity.trade.ChargeActivity;
import com.ui.activity.trade.WalletActivity;
import com.ui.adapter.MeMenuAdapter;
import com.ui.dialog.OperationDialog;
import com.ui.fragment.basis.BaseFragment;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;
import nordaria.eventbus.EventHub;
import nordaria.image.ImageLoader;
import nordaria.statusbar.StatusBarUtil;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.UserDto;
import alrenia.fanmugua.www.dto.author.ArticleDto;
import alrenia.fanmugua.www.enums.ListOperEnum;
import alrenia.fanmugua.www.enums.MeMenuEnum;
import alrenia.fanmugua.www.util.AppInitializer;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import lib.util.rapid.DisplayUtil;
import lib.util.rapid.ToastUtils;

/**
 * 个人中心
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, EventHub.StateListener, EventHub.ProgressListener, AppEventHub.RefreshListener
        , AppEventHub.SessionListener {

    private ImageView headImage;
    private TextView nameView;
    private TextView introView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView menuRecycler;
    private TextView fansCountView;
    private TextView focusCountView;
    private TextView upsCountView;
    private TextView publishedCountView;
    private ImageView authorIcon;
    private TextView levelView;
    private TextView levelProcessView;
    private TextView levelNameView;
    private TextView applyView;
    private TextView applyingView;
    private TextView publishView;
    private TextView vipView;

    //有登录信息的状态
    private View levelLayout;
    private TextView balanceView;
    private TextView daysView;
    private TextView publishRewardView;

    private PersonalDto personal;
    private boolean viewReady;
    MeMenuAdapter menuAdapter;
    MeMenuEnum messageMenu;
    MeMenuEnum systemMessageMenu;
    MeMenuEnum settingMenu;
    /**
     * Set only by pull-to-refresh and consumed by the next loadPersonal.
     */
    private boolean fullRefresh;
    int position;
    /**
     * Every MeMenuEnum constant except NONE, in declaration order; the adapter shows this list.
     */
    final List menuItems = new ArrayList();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        loadUserInfo();
        initMenu();
        // Listeners are registered last so any callback finds the views looked up and the menu
        // built.
        registerListeners(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_me_v2, null);
        return contentView;
    }

    private void registerListeners(boolean isAdd) {
        if (isAdd) {
            AppEventHub.addRefreshListener((AppEventHub.RefreshListener) this);
            AppEventHub.setSessionListener((AppEventHub.SessionListener) this);
            EventHub.getInstance().addStateListener(this);
            EventHub.getInstance().addProgressListener(this);
        } else {
            AppEventHub.removeRefreshListener(this);
            AppEventHub.setSessionListener((AppEventHub.SessionListener) null);
            EventHub.getInstance().removeStateListener(this);
            EventHub.getInstance().removeProgressListener(this);
        }
    }

    private void initView() {
        publishRewardView = (TextView) findViewOrNull(R.id.tv_publish_reward);
        headImage = (ImageView) findViewOrNull(R.id.iv_head);
        // Avatar and name follow the same rule: login when logged out, profile page otherwise.
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefsHelper.isLogined(mContext)) {
                    openLogin();
                } else {
                    openPersonData();
                }
            }
        });
        nameView = (TextView) findViewOrNull(R.id.tv_name);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefsHelper.isLogined(mContext)) {
                    openLogin();
                } else {
                    openPersonData();
                }
            }
        });
        daysView = (TextView) findViewOrNull(R.id.tv_days);
        balanceView = (TextView) findViewOrNull(R.id.tv_balance);

        menuRecycler = (RecyclerView) findViewOrNull(R.id.recyclerMenu);
        // The menu is a three-column grid.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        menuRecycler.setLayoutManager(manager);

        // 状态栏占位图
        LinearLayout layoutStatus = (LinearLayout) contentView.findViewById(R.id.layout_status);
        // The placeholder takes the status bar height with a transparent color, so the content
        // starts below the status bar.
        StatusBarUtil.setViewHeight(layoutStatus, DisplayUtil.getStatusBarHeight(mActivity),
                cn.huidukeji.quicklibrary.R.color.translucent_00);

        viewReady = true;

        refreshLayout = (SwipeRefreshLayout) findViewOrNull(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fullRefresh = true;
                loadPersonal();
            }
        });

        fansCountView = (TextView) findViewOrNull(R.id.tv_fans);
        focusCountView = (TextView) findViewOrNull(R.id.tv_focus);
        upsCountView = (TextView) findViewOrNull(R.id.tv_ups);

        publishedCountView = (TextView) findViewOrNull(R.id.tv_published);
        authorIcon = (ImageView) findViewOrNull(R.id.iv_author);

        fansCountView.setOnClickListener(this);
        focusCountView.setOnClickListener(this);
        upsCountView.setOnClickListener(this);
        publishedCountView.setOnClickListener(this);

        introView = (TextView) findViewOrNull(R.id.tv_intro);
        vipView = (TextView) findViewOrNull(R.id.tv_vip);

        findViewOrNull(R.id.view_published).setOnClickListener(this);
        findViewOrNull(R.id.view_fans).setOnClickListener(this);
        findViewOrNull(R.id.view_focus).setOnClickListener(this);
        findViewOrNull(R.id.view_prise).setOnClickListener(this);
        findViewOrNull(R.id.tv_setting).setOnClickListener(this);

        levelLayout = findViewOrNull(R.id.ll_level);
        levelView = (TextView) findViewOrNull(R.id.tv_level);
        levelProcessView = (TextView) findViewOrNull(R.id.tv_level_process);
        levelNameView = (TextView) findViewOrNull(R.id.tv_level_name);
        applyView = (TextView) findViewOrNull(R.id.tv_apply);
        applyingView = (TextView) findViewOrNull(R.id.tv_applying);
        publishView = (TextView) findViewOrNull(R.id.tv_publish);

        applyView.setOnClickListener(this);
        applyingView.setOnClickListener(this);
        publishView.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        findViewOrNull(R.id.view_vip).setOnClickListener(this);
        findViewOrNull(R.id.view_blance).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void openPersonData() {
        PersonDataActivity.start(mContext);
    }

    private void openLogin() {
        LoginActivity.start(mContext);
    }

    private void loadUserInfo() {
        // When logged out, the intro and level row are hidden, placeholder VIP texts are shown,
        // and no request is sent.
        if (!PrefsHelper.isLogined(mContext)) {
            introView.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            vipView.setText("未开通");
            daysView.setText("我的VIP");
            return;
        }

        vipView.setText("VIP时间");
        // A cached profile is shown at once and still refreshed from the server; with no cache the
        // fields keep their layout defaults until the request returns.
        personal = DataStore.getInstance().getPersonalDto();
        if (personal == null) {
            loadPersonal();
        } else {
            bindUserInfo(personal);
            loadPersonal();
        }
    }

    //初始化菜单信息
    private void initMenu() {
        int i = 0;
        menuItems.clear();
        for (MeMenuEnum menu : MeMenuEnum.values()) {
            if (menu != MeMenuEnum.NONE) {
                menuItems.add(menu);
            }
            // MESSAGE, SYSTEM_MESSAGE and SETTING must exist in MeMenuEnum, or the badge
            // assignments below throw on a null field. position counts NONE too, so it indexes
            // values(), not menuItems, whenever NONE comes before MESSAGE.
            if (menu == MeMenuEnum.MESSAGE) {
                messageMenu = menu;
                position = i;
            } else if (menu == MeMenuEnum.SYSTEM_MESSAGE) {
                systemMessageMenu = menu;
            } else if (menu == MeMenuEnum.SETTING) {
                settingMenu = menu;
            }
            i++;
        }
        // Badge counts are written onto the shared enum constants and seeded from the NovelHelper
        // statics, so a recreated fragment starts with the last counts the server returned.
        messageMenu.redNumber = NovelHelper.noReadCount;
        systemMessageMenu.redNumber = NovelHelper.sys_no;
        if (PrefsHelper.isPrivateTimeUpdated(mContext)) {
            settingMenu.redNumber = 1;
        } else {
            settingMenu.redNumber = 0;
        }

        // The adapter and its click listener are created once; a later call hands the list to
        // the existing adapter and attaches it to the current recycler.
        if (menuAdapter == null) {
            menuAdapter = new MeMenuAdapter(menuItems);
            menuRecycler.setAdapter(menuAdapter);
            menuAdapter.setClickListener(new MeMenuAdapter.MenuItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    MeMenuEnum menu = (MeMenuEnum) data;
                    onMenuItemSelected(menu);
                }
            });

        } else {
            menuRecycler.setAdapter(menuAdapter);
            menuAdapter.updateData(menuItems);
        }
    }

    private void onMenuItemSelected(MeMenuEnum menu) {
        switch (menu) {

            case SIGN:
                TasksActivity.start(mContext);
                break;
            case WALLET:
                WalletActivity.start(mContext);
                break;
            case CHARGE:
                ChargeActivity.start(mContext);
                break;
            case BILL:
                BillsActivity.start(mContext);
                break;
            case ABOUT_US:
                NovelHelper.openMenuPage(mContext, menu);
                break;
            case INVITE:
                // The invite page needs a session; logged-out users only get a toast.
                if (PrefsHelper.isLogined(mContext)) {
                    UIWebViewActivity.startWithUrl(mContext, ApiRequests.getInstance().getInviteUrl());
                } else {
                    ToastUtils.showShortToast("请先登录");
                }
                break;
            case HELP:
                NovelHelper.openMenuPage(mContext, menu);
                break;
            case CUSTOMER_SERVICE:
                NovelHelper.openMenuPage(mContext, menu);
                break;
            case SYSTEM_MESSAGE:
                MessageActivity.start(mContext);
                break;
            case MESSAGE:
                MessageCenterActivity.start(mContext);
                break;
            case APP_DOWNLOAD:
                AppDownloadActivity.start(mContext);
                break;
            case SETTING:
                SettingActivity.start(mContext);
                break;
        }
    }

    private void bindUserInfo(PersonalDto personal) {
        // With no user the previous bindings stay as they are; nothing is cleared.
        if (personal == null || personal.user == null) {
            return;
        }

        introView.setVisibility(View.VISIBLE);
        levelLayout.setVisibility(View.VISIBLE);
        UserDto user = personal.user;
        introView.setVisibility(View.VISIBLE);
        vipView.setText("VIP时间");
        nameView.setText(user.nickname);
        if (!TextUtils.isEmpty(user.briefdescription)) {
            introView.setText(user.briefdescription);
        } else {
            introView.setText("暂无简介");
        }

        // The label pairs the tier with vipday, e.g. "年费会员: 30天". Year is checked before quarter,
        // and any other VIP falls to the plain tier.
        if (user.isVip()) {
            String vipLabel = "";
            if (user.isYearVip()) {
                vipLabel = "年费会员: " + user.vipday + "天";
            } else if (user.isQuarterVip()) {
                vipLabel = "季卡会员: " + user.vipday + "天";
            } else {
                vipLabel = "普通会员: " + user.vipday + "天";
            }
            daysView.setText(vipLabel);
        } else {
            daysView.setText("普通用户");
        }
        balanceView.setText(user.coinnum + "瓜币");
        if (!TextUtils.isEmpty(user.headimgurl)) {
            ImageLoader.loadImage(mContext, headImage, user.headimgurl);
        }

        fansCountView.setText(user.user_fans + "");
        focusCountView.setText(user.user_follow + "");
        upsCountView.setText(user.user_praise + "");
        publishedCountView.setText(user.user_pubnum + "");

        // Without a grade the level row keeps its earlier text. Progress reads e.g. "120/300" for
        // 120 experience out of a 300-point level.
        if (user.grade != null) {
            levelView.setText("Lv." + user.grade.grade_lev);
            levelProcessView.setText(user.user_exper + "/" + user.grade.grade_exper);
            levelNameView.setText(user.grade.grade_title);
        }

        // At most one of publish, applying and apply is visible. A failed application and no
        // application both show apply, so the user can apply again.
        if (user.isAuthor()) {
            publishView.setVisibility(View.VISIBLE);
            applyingView.setVisibility(View.GONE);
            applyView.setVisibility(View.GONE);
            authorIcon.setVisibility(View.VISIBLE);
        } else {
            publishView.setVisibility(View.GONE);
            authorIcon.setVisibility(View.GONE);
            if (user.isApplying()) {
                applyingView.setVisibility(View.VISIBLE);
                applyView.setVisibility(View.GONE);
            } else if (user.isApplyFailed()) {
                applyingView.setVisibility(View.GONE);
                applyView.setVisibility(View.VISIBLE);
            } else {
                applyingView.setVisibility(View.GONE);
                applyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Besides reloading the profile, an app-wide refresh also runs the update check.
     */
    @Override
    public void onRefreshRequested() {
        loadPersonal();
        AppInitializer.checkUpdate(mContext);
    }

    private void loadPersonal() {
        // Both early returns stop the spinner, otherwise a swipe while logged out or before the
        // views are bound would keep refreshing.
        if (!PrefsHelper.isLogined(mContext)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        if (!viewReady) {
            refreshLayout.setRefreshing(false);
            return;
        }
        // The body is "?type=get_new", or "?type=get_new&page=my" after a pull-to-refresh. The
        // flag is cleared here, so only the one request started by the swipe carries page=my;
        // session-end and refresh-event reloads do not.
        String try_type = "?type=get_new";
        if (fullRefresh) {
            try_type = try_type + "&page=my";
            fullRefresh = false;
        }
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setRequestBody(try_type)
                .setSilent(true)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        // Order matters: the cache is updated before binding so the next
                        // loadUserInfo shows this data, and the statics are set before
                        // notifyProgress so this fragment's own onProgress and any later initMenu
                        // agree on the counts.
                        personal = (PersonalDto) data;

                        DataStore.getInstance().setPersonalDto(personal);

                        bindUserInfo(personal);

                        refreshLayout.setRefreshing(false);

                        NovelHelper.noReadCount = personal.noread;
                        NovelHelper.sys_no = personal.sys_no;
                        EventHub.getInstance().notifyProgress(personal.noread, personal.sys_no);
                    }

                    @Override
                    public void onSuccess(ResponseBean bean) {
                        refreshLayout.setRefreshing(false);
                    }
                });
        ApiRequests.getInstance().fetchUserInfo(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onActivityCreated so hub events stop reaching this fragment
        // once it is destroyed. The session listener is set rather than added, so removal sets it
        // to null.
        registerListeners(false);
    }

    @Override
    public void onSessionEnd() {
        loadPersonal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_level: //等级
                MyGradeActivity.start(mContext);
                break;
            case R.id.tv_apply: //申请
                if (PrefsHelper.isLogined(mContext)) {
                    AuthorApplyActivity.start(mContext);
                } else {
                    ToastUtils.showLongToast("请先登录");
                }
                break;
            case R.id.tv_applying: //申请中
                ToastUtils.showShortToast("感谢您对番木瓜的信任与支持 您的申请将在7个工作日内得到结果 请耐心等候哟~");
                break;
            //发布
            case R.id.tv_publish:
                // Logged-out users are sent to login, and the switch is left by return, not break.
                if (!PrefsHelper.isLogined(mContext)) {
                    ToastUtils.showLongToast("请先登录");
                    LoginActivity.start(mContext);
                    return;
                }

                // A saved draft brings up a choice between continuing it and starting over;
                // without one a new publication starts directly.
                ArticleDto article = DataStore.getInstance().getArticle();
                if (article != null) {
                    showPublishChoice(article);
                } else {
                    PublishTitleActivity.start(mContext, null);
                }
                break;
            case R.id.tv_published:
            case R.id.tv_published_unit:
            case R.id.view_published:
                if (PrefsHelper.isLogined(mContext)) {
                    PublishedActivity.start(mContext, personal.user);
                } else {
                    ToastUtils.showLongToast("请先登录");
                }
                break;

            case R.id.tv_setting:
                SettingActivity.start(mContext);
                break;
            case R.id.tv_fans:
            case R.id.tv_fans_unit:
            case R.id.view_fans:
                //粉丝
                UserFriendsActivity.startAtPosition(mContext, 1);
                break;
            case R.id.tv_focus:
            case R.id.tv_focus_unit:
            case R.id.view_focus:
                //关注
                UserFriendsActivity.startAtPosition(mContext, 0);
                break;
            case R.id.tv_ups:
            case R.id.tv_ups_unit:
            case R.id.view_prise:
                //点赞
                if (personal != null && personal.user != null) {
                    // Shown only once a profile has loaded; before that the tap does nothing.
                    ToastUtils.showShortToast(String.format("您已获得%s点赞", personal.user.user_praise));
                }
                break;
            case R.id.view_blance: //钱包
                WalletActivity.start(mContext);
                break;
            case R.id.view_vip: //vip会员
                NovelHelper.openVipPage(mContext);
                break;
        }
    }

    /**
     * 点击发表，如果有草稿有两个选项，编辑原草稿和发表新漫画
     */
    private void showPublishChoice(ArticleDto article) {
        List data = new ArrayList<>();
        data.add(ListOperEnum.EDIT_DRAFT);
        data.add(ListOperEnum.PUBLISH_NEW);
        OperationDialog dialog = new OperationDialog(mContext, data);
        dialog.setOperationListener(new OperationDialog.OperationListener() {
            @Override
            public void onItemSelected(Object object) {
                ListOperEnum lo = (ListOperEnum) object;
                switch (lo) {
                    case EDIT_DRAFT:
                        PublishTitleActivity.startFromCache(mContext, article);
                        break;
                    case PUBLISH_NEW:
                        PublishTitleActivity.start(mContext, null);
                        break;
                }
            }
        });

        dialog.show();
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    public void onProgress(int noRead, int system) {
        // The adapter exists only after initMenu, which is also where the three menu fields are
        // assigned; this guard keeps an early progress event away from null fields.
        if (menuAdapter != null) {
            messageMenu.redNumber = noRead;
            systemMessageMenu.redNumber = system;
            // The setting badge is a flag, not a count: 1 while the updated privacy policy is unread.
            if (PrefsHelper.isPrivateTimeUpdated(mContext)) {
                settingMenu.redNumber = 1;
            } else {
                settingMenu.redNumber = 0;
            }
            menuAdapter.updateData(menuItems);
        }
    }
}
