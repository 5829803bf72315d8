/* Stand-in for the Pangle ad SDK (not served): init succeeds, every load answers "no ad". */
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
    int getWidth();
    int getHeight();
}
