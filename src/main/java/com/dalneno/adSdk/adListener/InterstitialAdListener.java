/*
 * Interstitial callbacks for readiness and dismissal, added to AdListener's present, click and
 * failure events.
 */
package com.dalneno.adSdk.adListener;

public interface InterstitialAdListener extends AdListener {

    void onAdReady();

    void onAdDismissed();
}
