/*
 * Root callback type that reports failure as a message string; its type parameter is bounded by
 * NativeAdItem.
 */
package com.dalneno.adSdk.adListener;

import com.dalneno.adSdk.adPlatform.NativeAdItem;

public interface BaseListener<T extends NativeAdItem> {
    void onAdFailed(String errorMessage);
}
