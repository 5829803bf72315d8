/* Stand-in for the Kuaishou ad SDK (not served): init succeeds, every load answers "no ad". */
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();
    int getWidth();
    int getHeight();
}
