/* Stand-in for the Kuaishou ad SDK (not served): init succeeds, every load answers "no ad". */
package com.kwad.sdk.api;

import android.app.Activity;

public interface KsRewardVideoAd {

    interface RewardAdInteractionListener {
        void onAdClicked();
        void onPageDismiss();
        void onVideoPlayError(int code, int extra);
        void onVideoPlayEnd();
        void onVideoPlayStart();
        void onVideoSkipToEnd(long playDuration);
        void onRewardVerify();
    }

    boolean isAdEnable();
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);
    void showRewardVideoAd(Activity activity, KsVideoPlayConfig config);
}
