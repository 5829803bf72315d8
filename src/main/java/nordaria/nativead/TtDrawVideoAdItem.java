/*
 * Wraps an SDK express draw-video ad as a DrawFeedVideoAdItem that is flagged as native express.
 * The constructor attaches a video listener that only logs retry clicks. setRenderListener
 * installs the interaction listener, which forwards clicks and shows to mReportListener and the
 * optional mUserAdListener and sends render results to a RenderSuccessListener, so click and show
 * reporting starts only after it has been called. onBindView hands the SDK-built express view to
 * addAdView.
 */
package nordaria.nativead;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalneno.adSdk.adPlatform.item.DrawFeedVideoAdItem;

import java.util.List;

public class TtDrawVideoAdItem extends DrawFeedVideoAdItem {
    public TTNativeExpressAd expressAd;
    public RenderSuccessListener listener;


    public TtDrawVideoAdItem (TTNativeExpressAd expressAd, int adIndex){
        this.expressAd = expressAd;
        isNativeExpress = true;
        // Every playback callback is empty; only a retry click produces anything, a log entry.
        expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int i, int i1) {

            }

            @Override
            public void onVideoAdStartPlay() {
            }

            @Override
            public void onVideoAdPaused() {

            }

            @Override
            public void onVideoAdContinuePlay() {

            }

            @Override
            public void onVideoAdComplete() {

            }

            @Override
            public void onProgressUpdate(long l, long l1) {
            }

            @Override
            public void onClickRetry() {
                Log.e("drawss","onClickRetry!");

            }
        });
    }

    @Override
    public void onBindView(ViewGroup adContainerView, List<View> clickViews, List<View> creativeViews) {
        // A null container only logs and returns, so nothing is attached and no exception is
        // raised.
        if(adContainerView == null){
            Log.e("xxxx","Tt adContainerView can not be null");
            return;
        }
        super.addAdView(expressAd.getExpressAdView(),adContainerView);

    }
    public void setRenderListener(RenderSuccessListener listener){
        this.listener = listener;
        // Calling this again replaces the SDK's interaction listener; the listener field is read
        // when each render callback fires, so it may have been replaced or be null by then.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                // mReportListener is called unconditionally, while mUserAdListener is called only
                // when set.
                mReportListener.onAdClick();
                if (mUserAdListener != null) {
                    mUserAdListener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int i) {
                mReportListener.onAdShow();
                if (mUserAdListener != null) {
                    mUserAdListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                if(listener != null){
                    listener.onRenderFail();
                }
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                if(listener != null){
                    listener.onRendered();
                }
            }
        });
    }
    /**
     * Receives the express ad's render outcome once setRenderListener has registered it.
     */
    public interface RenderSuccessListener{
        void onRendered();

        void onRenderFail();
    }
}
