/*
 * A developer test screen with a title bar whose left button closes it, plus a row of action
 * views. One view copies the stored device token to the clipboard. The other views register this
 * activity as their click listener, and onClick branches on the view id to play a rewarded video,
 * upload and clear the stored HTTP log, or open the publish screen.
 */
package com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.custom.base.TitlebarDelegate;
import com.ui.activity.basis.BaseActivity;
import com.ui.activity.publish.PublishTitleActivity;
import com.ui.widget.TitlebarNormal;

import nordaria.ad.AdHelper;
import nordaria.logs.LogReporter;
import nordaria.util3.StringUtil;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.util.PrefsHelper;

import lib.util.rapid.FileUtil;
import lib.util.rapid.ToastUtils;

public class TestActivity extends BaseActivity {

    private TitlebarNormal titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initView();
        loadData();
    }

    /**
     * Launches the screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TestActivity.class);
        context.startActivity(intent);
    }

    private void initView() {

        titleBar = (TitlebarNormal) findViewById(R.id.lineTop);
        titleBar.setTitle("开发者测试页面");
        titleBar.setDelegate(new TitlebarDelegate() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onRightClick2() {
            }

            @Override
            public void onTitleLongClick() {
            }
        });

        TextView tvCopy = (TextView) findViewById(R.id.tv_copy);
        tvCopy.setText("2022/04/27 20:08:19 点击复制umeng Device Token");
        tvCopy.setVisibility(View.VISIBLE);
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the token that PrefsHelper stores, so the copy reflects whatever was
                // saved last.
                StringUtil.copyToClipboard(mContext,PrefsHelper.getDeviceToken(mContext),true);
            }
        });

        // All four views share the onClick below. The teenagers view has no branch of its own
        // there, so it reaches only super.onClick.
        findViewById(R.id.tv_teenagers).setOnClickListener(this);
        findViewById(R.id.tv_dalneno_ad).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        findViewById(R.id.tv_logs).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then this screen's own branches run.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_dalneno_ad) {
            // The rewarded video plays with an empty id and callbacks that do nothing, so playback
            // can be tried without any reward logic.
            AdHelper.showVideoAd(mActivity,"", false, new AdHelper.RewardAdCallback() {
                @Override
                public void onAdClose() {

                }

                @Override
                public void onReward() {

                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onSkippedVideo() {

                }
            });
        } else if (id == R.id.tv_logs) {
            String logs = FileUtil.readHttpLog();
            // An empty or missing log stops here, so nothing is reported and the file is left
            // alone.
            if (TextUtils.isEmpty(logs)) {
                ToastUtils.showShortToast("没有新的日志了");
                return;
            }
            LogReporter.report(logs);
            ToastUtils.showShortToast("");
            // The log is cleared only after it has been reported, so the next press sends only
            // newer entries.
            FileUtil.writeHttpLog("");
        }else if (id == R.id.tv_publish) {
            // Opens the publish screen with null as its second argument.
            PublishTitleActivity.start(mContext,null);
        }
    }

    private void loadData() {
    }
}
