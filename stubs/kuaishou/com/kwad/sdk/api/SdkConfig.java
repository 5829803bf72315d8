/* Stand-in for the Kuaishou ad SDK (not served): init succeeds, every load answers "no ad". */
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        /**
         * Values are dropped; Kuaishou's builder keeps them.
         */
        public Builder appId(String appId) { return this; }
        public Builder showNotification(boolean show) { return this; }
        public Builder debug(boolean debug) { return this; }
        public SdkConfig build() { return new SdkConfig(); }
    }
}
