/*
 * Starts the SDKs in two stages and sends links to the right screen. preInitUmeng runs on every
 * start. initSdks runs only after consent: it registers push, saves the device token and sends it
 * on when a user is logged in. A tapped notification goes to the live MainActivity or through
 * WelcomeActivity, chosen by initialized and MainActivity.instance. openUrl and routeUrl choose a
 * screen from the link's scheme and path, with SchameFilterActivity as the fallback.
 * checkAppVersion fetches the remote configuration, and isNewer decides whether the update dialog
 * appears.
 */
package alrenia.fanmugua.www.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.dalneno.adSdk.AdManager;
import com.ui.activity.MainActivity;
import com.ui.activity.SchameFilterActivity;
import com.ui.activity.UIWebViewActivity;
import com.ui.activity.WelcomeActivity;
import com.ui.activity.longcartoon.ClassifyBooksActivity;
import com.ui.activity.longcartoon.RankTabsActivity;
import com.ui.dialog.UpdateDialog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.Map;

import alrenia.fanmugua.www.GNApplication;
import alrenia.fanmugua.www.PushRouter;
import alrenia.fanmugua.www.dto.ConfigDto;
import alrenia.fanmugua.www.dto.VersionDto;
import lib.util.rapid.AppUtils;
import lib.util.rapid.FileUtil;
import lib.util.rapid.Logger;
import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;
import nordaria.rewardvideo.AdManagerHolder;
import nordaria.util4.OaidHelper;

/**
 * The app's start-up and its links: the SDKs before and after the privacy consent, the router of
 * links from banners, menus, notices and pushes, and the version check.
 */
public class AppInitializer {

    private static final String UMENG_APP_KEY = "";
    private static final String CHANNEL = "";

    /**
     * True while MainActivity exists: set on its every resume, cleared in its onDestroy.
     */
    public static boolean initialized;

    /**
     * Runs on every start, before the consent: Umeng's pre-init, which collects nothing.
     */
    public static void preInitUmeng(GNApplication application) {
        UMConfigure.preInit(application, UMENG_APP_KEY, CHANNEL);
    }

    /**
     * Runs once the privacy policy is accepted (at that moment, and on each later start).
     */
    public static void initSdks(Context context) {
        // The callbacks below capture app, not the caller's context, so they do not keep an
        // activity passed in here alive.
        final Context app = context.getApplicationContext();
        UMConfigure.init(app, UMENG_APP_KEY, CHANNEL);
        PushAgent pushAgent = PushAgent.getInstance(app);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The token is always stored; it reaches NovelHelper.updateDeviceToken only while
                // a user is logged in.
                PrefsHelper.setDeviceToken(app, deviceToken);
                if (PrefsHelper.isLogined(app)) {
                    NovelHelper.updateDeviceToken(app, deviceToken);
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failed registration is only logged; nothing here retries it.
                Logger.logMixPush("push register failed: " + errorCode + " " + errorMessage);
            }
        });
        // A tapped notification's link goes to the running main screen, or through the start.
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Both checks must pass: a set flag with a null instance, or the reverse, sends
                // the link through WelcomeActivity so the app starts first. msg.custom carries the
                // link.
                if (initialized && MainActivity.instance != null) {
                    PushRouter.route(MainActivity.instance, msg.custom);
                } else {
                    WelcomeActivity.startWithNotice(context, msg.custom);
                }
            }
        });
        OaidHelper.requestOaid(app);
        AdManagerHolder.init(app);
        AdManager.init(app, CHANNEL);
    }

    public static void openUrl(Context context, String url) {
        // No column is given, so the column book branch of routeUrl never applies to these links.
        routeUrl(context, url, null);
    }

    /**
     * Web addresses open in the app's web page; fanmugua:///classifyPage and /rankPage open the
     * category filter and the ranks with the link's query; a book link from a column keeps the
     * column id; every other app link goes where SchameFilterActivity sends it.
     */
    public static void routeUrl(Context context, String url, Integer columnId) {
        // A null or empty link is ignored without any screen opening.
        if (TextUtils.isEmpty(url)) return;
        Logger.logRouter("routeUrl: " + url + ", column: " + columnId);
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (url.startsWith("http")) {
            UIWebViewActivity.startWithUrl(context, url);
        } else if ("/classifyPage".equals(path)) {
            ClassifyBooksActivity.startWithUrl(context, url);
        } else if ("/rankPage".equals(path)) {
            RankTabsActivity.start(context, url);
        } else if (columnId != null && "/noveldetail".equals(path) && "0".equals(uri.getQueryParameter("type"))
                && TextUtils.isEmpty(uri.getQueryParameter("section"))) {
            NovelHelper.openNovelInColumn(context, uri.getQueryParameter("novelid"), columnId);
        } else {
            Intent intent = new Intent(context, SchameFilterActivity.class);
            // The whole parsed link travels as the intent's data, query included.
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    public static void logMessage(String msg) {
        Logger.log("AppInitializer", msg);
    }

    public static void checkUpdate(Context context) {
        checkAppVersion(context);
    }

    /**
     * Asks Configs_Head for the app's configuration; an edition newer than this build's offers
     * the update dialog, whose update button downloads the new package.
     */
    public static void checkAppVersion(final Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "");
        // The tag is the context's toString, which equals a BaseActivity's mTag, tying the request
        // to that screen.
        ApiRequests.getInstance().fetchConfig(HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(context.toString())
                .setParams(params)
                .setCallback(new HttpCallback() {
                    @Override
                    public void onSuccess(ResponseBean bean) {
                    }

                    @Override
                    public void onFailure(Object data) {
                        // A null payload ends here without a dialog; anything else is cast to
                        // ConfigDto.
                        final VersionDto version = data == null ? null : ((ConfigDto) data).version;
                        // For example, edition "2.1.0" against version name "2.0.9" is newer at
                        // the second part, so the dialog opens; "2.0.9" against "2.0.9" returns.
                        if (version == null || !isNewer(version.edition, AppUtils.getVersionName(context))) return;
                        UpdateDialog dialog = new UpdateDialog(context);
                        dialog.setListener(new UpdateDialog.UpdateListener() {
                            @Override
                            public void onUpdate() {
                                // The package url comes from the same config that supplied the
                                // edition.
                                FileUtil.downloadApk(context, version.url);
                            }

                            // Nothing is stored on "later", so the next check offers the same
                            // edition again.
                            @Override
                            public void onLater() {
                            }
                        });
                        dialog.show();
                    }
                }));
    }

    /**
     * Compares dotted numbers part by part, a missing part counting 0: "1.1" is newer than
     * "1.0.9", "1.0" is not newer than "1.0.0".
     */
    static boolean isNewer(String edition, String current) {
        // An empty or null edition is never newer, whatever the current version.
        if (TextUtils.isEmpty(edition)) return false;
        // The dot is escaped because split takes a regular expression; a null current becomes "",
        // whose single part parses as 0.
        String[] a = edition.split("\\."), b = (current == null ? "" : current).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Parts past an array's end count as 0. An unparsable part also counts as 0, so
            // "1.0.x" against "1.0.0" compares equal and gives false.
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int parse(String part) {
        try {
            // Values too large for an int, such as "99999999999", also throw NumberFormatException
            // and count as 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
