/*
 * Shows the coin balance with two buttons, charge and bills, and a left action that closes. The
 * balance is fetched in onResume rather than onCreate, so coming back from ChargeActivity after a
 * payment shows the new amount.
 */
package com.ui.activity.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.custom.base.ClickCallback;
import com.custom.http.HttpCallback;
import com.custom.http.ResponseBean;
import com.ui.activity.basis.BaseActivity;
import com.ui.widget.TitlebarNormal;

import nordaria.api.ApiRequests;
import nordaria.bt.HttpRequestHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.PersonalDto;

/**
 * 钱包: the user's coins, read again each time the screen shows, with the ways to charge and to
 * the bills.
 */
public class WalletActivity extends BaseActivity {

    private TextView balanceView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        TitlebarNormal titleBar = findViewById(R.id.lineTop);
        titleBar.setTitle("钱包");
        titleBar.setOnLeftClick(new ClickCallback() {
            @Override
            public void callback(Object... args) {
                finish();
            }
        });
        balanceView = findViewById(R.id.tv_balance);
        findViewById(R.id.tv_charge).setOnClickListener(this);
        findViewById(R.id.tv_bill).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, and also covers the first load.
        loadBalance();
    }

    private void loadBalance() {
        HttpRequestHelper.RequestBuilder request = HttpRequestHelper.RequestBuilder.newInstance()
                .setTag(mTag)
                .setRequestBody("?type=get_new")
                .setCallback(new HttpCallback() {
                    @Override
                    public void onFailure(Object data) {
                        // The user info arrives in onFailure, e.g. coinnum 30 shows "30 瓜币"; when
                        // it or its user is null the old text stays.
                        PersonalDto personal = (PersonalDto) data;
                        if (personal != null && personal.user != null) {
                            balanceView.setText(personal.user.coinnum + " 瓜币");
                        }
                    }

                    // Errors leave the balance as it was.
                    @Override
                    public void onSuccess(ResponseBean bean) {
                    }
                });
        ApiRequests.getInstance().fetchUserInfo(request);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Each button opens its own screen; the wallet stays below and reloads its balance on
            // return.
            case R.id.tv_charge:
                ChargeActivity.start(mContext);
                break;
            case R.id.tv_bill:
                BillsActivity.start(mContext);
                break;
        }
    }
}
