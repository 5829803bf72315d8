/* Stand-in for the Kuaishou ad SDK (not served): init succeeds, every load answers "no ad". */
package com.kwad.sdk.api;

public interface KsAppDownloadListener {
    void onIdle();
    void onDownloadStarted();
    void onProgressUpdate(int progress);
    void onDownloadFinished();
    void onDownloadFailed();
    void onInstalled();
}
