/*
 * Banner ad callbacks: all of AdListener's events, plus one that reports the banner closing.
 */
package com.dalneno.adSdk.adListener;

public interface BannerAdListener extends AdListener {

    void onAdClosed();
}
