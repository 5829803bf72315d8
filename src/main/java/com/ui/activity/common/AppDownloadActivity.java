package com.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ui.activity.basis.BaseActivity;

import nordaria.statusbar.StatusBarUtil;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.dto.ShareDto;
import alrenia.fanmugua.www.util.NovelHelper;

import lib.util.rapid.FileUtil;

/**
 * Screen that offers the app package for download and sharing; mActivity and mContext come from
 * BaseActivity, and the three icons send their clicks to onClick here.
 */
public class AppDownloadActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_download);
        // initView must follow setContentView, since findViewById finds nothing before the layout
        // is inflated and the listener calls would then throw.
        initView();
        initData();
    }


    /**
     * Callers should pass an Activity context, because no new-task flag is added to the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AppDownloadActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        StatusBarUtil.setStatusBarColor(mActivity, R.color.status_color_app_download);
        // All three icons share this activity as their listener, so onClick tells them apart only
        // by view id.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids not listed in the switch do nothing more.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_download:
                String url = "http://api.novelapp.example/download/novelapp.apk";
                FileUtil.downloadApk(mContext, url);
                break;

            case R.id.iv_share:
                shareApp();
                break;


        }
    }

    private void shareApp() {
        // The fields are filled in before the call, so the helper gets title, text, image and link
        // in one object.
        ShareDto dto = new ShareDto();
        dto.title = "漫读App下载";
        dto.content = "预防走丢，安装包直接下载";
        dto.imgUrl = "http://api.novelapp.example/image/download.jpg";
        dto.shareUrl = "http://app.novelapp.example/html/share.html";
        NovelHelper.shareContent(mActivity, dto, false);
    }

    private void initData() {

    }


}
