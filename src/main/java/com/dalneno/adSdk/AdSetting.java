/*
 * Holds the settings of one ad request. The Builder fills adId, context and container; other
 * fields are public and are set directly. Before loading, a caller runs checkSetting with the kind
 * of ad, which returns one of the three codes, and getErrorMsg turns a code into log text.
 */
package com.dalneno.adSdk;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Configuration of one ad request, built with {@link Builder} and handed to a NordaRia load or
 * show call. Fields left unset keep the defaults below.
 */
public class AdSetting {

    public static final int SETTING_OK = 0;
    public static final int ERROR_CONTEXT_NULL = 1;
    public static final int ERROR_CONTAINER_NULL = 2;

    public String adId;
    public Context context;
    public Context customContext;
    public ViewGroup adContainer;
    public int adAcceptedSizeWidth;
    public int adAcceptedSizeHeight;
    /**
     * Defaults to one ad per request.
     */
    public int adCount = 1;
    public boolean adCountNotLimit = false;
    public boolean firstLoad = true;
    public long fetchSplashAdDelay = 0;
    public boolean hideSplashCountdownView = false;
    public boolean nordaRiaCheckPermissions = true;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public String getAdId() {
        return adId;
    }

    public Context getContext() {
        return context;
    }

    public Context getCustomContext() {
        return customContext;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public int getAdAcceptedSizeWidth() {
        return adAcceptedSizeWidth;
    }

    public int getAdAcceptedSizeHeight() {
        return adAcceptedSizeHeight;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * Treats the ad as needing a container unless it is self-rendered.
     */
    public int checkSetting(boolean withCustomType) {
        return checkSetting(withCustomType, false);
    }

    /**
     * Self-rendered kinds (withCustomType) and full-screen kinds (noContainer) draw without the
     * caller's container; the others need one.
     */
    public int checkSetting(boolean withCustomType, boolean noContainer) {
        // The context is checked first, so a setting missing both context and container reports
        // ERROR_CONTEXT_NULL.
        if (context == null) {
            return ERROR_CONTEXT_NULL;
        }
        // Example: a self-rendered request with a context and no container passes, while a banner
        // request in the same state gets ERROR_CONTAINER_NULL.
        if (!withCustomType && !noContainer && adContainer == null) {
            return ERROR_CONTAINER_NULL;
        }
        return SETTING_OK;
    }

    /**
     * Splash ads are checked as container ads, so they fail without adContainer.
     */
    public int checkSettingForSplashAd() {
        return checkSetting(false, false);
    }

    public String getErrorMsg(int code) {
        switch (code) {
            case ERROR_CONTEXT_NULL:
                return "AdSetting: context is null";
            case ERROR_CONTAINER_NULL:
                return "AdSetting: adContainer is null";
            // Any code other than the two errors, including unknown ones, reads as ok.
            default:
                return "AdSetting: ok";
        }
    }

    public static class Builder {
        /**
         * build returns this same instance, so setters called after build still change the setting
         * already handed out.
         */
        private final AdSetting setting = new AdSetting();

        public Builder(String adId) {
            setting.adId = adId;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            setting.adContainer = adContainer;
            return this;
        }

        public Builder setContext(Context context) {
            setting.context = context;
            return this;
        }

        public AdSetting build() {
            return setting;
        }
    }
}
