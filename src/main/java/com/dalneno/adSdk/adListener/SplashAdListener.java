/*
 * Splash ad callbacks: AdListener's events plus one that reports dismissal.
 */
package com.dalneno.adSdk.adListener;

public interface SplashAdListener extends AdListener {

    void onAdDismissed();
}
