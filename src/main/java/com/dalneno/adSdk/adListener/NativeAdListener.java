/*
 * Native ad callbacks for ad errors and closing, and for the video lifecycle: load, start, pause,
 * resume, completion and errors. onADError is a separate method from the inherited onAdFailed.
 */
package com.dalneno.adSdk.adListener;

import com.dalneno.adSdk.adPlatform.NativeAdItem;

public interface NativeAdListener<T extends NativeAdItem> extends AdListener {
    void onADError(String errorMessage);
    void onVideoLoad();
    void onVideoError(String errorMessage);
    void onAdClose();

    void onVideoStart();
    void onVideoPause();
    void onVideoCompleted();
    void onVideoResume();
}
