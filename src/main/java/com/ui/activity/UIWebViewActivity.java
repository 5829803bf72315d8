/*
 * Hosts a WebviewFragment that shows either a web address or an HTML string under a title bar. The
 * two static starters put the extras in, parseIntent reads them and may add a scheme, and initView
 * passes the same three keys into the fragment's arguments and keeps the title in step with the
 * page. The back key first walks the fragment's page history, and finish also clears the window's
 * views after a short delay.
 */
package com.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.custom.base.TitlebarDelegate;
import com.ui.activity.basis.BaseActivity;
import com.ui.fragment.WebviewFragment;
import com.ui.widget.TitlebarNormal;

import alrenia.fanmugua.www.R;

import lib.util.rapid.Logger;
import lib.util.rapid.UrlUtils;

public class UIWebViewActivity extends BaseActivity {

    /**
     * The "weburl", "htmlContent" and "htmlTitle" extras are stored here and forwarded to the
     * fragment under the same keys.
     */
    String url;
    String htmlContent;
    String htmlTitle;

    private TitlebarNormal titleBar;
    private WebviewFragment webviewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        parseIntent();
        initView();
    }

    /**
     * Web address mode, where the title comes from the loaded page.
     */
    public static void startWithUrl(Context context, String webUrl) {
        Intent intent = new Intent(context, UIWebViewActivity.class);
        intent.putExtra("weburl", webUrl);
        context.startActivity(intent);
    }

    /**
     * HTML mode, where the given title stays fixed even after the page reports its own.
     */
    public static void startWithHtml(final Context context, String html, String title) {
        Intent intent = new Intent(context, UIWebViewActivity.class);
        intent.putExtra("htmlContent", html);
        intent.putExtra("htmlTitle", title);
        context.startActivity(intent);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("weburl");
        htmlContent = intent.getStringExtra("htmlContent");
        htmlTitle = intent.getStringExtra("htmlTitle");
        // In HTML mode the address is empty, so no scheme handling takes place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (UrlUtils.isWebUrl(url)) {
            if (!url.toLowerCase().contains("://")) {
                Logger.logTest("Automatically complete the address " + url);
                url = "http://" + url;
            }
        }
    }

    private void initView() {
        titleBar = findViewById(R.id.lineTop);
        // In address mode this starts out null and is replaced once the page reports its title.
        titleBar.setTitle(htmlTitle);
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

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("weburl", url);
        bundle.putString("htmlContent", htmlContent);
        bundle.putString("htmlTitle", htmlTitle);
        webviewFragment = new WebviewFragment();
        webviewFragment.setArguments(bundle);
        webviewFragment.setListener(new WebviewFragment.PageListener() {
            @Override
            public void onReceivedTitle(WebView view, String realTitle) {
                // A title passed by the caller always wins over the title reported by the page.
                if (!TextUtils.isEmpty(htmlTitle)) {
                    titleBar.setTitle(htmlTitle);
                } else {
                    titleBar.setTitle(realTitle);
                }
            }

            @Override
            public void onPageTop() {
            }

            @Override
            public void onPageEnd() {
            }

            @Override
            public void onTap() {
            }

            @Override
            public void onNonTap() {
            }

            @Override
            public void onSwipeLeft() {
            }
        });

        // A page the framework restored on recreation gives way to the new one.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (restored != null) ft.remove(restored);
        // The new fragment goes into fl_content, and commit applies it asynchronously.
        ft.add(R.id.fl_content, webviewFragment);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed only when the fragment could move back in its own history.
            // Otherwise the default handling closes the screen.
            if (webviewFragment != null && webviewFragment.goBackIfPossible()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // 延迟清空窗口中的全部视图
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) getWindow().getDecorView()).removeAllViews();
            }
        }, 400);
        // The removal was posted to mHandler before this call, so it runs about 400 ms after
        // finishing starts.
        super.finish();
    }

}
