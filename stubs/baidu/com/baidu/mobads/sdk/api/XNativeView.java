/* Stand-in for the Baidu Mobads ad SDK (not served): init succeeds, every load answers "no ad". */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view that plays a native ad's video; with no ad loaded it stays empty. */
public class XNativeView extends FrameLayout {
    private NativeResponse nativeItem;

    public XNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeItem(NativeResponse item) {
        nativeItem = item;
    }

    public void render() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
