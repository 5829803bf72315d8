/*
 * A single callback reporting the outcome of a show as an int type and an error message.
 */
package com.dalneno.adSdk.adListener;

public interface PreloadRewardVideoAdListener {

    void onShow(int type, String errorMsg);
}
