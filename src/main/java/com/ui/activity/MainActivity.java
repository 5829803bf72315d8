/*
 * Hosts four bottom tabs, each with one fragment that is created lazily by reflection from a
 * class-name list and switched with hide/show transactions. onCreate builds the tab arrays, the
 * bottom bar and the first visible tab in that order. It then loads user info, asks for
 * permissions and registers for refresh, progress and login-expiry events; onDestroy unregisters
 * them. The user-info response drives the unread badge, the switch to youth mode and the
 * once-a-day teenager dialog. Back presses go through a two-second double-press exit.
 */
package com.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.basis.BaseActivity;
import com.ui.activity.teenager.TeenagersActivity;
import com.ui.activity.teenager.YouthMainActivity;
import com.ui.fragment.MeFragment;
import com.ui.fragment.channel.CartoonTabFragment;
import com.ui.fragment.channel.HomeTabFragment;
import com.ui.fragment.common.BookshelfTabFragment;
import com.ui.widget.NavigationbarBottom;

import nordaria.api.ApiRequests;
import nordaria.data.DataStore;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.eventbus.EventHub;
import nordaria.bt.HttpRequestHelper;
import nordaria.listener.RefreshListener;
import nordaria.permission.PermissionRequest;
import nordaria.permission.PermissionDispatcher;
import nordaria.statusbar.StatusBarUtil;
import nordaria.teenagers.TeenagersDialog;
import nordaria.util.AppContext;

import alrenia.fanmugua.www.AppEventHub;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.event.SchemeEvent;
import alrenia.fanmugua.www.util.AppInitializer;
import alrenia.fanmugua.www.util.CrashHandler;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import lib.util.rapid.ExitApplication;
import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both listener interfaces so that EventHub can push unread counts to the badge and
 * AppEventHub can ask for a refresh; registerListeners adds and removes this instance.
 */
public class MainActivity extends BaseActivity implements EventHub.ProgressListener,
        AppEventHub.RefreshListener {
    /**
     * Index into fragments and fragmentClassNames of the tab being shown; it is saved under
     * LAST_SELECTED_POSITION and set to 1 on a fresh start.
     */
    private int selectedPosition = 0;
    private long lastClickTime = 0;
    /**
     * Fully qualified fragment class names, one per tab in bottom-bar order; they serve both for
     * reflection in getOrCreateFragment and as the keys for putFragment and getFragment.
     */
    private String[] fragmentClassNames;
    /**
     * Runs parallel to fragmentClassNames; a slot stays null until its tab is first shown or a
     * saved fragment is restored into it.
     */
    private Fragment[] fragments;
    /**
     * The fragment last passed to showFragment; showFragment hides it before showing the next one.
     */
    private Fragment currentFragment;
    private NavigationbarBottom bottomNav;
    /**
     * Time in milliseconds of the back press that showed the exit hint; starting at 0 makes the
     * first press show the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Static handle on the running instance, set in onCreate and cleared in onDestroy.
     */
    public static MainActivity instance;
    public static boolean isForeground;
    /**
     * Becomes true after the first user-info response; from then on each onResume fetches the info
     * again.
     */
    private boolean hasLoadedUserInfo;
    /**
     * The last mode applied by updateStatusBarTheme, so the status bar is only changed when the
     * mode actually differs.
     */
    private boolean isDarkTheme = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);

    }

    /**
     * handleIntent reads clickLinkUrl and passes it to AppInitializer.openUrl, both on creation
     * and in onNewIntent.
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("clickLinkUrl", url);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing MainActivity in the
     * task.
     */
    public static void startClearTop(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Only onNewIntent reads the position extra, so the tab changes only when the intent reaches a
     * running instance; a newly created activity opens on tab 1.
     */
    public static void startAtPosition(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when the base class's onCreate
        // runs.
        isTransparentBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Order matters: handleIntent creates the tab arrays and initView the bottom bar, and
        // restoreFragments uses both.
        handleIntent(getIntent());
        initView();
        restoreFragments(savedInstanceState);
        // initDatas must run before registerListeners(true), because it creates loginListener,
        // which registration hands to AppContext.
        initDatas();
        requestPermissions();
        AppInitializer.checkAppVersion(mContext);
        instance = this;
        registerListeners(true);
    }

    /**
     * Each add in the register branch has a matching remove; onDestroy calls the false branch so
     * the hubs drop this activity.
     */
    private void registerListeners(boolean register) {
        if (register) {
            AppEventHub.addRefreshListener(this);
            EventHub.getInstance().addProgressListener(this);
            AppContext.addListener(loginListener);
        } else {
            AppEventHub.removeRefreshListener(this);
            EventHub.getInstance().removeProgressListener(this);
            AppContext.removeListener(loginListener);
        }
    }

    /**
     * Only the first call creates both tab arrays. Later calls keep them, so fragments created
     * earlier stay referenced.
     */
    private void handleIntent(Intent intent) {
        String clickLinkUrl = intent.getStringExtra("clickLinkUrl");
        if (!TextUtils.isEmpty(clickLinkUrl)) {
            AppInitializer.openUrl(mContext, clickLinkUrl);
        }
        if (fragments == null) initFragmentTabs();
    }

    /**
     * The array order fixes tab positions: 0 bookshelf, 1 home, 2 cartoon, 3 Me, matching the four
     * bottom-bar views set up in initView.
     */
    private void initFragmentTabs() {
        fragmentClassNames = new String[]{
                BookshelfTabFragment.class.getName(),
                HomeTabFragment.class.getName(),
                CartoonTabFragment.class.getName(),
                MeFragment.class.getName()
        };
        fragments = new Fragment[fragmentClassNames.length];
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset to false again in onDestroy.
        AppInitializer.initialized = true;
        if (hasLoadedUserInfo) {
            fetchUserInfo();
        }
    }

    /**
     * With saved state, the fragments that the FragmentManager recreated are looked up by their
     * class-name keys, all hidden, and only the saved position is shown. Without saved state, tab
     * 1 is created and shown.
     */
    private void restoreFragments(Bundle bundle) {
        if (bundle != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            final int len = fragmentClassNames.length;
            for (int i = 0; i < len; i++) {
                fragments[i] = fragmentManager.getFragment(bundle, fragmentClassNames[i]);
                if (fragments[i] != null) transaction.hide(fragments[i]);
            }
            selectedPosition = bundle.getInt("LAST_SELECTED_POSITION");
            // A tab that was never opened had no fragment saved, so currentFragment can be null
            // here, in which case only the hide steps take effect.
            currentFragment = fragments[selectedPosition];
            if (currentFragment != null) transaction.show(currentFragment);
            transaction.commit();
            bottomNav.selectTab(selectedPosition);
            updateStatusBarTheme(selectedPosition);
        } else {
            selectedPosition = 1;
            fragments[selectedPosition] = getOrCreateFragment(selectedPosition);
            showFragment(fragments[selectedPosition]);
            bottomNav.selectTab(selectedPosition);
            // The fragment already exists and is current, so here selectTab mainly applies the
            // status bar mode and selects the bottom-bar tab once more.
            selectTab(selectedPosition, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("LAST_SELECTED_POSITION", selectedPosition);
        super.onSaveInstanceState(outState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        int len = fragmentClassNames.length;
        // Only fragments that have been created are stored; each is keyed by its class name, which
        // restoreFragments uses to find it again.
        for (int i = 0; i < len; i++)
            if (fragments[i] != null)
                fragmentManager.putFragment(outState, fragmentClassNames[i], fragments[i]);
    }

    /**
     * Passing the current fragment does nothing. A fragment that is already attached is simply
     * shown; any other is added into fl_content_main. commitAllowingStateLoss lets the transaction
     * go through after the state has been saved, where commit would throw.
     */
    synchronized public void showFragment(Fragment fragment) {
        if (currentFragment != fragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment.isAdded() || fragment.isVisible() || fragment.isRemoving()) {
                ft.hide(currentFragment).show(fragment).commitAllowingStateLoss();
            } else {
                if (currentFragment == null) {
                    ft.add(R.id.fl_content_main, fragment).commitAllowingStateLoss();
                } else {
                    ft.hide(currentFragment).add(R.id.fl_content_main, fragment)
                            .commitAllowingStateLoss();
                }
            }
            currentFragment = fragment;
        }
    }

    private void initView() {
        StatusBarUtil.setTransparentStatusBar(mActivity);
        bottomNav = (NavigationbarBottom) findViewById(R.id.tab_bottom);
        // Three parallel arrays give each tab its view id, icon selector and title string, in the
        // same order as fragmentClassNames.
        bottomNav.setTabs(new int[]{R.id.view_tab1, R.id.view_tab2, R.id.view_tab3, R.id.view_tab4},
                new int[]{R.drawable.tab_bottom_001_selector, R.drawable.tab_bottom_002_selector,
                        R.drawable.tab_bottom_003_selector, R.drawable.tab_bottom_004_selector},
                new int[]{R.string.fragment_title_messages, R.string.fragment_title_contacts,
                        R.string.fragment_title_circle, R.string.fragment_title_mine});
        bottomNav.setDelegate(new NavigationbarBottom.TabListener() {
            @Override
            public void onTabReselected(int tabId) {
                // Tapping the tab that is already shown asks its fragment to scroll back to the
                // top.
                notifyCurrentFragment();
            }

            @Override
            public void onTabSelected(int tabId) {
                // Refresh the user info when switching to an already created last tab
                if (tabId == fragments.length - 1) {
                    // Refreshes only when the Me fragment already exists; on the first visit the
                    // fragment is created instead.
                    if (fragments[fragments.length - 1] != null) fetchUserInfo();
                }
                selectTab(tabId, true);
                // selectTab has already updated currentFragment, so this checks the tab that was
                // just selected.
                if (currentFragment instanceof MeFragment) {
                    NovelHelper.requestGradeAward(mContext);
                }
                // After selectTab, currentFragment is the fragment held in fragments[tabId], so
                // the newly shown fragment also gets onRefreshToTop when it supports it.
                if (currentFragment == fragments[tabId]) {
                    notifyCurrentFragment();
                }
            }
        });
    }

    private void notifyCurrentFragment() {
        if (currentFragment != null && currentFragment instanceof RefreshListener) {
            ((RefreshListener) currentFragment).onRefreshToTop();
        }
    }

    /**
     * Creates the tab's fragment through its public no-argument constructor on first use and
     * caches it in fragments. If reflection fails, the error is logged and null is returned,
     * leaving the slot empty so a later call tries again.
     */
    public Fragment getOrCreateFragment(int position) {
        Fragment fragment = fragments[position];
        if (fragment == null) {
            try {
                fragment = (Fragment) Class.forName(fragmentClassNames[position]).newInstance();
                fragments[position] = fragment;
            } catch (InstantiationException e) {
                Logger.logException(e);
            } catch (IllegalAccessException e) {
                Logger.logException(e);
            } catch (ClassNotFoundException e) {
                Logger.logException(e);
            }
        }
        return fragment;
    }

    /**
     * fromNav is true when the bottom bar itself reported the tap; in that case its highlight is
     * already correct and is not set again.
     */
    private void selectTab(int position, boolean fromNav) {
        selectedPosition = position;
        updateStatusBarTheme(position);
        Fragment fragment = getOrCreateFragment(selectedPosition);
        showFragment(fragment);
        if (!fromNav) {
            bottomNav.selectTab(selectedPosition);
        }
    }

    /**
     * Example: with isDarkTheme false, moving to tab 1 sets dark mode and the flag; moving from 1
     * to 2 makes no call; moving from 2 to 3 switches to light mode. Positions outside 0 to 3
     * change nothing.
     */
    private void updateStatusBarTheme(int position) {
        Logger.logTest(String.format("posotion:%s isDark%s", position, isDarkTheme));
        // The first three tabs use dark status bar text, the last tab light text
        switch (position) {
            case 0:
            case 1:
            case 2:
                if (!isDarkTheme) {
                    StatusBarUtil.setStatusBarDarkMode(true, mActivity);
                    isDarkTheme = true;
                }
                break;
            case 3:
                if (isDarkTheme) {
                    StatusBarUtil.setStatusBarDarkMode(false, mActivity);
                    isDarkTheme = false;
                }
                break;
        }
    }

    private void initDatas() {
        CrashHandler.getInstance(mContext);
        // The callback runs onLoginExpired, which shows a toast, logs out locally and opens the
        // login screen; registerListeners hands it to AppContext.
        loginListener = new AppContext.ActionCallback() {
            @Override
            public void onAction() {
                onLoginExpired();
            }
        };
        fetchUserInfo();
        // the cached channel list is renewed for the next time the tabs are built
        NovelHelper.fetchNewChannels(mContext);
        // Posts a new SchemeEvent to the default EventBus.
        EventBus.getDefault().post(new SchemeEvent());
    }

    AppContext.ActionCallback loginListener;

    public void fetchUserInfo() {
        // Does nothing for logged-out users, so neither the badge nor the youth-mode check runs
        // for them.
        if (!PrefsHelper.isLogined(mContext)) return;
        // A silent request with the body ?type=get_new; its result fills the stored profile, the
        // badge and the youth-mode decision.
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setRequestBody("?type=get_new")
                .setSilent(true)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean object) {
                        LoadingDialogHelper.dismissDialog();
                    }

                    @Override
                    public void onFailure(Object error) {
                        LoadingDialogHelper.dismissDialog();
                        // The callback argument is cast to PersonalDto and stored in DataStore and
                        // the NovelHelper statics; notifyProgress then reaches onProgress in this
                        // activity, which sets the badge.
                        PersonalDto personalDto = (PersonalDto) error;
                        DataStore.getInstance().setPersonalDto(personalDto);
                        NovelHelper.noReadCount = personalDto.noread;
                        NovelHelper.sys_no = personalDto.sys_no;
                        EventHub.getInstance().notifyProgress(personalDto.noread, personalDto.sys_no);
                        // In youth mode, ExitApplication finishes its activities except the one
                        // tagged mTag, YouthMainActivity starts and this activity finishes;
                        // otherwise the teenager dialog appears unless it was already shown today.
                        if (DataStore.getInstance().isYouthMode()) {
                            ExitApplication.getInstance().finishActivitiesExcept(mTag);
                            YouthMainActivity.start(mContext);
                            finish();
                        } else {
                            if (!PrefsHelper.isTodayPreventionAddictionDialog(mContext)) {
                                showTeenagerDialog();
                            }
                        }
                        // From here on, onResume refetches each time the screen comes back.
                        hasLoadedUserInfo = true;
                    }
                });
        ApiRequests.getInstance().fetchUserInfo(request);
    }

    private void showTeenagerDialog() {
        // The daily flag is set before the dialog shows, so a second call on the same day, from
        // onRefreshRequested or a later fetch, does not show it again.
        PrefsHelper.setTodayPreventionAddictionDialog(mContext, true);
        TeenagersDialog dialog = new TeenagersDialog(mContext);
        dialog.setTeenagersListener(new TeenagersDialog.TeenagersListener() {
            @Override
            public void onNextClicked() {
            }

            @Override
            public void onTipClicked() {
                TeenagersActivity.start(mContext);
            }
        });
        dialog.show();
    }

    private void onLoginExpired() {
        ToastUtils.showShortToast("您未登录或登录过期，请重新登录");
        NovelHelper.logoutLocal(mContext);
        LoginActivity.start(mContext);
    }

    private void requestPermissions() {
        // Ask only the first time or after the last request has expired
        if (PrefsHelper.getPermissionTimes(mContext) <= 0 ||
                PrefsHelper.isPermissionShowExpired(mContext)) {
            PermissionRequest.of(mActivity).setPermissions(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            ).setDenyMessage(getString(R.string.permission_storage_define)).setSettingsMessage(getString(R.string.permission_set_storage_title))
                    .setCallback(new PermissionDispatcher.PermissionCallback() {
                        @Override
                        public void onGranted(Object target, int requestCode) {
                        }

                        @Override
                        public void onDenied(Object target, int requestCode) {
                        }

                        @Override
                        public void onNeverAskAgain(Object target, int requestCode) {
                        }
                    }).request();
            // The count and the time are recorded as soon as the request is made, whatever the
            // user answers.
            PrefsHelper.incrementPermissionTimes(mContext);
            PrefsHelper.saveLastPermissionShow(mContext);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A position extra switches the tab; any other intent goes to handleIntent, which opens
        // clickLinkUrl if it is present.
        if (intent.hasExtra("position")) {
            selectTab(intent.getIntExtra("position", 0), false);
        } else {
            handleIntent(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitOnDoubleBack();
    }

    // A second back press within two seconds exits the app
    private void exitOnDoubleBack() {
        long current = System.currentTimeMillis();
        // Example: a first press at 10000 ms is more than 2000 ms after 0, so it shows the hint; a
        // press at 11500 ms is 1500 ms later and exits. A gap of exactly 2000 ms also exits.
        if (current - lastBackPressTime > 2000) {
            ToastUtils.showShortToast("再按一次退出程序");
            lastBackPressTime = current;
        } else {
            ExitApplication.getInstance().exit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key-down, so super.onKeyDown does not handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            exitOnDoubleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefreshRequested() {
        // If the Me tab has never been created, the lottery screen opens; the teenager dialog
        // follows unless it was already shown today.
        if (fragments[fragments.length - 1] == null) NovelHelper.startLotteryActivity(mContext);
        if (!PrefsHelper.isTodayPreventionAddictionDialog(mContext)) {
            showTeenagerDialog();
        }
    }

    @Override
    public void onProgress(int noRead, int sysNo) {
        // The badge sits on tab index 3 and shows unread plus system counts; for example, 2 and 3
        // give 5.
        bottomNav.setRedNumberData(3, noRead + sysNo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppInitializer.initialized = false;
        // Pairs with registerListeners(true) in onCreate.
        registerListeners(false);
        instance = null;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
