/*
 * Eager singleton that wraps one Tencent instance for login and sharing. init must run before
 * login, because login uses tencentApi without a null check, while shareToQq and onActivityResult
 * return quietly if it is missing. login and shareToQq each set currentListener, and
 * onActivityResult hands that listener to the SDK, so a result goes to the handler of whichever
 * was started last. setLoginListener replaces the login handler for later logins.
 */
package alrenia.fanmugua.www.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import lib.util.rapid.AppUtils;
import lib.util.rapid.Logger;
import lib.util.rapid.ToastUtils;

import org.json.JSONObject;

public class QqSdkManager {

    public static QqSdkManager getInstance() {
        return instance;
    }

    private QqSdkManager() {
    }

    public void init(Context context) {
        // Later calls keep the first instance and the context it was created with.
        if (tencentApi == null) {
            tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
    }

    public void login(Activity activity) {
        currentListener = loginListener;
        tencentApi.login(activity, "all", currentListener);
    }

    /**
     * The hosting activity must forward its results here, or the listeners never receive a login
     * or share result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (tencentApi != null) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, currentListener);
        }
    }

    public void shareToQq(Activity activity, String title, String desc, String shareUrl, String imageUrl) {
        if (tencentApi == null) {
            return;
        }

        // Without QQ installed, the user sees a toast and currentListener is left unchanged.
        if (!tencentApi.isQQInstalled(activity)) {
            ToastUtils.showShortToast("请安装qq");
            return;
        }
        currentListener = shareListener;
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", desc);
        params.putString("targetUrl", shareUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", AppUtils.getAppName(activity));
        tencentApi.shareToQQ(activity, params, currentListener);
    }

    private Tencent tencentApi;//qq分享，登录，授权Java API类
    private static final QqSdkManager instance = new QqSdkManager();
    private IUiListener currentListener;

    private IUiListener shareListener = new QqShareListener() {
        @Override
        protected void handleShareResult(JSONObject jsonObject) {
            Logger.logTest("SDKQQAgentPref AuthorSwitch_SDK: " + jsonObject.toString());
        }
    };

    private IUiListener loginListener = new QqLoginListener() {
        @Override
        protected void handleLoginResult(JSONObject jsonObject) {
            // 登录结果含有授权凭证，不写入日志
            Logger.logTest("SDKQQAgentPref AuthorSwitch_SDK: ");
        }
    };

    /**
     * Only affects the next login call, because login copies this field into currentListener when
     * it is called.
     */
    public void setLoginListener(IUiListener loginListener) {
        this.loginListener = loginListener;
    }
}
