/*
 * Adds to AdListener's events a callback for an ad activity closing, which carries a URL string.
 */
package com.dalneno.adSdk.adListener;

public interface InteractionAdListener extends AdListener {

    void onAdActivityClose(String adUrl);

}
