/*
 * Reward video callbacks for download success or failure, completion, dismissal and reward, added
 * to AdListener's events.
 */
package com.dalneno.adSdk.adListener;

public interface RewardVideoAdListener extends AdListener {

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onAdDismissed();

    void onVideoComplete();

    void onReward();

}
