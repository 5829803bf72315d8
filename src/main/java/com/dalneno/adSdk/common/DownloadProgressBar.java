/*
 * A circular progress bar that polls a download's status once a second while it is visible and
 * attached, and draws the percentage done. setDownloadId makes it visible, and that starts
 * polling. Hiding or detaching sets the shared cancel flag, so the next run stops rescheduling
 * itself.
 */
package com.dalneno.adSdk.common;

import android.app.DownloadManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import nordaria.util4.Downloader;

public class DownloadProgressBar extends CircleProgressBar implements Runnable {

  public boolean cancel = false;

  public Downloader mDownloadManagerHelper;
  public long  mDownloadId;


  public long mDownloaded = 0;
  public long mTotal = 0;
  public int mProgress = 0;//当前进度
  public int mStatus = 0;

  public DownloadProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    mDownloadManagerHelper = Downloader.getInstance(context);
  }

  private void cancel() {
    cancel = true;
  }

  private void start() {
    cancel = false;
    // The first query happens one second after start, not immediately.
    postDelayed(this, 1000);
  }

  private void updateDownloadInfo() {
    // The returned array is read as bytes downloaded, total bytes, then status code.
    int[] status = mDownloadManagerHelper.queryStatus(mDownloadId);
    mDownloaded = status[0];
    mTotal = status[1];
    mStatus = status[2];
    Log.e("eee", String.format("%d==%d==%d", mDownloaded, mTotal, mStatus));

    if (mStatus == DownloadManager.STATUS_RUNNING && mTotal > 0) {
      // Multiplying before dividing keeps integer precision; for example, 512 of 2048 bytes gives
      // 51200 / 2048 = 25.
      mProgress = (int) (mDownloaded * 100 / mTotal);
    } else {
      // Any non-running state, or an unknown total, shows 0 rather than dividing by zero.
      mProgress = 0;
    }
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    cancel();
  }

  @Override public void run() {
    // Once cancelled or detached, the chain of delayed posts ends here.
    if (!cancel && isAttachedToWindow()) {
      updateDownloadInfo();
      setProgress(mProgress);
      postDelayed(this, 1000);
    }
  }

  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == View.INVISIBLE || visibility == View.GONE) {
      cancel();
    } else {
      start();
    }
  }

  public void setDownloadId(long downloadId) {
    this.mDownloadId = downloadId;
    setVisibility(View.VISIBLE);
  }
}
