/*
 * Turns numeric ad events from ADListener into calls on a UnifiedBannerADListener and an optional
 * NegativeFeedbackListener. onADEvent reads the event type, picks the matching callback, and skips
 * the call when the target listener is null. Null events and unknown types are dropped.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdErrorConvertor;

class ADListenerAdapter implements ADListener {
    private final UnifiedBannerADListener unifiedBannerADListener;
    /**
     * This field is not final: it stays null until setNegativeFeedbackListener is called and can
     * be replaced later.
     */
    private NegativeFeedbackListener negativeFeedbackListener;

    ADListenerAdapter(UnifiedBannerADListener unifiedBannerADListener) {
        this.unifiedBannerADListener = unifiedBannerADListener;
    }

    @Override
    public void onADEvent(ADEvent adEvent) {
        if (adEvent == null) {
            return;
        }
        int type = adEvent.getType();
        switch (type) {
            case 100:
                if (unifiedBannerADListener != null) {
                    unifiedBannerADListener.onADReceive();
                }
                break;
            case 101:
                // Type 101 carries an Integer error code, which is converted to an AdError; when
                // the code is missing, onNoAD is not called at all.
                Integer errCode = adEvent.getParam(Integer.class);
                if (errCode != null && unifiedBannerADListener != null) {
                    unifiedBannerADListener.onNoAD(AdErrorConvertor.formatErrorCode(errCode));
                }
                break;
            case 103:
                if (unifiedBannerADListener != null) {
                    unifiedBannerADListener.onADExposure();
                }
                break;
            case 105:
                if (unifiedBannerADListener != null) {
                    unifiedBannerADListener.onADClicked();
                }
                break;
            case 106:
                if (unifiedBannerADListener != null) {
                    unifiedBannerADListener.onADClosed();
                }
                break;
            case 303:
                if (unifiedBannerADListener != null) {
                    unifiedBannerADListener.onADLeftApplication();
                }
                break;
            // Type 304 goes to the feedback listener, not the banner listener, so complaint events
            // that arrive before that listener is set are lost.
            case 304:
                if (negativeFeedbackListener != null) {
                    negativeFeedbackListener.onComplainSuccess();
                }
                break;
            default:
                break;
        }
    }

    public void setNegativeFeedbackListener(NegativeFeedbackListener negativeFeedbackListener) {
        this.negativeFeedbackListener = negativeFeedbackListener;
    }

}
