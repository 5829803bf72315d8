package alrenia.fanmugua.www.util;

import android.app.Activity;
import android.os.Handler;

/**
 * The object WebviewFragment hands its pages as "android" (addJavascriptInterface): the page's
 * screen and its main-thread handler, for the calls pages make. No page the app opens calls one.
 */
public class JSHook {

    /**
     * Both are set once in the constructor; the hook keeps the activity for as long as the hook is
     * held.
     */
    private final Activity activity;
    private final Handler handler;

    public JSHook(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
}
