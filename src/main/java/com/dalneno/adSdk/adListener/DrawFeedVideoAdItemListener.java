/*
 * Standalone per-item callbacks for an ad being shown and being clicked.
 */
package com.dalneno.adSdk.adListener;

public interface DrawFeedVideoAdItemListener {

    void onAdShow();

    void onAdClick();
}
