/*
 * Download state callbacks covering idle, active, paused, failed, finished, installed and
 * needs-upgrade; the active and paused states carry an int percent.
 */
package com.dalneno.adSdk.adListener;

public interface OnDownloadListener {
    void onIdle();
    void onDownloadActive(int percent);
    void onDownloadFailed();
    void onDownloadFinished();
    void onInstalled();
    void onDownloadPaused(int percent);
    void onNeedUpgrade();
}
