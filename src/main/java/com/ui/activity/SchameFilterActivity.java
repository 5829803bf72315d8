/*
 * Handles an Intent whose data URI uses the fanmugua scheme, choosing an action by the URI path
 * and usually finishing once it is handled. Payment success shows a toast and calls EventHub's
 * notifyReset, the VIP recharge path opens ChargeActivity, and other paths go to PushRouter.
 */
package com.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ui.activity.basis.BaseEventActivity;
import com.ui.activity.trade.ChargeActivity;

import nordaria.eventbus.EventHub;

import alrenia.fanmugua.www.PushRouter;
import alrenia.fanmugua.www.dto.event.BaseEvent;
import alrenia.fanmugua.www.dto.event.SchemeEvent;
import alrenia.fanmugua.www.util.AppInitializer;

import lib.util.rapid.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchameFilterActivity extends BaseEventActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleSchemeUri();
    }

    private void handleSchemeUri() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // A missing URI, another scheme or an empty path each finish the activity without routing
        // anything.
        if (null == uri) {
            finish();
            return;
        }

        if (!"fanmugua".equals(uri.getScheme())) {
            finish();
            return;
        }

        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        if ("/unionpaySuccess".equals(path)) {
            ToastUtils.showShortToast("恭喜您，支付成功");
            EventHub.getInstance().notifyReset();
            finish();
        } else if ("/rechargeVip".equals(path)) {
            String productId = uri.getQueryParameter("productid");
            // Stays 9 when productid is absent or not an integer; productid=abc fails to parse and
            // keeps 9.
            int type = 9;
            if (!TextUtils.isEmpty(productId)) {
                try {
                    type = Integer.parseInt(productId);
                } catch (NumberFormatException e) {
                    type = 9;
                }
            }

            boolean isAutoPay = uri.getBooleanQueryParameter("isAutoPay", false);
            ChargeActivity.startAutoPay(mContext, type, isAutoPay);
            finish();
        } else {
            // Before initialization this activity's context is used and the screen stays open;
            // afterwards MainActivity.instance routes and the screen finishes.
            PushRouter.route(AppInitializer.initialized ? MainActivity.instance : mContext, uri.toString());
            if (AppInitializer.initialized) {
                finish();
            }
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BaseEvent event) {
        // Other BaseEvent types are ignored.
        if (event instanceof SchemeEvent) {
            finish();
        }
    }
}
