/*
 * Ad callbacks for presentation, clicks and failure, plus a click hook that takes a URL and
 * returns a boolean.
 */
package com.dalneno.adSdk.adListener;

public interface AdListener extends BaseListener{

    void onAdPresent();

    void onAdClick();

    boolean onNordaRiaClickCallBack(String adUrl, Object nordaRiaExtendData);
}
