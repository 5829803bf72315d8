/*
 * Shows an ad landing page in a WebView, with a back button that closes the activity and a title
 * bar that follows the page title. onCreate sets up JavaScript, storage, cache and geolocation,
 * may reset the accessibility state, and then loads the URL from the launching intent. The
 * WebViewClient routes each navigation: non-http links go to DeepLinkHelper, and http(s) links
 * containing .apk start a download with the static adSubItem. Other http(s) links load in place,
 * and any remaining scheme opens through ACTION_VIEW.
 */
package com.dalneno.adSdk.adAction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dalneno.adSdk.adPlatform.NordaRiaPlatform;
import com.dalneno.adSdk.request.RequestResult;
import com.dalneno.felinksdk.R;

import nordaria.adconfig.DeepLinkHelper;
import nordaria.util4.WebViewCompat;

import java.lang.reflect.Method;

public class WebViewActivityForJS extends Activity {
    /**
     * Static, so every instance shares it; it is read only when an .apk link starts a download,
     * and onDestroy resets it to null.
     */
    public static RequestResult.NordaRiaItem.NordaRiaSubItem adSubItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final TextView titleView = (TextView) findViewById(R.id.title);

        WebView webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setDomStorageEnabled(true);

        settings.setAppCachePath(this.getApplication().getCacheDir().getAbsolutePath());
        settings.setDatabaseEnabled(true);

        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(
                getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        // Fixed at 100 so the system font-size setting does not rescale the page text.
        settings.setTextZoom(100);
        settings.setSavePassword(false);

        // Cross-origin file-URL access is granted only when WebViewCompat reports it is needed;
        // otherwise both settings are left untouched.
        if (WebViewCompat.isUniversalFileAccessNeeded()) {
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
        }

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);
        settings.setSupportMultipleWindows(false);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        if (!WebViewCompat.isMediaGestureRequired()) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();

        if (WebViewCompat.isAccessibilityWorkaroundNeeded()) {
            try {
                AccessibilityManager accessibilityManager =
                        (AccessibilityManager)getSystemService(Context.ACCESSIBILITY_SERVICE);
                // Only reset the accessibility state when it is enabled; the page still loads otherwise
                if (accessibilityManager.isEnabled()){
                    // The hidden setState method is found by reflection and called with 0; any
                    // failure, such as the method being absent, is only printed and the page still
                    // loads.
                    final Method setStateMethod =
                            accessibilityManager.getClass().getDeclaredMethod("setState", int.class);

                    setStateMethod.setAccessible(true);
                    setStateMethod.invoke(accessibilityManager, 0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http URLs are consumed here whether or not the deep link opens; a failure is
                // only logged, so the WebView never tries to load them.
                if (DeepLinkHelper.isNotHttpUrl(url)) {
                    if (!DeepLinkHelper.openDeepLink(view.getContext(), url)) {
                        Log.e("xxx", "deepLink open fail "+url);
                    }
                    return true;
                }

                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals("http") || uri.getScheme().equals("https")) {
                    // Matches .apk anywhere in the URL, ignoring case and including the query
                    // string; returning true keeps the WebView from loading it, and the activity
                    // finishes 400 ms after the download is handed off.
                    if (url.toLowerCase().contains(".apk")) {
                        NordaRiaPlatform.startDownloadExecute(url, view.getContext(), adSubItem);
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 400L);
                        return true;
                    }
                    return false;
                }

                // Any other scheme is offered to the system as an ACTION_VIEW intent; if no app
                // handles it, the exception is printed and the URL is still consumed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    view.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (title != null) {
                    titleView.setText(title);
                }
            }
        });

        // The launching intent must carry extras holding the page URL under intent_key_url.
        webView.loadUrl(getIntent().getExtras().getString("intent_key_url"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops the ad item when this page closes, so a later page does
        // not reuse it.
        if (adSubItem != null) {
            adSubItem = null;
        }
    }
}
