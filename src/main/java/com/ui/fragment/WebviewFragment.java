/*
 * Hosts a WebView that shows either a remote page or an inline HTML string from the fragment
 * arguments, and reports gestures and scroll position to an optional PageListener. Setup runs in a
 * fixed order: onCreateView inflates the layout into contentView, then onActivityCreated reads the
 * arguments, binds and configures the WebView, and finally loads content. The touch and scroll
 * handlers share the touch-down coordinates and the atPageEnd flag, and each listener call is
 * skipped while no listener is set. Non-HTTP links go to other apps through a view intent, and
 * certificate errors are put to the user in a dialog.
 */
package com.ui.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ui.fragment.basis.BaseFragment;
import com.ui.widget.ScrollWebView;

import nordaria.adconfig.DeepLinkHelper;

import alrenia.fanmugua.www.R;
import alrenia.fanmugua.www.util.JSHook;

import lib.util.rapid.Logger;
import lib.util.rapid.SystemUtil;

public class WebviewFragment extends BaseFragment {

    /**
     * Inline HTML from the "htmlContent" argument; when non-empty it takes precedence over url.
     */
    private String htmlContent;

    private ScrollWebView webView;

    /**
     * Address from the "weburl" argument; it is also what gets opened in the external browser when
     * the user declines an SSL warning.
     */
    private String url;

    /**
     * Pointer position saved on ACTION_DOWN and compared with the ACTION_UP position to classify
     * the gesture.
     */
    private float touchDownX;

    private float touchDownY;

    private PageListener listener;

    /**
     * Set when the scroll view reports reaching the bottom, and cleared by the next scroll change
     * or by reaching the top.
     */
    private boolean atPageEnd;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
        initView();
        loadContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, and kept in the base class's contentView so that initView
        // can find the WebView in it.
        contentView = inflater.inflate(R.layout.fragment_webview, null);
        return contentView;
    }

    private void loadArguments() {
        Bundle bundle = getArguments();
        // Without arguments, url and htmlContent both stay null.
        if (bundle == null)
            return;
        url = bundle.getString("weburl");
        htmlContent = bundle.getString("htmlContent");
    }

    protected void initView() {
        webView = contentView.findViewById(R.id.webview);
        setupWebView();
    }

    protected void loadContent() {
        // Null or empty HTML falls back to loading url.
        if (TextUtils.isEmpty(htmlContent)) {
            webView.loadUrl(url);
            Logger.logTest(url);
        } else {
            // Both branches send the same Base64 text and differ only in the MIME type, which
            // gains a UTF-8 charset parameter below Android 10 (Q); Base64 keeps characters such
            // as # or % in the HTML from being read as URL syntax.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String encodedHtml = Base64.encodeToString(htmlContent.getBytes(), Base64.NO_PADDING);
                webView.loadData(encodedHtml, "text/html", "base64");
            } else {
                webView.loadData(Base64.encodeToString(htmlContent.getBytes(), Base64.NO_PADDING),
                        "text/html; charset=UTF-8", "base64");
            }
            Logger.logTest(htmlContent);
        }
    }

    /**
     * 设置Webview
     */
    private void setupWebView() {

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        WebChromeClient mWebChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (listener != null)
                    listener.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Logger.logTest("onJsAlert: " + message);
                return super.onJsAlert(view, url, message, result);
            }
        };
        webView.setWebChromeClient(mWebChromeClient);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        // Scripts must run for pages to reach the JSHook object registered at the end of this
        // method.
        mWebSettings.setJavaScriptEnabled(true);
        // 不支持缩放
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        // setDisplayZoomControls only exists from API 11 on, hence the version check.
        if (SystemUtil.isHoneycombOrLater()) {
            mWebSettings.setDisplayZoomControls(false);
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A non-HTTP scheme is handed to whatever app handles a view intent for it, and
                // nothing happens if no such app exists. Both branches return true, so the WebView
                // never navigates on its own; HTTP links are loaded explicitly into the same view.
                if (DeepLinkHelper.isNotHttpUrl(url)) {
                    Uri webUri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(webUri);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                           SslError error) {
                // Lets the user decide, through the dialog buttons, whether the handler proceeds
                // or cancels.
                showSslErrorDialog(mContext, webView, handler, error);
                super.onReceivedSslError(view, handler, error);
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                int y;
                // Only DOWN and UP are examined; moves in between are ignored, so classification
                // depends only on the start and end points.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = motionEvent.getX();
                        touchDownY = motionEvent.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        y = (int) motionEvent.getY();
                        if (listener != null) {
                            // The tap threshold is under 10 px on both axes, e.g. down (100,200)
                            // and up (105,207) gives differences of 5 and 7, so onTap fires; any
                            // larger move fires onNonTap.
                            if ((Math.abs((int) motionEvent.getX() - touchDownX) < 10
                                    && Math.abs(y - touchDownY) < 10)) {
                                listener.onTap();
                            } else {
                                listener.onNonTap();
                            }

                            // A leftward move of more than 150 px with at most 50 px vertical
                            // drift, e.g. down x=400 and up x=200 (distance 200), also fires
                            // onSwipeLeft in addition to onNonTap.
                            if (touchDownX - motionEvent.getX() > 150f
                                    && Math.abs(y - touchDownY) <= 50
                                    && Math.abs(y - touchDownY) >= 0)
                                listener.onSwipeLeft();

                            if (atPageEnd) {
                                if (touchDownY > y) {
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the WebView, so scrolling and link clicks
                // still work.
                return false;
            }
        });

        webView.setOnScrollChangeListener(new ScrollWebView.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                atPageEnd = false;
            }

            @Override
            public void onScrollToBottom(int l, int t, int oldl, int oldt) {
                atPageEnd = true;
                Logger.logTest("onPageEnd");
                if (listener != null)
                    listener.onPageEnd();
            }

            @Override
            public void onScrollToTop(int l, int t, int oldl, int oldt) {
                atPageEnd = false;
                Logger.logTest("onPageTop");
                if (listener != null)
                    listener.onPageTop();
            }
        });


        //设置js接口
        webView.addJavascriptInterface(new JSHook(mActivity, mHandler), "android");
    }

    /**
     * Builds the warning text from the certificate error and lets the user either proceed or
     * cancel and fall back to the browser.
     */
    private void showSslErrorDialog(Context context, WebView view, final SslErrorHandler handler,
                                    SslError error) {
        String message;
        // Each known primary error gets its own message, and SSL_INVALID or any unlisted code
        // shares the generic one; e.g. SSL_EXPIRED yields the expired text.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = context.getString(R.string.common_browser_ssl_untrusted);
                break;
            case SslError.SSL_EXPIRED:
                message = context.getString(R.string.common_browser_ssl_expired);
                break;
            case SslError.SSL_IDMISMATCH:
                message = context.getString(R.string.common_browser_ssl_idmismatch);
                break;
            case SslError.SSL_NOTYETVALID:
                message = context.getString(R.string.common_browser_ssl_notyetvalid);
                break;
            case SslError.SSL_DATE_INVALID:
                message = context.getString(R.string.common_browser_ssl_date_invalid);
                break;
            case SslError.SSL_INVALID:
            default:
                message = context.getString(R.string.common_browser_ssl_invalid);
                break;
        }

        // The continue-anyway prompt is appended to whichever reason was chosen.
        message += context.getString(R.string.common_browser_continue_anyway_tip);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.global_general_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resumes loading despite the certificate error.
                        handler.proceed();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.global_general_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stops this load and then opens the fragment's url field, which may
                        // differ from the page that failed, in an external browser.
                        handler.cancel();
                        SystemUtil.openInBrowser(mContext, url);
                    }
                });
        AlertDialog ad = builder.create();
        ad.show();
    }

    public boolean canGoBack() {
        // False until initView has bound the view.
        return webView != null && webView.canGoBack();

    }

    /**
     * Returns true only when a history step was taken, and false when there was nothing to go back
     * to.
     */
    public boolean goBackIfPossible() {
        if (canGoBack()) {
            webView.goBack();
            return true;
        } else
            return false;
    }

    /**
     * May be set or replaced at any time, because every callback checks for null at the moment it
     * fires.
     */
    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // Guarded because the view is only bound in onActivityCreated.
        if (webView != null)
            webView.destroy();
        super.onDestroy();
    }

    /**
     * Callbacks fed by the touch, scroll and chrome handlers in setupWebView; onTap and onNonTap
     * are exclusive for each touch release, while onSwipeLeft can accompany onNonTap.
     */
    public interface PageListener {
        void onTap();

        void onNonTap();

        void onSwipeLeft();

        void onPageEnd();

        void onPageTop();

        void onReceivedTitle(WebView view, String title);
    }
}
