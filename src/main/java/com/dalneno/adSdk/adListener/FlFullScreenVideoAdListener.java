/*
 * Full-screen video callbacks for completion, skipping and dismissal, added to AdListener's
 * events.
 */
package com.dalneno.adSdk.adListener;

public interface FlFullScreenVideoAdListener extends AdListener {

    void onVideoComplete();

    void onSkippedVideo();

    void onAdDismissed();

}
