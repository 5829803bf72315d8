/*
 * Shows one reward video full screen with views built in code. onCreate lays out the video and
 * close button and sets the source. When the player is prepared, playback starts, the start is
 * reported and the tracker begins. Completion reports the event, grants the reward and may add an
 * end card. close reports an interrupt or an end-card close as needed, tells the listener the ad
 * is dismissed and finishes. The three static fields must be set before the activity starts.
 */
package com.dalneno.adSdk.adAction;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalneno.adSdk.adListener.RewardVideoAdListener;
import com.dalneno.adSdk.adPlatform.NordaRiaPlatform;
import com.dalneno.adSdk.request.RequestResult;

/**
 * Plays one reward video of the ad module full screen, from the downloaded file when
 * VIDEO_PATH_KEY names one, else from the ad's video URL. Finishing the video earns the reward
 * and shows the end card; the close button is there from the start only when video.keep is 1.
 * NordaRiaPlatform sets the three static fields before starting it.
 */
public class RewardVideoActivity extends Activity {
    public static final String VIDEO_PATH_KEY = "video_path";
    /**
     * Static, so they hold whatever the last launch set, and every instance shares them.
     */
    public static RequestResult.NordaRiaItem.NordaRiaSubItem adItem;
    public static RewardVideoAdListener adListener;
    public static NordaRiaPlatform adPlatform;

    private RequestResult.NordaRiaItem.NordaRiaSubItem.Video video;
    private VideoView videoView;
    private TextView closeView;
    private WebView endcardView;
    /**
     * Set on completion; close uses it to decide whether the viewer cut the video short.
     */
    private boolean completed;
    /**
     * Index of the next tracking point to report; it only grows, so each point is reported once.
     */
    private int trackedCount;
    /**
     * Coordinates of the last touch-down, used as the click point.
     */
    private final float[] downXY = new float[2];
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Once a second, reports every tracking point the playback has passed. */
    private final Runnable tracker = new Runnable() {
        @Override
        public void run() {
            if (video.videoTracking != null) {
                // Whole seconds played, rounded down: 5999 ms gives 5.
                int playSec = videoView.getCurrentPosition() / 1000;
                // Relies on videoTracking being ordered by playSec. Example: points at 0, 5 and 15
                // s and playSec 6 report the first two and stop at the third.
                while (trackedCount < video.videoTracking.size()
                        && video.videoTracking.get(trackedCount).playSec <= playSec) {
                    adPlatform.reportOnDalnenoVideoTracking(RewardVideoActivity.this,
                            video.videoTracking.get(trackedCount++).urls);
                }
            }
            // Reposts itself each second until it is removed on completion, error or destroy.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without these the later callbacks would dereference null, so the screen closes at once.
        if (adItem == null || adItem.video == null || adPlatform == null || adListener == null) {
            finish();
            return;
        }
        video = adItem.video;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x99000000);
        closeView.setPadding(30, 15, 30, 15);
        // Otherwise the close button stays hidden until the video completes or fails.
        closeView.setVisibility(video.keep == 1 ? View.VISIBLE : View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        closeParams.setMargins(0, 40, 40, 0);
        root.addView(closeView, closeParams);
        setContentView(root);

        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the view, so the click listener below still
                // fires.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downXY[0] = event.getX();
                    downXY[1] = event.getY();
                }
                return false;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adPlatform.onNordaRiaClick(RewardVideoActivity.this, adItem, adListener,
                        new Point((int) downXY[0], (int) downXY[1]));
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                adPlatform.reportOnDalnenoVideoStart(RewardVideoActivity.this, video.videoStart);
                // Tracking starts only once playback has begun, so the positions it reads are
                // meaningful.
                handler.post(tracker);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On a playback error the tracker stops and the failure is reported. The close
                // button appears so the viewer can leave. Returning true marks the error handled
                // by this listener.
                handler.removeCallbacks(tracker);
                adListener.onAdFailed("reward video play error " + what + "," + extra);
                closeView.setVisibility(View.VISIBLE);
                return true;
            }
        });
        String path = getIntent().getStringExtra(VIDEO_PATH_KEY);
        // An empty or missing path falls back to streaming the ad's URL.
        videoView.setVideoPath(TextUtils.isEmpty(path) ? video.vurl : path);
    }

    private void onVideoCompleted() {
        completed = true;
        handler.removeCallbacks(tracker);
        adPlatform.reportOnDalnenoVideoComplete(this, video.videoComplete);
        adListener.onVideoComplete();
        adListener.onReward();
        if (!TextUtils.isEmpty(video.endcardHtml)) {
            // The end card goes in at child index 1, above the video and below the close button,
            // so closing stays possible.
            endcardView = new WebView(this);
            endcardView.loadDataWithBaseURL(null, video.endcardHtml, "text/html", "utf-8", null);
            ((ViewGroup) closeView.getParent()).addView(endcardView, 1);
            adPlatform.reportOnDalnenoVideoAdShow(this, video.videoAdShow);
        }
        closeView.setVisibility(View.VISIBLE);
    }

    private void close() {
        // Only an unfinished video counts as an interrupt.
        if (!completed) {
            adPlatform.reportOnDalnenoVideoInterrupt(this, video.videoInterrupt);
        }
        if (endcardView != null) {
            adPlatform.reportOnDalnenoEndcardClose(this, video.endcardClose);
        }
        adListener.onAdDismissed();
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the close button is hidden, Back does nothing, so the video cannot be skipped this
        // way.
        if (closeView.getVisibility() == View.VISIBLE) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the tracker so it stops reposting after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
