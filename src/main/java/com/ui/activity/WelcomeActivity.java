/*
 * Entry screen that runs the privacy policy check and then chooses the next screen. The flow
 * continues only from the check's onFailure callback: it may initialise SDKs and turn on default
 * preferences, and then navigateNext opens either MainActivity, when there is a notice address or
 * on the first run, or SplashAdActivity with an empty ad id.
 */
package com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.basis.BaseActivity;

import alrenia.fanmugua.www.util.AppInitializer;
import alrenia.fanmugua.www.util.NovelHelper;
import alrenia.fanmugua.www.util.PrefsHelper;

import lib.util.rapid.PrivacyPolicyHelper;

/**
 * 引导页
 */

public class WelcomeActivity extends BaseActivity {
    /**
     * Read in navigateNext from the "noticeUrl" extra.
     */
    String noticeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NovelHelper.setFullScreenUi(this);
        // The check is given the privacy page and the registration policy page, and navigation
        // continues only from onFailure.
        PrivacyPolicyHelper.checkPrivacyPolicy(mContext,
            "http://api.app.example/privacy.html",
            "http://api.app.example/regpolicy.html",new HttpCallback(){
                @Override
                public void onFailure(Object o) {
                    // SDK start-up and the push and novel-update defaults run only while
                    // isPrivacyAccepted reports false at this point.
                    if (!PrivacyPolicyHelper.isPrivacyAccepted(mContext)) {
                        AppInitializer.initSdks(mContext);
                        PrefsHelper.setPushSwitchOpen(mContext, true);
                        PrefsHelper.setNovelUpdateTip(mContext, true);
                    }
                    navigateNext();
                }

                @Override
                public void onSuccess(ResponseBean responseBean) {

                }
            });
    }

    /**
     * Used when a push notification is opened, carrying its address.
     */
    public static void startWithNotice(final Context context, String url) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("noticeUrl", url);
        // a push is opened from the application's context, outside any task
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void navigateNext() {
        noticeUrl = getIntent().getStringExtra("noticeUrl");
        // On the first run, or when a notice address is present, the install flag is set and
        // MainActivity opens with that address. Later plain launches go to the splash screen.
        if (!TextUtils.isEmpty(noticeUrl) || !PrefsHelper.isInstallApped(mContext)) {
            PrefsHelper.setInstallApped(mContext, true);
            MainActivity.startWithUrl(mContext, noticeUrl);
            finish();
        } else {
            Intent intent = new Intent(mContext, SplashAdActivity.class);
            // An empty ad id is passed, which SplashAdActivity stores as its adId.
            intent.putExtra("intent_data_key_ad_id", "");
            startActivity(intent);
            finish();
        }
    }
}
