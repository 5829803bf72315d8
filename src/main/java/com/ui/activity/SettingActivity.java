/*
 * Drives a settings screen: initView gives each row its label and handler, and refreshViews then
 * fills in current values from DataStore, PrefsHelper, the app version and the cache size. The
 * push and update-reminder switches write to local preferences while logged out and go through
 * NovelHelper while logged in, and refreshViews reads them back from the same two sources. Account
 * cancellation passes two confirmation dialogs before a request is sent, and logout passes one.
 * The activity registers with EventBus and EventHub in onCreate and unregisters in onDestroy. A
 * TeenagersEvent or any EventHub progress callback re-runs refreshViews.
 */
package com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.custom.base.TitlebarDelegate;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.account.BlacklistActivity;
import com.ui.activity.account.LoginActivity;
import com.ui.activity.basis.BaseActivity;
import com.ui.activity.teenager.TeenagersActivity;
import com.ui.widget.ItemSwitchView;
import com.ui.widget.ItemTabView;
import com.ui.widget.TitlebarNormal;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.data.DataStore;
import nordaria.dialog.LoadingDialogHelper;
import nordaria.dialog.TitleDialog;
import nordaria.dialog.YesNoDialog;
import nordaria.eventbus.EventHub;

import alrenia.fanmugua.www.AppFlags;
import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.PersonalDto;
import alrenia.fanmugua.www.dto.UserDto;
import alrenia.fanmugua.www.dto.event.TeenagersEvent;
import alrenia.fanmugua.www.util.AppInitializer;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import lib.util.rapid.AppUtils;
import lib.util.rapid.FileUtils;
import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements EventHub.ProgressListener so EventHub can call onProgress. The plain text rows (test,
 * agreement, privacy) pass this activity as their click listener and are handled in the onClick
 * override below.
 */
public class SettingActivity extends BaseActivity implements EventHub.ProgressListener {

    /**
     * The view fields are assigned only in initView and read by refreshViews and the click
     * handlers, so refreshViews must not run before initView has finished.
     */
    private TitlebarNormal lineTop;
    ItemSwitchView view_ear_mode;
    ItemSwitchView view_update_remind;
    private ItemTabView view_teenagers;
    private ItemTabView view_cache;
    ItemTabView view_destory;
    ItemTabView view_faceback;
    ItemTabView view_system;
    private ItemTabView view_blacks;
    ItemTabView view_agreement;
    ItemTabView view_private;
    private ItemTabView view_update;
    ItemSwitchView view_push;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView fills the view fields that refreshViews dereferences.
        // Registration comes last, so a sticky TeenagersEvent delivered on register can refresh
        // views that already exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        refreshViews();
        registerEventBus(true);
    }

    /**
     * Static launcher: callers only need a Context. No extras are put on the Intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only wires labels and listeners. Row contents such as version, cache size and switch states
     * are written later by refreshViews.
     */
    private void initView() {
        lineTop = findViewById(R.id.lineTop);
        lineTop.setTitle("设置");
        lineTop.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onTitleLongClick() {

            }

            @Override
            public void onRightClick2() {
            }
        });
        view_ear_mode = findViewById(R.id.view_ear_mode);
        view_ear_mode.setLabText("漫画更新提醒");
        // Comic update reminder. When logged out, the choice is only stored locally through
        // PrefsHelper. When logged in, NovelHelper.updatePushUpdate handles it, and refreshViews
        // later reads user.isUpdatePush() instead of the local flag.
        view_ear_mode.setDelegate(new ItemSwitchView.SwitchListener() {
            @Override
            public void open() {
                if (!PrefsHelper.isLogined(mContext)) {
                    PrefsHelper.setNovelUpdateTip(mContext, true);
                    return;
                }
                NovelHelper.updatePushUpdate(mContext, true);
            }

            @Override
            public void close() {
                if (!PrefsHelper.isLogined(mContext)) {
                    PrefsHelper.setNovelUpdateTip(mContext, false);
                    return;
                }
                NovelHelper.updatePushUpdate(mContext, false);
            }
        });

        view_push = findViewById(R.id.view_push);
        view_push.setLabText("推送功能");
        view_push.setDelegate(new ItemSwitchView.SwitchListener() {
            @Override
            public void open() {
                // When logged out, the push switch stores the local flag and also enables the push
                // SDK directly. Both SDK callbacks only write a log line and never roll back the
                // stored flag or the switch.
                if (!PrefsHelper.isLogined(mContext)) {
                    PrefsHelper.setPushSwitchOpen(mContext, true);
                    PushAgent.getInstance(mActivity).enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.logMixPush("Push enable onSuccess");

                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Logger.logMixPush(String.format("Push enable onFailure ,%s,%s", s, s1));

                        }
                    });
                    return;
                }
                // When logged in, the preference goes through NovelHelper.updatePushAll, and
                // refreshViews reads the state from user.isPush().
                NovelHelper.updatePushAll(mContext, true);
            }

            @Override
            public void close() {
                // Mirror of open(): stores false locally and disables the push SDK. The SDK result
                // is again only logged.
                if (!PrefsHelper.isLogined(mContext)) {
                    PrefsHelper.setPushSwitchOpen(mContext, false);
                    PushAgent.getInstance(mActivity).disable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                            Logger.logMixPush("Push enable onSuccess");

                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            Logger.logMixPush(String.format("Push enable onFailure ,%s,%s", s, s1));
                        }
                    });
                    return;
                }
                NovelHelper.updatePushAll(mContext, false);
            }
        });

        view_update_remind = findViewById(R.id.view_update_remind);
        view_update_remind.setLabText("购买信息提示");
        // Purchase-info tips have no login check. Both directions go straight to
        // NovelHelper.updateBuyTips.
        view_update_remind.setDelegate(new ItemSwitchView.SwitchListener() {
            @Override
            public void open() {
                NovelHelper.updateBuyTips(mContext, true);
            }

            @Override
            public void close() {
                NovelHelper.updateBuyTips(mContext, false);
            }
        });
        view_cache = findViewById(R.id.view_cache);
        view_cache.setImgIconRes(-1);
        view_cache.setTvLabStr("清除缓存");
        // Left blank here. refreshViews replaces it with the computed cache size right after
        // initView returns.
        view_cache.setContentStr("");
        view_cache.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                clearCache();
            }
        });
        view_update = findViewById(R.id.view_update);
        view_update.setImgIconRes(-1);
        view_update.setTvLabStr("版本更新");
        view_update.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                // The version check is handed to AppInitializer. This row's content text, the
                // current version name, is set in refreshViews.
                AppInitializer.checkAppVersion(mContext);
            }
        });
        view_blacks = findViewById(R.id.view_blacks);
        view_blacks.setImgIconRes(-1);
        view_blacks.setTvLabStr("黑名单");
        view_blacks.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                BlacklistActivity.start(mContext);
            }
        });
        view_destory = findViewById(R.id.view_destory);
        view_destory.setImgIconRes(-1);
        view_destory.setTvLabStr("账号注销");
        view_destory.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                showCancelAccountDialog();
            }
        });
        view_teenagers = findViewById(R.id.view_teenagers);
        view_teenagers.setImgIconRes(-1);
        view_teenagers.setTvLabStr("青少年模式");
        view_teenagers.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                TeenagersActivity.start(mContext);
            }
        });
        // 退出
        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });
        View view_test = findViewById(R.id.tv_test);

        if (AppFlags.debugEnabled) {
            view_test.setVisibility(View.GONE);
        } else {
            view_test.setVisibility(View.VISIBLE);
        }

        // These three views use the activity itself as listener, so their clicks are dispatched by
        // id in onClick.
        view_test.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_private).setOnClickListener(this);
        view_destory = findViewById(R.id.view_destory);
        view_destory.setImgIconRes(-1);
        view_destory.setTvLabStr("账号注销");
        view_destory.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                showCancelAccountDialog();
            }
        });
        view_faceback = findViewById(R.id.view_faceback);
        view_faceback.setImgIconRes(-1);
        view_faceback.setTvLabStr("意见反馈");
        view_faceback.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                FeedbackActivity.start(mContext);
            }
        });
        view_system = findViewById(R.id.view_system);
        view_system.setImgIconRes(-1);
        view_system.setTvLabStr("系统权限设置");
        view_system.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                PermissionActivity.start(mContext);
            }
        });
        view_private = findViewById(R.id.view_private);
        view_private.setImgIconRes(-1);
        view_private.setTvLabStr("隐私政策");
        view_private.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                NovelHelper.openWebPage(mContext, "http://api.comics.example/privacy.html");
            }
        });
        view_agreement = findViewById(R.id.view_agreement);
        view_agreement.setImgIconRes(-1);
        view_agreement.setTvLabStr("用户协议");
        view_agreement.setDelegate(new ItemTabView.ItemTabListener() {
            @Override
            public void onItemClick() {
                NovelHelper.openWebPage(mContext, "http://api.comics.example/regpolicy.html");
            }
        });
    }

    private void cancelAccount() {
        // The loading dialog opens before the request is built. Each callback path below closes it
        // with dismissDialog.
        LoadingDialogHelper.showRequesting(mContext, false);
        Map<String, Object> params = new HashMap<>();
        // The request carries the single parameter type=cancel and is marked silent, then sent
        // through fetchLoggedInUser.
        params.put("type", "cancel");
        HttpRequestHelper.RequestBuilder requestBuilder = HttpRequestHelper.RequestBuilder.newInstance()
                .setParams(params)
                .setSilent(true)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object responseBean) {
                        LoadingDialogHelper.dismissDialog();
                        NovelHelper.logout(mContext);
                        MainActivity.startAtPosition(mContext, 0);
                        finish();
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        LoadingDialogHelper.dismissDialog();
                    }
                });
        ApiRequests.getInstance().fetchLoggedInUser(requestBuilder);
    }

    /**
     * First of two confirmation steps. Cancel does nothing and simply lets the dialog close.
     */
    private void showCancelAccountDialog() {
        TitleDialog titleDialog = new TitleDialog(mContext);
        titleDialog.setTitleText("是否确认注销此账号");
        // Html.fromHtml renders the body in grey and the parenthesised warning in orange-red. The
        // <br> inside the first argument breaks the body over two lines.
        Spanned text = Html.fromHtml(String.format("<font color='#666666'> %s </font> <font color='#fe5b2a'> %s </font>", " 注销后将清除所有数据 <br> 包含瓜币及付款相关业务", "(账号无法找回)"));
        titleDialog.setContentText(text);
        titleDialog.setCancelText("取消");
        titleDialog.setConfirmText("确定");
        titleDialog.centerContent();
        titleDialog.setListener(new TitleDialog.TitleDialogListener() {
            // The confirm button leads on to the next confirmation step
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                showSecondCancelDialog();
            }
        });
        titleDialog.show();
    }

    /**
     * Second confirmation with the same text under a different title. Only its confirm button
     * reaches cancelAccount, so no request is sent unless the user confirms twice.
     */
    private void showSecondCancelDialog() {
        TitleDialog titleDialog = new TitleDialog(mContext);
        titleDialog.setTitleText("再次确认");
        Spanned text = Html.fromHtml(String.format("<font color='#666666'> %s </font> <font color='#fe5b2a'> %s </font>", " 注销后将清除所有数据 <br> 包含瓜币及付款相关业务", "(账号无法找回)"));
        titleDialog.setContentText(text);
        titleDialog.setCancelText("取消");
        titleDialog.setConfirmText("确定");
        titleDialog.centerContent();
        titleDialog.setListener(new TitleDialog.TitleDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                cancelAccount();
            }
        });
        titleDialog.show();
    }

    /**
     * Called from onCreate, from onMessageEvent and from onProgress, so it must be safe to repeat.
     * Each call rewrites every row's state from its current source.
     */
    private void refreshViews() {
        view_update.setContentStr("当前版本" + AppUtils.getVersionName(mContext));
        // The placeholder is replaced in the same call by getCacheSize's result, which is computed
        // synchronously on the calling thread.
        view_cache.setContentStr("计算中...");
        String cacheSize = FileUtils.getCacheSize();
        view_cache.setContentStr(cacheSize);

        PersonalDto personalDto = DataStore.getInstance().getPersonalDto();
        // The purchase-tip switch is set only when a user object is cached. Otherwise it keeps
        // whatever state it already had.
        if (null != personalDto && null != personalDto.user) {
            UserDto user = personalDto.user;
            view_update_remind.setSwitch(user.buytips);
        }
        boolean youthMode = DataStore.getInstance().isYouthMode();
        view_teenagers.setContentStr(youthMode ? "已开启" : "未开启");
        // Logged-out users see the locally stored flags. Logged-in users see the server-side user
        // flags. If logged in but no user is cached yet, both switches show off.
        if (!PrefsHelper.isLogined(mContext)) {
            view_push.setSwitch(PrefsHelper.isPushSwitchOpen(mActivity));
            view_ear_mode.setSwitch(PrefsHelper.isNovelUpdateTip(mContext));
        } else {
            if (null != personalDto && null != personalDto.user) {
                UserDto user = personalDto.user;
                view_push.setSwitch(user.isPush());
                view_ear_mode.setSwitch(user.isUpdatePush());
            } else {
                view_push.setSwitch(false);
                view_ear_mode.setSwitch(false);
            }
        }
        // The privacy row shows a dot while the local flag is set. Clicking the tv_private text
        // view in onClick clears that flag and hides the dot.
        if (PrefsHelper.isPrivateTimeUpdated(mContext)) {
            view_private.getTipsView().showCircle();
        } else {
            view_private.getTipsView().hide();
        }
    }

    /**
     * Confirming clears the session through NovelHelper.logout, opens the login screen and closes
     * this activity. Cancelling leaves everything unchanged.
     */
    private void showLogoutDialog() {
        YesNoDialog dialog = new YesNoDialog(mContext);
        dialog.setTitle("您确定退出登录吗");
        dialog.setOkCallback(new YesNoDialog.ButtonClickListener() {
            @Override
            public void onAction() {
                NovelHelper.logout(mContext);
                LoginActivity.start(mContext);
                finish();
            }
        });
        dialog.showIfActive();
    }

    private void clearCache() {
        YesNoDialog dialog = new YesNoDialog(mContext);
        dialog.setTitle("您确定清除缓存吗");
        dialog.setOkCallback(new YesNoDialog.ButtonClickListener() {
            @Override
            public void onAction() {
                // The size is read before clearing so the toast reports what was freed. For
                // example, a reading of "12MB" shows a toast saying 12MB was cleared.
                String cacheSize = FileUtils.getCacheSize();
                FileUtils.clearGlideCache();
                // The row is set to "0KB" directly rather than measuring the cache again after
                // clearGlideCache.
                view_cache.setContentStr("0KB");
                ToastUtils.showShortToast("成功清除" + cacheSize + "缓存");
            }
        });
        dialog.show();
    }

    /**
     * Toggles both registries together so they stay paired. EventBus throws if the same subscriber
     * is registered twice, so the true branch must run only once per instance, which onCreate
     * ensures.
     */
    private void registerEventBus(boolean enable) {
        if (enable) {
            EventBus.getDefault().register(this);
            EventHub.getInstance().addProgressListener(this);
        } else {
            EventBus.getDefault().unregister(this);
            EventHub.getInstance().removeProgressListener(this);
        }
    }

    /**
     * Sticky, so the last posted TeenagersEvent is delivered as soon as this activity registers.
     * MAIN mode runs refreshViews on the UI thread, which is needed for the view updates. The
     * event's contents are ignored, and the youth-mode label is reread from DataStore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(TeenagersEvent event) {
        refreshViews();
    }


    @Override
    protected void onDestroy() {
        // Unregistering here releases the activity from both EventBus and EventHub, so neither
        // keeps delivering to a destroyed screen.
        super.onDestroy();
        registerEventBus(false);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first. The id checks below then return after the first
        // match, so each click triggers one action.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_test) {
            TestActivity.start(mContext);
            return;
        }
        if (id == R.id.tv_agreement) {
            NovelHelper.openWebPage(mContext, "http://api.comics.example/regpolicy.html");
            return;
        }
        if (id == R.id.tv_private) {
            NovelHelper.openWebPage(mContext, "http://api.comics.example/privacy.html");
            // Opening the privacy page through this view also clears the updated flag and the
            // row's dot, so refreshViews will keep the dot hidden afterwards.
            PrefsHelper.setPrivateTimeUpdated(mContext, false);
            view_private.getTipsView().hide();
            return;
        }
    }

    /**
     * Both arguments are ignored. Every progress callback triggers a full refreshViews, including
     * a fresh synchronous cache-size computation.
     */
    @Override
    public void onProgress(int phase, int progress) {
        refreshViews();
    }

}
