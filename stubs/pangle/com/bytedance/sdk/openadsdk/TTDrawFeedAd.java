/* Stand-in for the Pangle ad SDK (not served): init succeeds, every load answers "no ad". */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;

public interface TTDrawFeedAd extends TTFeedAd {

    interface DrawVideoListener {
        void onClickRetry();
        void onClick();
    }

    String getButtonText();
    void setActivityForDownloadApp(Activity activity);
    void setCanInterruptVideoPlay(boolean canInterrupt);
    void setDrawVideoListener(DrawVideoListener listener);
    void setPauseIcon(Bitmap icon, int size);
}
